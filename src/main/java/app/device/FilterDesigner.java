/*
 * Turns a set of equalizer bands into a curve for drawing. toScreenPoints asks computeResponse for
 * gain-versus-frequency points and maps them into MyApplication.clipRect. computeResponse builds a
 * frequency grid with frequencyGrid and designs one second-order section per band through
 * designFilter, which hands types 0, 2 and 4 to designEqFilter. It then evaluates each section's
 * magnitude in dB on and between the grid frequencies, and either adds the bands' dB values point
 * by point or returns one band's curve. Grid bounds come from AudioTables fields read on each
 * call, design and evaluation share a fixed 96000 sample rate, and both public entry points return
 * null when an exception is thrown inside.
 */
package app.device;

import android.arch.lifecycle.f_2;

import com.example.echo.MyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Computes a filter response over a frequency grid and converts it to drawable points.
 */
public class FilterDesigner {
    /**
     * One second-order section read by computeResponse as H(z) = (b0 + b1·z⁻¹ + b2·z⁻²) / (1 +
     * a1·z⁻¹ + a2·z⁻²), so the leading denominator term must already be divided out before the
     * values are stored.
     */
    public static class Coefficients {
        public double b0;
        public double b1;
        public double b2;
        public double a1;
        public double a2;
    }

    public static class FrequencyPoint {
        public double frequency;
    }

    /**
     * One evaluated sample: logFrequency is log10(frequency / 10), so 10 Hz maps to 0 and 1000 Hz
     * to 2; gainDb is 20·log10 of the magnitude there.
     */
    public static class ResponsePoint {
        public double frequency;
        public double logFrequency;
        public double gainDb;
    }

    /**
     * Builds the frequency grid used for the response: steps of 10, 100, 1000 and 10000 Hz per decade,
     * optionally with finer steps after the first point of the upper decades.
     */
    public static List<FrequencyPoint> frequencyGrid(double startFreq, double maxFreq, Boolean includeFineDetail) {
        // The list comes out ascending, because fine points are inserted right after the first
        // point of a decade and stay below the next coarse step. For example, startFreq 20 gives
        // 20, 30, …, 90, then 100, 110, …, 190, 200, and so on.
        List<FrequencyPoint> points = new ArrayList<>();
        double frequency = startFreq;
        // Steps of 10 from startFreq itself, so 25 gives 25, 35, …, 95; a startFreq of 100 or more
        // adds nothing here.
        while (frequency < 100.0) {
            FrequencyPoint point = new FrequencyPoint();
            point.frequency = frequency;
            Math.log10(point.frequency / 10.0);
            points.add(point);
            frequency += 10.0;
        }
        frequency = 100.0;
        while (frequency < 1000.0) {
            FrequencyPoint point = new FrequencyPoint();
            point.frequency = frequency;
            Math.log10(point.frequency / 100.0);
            points.add(point);
            // Fine points 110..190 are added only after the point 100. Each is kept only below
            // maxFreq, while the coarse points 100..900 are added whatever maxFreq is.
            if (includeFineDetail && frequency == 100.0 && frequency < maxFreq) {
                for (int i = 1; i < 10; i++) {
                    double fine = frequency + i * 10.0;
                    if (fine < maxFreq) {
                        FrequencyPoint finePoint = new FrequencyPoint();
                        finePoint.frequency = fine;
                        Math.log10(finePoint.frequency / 100.0);
                        points.add(finePoint);
                    }
                }
            }
            frequency += 100.0;
        }
        frequency = 1000.0;
        while (frequency < 10000.0) {
            FrequencyPoint point = new FrequencyPoint();
            point.frequency = frequency;
            Math.log10(point.frequency / 1000.0);
            points.add(point);
            // Same pattern one decade up: 1000 is followed by 1100..1900, each only if below
            // maxFreq.
            if (includeFineDetail && frequency == 1000.0 && frequency < maxFreq) {
                for (int i = 1; i < 10; i++) {
                    double fine = frequency + i * 100.0;
                    if (fine < maxFreq) {
                        FrequencyPoint finePoint = new FrequencyPoint();
                        finePoint.frequency = fine;
                        Math.log10(finePoint.frequency / 1000.0);
                        points.add(finePoint);
                    }
                }
            }
            frequency += 1000.0;
        }
        frequency = 10000.0;
        // Unlike the lower decades, this loop also stops once frequency passes maxFreq; its fine
        // points 11000..19000 are again limited to values below maxFreq.
        while (frequency < 100000.0 && frequency <= maxFreq) {
            FrequencyPoint point = new FrequencyPoint();
            point.frequency = frequency;
            Math.log10(point.frequency / 10000.0);
            points.add(point);
            if (includeFineDetail && frequency == 10000.0 && frequency < maxFreq) {
                for (int i = 1; i < 10; i++) {
                    double fine = frequency + i * 1000.0;
                    if (fine < maxFreq) {
                        FrequencyPoint finePoint = new FrequencyPoint();
                        finePoint.frequency = fine;
                        Math.log10(finePoint.frequency / 10000.0);
                        points.add(finePoint);
                    }
                }
            }
            // Near the end, step back so that the next point lands on the configured upper frequency
            if (frequency + 10000.0 >= maxFreq) {
                // The next point becomes frequency + (AudioTables.level % 10000) instead
                // of frequency + 10000; with 24000 as both maxFreq and that value, 20000 is
                // followed by 24000 and the loop then ends.
                frequency = frequency - 10000.0 + AudioTables.level % 10000.0;
            }
            frequency += 10000.0;
        }
        return points;
    }

