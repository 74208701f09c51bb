package com.pelvalix.lock.doorlock.smart.screenlock.pattern.lock.forgotpassword;

import android.view.View;
import android.view.animation.Animation;

/**
 * Shows or hides the forgot-password pop-up around its animation: View.VISIBLE shows it as the
 * animation starts, any other value hides it when the animation ends.
 */
public class PopListener implements Animation.AnimationListener {

    private View view;
    private int visibility;

    public PopListener(View view, int visibility) {
        this.view = view;
        this.visibility = visibility;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (visibility == View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (visibility != View.VISIBLE) {
            view.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
