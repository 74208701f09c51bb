package com.pelvalix.lock.doorlock.smart.screenlock.pattern.lock.forgotpassword;

/**
 * The icon of the open forgot-password pop-up: a cross.
 */
public class CloseAction extends Action {

    public CloseAction() {
        super(new float[]{
                0.25f, 0.25f, 0.75f, 0.75f,
                0.25f, 0.75f, 0.75f, 0.25f});
    }
}