    /**
     * Types 0, 2 and 4 are computed by designEqFilter. Other types use k =
     * tan(π·centerFrequency/sampleRate) with a linear gain, and the sign of gainDb picks a boost
     * or a cut formula set.
     */
    public static Coefficients designFilter(int filterType, double sampleRate, double centerFrequency, double q,
                                            double gainDb) {
        if (filterType == 0 || filterType == 4 || filterType == 2) {
            return designEqFilter(filterType, sampleRate, centerFrequency, q, gainDb);
        }
        // coeff starts with every field 0, so a type without a case below is returned all zero and
        // evaluates to −Infinity dB in computeResponse.
        Coefficients coeff = new Coefficients();
        // Only the size of gainDb counts here: 6 and −6 both give gain ≈ 1.995, and the branch
        // supplies the direction.
        double gain = Math.pow(10.0, Math.abs(gainDb) / 20.0);
        switch (filterType) {
            case 0: {
                double b0;
                double b1;
                double b2;
                double a1;
                double a2;
                double k;
                if (gainDb >= 0.0) {
                    k = Math.tan(Math.PI * centerFrequency / sampleRate);
                    double k2 = k * k;
                    double norm = 1.0 / (1.0 + (1.0 / q) * k + k2);
                    b0 = (1.0 + (gain / q) * k + k2) * norm;
                    b1 = f_2.B(k2, 1.0, 2.0, norm);
                    b2 = (1.0 - (gain / q) * k + k2) * norm;
                    a1 = b1;
                    a2 = (1.0 - (1.0 / q) * k + k2) * norm;
                } else {
                    k = Math.tan(Math.PI * centerFrequency / sampleRate);
                    double k2 = k * k;
                    double norm = 1.0 / (1.0 + (gain / q) * k + k2);
                    b0 = (1.0 + (1.0 / q) * k + k2) * norm;
                    b1 = f_2.B(k2, 1.0, 2.0, norm);
                    b2 = (1.0 - (1.0 / q) * k + k2) * norm;
                    a1 = b1;
                    a2 = (1.0 - (gain / q) * k + k2) * norm;
                }
                coeff.b0 = b0;
                coeff.b1 = b1;
                coeff.b2 = b2;
                coeff.a1 = a1;
                coeff.a2 = a2;
                break;
            }
            // q plays no part; the damping term is fixed at √2. In b0, b2 and a2, gain scales the
            // k² term. The cut branch uses the boost branch's numerator quadratic (1 + √(2·gain)·k
            // + gain·k²) as its denominator, and the boost denominator as its numerator.
            case 1: {
                double k;
                double k2;
                double norm;
                double b0;
                double b1;
                double b2;
                double a1;
                double a2;
                if (gainDb >= 0.0) {
                    k = Math.tan(Math.PI * centerFrequency / sampleRate);
                    k2 = k * k;
                    norm = 1.0 / (1.0 + Math.sqrt(2.0) * k + k2);
                    b0 = (1.0 + Math.sqrt(2.0 * gain) * k + gain * k * k) * norm;
                    b1 = f_2.B(gain * k * k, 1.0, 2.0, norm);
                    b2 = (1.0 - Math.sqrt(2.0 * gain) * k + gain * k * k) * norm;
                    a1 = f_2.B(k2, 1.0, 2.0, norm);
                    a2 = (1.0 - Math.sqrt(2.0) * k + k2) * norm;
                    coeff.b0 = b0;
                    coeff.b1 = b1;
                    coeff.b2 = b2;
                    coeff.a1 = a1;
                    coeff.a2 = a2;
                    break;
                }
                k = Math.tan(Math.PI * centerFrequency / sampleRate);
                k2 = k * k;
                norm = 1.0 / (1.0 + Math.sqrt(2.0 * gain) * k + gain * k * k);
                b0 = (1.0 + Math.sqrt(2.0) * k + k2) * norm;
                b1 = f_2.B(k2, 1.0, 2.0, norm);
                b2 = (1.0 - Math.sqrt(2.0) * k + k2) * norm;
                a1 = f_2.B(gain * k * k, 1.0, 2.0, norm);
                a2 = (1.0 - Math.sqrt(2.0 * gain) * k + gain * k * k) * norm;
                coeff.b0 = b0;
                coeff.b1 = b1;
                coeff.b2 = b2;
                coeff.a1 = a1;
                coeff.a2 = a2;
                break;
            }
            case 2: {
                double k = Math.tan(Math.PI * centerFrequency / sampleRate);
                double k2 = k * k;
                double norm = 1.0 / (1.0 + k / q + k2);
                double b = norm;
                coeff.b0 = b;
                coeff.b1 = -2.0 * b;
                coeff.b2 = b;
                coeff.a1 = f_2.B(k2, 1.0, 2.0, norm);
                coeff.a2 = (1.0 - k / q + k2) * norm;
                break;
            }
            // As in case 1, q is unused and cut swaps the boost quadratics, but here gain scales
            // the constant term instead of the k² term.
            case 3: {
                if (gainDb >= 0.0) {
                    double k = Math.tan(Math.PI * centerFrequency / sampleRate);
                    double k2 = k * k;
                    double norm = 1.0 / (1.0 + Math.sqrt(2.0) * k + k2);
                    double b0 = (gain + Math.sqrt(2.0 * gain) * k + k2) * norm;
                    double b1 = f_2.B(k2, gain, 2.0, norm);
                    double b2 = (gain - Math.sqrt(2.0 * gain) * k + k2) * norm;
                    double a1 = f_2.B(k2, 1.0, 2.0, norm);
                    double a2 = (1.0 - Math.sqrt(2.0) * k + k2) * norm;
                    coeff.b0 = b0;
                    coeff.b1 = b1;
                    coeff.b2 = b2;
                    coeff.a1 = a1;
                    coeff.a2 = a2;
                } else {
                    double k = Math.tan(Math.PI * centerFrequency / sampleRate);
                    double k2 = k * k;
                    double norm = 1.0 / (gain + Math.sqrt(2.0 * gain) * k + k2);
                    double b0 = (1.0 + Math.sqrt(2.0) * k + k2) * norm;
                    double b1 = f_2.B(k2, 1.0, 2.0, norm);
                    double b2 = (1.0 - Math.sqrt(2.0) * k + k2) * norm;
                    double a1 = f_2.B(k2, gain, 2.0, norm);
                    double a2 = (gain - Math.sqrt(2.0 * gain) * k + k2) * norm;
                    coeff.b0 = b0;
                    coeff.b1 = b1;
                    coeff.b2 = b2;
                    coeff.a1 = a1;
                    coeff.a2 = a2;
                }
                break;
            }
            case 4: {
                double k = Math.tan(Math.PI * centerFrequency / sampleRate);
                double k2 = k * k;
                double norm = 1.0 / (1.0 + k / q + k2);
                double b0 = k2 * norm;
                coeff.b0 = b0;
                coeff.b1 = 2.0 * b0;
                coeff.b2 = b0;
                coeff.a1 = f_2.B(k2, 1.0, 2.0, norm);
                coeff.a2 = (1.0 - k / q + k2) * norm;
                break;
            }
            // The numerator is b0·(1 − z⁻²), which is zero at DC (z = 1) and at Nyquist (z = −1).
            // gainDb is not used.
            case 5: {
                double k = Math.tan(Math.PI * centerFrequency / sampleRate);
                double k2 = k * k;
                double norm = 1.0 / (1.0 + k / q + k2);
                double b0 = k / q * norm;
                coeff.b0 = b0;
                coeff.b1 = 0.0;
                coeff.b2 = -b0;
                coeff.a1 = f_2.B(k2, 1.0, 2.0, norm);
                coeff.a2 = (1.0 - k / q + k2) * norm;
                break;
            }
            // gainDb is not used. b0 equals b2 and b1 equals a1, so numerator and denominator
            // differ only in their k/q terms. computeResponse forces this type for every band when
            // forceSingleFilter is set.
            case 6: {
                double k = Math.tan(Math.PI * centerFrequency / sampleRate);
                double k2 = k * k;
                double norm = 1.0 / (1.0 + k / q + k2);
                double b0 = (1.0 + k2) * norm;
                double b1 = f_2.B(k2, 1.0, 2.0, norm);
                double b2 = b0;
                double a1 = b1;
                double a2 = (1.0 - k / q + k2) * norm;
                coeff.b0 = b0;
                coeff.b1 = b1;
                coeff.b2 = b2;
                coeff.a1 = a1;
                coeff.a2 = a2;
                break;
            }
        }
        return coeff;
    }

