package com.velviren.Text_View;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the touched view with one finger, and scales and rotates it with two. Touches are read in
 * the parent's coordinates, which do not change as the view moves, scales and turns.
 */
public class MultiTouchListener implements View.OnTouchListener {
    private int lastCount;
    private float lastX, lastY, lastSpan, lastAngle;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        MotionEvent inParent = MotionEvent.obtain(event);
        inParent.transform(view.getMatrix());
        inParent.offsetLocation(view.getLeft(), view.getTop());
        int count = Math.min(inParent.getPointerCount(), 2);
        float x = inParent.getX(0), y = inParent.getY(0), span = 0, angle = 0;
        if (count == 2) {
            float dx = inParent.getX(1) - x, dy = inParent.getY(1) - y;
            x += dx / 2;
            y += dy / 2;
            span = (float) Math.hypot(dx, dy);
            angle = (float) Math.toDegrees(Math.atan2(dy, dx));
        }
        inParent.recycle();
        // Only a move with as many fingers as the last event changes the view; a finger put down
        // or lifted just sets the new starting point.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && count == lastCount) {
            view.setTranslationX(view.getTranslationX() + x - lastX);
            view.setTranslationY(view.getTranslationY() + y - lastY);
            if (count == 2 && lastSpan > 0) {
                float scale = view.getScaleX() * span / lastSpan;
                view.setScaleX(scale);
                view.setScaleY(scale);
                view.setRotation(view.getRotation() + angle - lastAngle);
            }
        }
        lastCount = count;
        lastX = x;
        lastY = y;
        lastSpan = span;
        lastAngle = angle;
        return true;
    }
}
