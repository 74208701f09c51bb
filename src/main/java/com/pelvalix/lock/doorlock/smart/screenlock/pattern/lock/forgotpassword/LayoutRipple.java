/*
 * Draws a touch ripple over a RelativeLayout. Each ACTION_DOWN stores the touch point and starts a
 * 300 ms animator whose updates grow rippleRadius and redraw, and onDraw paints a translucent
 * circle while that radius is above zero. The animator's end listener sets the radius back to
 * zero, which removes the circle, and the touch still goes on to RelativeLayout so clicks keep
 * working.
 */
package com.pelvalix.lock.doorlock.smart.screenlock.pattern.lock.forgotpassword;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * A clickable layout that answers a touch with a ripple: a circle that grows from the touch point
 * over the layout, then goes.
 */
public class LayoutRipple extends RelativeLayout {

    private final Paint ripplePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float rippleX, rippleY, rippleRadius;

    public LayoutRipple(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A layout skips its own drawing by default; without this onDraw would never run and no
        // circle would show.
        setWillNotDraw(false);
        // Being clickable makes the superclass's onTouchEvent claim the down event, so the rest of
        // the touch, and the click, reach this layout.
        setClickable(true);
        ripplePaint.setColor(0x33000000);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            rippleX = event.getX();
            rippleY = event.getY();
            // The radius runs from 0 to the longer side: for a 600×200 layout it goes from 0 to
            // 600.
            ValueAnimator ripple = ValueAnimator.ofFloat(0, Math.max(getWidth(), getHeight()));
            ripple.setDuration(300);
            ripple.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    rippleRadius = (Float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            ripple.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Zero is the no-ripple state that onDraw tests for, so this clears the circle
                    // once the animation ends.
                    rippleRadius = 0;
                    invalidate();
                }
            });
            ripple.start();
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (rippleRadius > 0) {
            canvas.drawCircle(rippleX, rippleY, rippleRadius, ripplePaint);
        }
    }
}