    /**
     * Builds unnormalized a0..b2 from a = 10^(gainDb/40), omega and alpha, then divides all five
     * by a0. For gainDb 6, a ≈ 1.413; for a 1000 Hz center at 96000, omega ≈ 0.06545.
     */
    public static Coefficients designEqFilter(int filterType, double sampleRate, double centerFrequency, double q,
                                              double gainDb) {
        Coefficients coeff = new Coefficients();
        double a = Math.pow(10.0, gainDb / 40.0);
        double omega = (2.0 * Math.PI * centerFrequency) / sampleRate;
        double cosOmega = Math.cos(omega);
        double sinOmega = Math.sin(omega);
        // With omega ≈ 0.06545 and q 0.7, alpha ≈ 0.0654 / 1.4 ≈ 0.0467.
        double alpha = sinOmega / (2.0 * q);
        double twoSqrtAAlpha = 2.0 * Math.sqrt(a) * alpha;

        double a0;
        double a1;
        double a2;
        double b0;
        double b1;
        double b2;

        switch (filterType) {
            // The zeros and poles share the angle omega, and the magnitude at centerFrequency is
            // a² = 10^(gainDb/20). gainDb 0 makes a = 1, so the numerator equals the denominator
            // and the response is flat.
            case 0: {
                b0 = 1.0 + alpha * a;
                b1 = -2.0 * cosOmega;
                b2 = 1.0 - alpha * a;
                a0 = 1.0 + alpha / a;
                a1 = b1;
                a2 = 1.0 - alpha / a;
                break;
            }
            // Evaluated at DC, the coefficient sums reduce to 4a²(1 − cosOmega) over 4(1 −
            // cosOmega), a gain of a². At Nyquist the ratio is 1, so the level change sits below
            // centerFrequency.
            case 1: {
                b0 = a * ((a + 1.0) - (a - 1.0) * cosOmega + twoSqrtAAlpha);
                b1 = 2.0 * a * ((a - 1.0) - (a + 1.0) * cosOmega);
                b2 = a * ((a + 1.0) - (a - 1.0) * cosOmega - twoSqrtAAlpha);
                a0 = (a + 1.0) + (a - 1.0) * cosOmega + twoSqrtAAlpha;
                a1 = -2.0 * ((a - 1.0) + (a + 1.0) * cosOmega);
                a2 = (a + 1.0) + (a - 1.0) * cosOmega - twoSqrtAAlpha;
                break;
            }
            // At DC the numerator sums to 0. At Nyquist both numerator and denominator come to 2(1
            // + cosOmega), giving unit gain. gainDb is not used.
            case 2: {
                b0 = (1.0 + cosOmega) / 2.0;
                b1 = -(1.0 + cosOmega);
                b2 = b0;
                a0 = 1.0 + alpha;
                a1 = -2.0 * cosOmega;
                a2 = 1.0 - alpha;
                break;
            }
            // Mirror of case 1: at DC the gain works out to 1, and at Nyquist to a².
            case 3: {
                b0 = a * ((a + 1.0) + (a - 1.0) * cosOmega + twoSqrtAAlpha);
                b1 = -2.0 * a * ((a - 1.0) + (a + 1.0) * cosOmega);
                b2 = a * ((a + 1.0) + (a - 1.0) * cosOmega - twoSqrtAAlpha);
                a0 = (a + 1.0) - (a - 1.0) * cosOmega + twoSqrtAAlpha;
                a1 = 2.0 * ((a - 1.0) - (a + 1.0) * cosOmega);
                a2 = (a + 1.0) - (a - 1.0) * cosOmega - twoSqrtAAlpha;
                break;
            }
            // Mirror of case 2: at DC both sums are 2(1 − cosOmega), giving unit gain, and at
            // Nyquist the numerator cancels to 0.
            case 4: {
                b1 = 1.0 - cosOmega;
                b0 = b1 / 2.0;
                b2 = b0;
                a0 = 1.0 + alpha;
                a1 = -2.0 * cosOmega;
                a2 = 1.0 - alpha;
                break;
            }
            // The numerator 1 − 2cosOmega·z⁻¹ + z⁻² puts zeros on the unit circle at ±omega, so
            // the magnitude at centerFrequency is exactly 0.
            case 6: {
                b0 = 1.0;
                b1 = -2.0 * cosOmega;
                b2 = 1.0;
                a0 = 1.0 + alpha;
                a1 = b1;
                a2 = 1.0 - alpha;
                break;
            }
            // Any other type, 5 included, gives a zero numerator and so zero magnitude at every
            // frequency.
            default: {
                b0 = 0.0;
                b1 = 0.0;
                b2 = 0.0;
                a0 = 1.0;
                a1 = 0.0;
                a2 = 0.0;
                break;
            }
        }

        coeff.b0 = b0 / a0;
        coeff.b1 = b1 / a0;
        coeff.b2 = b2 / a0;
        coeff.a1 = a1 / a0;
        coeff.a2 = a2 / a0;
        return coeff;
    }

