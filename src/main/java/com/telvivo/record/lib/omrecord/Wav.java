/*
 * Writes PCM audio to a WAV file through AbstractRecorder's write path. writeHeader puts a 44-byte
 * header with a data size of zero before any audio. stopRecording lets the base class finish
 * first, then reopens the file and overwrites those 44 bytes with sizes taken from the file's
 * length. Each header reads channels, rate and bit depth from the pull source's config at the
 * moment it is built.
 */
package com.telvivo.record.lib.omrecord;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

/**
 * PCM in a WAV file: a 44-byte header goes first and is rewritten with the real sizes on stop.
 */
final class Wav extends AbstractRecorder
{
    private static final int HEADER_SIZE = 44;

    public Wav(final PullTransport upStream, final File downStream) {
        super(upStream, downStream);
    }

    @Override
    protected void writeHeader(OutputStream outputStream) throws IOException {
        outputStream.write(header(0));
    }

    @Override
    public void stopRecording() throws IOException {
        super.stopRecording();
        // A missing file, or one shorter than the header, is left alone; otherwise the data size
        // below would be negative.
        if (!file.exists() || file.length() < HEADER_SIZE) return;
        RandomAccessFile wavFile = new RandomAccessFile(file, "rw");
        try {
            wavFile.seek(0);
            wavFile.write(header(wavFile.length() - HEADER_SIZE));
        } finally {
            wavFile.close();
        }
    }

    private byte[] header(long dataSize) {
        AudioRecordConfig config = pullTransport.pullableSource().config();
        int channels = config.channels();
        int sampleRate = config.frequency();
        int bitsPerSample = config.bitsPerSample();
        // Bytes per frame: 2 channels at 16 bits give 4, so at 44100 Hz the byte rate written
        // below is 176400.
        int blockAlign = channels * bitsPerSample / 8;
        byte[] header = new byte[HEADER_SIZE];
        putText(header, 0, "RIFF");
        // The RIFF size counts everything after its own 8 bytes, that is 36 header bytes plus the
        // data; 1000 data bytes give 1036.
        putInt(header, 4, (int) (36 + dataSize));
        putText(header, 8, "WAVE");
        putText(header, 12, "fmt ");
        putInt(header, 16, 16);
        putShort(header, 20, 1);
        putShort(header, 22, channels);
        putInt(header, 24, sampleRate);
        putInt(header, 28, sampleRate * blockAlign);
        putShort(header, 32, blockAlign);
        putShort(header, 34, bitsPerSample);
        putText(header, 36, "data");
        putInt(header, 40, (int) dataSize);
        return header;
    }

    private static void putText(byte[] b, int at, String text) {
        for (int i = 0; i < 4; i++) b[at + i] = (byte) text.charAt(i);
    }

    private static void putInt(byte[] b, int at, int value) {
        // Low byte first, the little-endian order WAV uses; putShort follows the same order for
        // two bytes.
        for (int i = 0; i < 4; i++) b[at + i] = (byte) (value >> (8 * i));
    }

    private static void putShort(byte[] b, int at, int value) {
        b[at] = (byte) value;
        b[at + 1] = (byte) (value >> 8);
    }
}
