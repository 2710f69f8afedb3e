/*
 * The sticker's place, size and turn live in one Matrix, which is passed to the ImageView after
 * every change. The frame, the handle positions and the hit tests all come from mapping the
 * drawable's corners, or the touch point, through it. A touch down picks a mode: delete,
 * scale-and-rotate or move. Each later move applies the finger's change since the previous event.
 */
package com.velviren;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * A sticker over the photo. It starts centred; in edit mode it shows a frame with a delete handle
 * at the top left and a scale-and-rotate handle at the bottom right. Touches outside its picture
 * and handles are not taken, so the views beneath still get them.
 */
public class StickerView extends ImageView {
    /**
     * The mode is set on a down the sticker takes and reset on up or cancel, so a move without a
     * taken down changes nothing.
     */
    private static final int NONE = 0, MOVE = 1, SCALE_ROTATE = 2;
    private final Matrix matrix = new Matrix();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Twelve density-independent pixels, 36 px at density 3, used both to draw the handles and to
     * hit-test them. It is also the smallest distance from the centre at which scaling works.
     */
    private final float handleRadius;
    private OperationListener operationListener;
    boolean inEdit;
    private boolean centred;
    private int mode = NONE;
    private float lastX, lastY;

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView stickerView);

        void onTop(StickerView stickerView);
    }

    public StickerView(Context context) {
        super(context);
        // Only the MATRIX scale type makes the view draw with the given matrix instead of fitting
        // the picture itself.
        setScaleType(ScaleType.MATRIX);
        handleRadius = 12 * getResources().getDisplayMetrics().density;
        paint.setStrokeWidth(2);
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Drawable drawable = getDrawable();
        if (!centred && drawable != null) {
            // Example: a 200x100 picture in a 1080x1920 view is moved to (440, 910). A view sized
            // before it has a drawable is centred at a later size change instead.
            matrix.setTranslate((w - drawable.getIntrinsicWidth()) / 2f, (h - drawable.getIntrinsicHeight()) / 2f);
            setImageMatrix(matrix);
            centred = true;
        }
    }

    /** The picture's corners on screen: top left, top right, bottom right, bottom left. */
    private float[] corners() {
        // Callers must have checked that a drawable is set. In the result, top left is at indices
        // 0 and 1 and bottom right at 4 and 5.
        Drawable drawable = getDrawable();
        float w = drawable.getIntrinsicWidth(), h = drawable.getIntrinsicHeight();
        float[] points = {0, 0, w, 0, w, h, 0, h};
        matrix.mapPoints(points);
        return points;
    }

    private boolean onHandle(float[] corners, int corner, float x, float y) {
        return Math.hypot(x - corners[2 * corner], y - corners[2 * corner + 1]) <= handleRadius;
    }

    private boolean onPicture(float x, float y) {
        // Mapping the touch back into the picture's own coordinates tests the real turned and
        // scaled shape, not its bounding box.
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        Drawable drawable = getDrawable();
        return point[0] >= 0 && point[1] >= 0 && point[0] <= drawable.getIntrinsicWidth()
                && point[1] <= drawable.getIntrinsicHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!inEdit || getDrawable() == null) {
            return;
        }
        float[] c = corners();
        paint.setColor(Color.WHITE);
        for (int i = 0; i < 8; i += 2) {
            canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], paint);
        }
        paint.setColor(Color.RED);
        // The red circle at corner 0 and the blue one at corner 2 sit on the same corners that
        // onHandle tests on a down.
        canvas.drawCircle(c[0], c[1], handleRadius, paint);
        paint.setColor(Color.BLUE);
        canvas.drawCircle(c[4], c[5], handleRadius, paint);
        paint.setColor(Color.WHITE);
        float r = handleRadius / 2;
        canvas.drawLine(c[0] - r, c[1] - r, c[0] + r, c[1] + r, paint);
        canvas.drawLine(c[0] - r, c[1] + r, c[0] + r, c[1] - r, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getDrawable() == null) {
                    return false;
                }
                float[] c = corners();
                // The delete handle is tested first and only in edit mode, so a hidden handle
                // cannot delete. The down is taken without setting a mode.
                if (inEdit && onHandle(c, 0, x, y)) {
                    if (operationListener != null) {
                        operationListener.onDeleteClick();
                    }
                    return true;
                }
                if (inEdit && onHandle(c, 2, x, y)) {
                    mode = SCALE_ROTATE;
                } else if (onPicture(x, y)) {
                    mode = MOVE;
                } else {
                    // Declining the down sends the rest of this gesture elsewhere, so the views
                    // beneath receive it.
                    return false;
                }
                if (operationListener != null) {
                    operationListener.onTop(this);
                    if (!inEdit) {
                        operationListener.onEdit(this);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == MOVE) {
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == SCALE_ROTATE) {
                    // Turn and scale about the picture's centre so that the handle follows the finger.
                    float[] corners = corners();
                    // The midpoint of the top-left to bottom-right diagonal is the picture's
                    // centre, whatever the scale and turn.
                    float cx = (corners[0] + corners[4]) / 2, cy = (corners[1] + corners[5]) / 2;
                    // A finger at the centre would shrink the sticker to nothing, so it is left there.
                    double from = Math.hypot(lastX - cx, lastY - cy), to = Math.hypot(x - cx, y - cy);
                    if (from > handleRadius && to > handleRadius) {
                        // Example: a handle 67.9 px from the centre at 45 degrees, dragged to
                        // 135.8 px straight below, gives scale 2 and a further turn of 45 degrees.
                        float scale = (float) (to / from);
                        matrix.postScale(scale, scale, cx, cy);
                        matrix.postRotate((float) Math.toDegrees(Math.atan2(y - cy, x - cx)
                                - Math.atan2(lastY - cy, lastX - cx)), cx, cy);
                    }
                }
                setImageMatrix(matrix);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                break;
        }
        // Saving the point on every event, the down included, makes the down the starting point of
        // the first move.
        lastX = x;
        lastY = y;
        return true;
    }
}
