package server;

import org.xiph.speex.SpeexDecoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StreamCorruptedException;

/**
 * Server stand-in: reads the audio the app uploads, from its file format alone (no Android
 * classes). A .wav is RIFF PCM; a .lyb is the app's Speex file: a 4-byte header [7, 2, rate kHz, 0],
 * then fixed-size frames of 20 ms each (61 bytes at 16 kHz, 39 at 8 kHz when header byte 1 is 2, one
 * more otherwise), each a length byte and the Speex frame as the codec (JniSpeex) writes them,
 * decoded with javasound-speex (a damaged frame as a lost one).
 */
class Audio {

    final String format;
    final int sampleRate;
    final long durationMs;
    private final byte[] file;
    private final int dataStart;
    private final int dataLength;
    private final int channels;
    private final int frameLength;
    private byte[] pcm;
    private byte[] wav;

    private Audio(byte[] file, String format, int sampleRate, int channels, int dataStart, int dataLength,
            int frameLength, long durationMs) {
        this.file = file;
        this.format = format;
        this.sampleRate = sampleRate;
        this.channels = channels;
        this.dataStart = dataStart;
        this.dataLength = dataLength;
        this.frameLength = frameLength;
        this.durationMs = durationMs;
    }

    /** Reads the format and the duration; throws for a file that is neither a WAV nor a .lyb. */
    static Audio read(byte[] file) throws IOException {
        if (file.length >= 12 && "RIFF".equals(new String(file, 0, 4, "ISO-8859-1"))
                && "WAVE".equals(new String(file, 8, 4, "ISO-8859-1"))) {
            int rate = 0;
            int channels = 0;
            int bits = 0;
            int pos = 12;
            while (pos + 8 <= file.length) {
                String id = new String(file, pos, 4, "ISO-8859-1");
                int size = le32(file, pos + 4);
                if ("fmt ".equals(id)) {
                    channels = le16(file, pos + 10);
                    rate = le32(file, pos + 12);
                    bits = le16(file, pos + 22);
                } else if ("data".equals(id)) {
                    int start = pos + 8;
                    // A header written before the recording ended may hold 0 or too much here.
                    int length = size <= 0 || size > file.length - start ? file.length - start : size;
                    if (rate <= 0 || channels <= 0 || bits != 16) {
                        throw new IOException("unsupported WAV format");
                    }
                    int frameBytes = channels * 2;
                    length -= length % frameBytes;
                    return new Audio(file, "wav", rate, channels, start, length, 0,
                            length / frameBytes * 1000L / rate);
                }
                pos += 8 + size + (size & 1);
            }
            throw new IOException("WAV without data");
        }
        if (file.length >= 4 && file[0] == 7 && (file[2] == 8 || file[2] == 16) && file[3] == 0) {
            int rateKhz = file[2];
            int frame = (rateKhz == 8 ? 40 : 62) - (file[1] == 2 ? 1 : 0);
            long frames = (file.length - 4) / frame;
            return new Audio(file, "lyb", rateKhz * 1000, 1, 4, (int) (frames * frame), frame, frames * 20);
        }
        throw new IOException("unknown audio format");
    }

    /** 16-bit little-endian mono PCM at sampleRate. */
    synchronized byte[] pcm() throws IOException {
        if (pcm != null) {
            return pcm;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if ("wav".equals(format)) {
            for (int i = dataStart; i + channels * 2 <= dataStart + dataLength; i += channels * 2) {
                int sum = 0;
                for (int c = 0; c < channels; c++) {
                    sum += (short) le16(file, i + c * 2);
                }
                int sample = sum / channels;
                out.write(sample & 0xFF);
                out.write((sample >> 8) & 0xFF);
            }
        } else {
            SpeexDecoder decoder = new SpeexDecoder();
            decoder.init(sampleRate == 16000 ? 1 : 0, sampleRate, 1, true);
            byte[] frame = new byte[sampleRate / 50 * 2];
            for (int i = dataStart; i + frameLength <= dataStart + dataLength; i += frameLength) {
                int size = file[i] & 0xFF;
                try {
                    decoder.processData(size > 0 && size < frameLength ? file : null, i + 1, size);
                } catch (StreamCorruptedException e) {
                    decoder.processData(null, 0, 0);
                }
                int n = decoder.getProcessedData(frame, 0);
                out.write(frame, 0, n);
            }
        }
        pcm = out.toByteArray();
        return pcm;
    }

    /** The PCM at 16 kHz (linear interpolation from other rates), for the recognizer. */
    byte[] pcm16k() throws IOException {
        byte[] in = pcm();
        if (sampleRate == 16000) {
            return in;
        }
        int count = in.length / 2;
        int outCount = (int) ((long) count * 16000 / sampleRate);
        byte[] out = new byte[outCount * 2];
        for (int i = 0; i < outCount; i++) {
            double src = (double) i * sampleRate / 16000;
            int j = Math.min((int) src, count - 1);
            int k = Math.min(j + 1, count - 1);
            double f = src - j;
            int sample = (int) Math.round((short) le16(in, j * 2) * (1 - f) + (short) le16(in, k * 2) * f);
            out[i * 2] = (byte) sample;
            out[i * 2 + 1] = (byte) (sample >> 8);
        }
        return out;
    }

    /** The audio as it is served back (2008): the uploaded WAV itself, a .lyb decoded into one. */
    synchronized byte[] wav() throws IOException {
        if ("wav".equals(format)) {
            return file;
        }
        if (wav != null) {
            return wav;
        }
        byte[] data = pcm();
        byte[] out = new byte[44 + data.length];
        System.arraycopy("RIFF".getBytes("ISO-8859-1"), 0, out, 0, 4);
        put32(out, 4, 36 + data.length);
        System.arraycopy("WAVEfmt ".getBytes("ISO-8859-1"), 0, out, 8, 8);
        put32(out, 16, 16);
        out[20] = 1;
        out[22] = 1;
        put32(out, 24, sampleRate);
        put32(out, 28, sampleRate * 2);
        out[32] = 2;
        out[34] = 16;
        System.arraycopy("data".getBytes("ISO-8859-1"), 0, out, 36, 4);
        put32(out, 40, data.length);
        System.arraycopy(data, 0, out, 44, data.length);
        wav = out;
        return wav;
    }

    /** The wave file (2009): the peak level of each 20 ms, one big-endian short each. */
    byte[] waveform() throws IOException {
        byte[] data = pcm();
        int window = sampleRate / 50;
        int count = data.length / 2 / window;
        byte[] out = new byte[count * 2];
        for (int w = 0; w < count; w++) {
            int peak = 0;
            for (int i = 0; i < window; i++) {
                peak = Math.max(peak, Math.abs((short) le16(data, (w * window + i) * 2)));
            }
            peak = Math.min(peak, Short.MAX_VALUE);
            out[w * 2] = (byte) (peak >> 8);
            out[w * 2 + 1] = (byte) peak;
        }
        return out;
    }

    private static int le16(byte[] b, int i) {
        return (b[i] & 0xFF) | (b[i + 1] & 0xFF) << 8;
    }

    private static int le32(byte[] b, int i) {
        return le16(b, i) | le16(b, i + 2) << 16;
    }

    private static void put32(byte[] b, int i, int v) {
        b[i] = (byte) v;
        b[i + 1] = (byte) (v >> 8);
        b[i + 2] = (byte) (v >> 16);
        b[i + 3] = (byte) (v >> 24);
    }
}
