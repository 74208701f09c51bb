package com.pelvalix.lock.doorlock.smart.screenlock.pattern.lock.forgotpassword;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The forgot-password button of the lock screen. It draws the icon of its current action and
 * turns half a circle when the action changes.
 */
public class ActionView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Action action = new MoreAction();

    public ActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    /**
     * Shows the icon of the given action. rotation 1 turns clockwise, -1 the other way.
     */
    public void setAction(Action action, int rotation) {
        this.action = action;
        animate().rotationBy(180f * rotation).setDuration(160);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float[] lines = action.getLines();
        float[] points = new float[lines.length];
        for (int i = 0; i < lines.length; i++) {
            points[i] = lines[i] * (i % 2 == 0 ? getWidth() : getHeight());
        }
        canvas.drawLines(points, paint);
    }
}
