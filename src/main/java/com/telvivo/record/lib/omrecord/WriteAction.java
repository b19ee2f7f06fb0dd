/*
 * Strategy for writing one AudioChunk to an OutputStream. The nested Default writes the chunk's
 * bytes unchanged in a single call and lets IOException propagate.
 */
package com.telvivo.record.lib.omrecord;

import java.io.IOException;
import java.io.OutputStream;

public interface WriteAction
{
    void execute(AudioChunk audioChunk, OutputStream outputStream) throws IOException;

    final class Default implements WriteAction
    {
        @Override
        public void execute(AudioChunk audioChunk, OutputStream outputStream) throws IOException {
            outputStream.write(audioChunk.toBytes());
        }
    }
}
