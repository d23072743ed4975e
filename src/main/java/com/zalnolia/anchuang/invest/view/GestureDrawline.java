/*
 * Tracks a finger over a list of point views and records, in order, the indices it passes through.
 * It draws lines between the point centres, plus a trailing line to the finger while the gesture
 * lasts. onTouchEvent drives the state: ACTION_DOWN resets and starts a path, ACTION_MOVE extends
 * it through selectPointAtFinger, and ACTION_UP hands it to finishPath, which builds the code and
 * calls the listener. setColor restyles the point views and the line paint together, and those
 * colours persist until clear runs again.
 */
package com.zalnolia.anchuang.invest.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码的连线层：盖在九个点上，跟着手指选点、画线。抬起手指时得到的密码是按连接顺序排列的点号
 * （1-9，每个点一个字符）：设置模式交给 onGestureCodeInput，验证模式与保存的密码比较后回调
 * checkedSuccess 或 checkedFail（失败时点和线变成橙色）。
 */
public class GestureDrawline extends View {

    public interface GestureListener {
        void onGestureCodeInput(String code);

        void checkedSuccess();

        void checkedFail();
    }

    static final int COLOR_NORMAL = 0xffcccccc;
    static final int COLOR_SELECTED = 0xffe8453c;
    static final int COLOR_ERROR = 0xffff8a00;

    private List<View> points;
    private boolean verify;
    private String savedCode;
    private GestureListener listener;
    /**
     * Zero-based indices into points, in the order they were reached; each index appears at most
     * once.
     */
    private List<Integer> path = new ArrayList<>();
    /**
     * True between ACTION_DOWN and ACTION_UP; onDraw uses it to decide whether to draw the line to
     * the finger.
     */
    private boolean drawing;
    private float fingerX;
    private float fingerY;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Runnable clearTask = new Runnable() {
        @Override
        public void run() {
            clear();
        }
    };

    GestureDrawline(Context context, List<View> points, boolean verify, String savedCode, GestureListener listener) {
        super(context);
        this.points = points;
        this.verify = verify;
        this.savedCode = savedCode;
        this.listener = listener;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        clear();
    }

    /**
     * Removing any pending reset first means repeated calls leave only the latest delay scheduled;
     * the next ACTION_DOWN cancels the same runnable.
     */
    void clearDrawlineState(long delayMs) {
        removeCallbacks(clearTask);
        postDelayed(clearTask, delayMs);
    }

    private void clear() {
        path.clear();
        drawing = false;
        setColor(COLOR_NORMAL);
        // setColor left the paint on the normal colour, and switching it back means the next path
        // is drawn in the selected colour from its first segment.
        paint.setColor(COLOR_SELECTED);
        invalidate();
    }

    private void setColor(int color) {
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < points.size(); i++) {
            // With COLOR_NORMAL every point is reset; with any other colour only indices in path
            // take it and the rest fall back to normal, e.g. path [0,4] with COLOR_ERROR marks
            // points 0 and 4 only.
            int pointColor = path.contains(i) || color == COLOR_NORMAL ? color : COLOR_NORMAL;
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.OVAL);
            drawable.setStroke((int) (2 * density), pointColor);
            // Normal points get no fill; the others keep the stroke's RGB with the alpha replaced
            // by 0x33, giving a translucent fill of the same colour.
            drawable.setColor(pointColor == COLOR_NORMAL ? 0 : (pointColor & 0x00ffffff) | 0x33000000);
            points.get(i).setBackground(drawable);
        }
        paint.setColor(color);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        fingerX = event.getX();
        fingerY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Cancels a reset still pending from the previous attempt so it cannot wipe the
                // gesture being started.
                removeCallbacks(clearTask);
                clear();
                drawing = true;
                selectPointAtFinger();
                break;
            case MotionEvent.ACTION_MOVE:
                if (drawing) {
                    selectPointAtFinger();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (drawing) {
                    drawing = false;
                    finishPath();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                clear();
                break;
            default:
                break;
        }
        invalidate();
        // Returning true claims the gesture, so the MOVE and UP events keep arriving here.
        return true;
    }

    private void selectPointAtFinger() {
        for (int i = 0; i < points.size(); i++) {
            View point = points.get(i);
            // Each point is treated as a circle whose diameter is its width. The finger
            // coordinates are local to this view while getLeft/getTop are relative to the point's
            // parent, so hits line up only when both share an origin.
            float radius = point.getWidth() / 2f;
            float dx = fingerX - (point.getLeft() + radius);
            float dy = fingerY - (point.getTop() + radius);
            if (!path.contains(i) && dx * dx + dy * dy <= radius * radius) {
                path.add(i);
                setColor(COLOR_SELECTED);
                // Stopping at the first new hit adds at most one point per event, and points
                // already in path are skipped, so no digit repeats.
                return;
            }
        }
    }

    private void finishPath() {
        // A touch that reached no point ends with no callback.
        if (path.isEmpty()) {
            return;
        }
        StringBuilder code = new StringBuilder();
        for (int index : path) {
            // Digits are index plus one, so path [0,4,8] becomes "159".
            code.append(index + 1);
        }
        if (!verify) {
            listener.onGestureCodeInput(code.toString());
        } else if (code.toString().equals(savedCode)) {
            listener.checkedSuccess();
        } else {
            // The error colour stays until clear runs, either on the next touch or through
            // clearDrawlineState.
            setColor(COLOR_ERROR);
            listener.checkedFail();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < path.size(); i++) {
            // Segment i joins the centres of path[i] and path[i+1]; only the last point draws to
            // the finger, and only while drawing.
            View point = points.get(path.get(i));
            float x = point.getLeft() + point.getWidth() / 2f;
            float y = point.getTop() + point.getHeight() / 2f;
            if (i + 1 < path.size()) {
                View next = points.get(path.get(i + 1));
                canvas.drawLine(x, y, next.getLeft() + next.getWidth() / 2f, next.getTop() + next.getHeight() / 2f, paint);
            } else if (drawing) {
                canvas.drawLine(x, y, fingerX, fingerY, paint);
            }
        }
    }
}
