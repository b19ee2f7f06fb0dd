/*
 * Draws a vertical strip of 27 index labels, A to Z and then "#", each in an equal slice of the
 * view height, and turns touches into letter selections. While the finger is down or dragging, the
 * touched slice becomes selectIndex and is drawn black, and the listener hears that letter once
 * per change. Release or cancel clears the selection and calls onTouchAssortUP.
 */
package com.pridebex.beauty.manager.widget.exlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * 竖排字母索引 A-Z #: 按住时回调所在字母, 松开时回调 onTouchAssortUP
 */
public class CommontAssortView extends View {

    public interface OnTouchAssortListener {
        void onTouchAssortListener(String letter);

        void onTouchAssortUP();
    }

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchAssortListener listener;
    /**
     * -1 means nothing is highlighted; touch release resets to it.
     */
    private int selectIndex = -1;

    public CommontAssortView(Context context) {
        this(context, null);
    }

    public CommontAssortView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    public void setOnTouchAssortListener(OnTouchAssortListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = (float) getHeight() / LETTERS.length;
        float x = getWidth() / 2f;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == selectIndex ? Color.BLACK : Color.GRAY);
            // Centres the baseline in slice i: ascent is negative, so (itemHeight - ascent -
            // descent) / 2 places the glyph midpoint at the slice middle.
            float y = itemHeight * i + (itemHeight - paint.ascent() - paint.descent()) / 2;
            canvas.drawText(LETTERS[i], x, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Maps y to a slice, e.g. with height 540 each slice is 20 px, and y = 105 gives 105 / 540
        // * 27 = 5.25, which truncates to 5, "F".
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        // Clamps drags above or below the view to "A" or "#" instead of indexing out of the array.
        index = Math.max(0, Math.min(LETTERS.length - 1, index));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Repeated MOVE events inside the same slice neither redraw nor notify again.
                if (index != selectIndex) {
                    selectIndex = index;
                    invalidate();
                    if (listener != null) listener.onTouchAssortListener(LETTERS[index]);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                selectIndex = -1;
                invalidate();
                if (listener != null) listener.onTouchAssortUP();
                return true;
        }
        return super.onTouchEvent(event);
    }
}
