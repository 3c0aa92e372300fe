/*
 * Writes 16-bit mono PCM frames straight into a WAV file. A new file gets a header with a zero
 * data length, which also leaves the position at byte 44 for appending. close rewrites the header
 * with the real data length before the base closes the file.
 */
package com.evdarex.firstlite.audio.encoder;

import java.io.IOException;

public class WavEncoder extends EncoderBase {
    private int sampleRate;

    @Override
    public void open(String path, int sampleRate) throws IOException {
        super.open(path, sampleRate);

        this.sampleRate = sampleRate;
        if (!hasData) {
            writeHeader(sampleRate, 0);
        }
    }

    @Override
    public void write(byte[] data, int nread) throws IOException {
        super.write(data, nread);
        file.writeBytes(data, 0, nread);
    }

    @Override
    public void close() throws IOException {
        // Data length is everything past the 44-byte header, e.g. a 32044-byte file gives 32000,
        // so the RIFF size becomes 32036.
        writeHeader(sampleRate, (int)(file.length() - 44));
        super.close();
    }

    private void writeHeader(int sampleRate, int length) throws IOException {
        file.seek(0);

        int chunk_size = 16;
        int format_pcm = 1, bits = 16, channels = 1;
        int blockAlign = channels * bits / 8;
        int bps = sampleRate * channels * bits / 8;

        file.writeString("RIFF");
        file.writeInt(36 + length);
        file.writeString("WAVE");
        file.writeString("fmt ");
        file.writeInt(chunk_size);
        file.writeShort((short) format_pcm);
        file.writeShort((short) channels);
        file.writeInt(sampleRate);
        file.writeInt(bps);
        file.writeShort((short) blockAlign);
        file.writeShort((short) bits);
        file.writeString("data");
        file.writeInt(length);
    }
}
