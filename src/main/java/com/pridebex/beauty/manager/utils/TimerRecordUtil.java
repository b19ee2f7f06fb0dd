/*
 * Runs a recording clock for a waveform view. A java.util.Timer fires every 500 ms and posts each
 * tick to the view's thread, where the latest amplitude and the elapsed time go to a
 * WaveTimeCanvas and to the listener. Callers push amplitude through setAmplitude, mark moments
 * with addFlag and read the marks back as JSON. The constructor starts the canvas, startTimer
 * resets the clock and begins ticking, pause and resume gate the ticks, and stopTimer resets the
 * time and flags and stops the canvas.
 */
package com.pridebex.beauty.manager.utils;

import com.telvivo.base.lib.utils.PxUtil;
import com.pridebex.beauty.manager.widget.wave.WaveBean;
import com.pridebex.beauty.manager.widget.wave.WaveTimeCanvas;
import com.pridebex.beauty.manager.widget.wave.WaveTimeSurfaceView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TimerRecordUtil {
    private OnTimerRecordListener listener;
    private WaveTimeSurfaceView wtsv;
    //已录制时长
    private long mRecordDuration;
    private Timer timer;

    private short mAmplitude;

    private WaveTimeCanvas waveCanvas;

    private List<Long> mFlagTimes = new ArrayList<>();
    private long timeClick;
    private boolean isPauseRecord;

    public interface OnTimerRecordListener {
        void onTimer(long mRecordDuration);
    }

    public TimerRecordUtil(WaveTimeSurfaceView wtsv, OnTimerRecordListener timerListener) {
        listener = timerListener;
        this.wtsv = wtsv;
        wtsv.setLine_off(PxUtil.dip2px(wtsv.getContext(), 50));
        startAudio();
    }

    /**
     * 录音
     */
    private void startAudio() {
        waveCanvas = new WaveTimeCanvas();
        // baseLine is half the view's current height. For example, a 400 px tall view gives 200.
        waveCanvas.baseLine = wtsv.getHeight() / 2;
        waveCanvas.Start(wtsv, this);
    }

    public void addFlag() {
        // Taps closer than 700 ms to the previous one are ignored, and a time that is already
        // flagged is not added twice.
        if (System.currentTimeMillis() - timeClick < 700) {
            return;
        }
        timeClick = System.currentTimeMillis();
        // The flag takes the time the next tick will report. After the tick that reports 1000, the
        // time is already 1500, so a flag placed then is 1500, which the wave buffer receives on
        // the following tick.
        if (!mFlagTimes.contains(mRecordDuration)) {
            mFlagTimes.add(mRecordDuration);
        }
    }

    public boolean hasFlag(long st) {
        return mFlagTimes.contains(st);
    }

    public String getSignVoiceJson() {
        try {
            JSONArray jsonArray = new JSONArray();
            for (Long time : mFlagTimes) {
                JSONObject flagJson = new JSONObject();
                // Because addFlag rejects duplicates, indexOf gives the flag's own position. Flags
                // [1500, 3000] become [{"id":1,"flagTime":1500},{"id":2,"flagTime":3000}].
                flagJson.put("id", mFlagTimes.indexOf(time) + 1);
                flagJson.put("flagTime", time);
                jsonArray.put(flagJson);
            }
            return jsonArray.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    private void updateTimer() {
        // A paused tick also skips the 500 ms increment, so paused time is never counted.
        if (isPauseRecord) {
            return;
        }
        if (waveCanvas != null)
            waveCanvas.addBufValue(new WaveBean(mAmplitude, mRecordDuration));
        if (listener != null) {
            listener.onTimer(mRecordDuration);
        }
        // The time is reported before it is advanced, so the first tick reports 0, the next
        // reports 500, and so on.
        mRecordDuration += 500;
    }

    public void setAmplitude(short amplitude) {
        mAmplitude = amplitude;
    }

    public void startTimer() {
        // Calling stopTimer first cancels any earlier Timer, so ticks never double up. It also
        // resets the time and clears the flags.
        stopTimer();
        timer = new Timer();

        // 每500毫秒在界面线程更新一次
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // Posting through the view runs updateTimer on the view's thread rather than on
                // the Timer thread.
                wtsv.post(new Runnable() {
                    @Override
                    public void run() {
                        updateTimer();
                    }
                });
            }
        };

        timer.scheduleAtFixedRate(task, 0, 500);
    }

    public void stopTimer() {
        // Resets the time and clears every flag before notifying the listener, so the listener
        // sees 0 and getSignVoiceJson then returns "[]".
        mRecordDuration = 0;
        mFlagTimes.clear();
        waveCanvas.stop();
        if (listener != null) {
            listener.onTimer(mRecordDuration);
        }
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    public void pauseTimer() {
        isPauseRecord = true;
    }

    public void resumeTimer() {
        isPauseRecord = false;
    }


}
