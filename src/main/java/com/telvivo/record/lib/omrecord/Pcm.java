/*
 * Adds no behaviour of its own: construction and every Recorder call are handled by
 * AbstractRecorder.
 */
package com.telvivo.record.lib.omrecord;

import java.io.File;

final class Pcm extends AbstractRecorder
{
    public Pcm(final PullTransport upStream, final File downStream) {
        super(upStream, downStream);
    }
}
