/*
 * Draws a row of 36 rounded bars, centred in the view, whose heights scroll in from the left as
 * amplitude samples arrive. startRecord starts a background loop that, about every 100 ms, pushes
 * a height derived from maxAmp onto the front of list, drops the last height and posts a redraw.
 * pauseRecord freezes the heights. stopRecord ends the loop and restores the flat default wave.
 * The synchronized methods share list and the two flags.
 */
package com.telvivo.record.lib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.telvivo.record.lib.R;
import com.telvivo.record.lib.util.PPLog;
import com.telvivo.record.lib.util.ThreadPool;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class LineWaveVoiceSingleView extends View {
    private static final String TAG = LineWaveVoiceSingleView.class.getSimpleName();
    private boolean isStart = false;    // 是否开始
    private boolean isPause = false;        // 是否暂停

    private float maxAmp;
    /**
     * LINE_W is the fallback bar width in pixels. The wave heights below are counted in multiples
     * of the bar width, not in pixels.
     */
    private int LINE_W = 9;
    private int MIN_WAVE_H = 2;
    private int MAX_WAVE_H = 28;

    // 间隔时间
    private static final int UPDATE_INTERVAL_TIME = 100;
    /**
     * There are 36 entries, matching the 36 bars onDraw reads.
     */
    private int[] DEFAULT_WAVE_HEIGHT = {3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3,
            3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3
    };

    private LinkedList<Integer> mWaveList = new LinkedList<>();

    private RectF rectRight = new RectF();

    //记录每个波形的高度
    LinkedList<Integer> list = new LinkedList<>();

    private Paint paint;
    private float lineWidth;        //点的宽度

    private int lineColor;

    public void setMaxAmp(float maxAmp) {
        this.maxAmp = maxAmp;
    }

    public LineWaveVoiceSingleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineWaveVoiceSingleView(Context context) {
        this(context, null);
    }



    public LineWaveVoiceSingleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint = new Paint();
        resetList(list, DEFAULT_WAVE_HEIGHT);

        mRunable = new Runnable() {
            @Override
            public void run() {
                // Loops until stopRecord clears isStart or a later startRecord starts a new loop.
                // While paused, it still sleeps and redraws, but the heights stay the same.
                int loop = loops.incrementAndGet();
                while (isStart && loop == loops.get()) {
                    refreshElement();
                    try {
                        Thread.sleep(UPDATE_INTERVAL_TIME);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // 子线程更新UI
                    postInvalidate();
                }
            }
        };

        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.LineWaveVoiceView);

        lineColor = t.getColor(R.styleable.LineWaveVoiceView_voiceLineColor, Color.parseColor("#ff9c00"));
        // getDimension returns pixels, so the LINE_W fallback is 9 px.
        lineWidth = t.getDimension(R.styleable.LineWaveVoiceView_voiceLineWidth, LINE_W);

        t.recycle();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // This must not exceed list's size, which resetList and refreshElement keep at 36.
        int point = 36;
        //  这里计算的是整体居中时的左上角位置
        int startX = (int) (getWidth() / 2 - (point * lineWidth));
        int centerY = getHeight() / 2;

        paint.setStrokeWidth(0);
        paint.setColor(lineColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(lineWidth);
        paint.setAntiAlias(true);


        // 画右边
        for (int j = 0; j < point; j++) {
            // Bar j spans from startX + (2j+1)·lineWidth to startX + (2j+2)·lineWidth. With the
            // numbers above, bar 0 runs from 225 to 234.
            rectRight.left = startX + j * 2 * lineWidth + 0 + lineWidth;
            // Bar j extends half its height above and half below the centre line, so its total
            // height is list.get(j)·lineWidth. A height of 15 at width 9 gives 135 px.
            rectRight.top = centerY - list.get(j) * lineWidth / 2;
            rectRight.right = startX + j * 2 * lineWidth + 2 * lineWidth + 0;
            rectRight.bottom = centerY + list.get(j) * lineWidth / 2;

            canvas.drawRoundRect(rectRight, 6, 6, paint);
        }
    }

    /**
     * Shared with onDraw and stopRecord's reset, so a shift never interleaves with a draw or a
     * reset.
     */
    private synchronized boolean refreshElement() {
        if (isPause) {
            return false;
        }
        PPLog.i(TAG, "refreshElement, maxAmp " + maxAmp);
        // maxAmp from 0 to 1 maps to heights 2 to 28. For example, 0.5 gives 2 + 13 = 15. Values
        // outside 0 to 1 are not clamped.
        int  realHeight = MIN_WAVE_H + Math.round(maxAmp * (MAX_WAVE_H - MIN_WAVE_H));
        // 添加到第一个(首部)
        list.add(0, realHeight);
        // 移除尾部
        list.removeLast();
        return true;
    }

    public synchronized void startRecord() {
        isStart = true;
        isPause = false;
        // The loop runs off the UI thread, which is why it redraws with postInvalidate.
        ThreadPool.getInstance().getCachedPools().execute(mRunable);
    }

    public synchronized void pauseRecord() {
        isPause = true;
    }

    public synchronized void resumeRecord() {
        isPause = false;
    }

    public synchronized void stopRecord() {
        isStart = false;
        isPause = false;
        mWaveList.clear();
        resetList(list, DEFAULT_WAVE_HEIGHT);
        // The loop no longer redraws once stopped, so this call is what makes the restored flat
        // wave appear.
        postInvalidate();
    }

    private Runnable mRunable;
    /**
     * Each run of mRunable takes the next value. A run stops once a newer run has incremented it.
     */
    private final AtomicInteger loops = new AtomicInteger();

    // 重置list
    private void resetList(List list, int[] heights) {
        // Refills list with the given heights so that it again holds 36 entries for onDraw.
        list.clear();
        for (int i = 0; i < heights.length; i++) {
            list.add(heights[i]);
        }
    }

}
