/*
 * Drives a WAV microphone recording from one toggle button. initData builds a Recorder through
 * OmRecorder.wav that pulls 44.1 kHz mono 16-bit audio into a new timestamped file; clickButton
 * starts, pauses and resumes it, and submitComplete stops it. Each pulled chunk's peak amplitude
 * is rescaled and sent to the listener. Elapsed seconds, counted only while isRecording is set,
 * gate stopping and timestamp the sign flags that getSignVoiceJson serializes. initData must run
 * before clickButton, and setButtonListener before clickButton or pauseRecord, since both read the
 * button.
 */
package com.telvivo.record.lib;

import android.content.Context;
import android.media.AudioFormat;
import android.media.MediaRecorder;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.telvivo.record.lib.omrecord.AudioChunk;
import com.telvivo.record.lib.omrecord.AudioRecordConfig;
import com.telvivo.record.lib.omrecord.OmRecorder;
import com.telvivo.record.lib.omrecord.PullTransport;
import com.telvivo.record.lib.omrecord.PullableSource;
import com.telvivo.record.lib.omrecord.Recorder;
import com.telvivo.record.lib.omrecord.WriteAction;
import com.telvivo.record.lib.util.StringUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WavRecorder {
    Recorder recorder;
    private Button mrecordBtn;
    private Timer timer;

    public long getDuration() {
        return duration;
    }

    /**
     * Seconds counted at the last accepted submitComplete; it keeps its earlier value when a stop
     * is refused.
     */
    private long duration;

    /**
     * True while audio is being captured; updateTimer only counts seconds while it is set.
     */
    private boolean isRecording;
    // Set by the click that starts a session and cleared by submitComplete.
    private boolean isStarted;
    /**
     * Whole seconds in the current session, advanced by updateTimer or set by setRecorderSecond,
     * and reset to zero by submitComplete.
     */
    private int recorderSecondsElapsed;
    private int playerSecondsElapsed;
    private Context mContext;
    /**
     * Flag offsets in milliseconds, kept unique by addSignFlag and held in insertion order.
     */
    private List<Long> mSignVoiceList = new ArrayList<>();

    /**
     * Records the current second as a millisecond offset, e.g. 12 elapsed seconds adds 12000. It
     * returns false before the first second or when that second is already flagged. The long
     * literal makes the product a long.
     */
    public boolean addSignFlag() {
        if (recorderSecondsElapsed == 0) return false;
        if (!mSignVoiceList.contains(recorderSecondsElapsed * 1000l)) {
            mSignVoiceList.add(recorderSecondsElapsed * 1000l);
            return true;
        }
        return false;
    }

    /**
     * Numbers flags from 1 in list order, e.g. [5000, 12000] gives
     * [{"id":1,"flagTime":5000},{"id":2,"flagTime":12000}]. indexOf yields the right position
     * because addSignFlag rejects duplicates. Returns null if building the JSON fails.
     */
    public String getSignVoiceJson() {
        JSONArray array = null;
        try {
            array = new JSONArray();
            for (Long time : mSignVoiceList) {
                JSONObject obj = new JSONObject();
                obj.put("id", (mSignVoiceList.indexOf(time) + 1));
                obj.put("flagTime", time);
                array.put(obj);
            }
            return array.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the current recorder's file only once it exists on disk, otherwise null.
     */
    public File getMyRecordFile() {
        if (mFile == null) {
            return null;
        }
        if (mFile.exists()) {
            return mFile;
        } else {
            return null;
        }
    }

    public interface OnWavRecroderListener {
        void onStart();

        void onStop();

        void onPause();

        void onResume();

        void onUpdateTime(String time);

        void onMaxAmplitude(float maxAmplitude);
    }

    private OnWavRecroderListener listener;

    public void setListener(OnWavRecroderListener listener) {
        this.listener = listener;
    }

    /**
     * Must be called before clickButton, because it stores the context that file() needs and
     * creates the recorder and its output file.
     */
    public void initData(Context context) {
        mContext = context;
        setupRecorder();
    }

    public void setRecorderSecond(int recorderSecondsElapsed) {
        this.recorderSecondsElapsed = recorderSecondsElapsed;
    }

    public void setButtonListener(Button mrecordBtn, Button nRecordDelte) {
        this.mrecordBtn = mrecordBtn;
        this.mrecordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickButton();
            }
        });
    }

    /**
     * The first click starts recording; after that, even before the first second is counted, the
     * button's selected state decides between pause and resume.
     */
    public void clickButton() {
        // The 300 ms debounce in canClick is shared with submitComplete, so a stop that comes
        // right after a toggle is ignored too.
        if (!canClick()) return;
        if (recorder == null) {
            return;
        }
        if (!isStarted) {
            recorder.startRecording();
            isStarted = true;
            mrecordBtn.setSelected(true);
            isRecording = true;
            if (listener != null)
                listener.onStart();
        } else {
            if (mrecordBtn.isSelected()) {
                mrecordBtn.setSelected(false);
                recorder.pauseRecording();
                isRecording = false;
                if (listener != null)
                    listener.onPause();
                pauseTimer();
            } else {
                mrecordBtn.setSelected(true);
                isRecording = true;
                recorder.resumeRecording();
                if (listener != null)
                    listener.onResume();
                resumeTimer();
            }
        }
    }

    /**
     * 暂停录音
     */
    public void pauseRecord() {
        // Acts only while the button is selected, that is while recording. Unlike clickButton it
        // skips the debounce and the null checks, so the recorder and the button must already be
        // set.
        if (mrecordBtn.isSelected()) {
            mrecordBtn.setSelected(false);
            recorder.pauseRecording();
            isRecording = false;
            if (listener != null)
                listener.onPause();
            pauseTimer();
        }
    }

    public void submitComplete() {
        if (!canClick()) return;
        if (recorder == null) return;
        // With no seconds counted, the session stays open and the recorder keeps running.
        if (recorderSecondsElapsed == 0) {
            return;
        }
        // Stored in seconds, e.g. 95 counted seconds gives a duration of 95.
        duration = recorderSecondsElapsed;
        isRecording = false;
        if (listener != null)
            listener.onStop();
        // Resetting the count and the session makes the next clickButton start a fresh recording
        // instead of resuming.
        recorderSecondsElapsed = 0;
        isStarted = false;
        try {
            recorder.stopRecording();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private long mLastClickTime;

    /**
     * Accepts a call only if 300 ms have passed since the last accepted one, and rejected calls do
     * not move the window, e.g. accepted at 1000, rejected at 1200, accepted at 1300.
     */
    private boolean canClick() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - mLastClickTime < 300) return false;
        mLastClickTime = currentTime;
        return true;
    }

    /**
     * Builds the recorder on the default transport and a fresh output file; each pulled chunk
     * reports its peak to setMaxAmplitude.
     */
    private void setupRecorder() {
        recorder = OmRecorder.wav(
                new PullTransport.Default(mic(), new PullTransport.OnAudioChunkPulledListener() {
                    @Override
                    public void onAudioChunkPulled(AudioChunk audioChunk) {
                        setMaxAmplitude(audioChunk.maxAmplitude());
                    }
                }), file());

    }

    /**
     * Alternative setup that uses PullTransport.Noise with the default write action, an empty
     * silence callback and 200; it also allocates a new output file.
     */
    private void setupNoiseRecorder() {
        recorder = OmRecorder.wav(
                new PullTransport.Noise(mic(), new PullTransport.OnAudioChunkPulledListener() {
                    @Override
                    public void onAudioChunkPulled(AudioChunk audioChunk) {
                        setMaxAmplitude(audioChunk.maxAmplitude());
                    }
                }, new WriteAction.Default(),
                        new Recorder.OnSilenceListener() {
                            @Override
                            public void onSilence(long silenceTime) {
                            }
                        }, 200), file());
    }

    /**
     * Microphone source at 44100 Hz, mono, 16-bit PCM.
     */
    private PullableSource mic() {
        return new PullableSource.Default(
                new AudioRecordConfig.Default(
                        MediaRecorder.AudioSource.MIC, AudioFormat.ENCODING_PCM_16BIT,
                        AudioFormat.CHANNEL_IN_MONO, 44100
                )
        );
    }

    private void setMaxAmplitude(double maxAmplitude) {
        Log.d("setMaxAmplitude", "maxAmplitude=" + maxAmplitude);
        // Maps the peak linearly so that 40 gives 0 and 100 gives 1, e.g. 70 gives 0.5; values
        // outside that span are not clamped.
        float percent = (float) ((maxAmplitude * 1.0f - 40f) / 60f);
        if (listener != null)
            listener.onMaxAmplitude(percent);
    }

    private File mFile;

    /**
     * Each call creates the directory if it is missing and points mFile at a new name built from
     * the current millisecond time, so each recorder setup gets its own file.
     */
    private File file() {
        File f = mContext.getExternalFilesDir("biuRecord");
        String wavPath = f.getAbsolutePath();
        File dir = new File(wavPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        mFile = new File(wavPath, "doctor" + System.currentTimeMillis() + ".wav");
        return mFile;
    }

    /**
     * Stops the second count by clearing the flag that updateTimer checks.
     */
    private void pauseTimer() {
        isRecording = false;
    }

    private void resumeTimer() {
        isRecording = true;
    }

    /**
     * Each call adds one second only while recording and reports the total formatted by
     * StringUtil.formatSeconds.
     */
    private void updateTimer() {
        if (isRecording) {
            recorderSecondsElapsed++;
            if (listener != null)
                listener.onUpdateTime(StringUtil.formatSeconds(recorderSecondsElapsed));
        }
    }

    /**
     * submitComplete can return early because of the debounce or because no seconds were counted,
     * so stopRecording is called again directly; a failure from either call is logged and
     * swallowed.
     */
    public void onDestory() {
        try {
            submitComplete();
            if (recorder != null) {
                recorder.stopRecording();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
