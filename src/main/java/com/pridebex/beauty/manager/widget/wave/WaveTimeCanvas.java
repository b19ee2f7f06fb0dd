/*
 * Draws a scrolling bar waveform with a time ruler onto a WaveTimeSurfaceView. Start must run
 * before any sample is added, because init builds the paints from that view. addBufValue appends
 * each sample to a buffer that it locks and then asks for a redraw. onProgressUpdate throttles
 * redraws, keeps the newest 120 samples and copies them, and SimpleDraw paints the copy. A flag
 * icon is drawn for each sample whose duration the TimerRecordUtil reports as flagged. stop asks
 * the view to repaint its empty frame.
 */
package com.pridebex.beauty.manager.widget.wave;

import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.telvivo.base.lib.utils.PxUtil;
import com.pridebex.beauty.manager.R;
import com.pridebex.beauty.manager.utils.TimeStr;
import com.pridebex.beauty.manager.utils.TimerRecordUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WaveTimeCanvas {
    private ArrayList<WaveBean> inBuf = new ArrayList<WaveBean>();
    private SurfaceView sfv;
    private Paint mPaint;
    private Paint circlePaint;
    private Paint paintLine;
    private Paint paintText;
    private Paint paintRect;
    private Paint center;

    public int rateX = 100; // plot X axis unit
    public int rateY = 1; // sampling rate used to determine rateX
    public int baseLine = 0; // Y coordinate of baseline

    private int marginRight = 0; // right side blank width
    private int marginLeft = 20; // left side blank width

    private int line_off; // scale line offset

    private TimerRecordUtil mTimerRecordUtil;

    /**
     * The view is cast to WaveTimeSurfaceView here and in stop, so any other SurfaceView throws
     * ClassCastException. line_off is copied once, so later changes on the view reach this canvas
     * only after Start runs again.
     */
    public void Start(SurfaceView sfv,TimerRecordUtil mTimerRecordUtil) {
        this.mTimerRecordUtil = mTimerRecordUtil;

        this.sfv = sfv;
        line_off = ((WaveTimeSurfaceView) sfv).getLine_off();
        inBuf.clear();
        init();
    }

    public void stop() {
        ((WaveTimeSurfaceView) sfv).initSurfaceView(sfv);
        inBuf.clear();
    }

    public void init() {
        // Paint
        circlePaint = new Paint();
        int r1 = 246;
        int g1 = 131;
        int b1 = 126;
        circlePaint.setColor(Color.rgb(r1, g1, b1));

        center = new Paint();
        int r = 18;
        int g = 211;
        int b = 165;
        center.setColor(Color.rgb(r, g, b));
        center.setStrokeWidth(1);
        center.setAntiAlias(true);// 消除锯齿
        center.setFilterBitmap(true);
        center.setStyle(Paint.Style.FILL);

        paintLine = new Paint();
        paintLine.setColor(Color.rgb(r, g, b));
        paintLine.setStrokeWidth(3);

        paintText = new Paint();
        paintText.setColor(Color.argb(102, 255, 255, 255));
        paintText.setStrokeWidth(1);
        paintText.setTextSize(PxUtil.dip2px(sfv.getContext(), 12));

        paintRect = new Paint();
        int r3 = 39;
        int g3 = 199;
        int b3 = 175;
        paintRect.setColor(Color.rgb(r3, g3, b3));

        // create pen
        mPaint = new Paint();
        // The gradient runs vertically from y 0 to 400 and is mirrored beyond that, so each bar's
        // colour depends on its pixel position, not on its value.
        Shader mShader = new LinearGradient(0, 0, 0, 400,
                Color.rgb(184, 223, 104), Color.rgb(r, g, b),
                Shader.TileMode.MIRROR);

        mPaint.setShader(mShader);
        mPaint.setStrokeWidth(1);
        mPaint.setAntiAlias(true);// 消除锯齿
        mPaint.setFilterBitmap(true);
        mPaint.setStyle(Paint.Style.FILL);
    }

    public void addBufValue(WaveBean wave) {
        // onProgressUpdate runs inside this lock, so the calling thread waits for the throttle
        // check and, when that check passes, for the whole frame.
        synchronized (inBuf) {
            inBuf.add(wave);
            onProgressUpdate();
        }
    }

    public void clear() {
        inBuf.clear();
    }

    /**
     * Wall-clock time in ms of the last frame; it starts at 0, so the first call with a non-empty
     * buffer is never throttled.
     */
    long c_time;
    private int readsize;
    private int draw_time = 5; // 两次绘制的最小间隔(ms)
    int recBufSize;

    /**
     * If fewer than draw_time ms have passed since the last frame, this returns early; samples
     * that arrive faster simply pile up for the next frame.
     */
    private void onProgressUpdate() {
        if (new Date().getTime() - c_time < draw_time) {
            return;
        }
        ArrayList<WaveBean> tmp = new ArrayList<>();
        synchronized (inBuf) {
            if (inBuf.size() == 0) {
                return;
            }
            // Keeps the newest 120 samples by dropping from the front; for example, 125 samples
            // lose the first five, so the trace scrolls left once it is full.
            int max = 120;
            while (inBuf.size() > max) {
                inBuf.remove(0);
            }
            for (WaveBean i : inBuf) {
                // The draw loop works on copies, so it never iterates inBuf itself; isFlag is not
                // carried into the copy.
                tmp.add(new WaveBean(i.valueY, i.duration));
            }
        }
        // The baseline is half the view height, so bars grow equally up and down from the middle.
        SimpleDraw(tmp, sfv.getHeight() / 2);// 把tmp从中间开始画
        // The timestamp is set after drawing, even when no canvas was available, so the interval
        // counts from the end of the previous attempt.
        c_time = new Date().getTime();
    }

    /**
     * SimpleDraw overwrites this on every frame, so the initial 0.2 is never used for drawing.
     */
    private float divider = 0.2f; // the width of each sample

    private void SimpleDraw(ArrayList<WaveBean> buf, int baseLine) {// 把缓冲区的内容显示到SurfaceView中
        // The division is on integers before the float conversion: a 1080 px view gives 6 px per
        // slot, while any width under 180 gives 0 and stacks every bar at x 0.
        divider = sfv.getWidth() / 180;
        SurfaceHolder holder = sfv.getHolder();

        Rect rect = new Rect(0, 0, sfv.getWidth(), sfv.getHeight());
        Canvas canvas = holder.lockCanvas(rect);
        if (canvas == null) {
            return;
        }

        canvas.drawColor(Color.parseColor("#363542"));

        // draw graph
        int x = (int) (buf.size() * divider);
        // 超出右边界时贴边
        if (sfv.getWidth() - x <= marginRight) {
            // With marginRight at 0, this applies only once x reaches the full view width.
            x = sfv.getWidth() - marginRight;
        }
        // The line spans from line_off/2 to height - line_off/2, leaving half of line_off at the
        // top for labels and half at the bottom for flag icons.
        canvas.drawLine(x, line_off / 2, x, sfv.getHeight() - line_off / 2, paintLine);// 画刻度线

        int rangeY = (sfv.getHeight() - line_off) / 2; // valid range
        for (int i = 0; i < buf.size(); i++) {
            WaveBean wave = buf.get(i);
            // valueY is read as a percentage of rangeY; for example, height 400 and line_off 40
            // give a rangeY of 180, so a valueY of 50 becomes 90 px.
            int valueY = (int) (wave.valueY / 100.0f * rangeY);
            float x2 = i * divider;
            // 超出右边界时贴边
            if (sfv.getWidth() - (i - 1) * divider <= marginRight) {
                x2 = sfv.getWidth() - marginRight;
            }

            int fromY = baseLine - valueY;
            int toY = baseLine + valueY;
            // 绘制图标
            if (mTimerRecordUtil.hasFlag(wave.duration)) {
                canvas.drawBitmap(BitmapFactory.decodeResource(sfv.getContext().getResources(),
                                R.drawable.jkg_flag),
                        x2, sfv.getHeight() - line_off / 2,
                        new Paint(Paint.ANTI_ALIAS_FLAG));
            }
            // Each bar is a vertical line centred on baseline, twice valueY long.
            canvas.drawLine(x2, fromY, x2, toY, mPaint);
        }

        if (buf.size() > 0) {
            // The oldest kept sample sets the ruler's origin, so the labels scroll along with the
            // trimmed buffer.
            long startTime = buf.get(0).duration;
            List<Long> timeScale = getTimeScale(startTime);

            for (int i = 0; i < timeScale.size(); i++) {
                // 起始点
                if (startTime == 0) {
                    if (i == 0) {
                        paintText.setTextAlign(Paint.Align.LEFT);
                        canvas.drawText("00:00", 8, line_off / 2 - 8, paintText);
                        continue;
                    }
                    if (i == timeScale.size() - 1) {
                        break;
                    }
                }


                long time = timeScale.get(i);
                // Only slots on a 30-second boundary get a label; for example, a startTime of 1000
                // labels slot 58 (30000 ms) and slot 118 (60000 ms).
                if (time % 30000L == 0) {
                    paintText.setTextAlign(Paint.Align.CENTER);
                    // The label is centred on the slot's x position, i * divider, in the top
                    // margin 8 px above the drawable band.
                    canvas.drawText(TimeStr.formatTime(time), i * divider, line_off / 2 - 8, paintText);
                }
            }
        }

        // 释放svf
        sfv.getHolder().unlockCanvasAndPost(canvas);
    }

    /**
     * 生成对应时间的刻度尺,每500ms一条
     */
    public List<Long> getTimeScale(long startTime) {
        // Returns 180 times, one per horizontal slot and 500 ms apart, so a startTime of 0 gives
        // 0, 500 and so on up to 89500.
        List<Long> result = new ArrayList<>();
        for (int i = 0; i < 180; i++) {
            result.add(startTime + i * 500);
        }

        return result;
    }

}
