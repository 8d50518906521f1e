package com.telnovo.app.dsp;

import android.content.res.Resources;
import android.media.AudioFormat;
import android.media.AudioRecord;

/**
 * What the tone detectors share: the recording rate and buffer, and the frequencies probed (300 to
 * 1400 Hz in 10 Hz steps, the band the tone tests play in) with their Goertzel coefficients.
 */
public class SoundResources {

    public static final int SAMPLE_RATE = 44100;
    private static final int MIN_FREQUENCY = 300;
    private static final int MAX_FREQUENCY = 1400;
    private static final int STEP = 10;

    private final int bufferSize;
    private final int[] frequencies;
    private final double[] coefficients;

    public SoundResources(Resources resources) {
        int minBuffer = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        bufferSize = Math.max(minBuffer, 4096);
        int count = (MAX_FREQUENCY - MIN_FREQUENCY) / STEP + 1;
        frequencies = new int[count];
        coefficients = new double[count];
        for (int i = 0; i < count; i++) {
            frequencies[i] = MIN_FREQUENCY + i * STEP;
            coefficients[i] = 2 * Math.cos(2 * Math.PI * frequencies[i] / SAMPLE_RATE);
        }
    }

    public int getBufferSize() {
        return bufferSize;
    }

    /** The probed frequency with the most energy in the first count samples, or 0 for silence. */
    public int dominantFrequency(short[] samples, int count) {
        double best = 0;
        int bestFrequency = 0;
        for (int f = 0; f < frequencies.length; f++) {
            double s1 = 0;
            double s2 = 0;
            for (int i = 0; i < count; i++) {
                double s = samples[i] + coefficients[f] * s1 - s2;
                s2 = s1;
                s1 = s;
            }
            double power = s1 * s1 + s2 * s2 - coefficients[f] * s1 * s2;
            if (power > best) {
                best = power;
                bestFrequency = frequencies[f];
            }
        }
        return bestFrequency;
    }
}