    /**
     * Per band, minValue is the center, maxValue/100 the q, the offset of stepSize from
     * AudioTables.centerFrequency in tenths the dB gain, and selected the type. activeIndex alone
     * picks the returned band when not summing. Any exception, for example activeIndex outside the
     * band list, makes the method return null.
     */
    public static List computeResponse(AudioTables.BandState[] filterPoints, Boolean includeFineDetail, int activeIndex, int startGain, Boolean forceSingleFilter) {
        try {
            // The grid is always built with fine detail and up to AudioTables.level;
            // includeFineDetail here only chooses between summing bands and returning one band.
            List<FrequencyPoint> gridPoints = frequencyGrid(AudioTables.bandLimit4000, AudioTables.level, Boolean.TRUE);
            int filterSize = filterPoints.length;
            List<List<ResponsePoint>> gainPoints = new ArrayList<>();
            for (int n = 0; n < filterPoints.length; n++) {
                List<ResponsePoint> response_points = new ArrayList<>();
                double center = filterPoints[n].minValue;
                double qValue = filterPoints[n].maxValue / 100.0F;
                // Band fields are scaled here: a maxValue of 70 gives q = 0.7, and a stepSize 60
                // above AudioTables.centerFrequency gives +6 dB.
                double gain = (filterPoints[n].stepSize - AudioTables.centerFrequency) / 10.0f;
                int type = forceSingleFilter ? 6 : filterPoints[n].selected;
                // The omega used in evaluation below is computed with the same 96000, so it
                // matches the rate the coefficients were designed for.
                Coefficients biquad = designFilter(type, 96000.0, center, qValue, gain);
                // Each band walks the same grid with the same band count, so all per-band lists
                // have equal length. With B > 1 bands and G grid points that is B + (G − 2)·(B −
                // 1), e.g. 3 + 3·2 = 9 for B = 3 and G = 5. With one band it is G − 1.
                for (int i = 0; i < gridPoints.size() - 1; i++) {
                    for (int k = 0; k < filterSize; k++) {
                        // With several bands, k = 0 is skipped after the first interval. That
                        // point is the shared grid frequency, already produced as the previous
                        // interval's k = filterSize − 1 point.
                        if (filterPoints.length <= 1 || i <= 0 || k != 0) {
                            double freqBase = gridPoints.get(i).frequency;
                            double freqStep = gridPoints.get(i + 1).frequency / freqBase;
                            // Points are spaced geometrically between neighbouring grid
                            // frequencies: for 100 and 110 Hz with three bands they are 100, about
                            // 104.88 and 110 Hz. One band gives one point, at the interval start.
                            double freqCount = filterSize > 1 ? k / (double) (filterSize - 1) : 0.0;
                            double freq = freqBase * Math.pow(freqStep, freqCount);
                            double a1 = biquad.a1;
                            double b2 = biquad.b2;
                            double b1 = biquad.b1;
                            double a2 = biquad.a2;
                            double b0 = biquad.b0;
                            // H is evaluated at z = e^{jω}: cos and sin of −ω and −2ω are the
                            // parts of z⁻¹ and z⁻², giving numerator nr + j·ni and denominator dr
                            // + j·di with the leading 1.
                            double omega = (2.0 * Math.PI * freq) / 96000.0;
                            double negTwoOmega = -1.0 * 2.0 * omega;
                            double cos1 = Math.cos(omega * -1.0);
                            double cos2 = Math.cos(negTwoOmega);
                            double sin1 = Math.sin(omega * -1.0);
                            double sin2 = Math.sin(negTwoOmega);
                            double nr = b0 + (b1 * cos1) + (b2 * cos2);
                            double ni = (b1 * sin1) + (b2 * sin2);
                            double dr = 1.0 + (a1 * cos1) + (a2 * cos2);
                            double di = (a1 * sin1) + (a2 * sin2);
                            double denominator = (dr * dr) + (di * di);
                            // Division by the complex denominator is done as N·conj(D) / |D|².
                            double reH = (nr * dr + ni * di) / denominator;
                            double imH = (ni * dr - nr * di) / denominator;
                            double magnitude = Math.sqrt((reH * reH) + (imH * imH));
                            double phase = Math.atan2(imH, reH);
                            // For example, magnitude 2 gives about 6.02 dB and 0.5 about −6.02 dB.
                            // A zero magnitude gives −Infinity and does not throw.
                            double dbGain = 20.0 * Math.log10(magnitude);
                            ResponsePoint point = new ResponsePoint();
                            point.frequency = freq;
                            point.logFrequency = Math.log10(point.frequency / 10.0);
                            point.gainDb = dbGain;
                            response_points.add(point);
                        }
                    }
                }
                gainPoints.add(response_points);
            }
            gridPoints.clear();
            List<ResponsePoint> combinedPoints = new ArrayList<>();
            // Adding dB values index by index equals multiplying the bands' magnitudes, which is
            // the response of the sections in series.
            if (includeFineDetail) {
                int maxSize = 0;
                int maxSelected = 0;
                // Picks the first longest list among indices activeIndex to startGain − 1. Since
                // all lists are the same length, this is activeIndex whenever the range is not
                // empty; an empty range leaves maxSize 0 and returns an empty list. The sum below
                // still covers every band, not just this range.
                for (int i = activeIndex; i < startGain; i++) {
                    if (maxSize < gainPoints.get(i).size()) {
                        maxSize = gainPoints.get(i).size();
                        maxSelected = i;
                    }
                }
                for (int i = 0; i < maxSize; i++) {
                    ResponsePoint point = new ResponsePoint();
                    point.frequency = gainPoints.get(maxSelected).get(i).frequency;
                    point.logFrequency = gainPoints.get(maxSelected).get(i).logFrequency;
                    point.gainDb = 0.0;
                    // Sums the gains until the first response that has no point at this index
                    for (int j = 0; j < gainPoints.size() && i < gainPoints.get(j).size(); j++) {
                        point.gainDb += gainPoints.get(j).get(i).gainDb;
                    }
                    combinedPoints.add(point);
                }
            } else {
                combinedPoints.addAll(gainPoints.get(activeIndex));
            }
            gainPoints.clear();
            return combinedPoints;
        } catch (Exception err) {
            return null;
        }
    }

