/*
 * Describes AudioRecord settings and derives the channel count and sample width instead of storing
 * them. The recorder multiplies frequency, channels and bitsPerSample / 8 to get bytes per second:
 * 44100 Hz, one channel and 16 bits give 88200.
 */
package com.telvivo.record.lib.omrecord;

import android.media.AudioFormat;

/**
 * The AudioRecord settings; channels and bitsPerSample follow from the mask and the encoding.
 */
public interface AudioRecordConfig
{
    int audioSource();

    int audioEncoding();

    int channelPositionMask();

    int frequency();

    int channels();

    int bitsPerSample();

    final class Default implements AudioRecordConfig
    {
        private final int audioSource;
        private final int audioEncoding;
        private final int channelPositionMask;
        private final int frequency;

        public Default(int audioSource, int audioEncoding, int channelPositionMask, int frequency) {
            this.audioSource = audioSource;
            this.audioEncoding = audioEncoding;
            this.channelPositionMask = channelPositionMask;
            this.frequency = frequency;
        }

        @Override
        public int audioSource() {
            return audioSource;
        }

        @Override
        public int audioEncoding() {
            return audioEncoding;
        }

        @Override
        public int channelPositionMask() {
            return channelPositionMask;
        }

        @Override
        public int frequency() {
            return frequency;
        }

        @Override
        public int channels() {
            // Each set bit of the position mask is one channel, so a mask with two bits set
            // reports 2.
            return Integer.bitCount(channelPositionMask);
        }

        @Override
        public int bitsPerSample() {
            // Only ENCODING_PCM_8BIT reports 8; every other encoding is treated as 16-bit.
            return audioEncoding == AudioFormat.ENCODING_PCM_8BIT ? 8 : 16;
        }
    }
}
