/*
 * Describes where the recorder reads audio: the recording config, how many bytes each pull takes,
 * and a factory for an AudioRecord that is already recording. Default works the pull size out
 * once, in its constructor, through MinimumBufferSize. It then passes that same size to
 * AudioRecord as the buffer size, so every pull and the record's buffer match.
 */
package com.telvivo.record.lib.omrecord;

import android.media.AudioRecord;

/**
 * Where the recorder pulls its audio from.
 */
public interface PullableSource
{
    AudioRecordConfig config();

    int pullSizeInBytes();

    /**
     * A new AudioRecord, already recording; the caller stops and releases it.
     */
    AudioRecord preparedToBePulled();

    class Default implements PullableSource
    {
        private final AudioRecordConfig config;
        private final int pullSizeInBytes;

        public Default(AudioRecordConfig config) {
            this.config = config;
            // Worked out once here and reused for each pull and for each AudioRecord built later.
            this.pullSizeInBytes = new MinimumBufferSize(config).asInt();
        }

        @Override
        public AudioRecordConfig config() {
            return config;
        }

        @Override
        public int pullSizeInBytes() {
            return pullSizeInBytes;
        }

        @Override
        public AudioRecord preparedToBePulled() {
            AudioRecord audioRecord = new AudioRecord(config.audioSource(), config.frequency(),
                    config.channelPositionMask(), config.audioEncoding(), pullSizeInBytes);
            audioRecord.startRecording();
            return audioRecord;
        }
    }
}
