/*
 * Plain JUnit tests of PEQGraphic's biquad math. One test checks the peak-filter coefficients
 * against the formulas written out in the test; the other checks that the summed response curve of
 * one or more peak bands peaks at the band centre.
 */
package vn.com.telremex.until;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.List;

import org.junit.Test;

public class PEQGraphicTest {

    private static CmdNrpn.TotalPEQ peak(float freq, float q100, float gainDb) {
        CmdNrpn.TotalPEQ band = new CmdNrpn.TotalPEQ();
        band.setfvalue(freq);
        band.setqvalue(q100);
        // Gain is stored as Gain_Offset plus tenths of a dB.
        band.setgvalue(CmdNrpn.Gain_Offset + gainDb * 10);
        band.settvalue(PEQGraphic.BIQUAQ_TYPE.PEAK);
        return band;
    }

    @Test
    public void peakCoefficientsFollowTheRbjCookbookNormalisedByA0() {
        PEQGraphic.BIQUAQ_COEFF c = PEQGraphic.CalcBiquadCoeff(PEQGraphic.BIQUAQ_TYPE.PEAK, 96000, 1000, 1.41, 6);
        // At 96 kHz sampling and 1 kHz, w0 is about 0.0654 rad; A = 10^(6/40), about 1.41, for +6
        // dB.
        double a = Math.pow(10, 6 / 40.0), w0 = 2 * Math.PI * 1000 / 96000;
        double alpha = Math.sin(w0) / (2 * 1.41), den = 1 + alpha / a;
        // The a getters return the numerator and the b getters the denominator, all divided by 1 +
        // alpha/A, so the leading denominator term (1) is not returned.
        assertEquals((1 + alpha * a) / den, c.geta0(), 1e-12);
        assertEquals(-2 * Math.cos(w0) / den, c.geta1(), 1e-12);
        assertEquals((1 - alpha * a) / den, c.geta2(), 1e-12);
        assertEquals(-2 * Math.cos(w0) / den, c.getb1(), 1e-12);
        assertEquals((1 - alpha / a) / den, c.getb2(), 1e-12);
    }

    @Test
    public void responsePeaksAtTheCentreFrequencyForOneBandOrMany() {
        for (CmdNrpn.TotalPEQ[] bands : new CmdNrpn.TotalPEQ[][]{
                {peak(1000, 141, 6)}, {peak(1000, 141, 6), peak(10000, 141, 0)}}) {
            List<PEQGraphic.LOG_POINT> curve = PEQGraphic.GenerateBandReponse(bands, true, false, 0, bands.length, false);
            PEQGraphic.LOG_POINT top = curve.get(0);
            for (PEQGraphic.LOG_POINT p : curve) {
                assertFalse(Double.isNaN(p.getfreq()) || Double.isNaN(p.getgain()));
                if (p.getgain() > top.getgain()) top = p;
            }
            assertEquals(CmdNrpn.FreqDraw_Range_Min, curve.get(0).getfreq(), 1e-9);
            // The curve has a point exactly at 1000 Hz, and it carries the full +6 dB.
            assertEquals(1000, top.getfreq(), 1e-6);
            assertEquals(6.0, top.getgain(), 1e-6);
        }
    }
}
