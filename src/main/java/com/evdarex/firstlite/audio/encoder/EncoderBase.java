/*
 * Shared base for the encoders. open creates the output writer. When the file already holds more
 * than a 44-byte header, open seeks to its end, rebuilds the elapsed duration from the existing
 * frame count and sets hasData so that subclasses skip their header. Each write adds 20 ms to
 * duration whatever nread is. Subclasses call super.open and super.write first and reuse the
 * 640-byte buffer.
 */
package com.evdarex.firstlite.audio.encoder;

import com.evdarex.firstlite.media.audio.AudioFileReader;
import com.evdarex.firstlite.media.audio.BinaryFileWriter;
import com.evdarex.firstlite.utils.log.Logger;

import java.io.IOException;

public class EncoderBase implements Encoder {
    protected BinaryFileWriter file;
    protected byte[] buffer;

    protected int duration;
    protected boolean hasData; // 是否将信息续写到既有文件

    @Override
    public void open(String path, int sampleRate) throws IOException {
        buffer = new byte[640];
        file = new BinaryFileWriter();
        file.open(path);

        long length = file.length();
        if (length > 44) { // continue previous written
            hasData = true;
            file.seek(length);

            AudioFileReader reader = new AudioFileReader();
            reader.open(path);
            // Each stored frame counts as 20 ms, e.g. 150 frames give 3000 ms.
            duration = reader.getFrameCount() * 20; // compute decoded frame milliseconds
            reader.close();

            Logger.debug("Record_AudioEncoder", "open length=" + length + " duration=" + duration);
        }
    }

    @Override
    public long getLength() throws IOException {
        return file.length();
    }

    @Override
    public int getDuration() {
        return duration;
    }

    @Override
    public void write(byte[] data, int nread) throws IOException {
        duration += 20;
    }

    @Override
    public void close() throws IOException {
        file.close();
    }
}
