package com.evdarex.firstlite.media.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evdarex.firstlite.AppTest;
import com.evdarex.firstlite.bl.record.RecordInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;

/**
 * A recording's .lyb (AudioFileWriter with SpeexEncoder) reads back through AudioFileReader and
 * SpeexDecoder, also after a take was continued in the same file.
 */
@RunWith(RobolectricTestRunner.class)
public class LybFileTest {
    private static final int FRAME = 640; // 20 ms at 16 kHz, 16-bit mono

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void writtenSpeechDecodesBackFrameForFrame() throws Exception {
        byte[] pcm = AppTest.pcm("speech/please_call_me_tomorrow_morning.wav");
        // Bytes left over after the last whole 640-byte frame are not used.
        int frames = pcm.length / FRAME;
        int half = frames / 2;
        String path = new File(folder.getRoot(), "take.lyb").getPath();
        RecordInfo info = new RecordInfo();
        // The reader later reports this 16000 as the sample rate.
        info.setLength(16000);

        // The second call opens a new writer on the same path.
        write(info, path, pcm, 0, half);
        // a continued take appends to the frames already there, and counts them in its duration
        assertEquals(frames * 20, write(info, path, pcm, half, frames));

        AudioFileReader reader = new AudioFileReader();
        reader.open(path);
        assertEquals(frames, reader.getFrameCount());
        assertEquals(16000, reader.getSampleRate());
        double original = 0, decoded = 0;
        for (int i = 0; i < frames; i++) {
            byte[] frame = reader.readFrame(i);
            assertEquals(FRAME, frame.length);
            original += energy(pcm, i * FRAME);
            decoded += energy(frame, 0);
        }
        reader.close();
        // Speex keeps the sound: the decoded energy is near the original's, not silence
        assertTrue(decoded / original > 0.7 && decoded / original < 1.3);
    }

    /**
     * Writes frames [from, to) and returns the writer's duration in ms.
     */
    private int write(RecordInfo info, String path, byte[] pcm, int from, int to) {
        AudioFileWriter writer = new AudioFileWriter(info, path);
        assertTrue(writer.start());
        for (int i = from; i < to; i++) {
            // Each write gets its own 640-byte copy of the frame.
            writer.write(Arrays.copyOfRange(pcm, i * FRAME, (i + 1) * FRAME));
        }
        int duration = writer.getSampleCount();
        writer.stop();
        return duration;
    }

    private static double energy(byte[] pcm, int offset) {
        double sum = 0;
        for (int i = offset; i < offset + FRAME; i += 2) {
            // Samples are 16-bit little-endian: the low byte is masked and the high byte keeps its
            // sign.
            short sample = (short) ((pcm[i] & 0xFF) | (pcm[i + 1] << 8));
            sum += (double) sample * sample;
        }
        return sum;
    }
}
