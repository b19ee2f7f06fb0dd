/*
 * A SurfaceView that draws the empty waveform frame: a left edge line, a horizontal midline and
 * ruler labels starting at 00:00. It registers itself as its holder's callback and paints this
 * frame when the surface is created. WaveTimeCanvas reads line_off through getLine_off and calls
 * initSurfaceView again from stop. Each frame is drawn on a newly started thread that locks,
 * paints and posts the holder's canvas.
 */
package com.pridebex.beauty.manager.widget.wave;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.telvivo.base.lib.utils.PxUtil;
import com.pridebex.beauty.manager.utils.TimeStr;

import java.util.ArrayList;
import java.util.List;

public class WaveTimeSurfaceView extends SurfaceView implements
        SurfaceHolder.Callback {

    private SurfaceHolder holder;

    /**
     * line_off stays 0 until setLine_off is called; WaveTimeCanvas.Start copies whatever value it
     * holds at that moment.
     */
    public int getLine_off() {
        return line_off;
    }

    public void setLine_off(int line_off) {
        this.line_off = line_off;
    }

    private int line_off;

    public WaveTimeSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registering the callback is what lets surfaceCreated draw the initial frame.
        holder = getHolder();
        holder.addCallback(this);
    }

    /**
     * Builds the same 180-slot ruler at 500 ms steps as WaveTimeCanvas.getTimeScale; here it is
     * only used with a start of 0.
     */
    public List<Long> getTimeScale(long startTime) {
        List<Long> result = new ArrayList<>();
        for (int i = 0; i < 180; i++) {
            result.add(startTime + i * 500);
        }

        return result;
    }

    /**
     * 绘制初始化框线
     */
    public void initSurfaceView(final SurfaceView sfv) {
        // Each call starts a new thread; if the surface is not ready, lockCanvas returns null and
        // that thread draws nothing.
        Thread thread = new Thread() {
            @Override
            public void run() {
                SurfaceHolder holder = sfv.getHolder();

                Rect rect = new Rect(0, 0, sfv.getWidth(), sfv.getHeight());
                Canvas canvas = holder.lockCanvas(rect);
                if (canvas == null) {
                    return;
                }

                // This uses integer division as in WaveTimeCanvas, so labels line up with the live
                // view; for example, 1080 px gives 6 px per slot.
                float divider = sfv.getWidth() / 180;
                // For example, height 400 and line_off 40 give 360, and the midline then lands at
                // 180 + 20 = 200, which is half the height and the same baseline the live bars
                // use.
                int baseLine = sfv.getHeight() - line_off;
                canvas.drawColor(Color.parseColor("#ff363542"));

                // 创建竖线、横线
                Paint paintSY = new Paint();
                Paint paintSL = new Paint();
                Paint circlePaint = new Paint();
                Paint paintText = new Paint();

                int r1 = 246;
                int g1 = 131;
                int b1 = 126;
                circlePaint.setColor(Color.rgb(r1, g1, b1));
                circlePaint.setAntiAlias(true);//消除锯齿

                //竖线
                paintSY.setColor(Color.rgb(18, 211, 165));
                paintSY.setStrokeWidth(3);
                // This left edge line has the same vertical extent as the live scale line, from
                // line_off/2 to height - line_off/2.
                canvas.drawLine(0, line_off / 2, 0, sfv.getHeight() - line_off / 2,
                        paintSY);

                //绘制中线
                int r = 18;
                int g = 211;
                int b = 165;
                paintSL.setColor(Color.rgb(r, g, b));
                canvas.drawLine(0, baseLine * 0.5f + line_off / 2,
                        sfv.getWidth(), baseLine * 0.5f + line_off / 2, paintSL);

                // 设置恒定时间刻度
                paintText.setColor(Color.argb(102, 255, 255, 255));
                paintText.setStrokeWidth(1);
                paintText.setTextSize(PxUtil.dip2px(getContext(), 12));
                paintText.measureText("00:00");

                // Slot 0 gets a left-aligned 00:00, the 30-second slots 60 and 120 get centred
                // labels, and the last slot is skipped.
                List<Long> data = getTimeScale(0L);
                for (int j = 0; j < data.size(); j++) {
                    if (j == 0) {
                        paintText.setTextAlign(Paint.Align.LEFT);
                        canvas.drawText("00:00", 8, line_off / 2 - 8, paintText);
                        continue;
                    }
                    if (j == data.size() - 1) {
                        break;
                    }

                    long time = data.get(j);
                    if (time % 30000L == 0) {
                        paintText.setTextAlign(Paint.Align.CENTER);
                        canvas.drawText(TimeStr.formatTime(time), j * divider, line_off / 2 - 8, paintText);
                    }
                }


                // Posting hands the finished frame to the surface and releases the lock taken by
                // lockCanvas.
                sfv.getHolder().unlockCanvasAndPost(canvas);
            }
        };
        thread.start();
    }

    /**
     * A size change triggers no redraw here.
     */
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
    }

    public void surfaceCreated(SurfaceHolder holder) {
        // The format is set to translucent before the first frame is drawn.
        holder.setFormat(PixelFormat.TRANSLUCENT);// 画布 背景透明
        initSurfaceView(this);
    }

    /**
     * No drawing thread is stopped here; each thread ends after its single frame.
     */
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
