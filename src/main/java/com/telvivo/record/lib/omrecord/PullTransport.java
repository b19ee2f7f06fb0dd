/*
 * Sits between the recorder's pull loop and the output file. The recorder gets its source here and
 * passes every chunk it reads to transport, which notifies the listener and decides whether to
 * write. Transport runs on the recorder's pool thread while the recorder holds its lock, so a slow
 * listener also delays pause, resume and stop.
 */
package com.telvivo.record.lib.omrecord;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Hands each pulled chunk to its listener and decides what is written.
 */
public interface PullTransport
{
    PullableSource pullableSource();

    void transport(AudioChunk audioChunk, OutputStream outputStream) throws IOException;

    interface OnAudioChunkPulledListener
    {
        void onAudioChunkPulled(AudioChunk audioChunk);
    }

    /**
     * Writes every chunk.
     */
    final class Default implements PullTransport
    {
        private final PullableSource pullableSource;
        private final OnAudioChunkPulledListener onAudioChunkPulledListener;
        private final WriteAction writeAction = new WriteAction.Default();

        public Default(PullableSource pullableSource, OnAudioChunkPulledListener onAudioChunkPulledListener) {
            this.pullableSource = pullableSource;
            this.onAudioChunkPulledListener = onAudioChunkPulledListener;
        }

        @Override
        public PullableSource pullableSource() {
            return pullableSource;
        }

        @Override
        public void transport(AudioChunk audioChunk, OutputStream outputStream) throws IOException {
            // The listener sees each chunk before the write is attempted, even if that write then
            // fails.
            if (onAudioChunkPulledListener != null) onAudioChunkPulledListener.onAudioChunkPulled(audioChunk);
            writeAction.execute(audioChunk, outputStream);
        }
    }

    /**
     * Writes only chunks whose peak sample reaches silenceThreshold (0..32767); when sound comes
     * back, reports how long the silence lasted in ms.
     */
    final class Noise implements PullTransport
    {
        private final PullableSource pullableSource;
        private final OnAudioChunkPulledListener onAudioChunkPulledListener;
        private final WriteAction writeAction;
        private final Recorder.OnSilenceListener silenceListener;
        /**
         * Kept in decibels to match maxAmplitude: a threshold of 1000 becomes 60, so a chunk
         * passes when its peak is at least 1000. A threshold of 0 gives negative infinity and 1
         * gives 0, so either one lets every chunk through.
         */
        private final double silenceDecibels;
        /**
         * Zero means no silence is in progress; otherwise it holds the wall-clock ms at which the
         * first quiet chunk arrived.
         */
        private long silenceStart;

        public Noise(PullableSource pullableSource, OnAudioChunkPulledListener onAudioChunkPulledListener,
                     WriteAction writeAction, Recorder.OnSilenceListener silenceListener, long silenceThreshold) {
            this.pullableSource = pullableSource;
            this.onAudioChunkPulledListener = onAudioChunkPulledListener;
            this.writeAction = writeAction;
            this.silenceListener = silenceListener;
            this.silenceDecibels = 20 * Math.log10(silenceThreshold);
        }

        @Override
        public PullableSource pullableSource() {
            return pullableSource;
        }

        @Override
        public void transport(AudioChunk audioChunk, OutputStream outputStream) throws IOException {
            if (onAudioChunkPulledListener != null) onAudioChunkPulledListener.onAudioChunkPulled(audioChunk);
            if (audioChunk.maxAmplitude() >= silenceDecibels) {
                // The gap is reported only on the first loud chunk after quiet ones, and then the
                // timer resets.
                if (silenceStart != 0 && silenceListener != null) {
                    silenceListener.onSilence(System.currentTimeMillis() - silenceStart);
                }
                silenceStart = 0;
                writeAction.execute(audioChunk, outputStream);
            } else if (silenceStart == 0) {
                silenceStart = System.currentTimeMillis();
            }
        }
    }
}
