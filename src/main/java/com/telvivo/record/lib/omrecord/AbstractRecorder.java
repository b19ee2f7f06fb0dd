package com.telvivo.record.lib.omrecord;

import android.media.AudioRecord;

import com.telvivo.record.lib.util.PPLog;
import com.telvivo.record.lib.util.ThreadPool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * Pulls chunks from the transport's source on a pool thread and writes them to the file.
 * Pausing stops the AudioRecord until resumed; stopping closes the file, and nothing is written
 * after stopRecording returns.
 */
public abstract class AbstractRecorder implements Recorder
{
    private static final int IDLE = 0;
    private static final int RECORDING = 1;
    private static final int PAUSED = 2;

    protected final PullTransport pullTransport;
    protected final File file;
    private final Object lock = new Object();
    private final ThreadAction threadAction = new ThreadAction() {
        @Override
        public void execute(Runnable runnable) {
            ThreadPool.getInstance().getCachedPools().execute(runnable);
        }
    };
    private OutputStream outputStream;
    private int state = IDLE;
    // Each start begins a new session, so a pull loop left over from an earlier one ends.
    private int session;

    protected AbstractRecorder(final PullTransport pullTransport, final File file) {
        this.pullTransport = pullTransport;
        this.file = file;
    }

    /**
     * Written at the start of the file, before any audio.
     */
    protected void writeHeader(OutputStream outputStream) throws IOException {
    }

    @Override
    public void startRecording() {
        final int current;
        synchronized (lock) {
            if (state != IDLE) return;
            try {
                outputStream = new FileOutputStream(file);
                writeHeader(outputStream);
            } catch (IOException e) {
                PPLog.e("startRecording: " + e);
                return;
            }
            state = RECORDING;
            current = ++session;
        }
        threadAction.execute(new Runnable() {
            @Override
            public void run() {
                pull(current);
            }
        });
    }

    @Override
    public void pauseRecording() {
        synchronized (lock) {
            if (state == RECORDING) state = PAUSED;
        }
    }

    @Override
    public void resumeRecording() {
        synchronized (lock) {
            if (state == PAUSED) {
                state = RECORDING;
                lock.notifyAll();
            }
        }
    }

    @Override
    public void stopRecording() throws IOException {
        synchronized (lock) {
            if (state == IDLE) return;
            state = IDLE;
            lock.notifyAll();
            outputStream.close();
            outputStream = null;
        }
    }

    private boolean isCurrent(int current, int wanted) {
        return session == current && state == wanted;
    }

    private void pull(int current) {
        PullableSource source = pullTransport.pullableSource();
        AudioRecordConfig config = source.config();
        long bytesPerSecond = (long) config.frequency() * config.channels() * config.bitsPerSample() / 8;
        byte[] buffer = new byte[source.pullSizeInBytes()];
        long chunkMillis = buffer.length * 1000L / bytesPerSecond;
        AudioRecord audioRecord;
        try {
            audioRecord = source.preparedToBePulled();
        } catch (IllegalStateException e) {
            // No microphone (e.g. the permission was refused): the file keeps just its header.
            PPLog.e("pull: " + e);
            return;
        }
        long runStart = System.nanoTime();
        long runBytes = 0;
        try {
            while (true) {
                synchronized (lock) {
                    if (isCurrent(current, PAUSED)) {
                        audioRecord.stop();
                        while (isCurrent(current, PAUSED)) lock.wait();
                        if (isCurrent(current, RECORDING)) {
                            audioRecord.startRecording();
                            runStart = System.nanoTime();
                            runBytes = 0;
                        }
                    }
                    if (!isCurrent(current, RECORDING)) break;
                }
                int read = audioRecord.read(buffer, 0, buffer.length);
                if (read <= 0) {
                    Thread.sleep(10);
                    continue;
                }
                synchronized (lock) {
                    if (!isCurrent(current, RECORDING)) continue;
                    pullTransport.transport(new AudioChunk(Arrays.copyOf(buffer, read)), outputStream);
                }
                // A real AudioRecord blocks until the audio is there; a source that answers at
                // once is held to real time, so the loop never runs ahead of the clock.
                runBytes += read;
                long ahead = runBytes * 1000 / bytesPerSecond - (System.nanoTime() - runStart) / 1000000;
                if (ahead > 0) Thread.sleep(Math.min(ahead, chunkMillis));
            }
        } catch (IOException | InterruptedException e) {
            PPLog.e("pull: " + e);
        } finally {
            audioRecord.stop();
            audioRecord.release();
        }
    }
}
