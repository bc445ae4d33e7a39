/*
 * Checks FilterDesigner's biquad design and frequency response against values computed in the
 * test. The peak coefficients from designFilter are compared with the peaking-EQ formulas and then
 * evaluated at the centre frequency. computeResponse is run on one band and on two identical +6 dB
 * bands at 1 kHz.
 */
package app.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.List;

import org.junit.Test;

public class FilterDesignerTest {

    private static AudioTables.BandState peak() {
        AudioTables.BandState band = new AudioTables.BandState();
        band.minValue = 1000;   // Hz
        band.maxValue = 141;    // Q 1.41
        band.stepSize = 560;    // +6 dB above the 500 offset
        return band;
    }

    private static double gainAt(List<FilterDesigner.ResponsePoint> points, double frequency) {
        for (FilterDesigner.ResponsePoint point : points) {
            // Every point scanned before the match is also checked for NaN.
            assertFalse(Double.isNaN(point.frequency) || Double.isNaN(point.gainDb));
            if (point.frequency == frequency) return point.gainDb;
        }
        throw new AssertionError("no point at " + frequency);
    }

    @Test
    public void peakCoefficientsFollowTheCookbookAndGiveTheGainAtTheCentre() {
        // A = 10^(dB/40), w0 = 2π·1000/48000 and alpha = sin(w0)/(2Q), with Q 1.41 and +6 dB;
        // every coefficient is divided by a0.
        double a = Math.pow(10, 6 / 40.0), w = 2 * Math.PI * 1000 / 48000, alpha = Math.sin(w) / (2 * 1.41);
        double a0 = 1 + alpha / a;
        FilterDesigner.Coefficients c = FilterDesigner.designFilter(0, 48000, 1000, 1.41, 6);
        assertEquals((1 + alpha * a) / a0, c.b0, 1e-12);
        assertEquals(-2 * Math.cos(w) / a0, c.b1, 1e-12);
        assertEquals((1 - alpha * a) / a0, c.b2, 1e-12);
        // For a peak filter, b1 and a1 are both -2cos(w0)/a0, so they must match exactly.
        assertEquals(c.b1, c.a1, 0);
        assertEquals((1 - alpha / a) / a0, c.a2, 1e-12);
        // the magnitude at the centre, from the coefficients, is the gain
        double nr = c.b0 + c.b1 * Math.cos(w) + c.b2 * Math.cos(2 * w), ni = -c.b1 * Math.sin(w) - c.b2 * Math.sin(2 * w);
        double dr = 1 + c.a1 * Math.cos(w) + c.a2 * Math.cos(2 * w), di = -c.a1 * Math.sin(w) - c.a2 * Math.sin(2 * w);
        // 10·log10 of the power ratio |N|²/|D|² at w0 must be +6 dB.
        assertEquals(6.0, 10 * Math.log10((nr * nr + ni * ni) / (dr * dr + di * di)), 1e-9);
    }

    @Test
    public void responseHasTheBandGainAtItsCentreForOneBandAndSumsTwo() {
        List<FilterDesigner.ResponsePoint> one = FilterDesigner.computeResponse(
                new AudioTables.BandState[]{peak()}, false, 0, 1, false);
        assertEquals(6.0, gainAt(one, 1000), 1e-9);
        // With the summing flag set, two +6 dB bands add to 12 dB at 1 kHz, while 10 Hz, far below
        // both, stays near 0 dB.
        List<FilterDesigner.ResponsePoint> sum = FilterDesigner.computeResponse(
                new AudioTables.BandState[]{peak(), peak()}, true, 0, 2, false);
        assertEquals(12.0, gainAt(sum, 1000), 1e-9);
        assertEquals(0.0, gainAt(sum, 10), 1e-3);
    }
}
