/*
 * Lays out nine plain point views in a centered 3x3 square, with a GestureDrawline covering the
 * whole area on top. The drawline receives the point list, the verify flag, the saved code and the
 * listener. onMeasure sizes the points from the shorter side, and onLayout centers each point in
 * its cell. The drawline is added after the points, so it is drawn above them.
 */
package com.zalnolia.anchuang.invest.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码的九宫格：3x3 个点加上一层 GestureDrawline，由 setParentView 放进给定的容器，居中成正方形。
 * verify 为 true 时与 savedCode 比较（验证模式），否则把画出的密码交给监听（设置模式）。
 */
public class GestureContentView extends ViewGroup {

    private List<View> points = new ArrayList<>();
    private GestureDrawline drawline;

    public GestureContentView(Context context, boolean verify, String savedCode, GestureDrawline.GestureListener listener) {
        super(context);
        // Points are added row by row, from index 0 at top left to index 8 at bottom right, which
        // matches the cells onLayout assigns.
        for (int i = 0; i < 9; i++) {
            View point = new View(context);
            points.add(point);
            addView(point);
        }
        drawline = new GestureDrawline(context, points, verify, savedCode, listener);
        addView(drawline);
    }

    public void setParentView(ViewGroup parent) {
        parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** delayMs 毫秒后清掉连线和选中的点。 */
    public void clearDrawlineState(long delayMs) {
        drawline.clearDrawlineState(delayMs);
    }

    private int side() {
        return Math.min(getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? width : MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        // Each point is three fifths of a cell: side 900 gives a cell of 300 and a point of 180.
        int pointSize = side() / 3 * 3 / 5;
        for (View point : points) {
            point.measure(MeasureSpec.makeMeasureSpec(pointSize, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(pointSize, MeasureSpec.EXACTLY));
        }
        drawline.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int side = side();
        int cell = side / 3;
        // The square is centered along the longer side. For example, 1080 by 1500 gives side 1080,
        // left 0 and top 210.
        int left = (getMeasuredWidth() - side) / 2;
        int top = (getMeasuredHeight() - side) / 2;
        for (int i = 0; i < points.size(); i++) {
            View point = points.get(i);
            // Centers the point in its cell: a 300 cell with a 180 point adds an offset of 60 on
            // each axis.
            int x = left + cell * (i % 3) + (cell - point.getMeasuredWidth()) / 2;
            int y = top + cell * (i / 3) + (cell - point.getMeasuredHeight()) / 2;
            point.layout(x, y, x + point.getMeasuredWidth(), y + point.getMeasuredHeight());
        }
        // The drawline covers the full view rather than only the centered square.
        drawline.layout(0, 0, r - l, b - t);
    }
}
