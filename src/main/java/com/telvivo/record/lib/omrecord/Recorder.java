/*
 * Declares the recording lifecycle of start, pause, resume and a stop that can throw IOException,
 * plus a listener that receives a silence time.
 */
package com.telvivo.record.lib.omrecord;

import java.io.IOException;

public interface Recorder
{
    void startRecording();

    void pauseRecording();

    void resumeRecording();

    void stopRecording() throws IOException;


    interface OnSilenceListener
    {
        void onSilence(long silenceTime);
    }
}
