/*
 * Computes once, at construction, the buffer size that AudioRecord.getMinBufferSize reports for a
 * config's frequency, channel mask and encoding; asInt returns it as is, including negative error
 * codes.
 */
package com.telvivo.record.lib.omrecord;

import android.media.AudioRecord;

final class MinimumBufferSize
{
    private final int minimumBufferSize;

    MinimumBufferSize(final AudioRecordConfig recordConfig) {
        this.minimumBufferSize = AudioRecord.getMinBufferSize(
                recordConfig.frequency(),
                recordConfig.channelPositionMask(),
                recordConfig.audioEncoding()
        );
    }

    int asInt() {
        return minimumBufferSize;
    }
}
