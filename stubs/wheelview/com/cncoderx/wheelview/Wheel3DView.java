// Stand-in for WheelView's Wheel3DView, written for this app: a flat wheel that draws the current entry
// highlighted between its neighbours and changes it by vertical drag. Entries come from
// app:wheelEntries or setEntries().
package com.cncoderx.wheelview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class Wheel3DView extends View {
    private static final int VISIBLE = 2;
    private final List<CharSequence> entries = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density = getResources().getDisplayMetrics().density;
    private final int itemHeight = (int) (40 * density);
    private int index;
    private float offset;
    private float lastY;

    public Wheel3DView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Wheel3DView);
        CharSequence[] values = a.getTextArray(R.styleable.Wheel3DView_wheelEntries);
        a.recycle();
        if (values != null) {
            entries.addAll(Arrays.asList(values));
        }
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setEntries(Collection<? extends CharSequence> list) {
        entries.clear();
        entries.addAll(list);
        setCurrentIndex(index);
    }

    public void setCurrentIndex(int i) {
        index = entries.isEmpty() ? i : Math.max(0, Math.min(i, entries.size() - 1));
        offset = 0;
        invalidate();
    }

    public int getCurrentIndex() {
        return index;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize((int) (100 * density), widthMeasureSpec),
                resolveSize(itemHeight * (VISIBLE * 2 + 1), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(0, cy - itemHeight / 2f, getWidth(), cy - itemHeight / 2f, paint);
        canvas.drawLine(0, cy + itemHeight / 2f, getWidth(), cy + itemHeight / 2f, paint);
        for (int i = -VISIBLE - 1; i <= VISIBLE + 1; i++) {
            int n = index + i;
            if (n < 0 || n >= entries.size()) {
                continue;
            }
            paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
            paint.setTextSize((i == 0 ? 18 : 15) * density);
            float y = cy + i * itemHeight + offset - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(entries.get(n).toString(), cx, y, paint);
        }
    }

    /** Dragging down shows earlier entries; each item height passed moves the index by one. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                // The index moves during the drag, but no listener is told of the new entry,
                // unlike WheelView, whose wheel reports each change to its listener.
                while (offset > itemHeight / 2f && index > 0) {
                    index--;
                    offset -= itemHeight;
                }
                while (offset < -itemHeight / 2f && index < entries.size() - 1) {
                    index++;
                    offset += itemHeight;
                }
                offset = Math.max(-itemHeight / 2f, Math.min(offset, itemHeight / 2f));
                invalidate();
                return true;
            // Lifting the finger snaps straight to the current entry, with no fling or settling
            // scroll, unlike WheelView, which keeps scrolling after a fling and eases onto an
            // entry.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                offset = 0;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }
}
