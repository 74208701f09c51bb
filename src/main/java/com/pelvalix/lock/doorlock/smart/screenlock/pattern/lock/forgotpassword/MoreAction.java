package com.pelvalix.lock.doorlock.smart.screenlock.pattern.lock.forgotpassword;

/**
 * The icon of the closed forgot-password pop-up: three bars.
 */
public class MoreAction extends Action {

    public MoreAction() {
        super(new float[]{
                0.2f, 0.3f, 0.8f, 0.3f,
                0.2f, 0.5f, 0.8f, 0.5f,
                0.2f, 0.7f, 0.8f, 0.7f});
    }
}
