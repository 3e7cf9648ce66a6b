// Stand-in for the native AAC encoder com.todoroo.aacenc.AACEncoder (not available here). It is NOT an AAC
// encoder: it cuts the 16-bit PCM input into 1024-sample frames and writes each behind an ADTS header
// (AAC-LC, the given rate and channels), so the output file exists and grows with the input.
package com.todoroo.aacenc;

import java.io.FileOutputStream;
import java.io.IOException;

public class AACEncoder {

    private static final int[] RATES = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350};

    private FileOutputStream out;
    private int channels = 1;
    private int rateIndex = 4;
    private int bytesPerFrame = 2048;

    public void init(int bitRate, int channels, int sampleRate, int bitsPerSample, String outputFile) {
        this.channels = channels;
        for (int i = 0; i < RATES.length; i++) if (RATES[i] == sampleRate) rateIndex = i;
        bytesPerFrame = 1024 * channels * (bitsPerSample / 8);
        try {
            out = new FileOutputStream(outputFile);
        } catch (IOException e) {
            out = null;
        }
    }

    public void encode(byte[] pcm) {
        if (out == null || pcm == null) return;
        try {
            for (int off = 0; off < pcm.length; off += bytesPerFrame) {
                int len = Math.min(bytesPerFrame, pcm.length - off);
                int frame = len + 7;
                out.write(new byte[]{(byte) 0xFF, (byte) 0xF1,
                        (byte) ((1 << 6) | (rateIndex << 2) | ((channels >> 2) & 1)),
                        (byte) (((channels & 3) << 6) | (frame >> 11)),
                        (byte) ((frame >> 3) & 0xFF),
                        (byte) (((frame & 7) << 5) | 0x1F), (byte) 0xFC});
                out.write(pcm, off, len);
            }
        } catch (IOException ignored) {
        }
    }

    public void uninit() {
        try {
            if (out != null) out.close();
        } catch (IOException ignored) {
        }
        out = null;
    }

    /** The native library crashes on purpose here; the stand-in throws on the calling thread. */
    public void crash_test() {
        throw new IllegalStateException("AACEncoder crash_test");
    }
}
