/*
 * Static factory with a private constructor that joins a pull transport to an output file,
 * returning either a Pcm or a Wav Recorder.
 */
package com.telvivo.record.lib.omrecord;

import java.io.File;

public final class OmRecorder
{
    private OmRecorder() {
        super();
    }

    public static Recorder pcm(final PullTransport upStream, final File downStream) {
        return new Pcm(upStream, downStream);
    }

    public static Recorder wav(final PullTransport upStream, final File downStream) {
        return new Wav(upStream, downStream);
    }
}
