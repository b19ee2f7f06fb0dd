package com.telvivo.record.lib.omrecord;

/**
 * One pull of 16-bit little-endian PCM bytes.
 */
public final class AudioChunk
{
    private final byte[] bytes;

    AudioChunk(final byte[] bytes) {
        this.bytes = bytes;
    }

    /**
     * Loudest sample in decibels, 20 * log10(|peak|): 0 for silence, about 90 at full scale.
     */
    public double maxAmplitude() {
        int peak = 0;
        for (int i = 0; i + 1 < bytes.length; i += 2) {
            int sample = Math.abs((short) ((bytes[i] & 0xff) | (bytes[i + 1] << 8)));
            if (sample > peak) peak = sample;
        }
        return peak == 0 ? 0 : 20 * Math.log10(peak);
    }

    public byte[] toBytes() {
        return bytes;
    }
}