    /**
     * The forceSingleFilter argument is not passed on; FALSE is used instead. A null response
     * makes size() throw, and the catch turns that into a null return.
     */
    public static List<AudioTables.FloatPair> toScreenPoints(float lowCut, float highCut, AudioTables.BandState[] filterPoints, Boolean forceSingleFilter, Boolean includeFineDetail, int activeIndex, int startGain) {
        try {
            List<ResponsePoint> responsePoints = computeResponse(filterPoints, includeFineDetail, activeIndex, startGain, Boolean.FALSE);
            List<AudioTables.FloatPair> screenPoints = new ArrayList<>();
            int gridSize = responsePoints.size();
            double clipLeft = MyApplication.clipRect.left;
            double clipRight = MyApplication.clipRect.right;
            // gainRange is the dB span of the plot, e.g. 24 for lowCut −12 and highCut 12.
            double gainRange = (double) highCut - (double) lowCut;
            for (int i = 0; i < gridSize; i++) {
                // log10(frequency / 10) in [0, 3.380212] is mapped onto the clip width
                if (responsePoints.get(i).logFrequency <= 3.380212 && responsePoints.get(i).logFrequency >= 0.0) {
                    double gainDb = responsePoints.get(i).gainDb;
                    // Clamping keeps y inside the clip; a −Infinity gain from a zero magnitude
                    // lands on lowCut.
                    if (gainDb < lowCut) {
                        gainDb = lowCut;
                    } else if (gainDb > highCut) {
                        gainDb = highCut;
                    }
                    double xLogF = responsePoints.get(i).logFrequency - 0.0;
                    // For example, logFrequency 2 (1000 Hz) on a 1000-wide clip gives 2·1000 /
                    // 3.380212 ≈ 591.7 to the right of clipLeft.
                    double xFract = xLogF * MyApplication.clipRect.width() / 3.380212;
                    double xPos = clipLeft + xFract;
                    // y grows downward from top, so lowCut maps to top + height and highCut to
                    // top. With top 0, height 200, range −12..12 and gain 0, yFract = 12·200/24 =
                    // 100 and yPos = 100, the middle.
                    double yFract = (gainDb - lowCut) * MyApplication.clipRect.height() / gainRange;
                    double yPos = MyApplication.clipRect.top - yFract + MyApplication.clipRect.height();
                    if (xPos < clipLeft) {
                        xPos = clipLeft;
                    } else if (xPos > clipRight) {
                        xPos = clipRight;
                    }
                    AudioTables.FloatPair point = new AudioTables.FloatPair();
                    point.first = (float) (xPos);
                    point.second = (float) yPos;
                    screenPoints.add(point);
                }
            }
            responsePoints.clear();
            return screenPoints;
        } catch (Exception err) {
            return null;
        }
    }
}
