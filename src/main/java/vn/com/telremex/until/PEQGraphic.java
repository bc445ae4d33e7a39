/*
 * Draws parametric EQ response curves. Band settings become biquad coefficients, their magnitude
 * response in dB is sampled over a log-spaced frequency grid, and the samples are mapped to screen
 * points. GenerateToLoga calls GenerateBandReponse. That method builds the grid with
 * GenerateLogScale and subdivides it with logspace. For each band it gets coefficients from
 * CalcBiquadCoeff, which dispatches to one of two calculators, and evaluates them with
 * GetGainFromFreqResponse. Ranges, offsets and draw limits come from static values in CmdNrpn, and
 * the screen area from MyApplication.clipRect. Nothing is cached between calls.
 */
package vn.com.telremex.until;

import com.example.echo.MyApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PEQGraphic {
    private static final String TAB = "CmdNrpn";

    /**
     * Filter type codes. GenerateBandReponse compares them with TotalPEQ.gettvalue(), and both
     * coefficient calculators switch on them. AUTO has no case in either calculator, so its
     * coefficients stay zero.
     */
    public static class BIQUAQ_TYPE
    {
        public static final int PEAK = 0;
        public static final int LOWSHELF = 1;
        public static final int HIGHPASS = 2;
        public static final int HIGHSHELF = 3;
        public static final int LOWPASS = 4;
        public static final int BANDPASS = 5;
        public static final int NOTCH = 6;
        public static final int AUTO = 7;
    }

    /**
     * One grid point from GenerateLogScale. stepValue is a frequency and stepLog is
     * log10(stepValue / 10), so 10 maps to 0, 100 to 1 and 1500 to about 2.176.
     */
    public static class LOG_SCALE {
        private double stepValue;
        private double stepLog;
        public LOG_SCALE(){

        }
        public LOG_SCALE(int stepValue, int stepLog){
            this.setstepValue(stepValue);
            this.setstepLog(stepLog);
        }

        public double getstepValue(){
            return stepValue;
        }

        public double getstepLog(){
            return stepLog;
        }

        public void setstepLog(double value){
            stepLog = value;
        }

        public void setstepValue(double value){
            stepValue = value;
        }
    }
    /**
     * Non-static inner class, so an instance needs an enclosing PEQGraphic. setfreqLog stores into
     * bUseForFontPanel, not into a frequency field.
     */
    public class BAND {
        private double freq;
        private double q;
        private double gain;
        private boolean bUseForFontPanel;
        public void setfreq(float value){
            freq = value;
        }
        public void setfreqLog(boolean value){
            bUseForFontPanel = value;
        }
        public void setq(float value){
            q = value;
        }
        public void setgain(float value){
            gain = value;
        }
        public double getfreq(){
            return freq;
        }
        public boolean getbUseForFontPanel(){
            return bUseForFontPanel;
        }
        public double getq(){
            return q;
        }
        public double getgain(){
            return gain;
        }
    }

    /**
     * One curve sample: freq, freqLog = log10(freq / 10) on the same axis as LOG_SCALE.stepLog,
     * and gain in dB. GenerateBandReponse writes these fields directly rather than through the
     * float setters.
     */
    public static class LOG_POINT {
        private double freq;
        private double freqLog;
        private double q;
        private double gain;

        public void setfreq(float value){
            freq = value;
        }
        public void setfreqLog(float value){
            freqLog = value;
        }
        public void setq(float value){
            q = value;
        }
        public void setgain(float value){
            gain = value;
        }
        public double getfreq(){
            return freq;
        }
        public double getfreqLog(){
           return freqLog;
        }
        public double getq(){
            return q;
        }
        public double getgain(){
            return gain;
        }
    }

    /**
     * Coefficients of H(z) = (a0 + a1 z^-1 + a2 z^-2) / (1 + b1 z^-1 + b2 z^-2), as
     * GetGainFromFreqResponse reads them. a0 to a2 form the numerator and b1, b2 the denominator,
     * whose leading term is fixed at 1.
     */
    public static class BIQUAQ_COEFF {
        private double a0;
        private double a1;
        private double a2;
        private double b1;
        private double b2;
        public void seta0(double value){
            a0 = value;
        }

        public double geta0(){
            return a0;
        }
        public void seta1(double value){
            a1 = value;
        }

        public double geta1(){
            return a1;
        }
        public void seta2(double value){
            a2 = value;
        }

        public double geta2(){
            return a2;
        }
        public void setb1(double value){
            b1 = value;
        }
        public double getb1(){
            return b1;
        }
        public void setb2(double value){
            b2 = value;
        }
        public double getb2(){
            return b2;
        }
    }

    /**
     * Converts the band response into screen points inside MyApplication.clipRect. X comes from
     * freqLog and Y from gain in dB between CmdNrpn.Gain_Min_Draw and Gain_Max_Draw. Returns null
     * if anything throws, including a null list from GenerateBandReponse.
     */
    public static List<CmdNrpn.DataPoint> GenerateToLoga(float graphGenGainMin, float graphGenGainMax, CmdNrpn.TotalPEQ[] peqBands, Boolean bFilterModeLoHiPass, Boolean bMixAllBands, int startBandIdx, int endBandIdx) {
        List<CmdNrpn.DataPoint> listPnt;
        try {
            // bUseNotch false keeps each band's own type. A null result makes log_p.size() throw,
            // and the catch turns that into null.
            List<LOG_POINT> log_p = GenerateBandReponse(peqBands, bMixAllBands, bFilterModeLoHiPass, startBandIdx, endBandIdx, false);

            listPnt = new ArrayList<>();

            // freqLog 0 (a frequency of 10, since freqLog = log10(freq / 10)) maps to
            // clipRect.left and 3.380212 to clipRect.right. Samples outside that freqLog range are
            // dropped, not clamped.
            double StartRealX = 0;
            double EndRealX = 3.380212;
            double StartX = (double) MyApplication.clipRect.left;
            double EndX = (double) MyApplication.clipRect.right;
            double minY = CmdNrpn.Gain_Min_Draw;
            double maxY = CmdNrpn.Gain_Max_Draw;
            double diffY = maxY - minY;

            for (int i = 0; i < log_p.size(); i++) {
                double currentX = log_p.get(i).getfreqLog();

                if (!(currentX > EndRealX) && !(currentX < StartRealX)) {
                    double currentY = log_p.get(i).getgain();

                    // Clamping gain first keeps Y inside clipRect. Negative infinity from an
                    // all-zero coefficient set lands on minY.
                    if (currentY < minY)
                        currentY = minY;
                    else if (currentY > maxY)
                        currentY = maxY;

                    currentX = StartX + ((currentX - StartRealX) * (double) MyApplication.clipRect.width()) / (EndRealX - StartRealX);
                    // Screen Y grows downward, so minY maps to top + height and maxY to top.
                    // Example: top 0, height 200, range -15 to 15 and gain 0 give 0 - 200 * 15 /
                    // 30 + 200 = 100.
                    currentY = (double) MyApplication.clipRect.top - ((double) MyApplication.clipRect.height() * (currentY - minY)) / diffY + (double) MyApplication.clipRect.height();

                    // The range filter above already keeps X between StartX and EndX, so this
                    // clamp only absorbs rounding at the edges.
                    if (currentX < StartX)
                        currentX = StartX;
                    else if (currentX > EndX)
                        currentX = EndX;

                    {
                        CmdNrpn.DataPoint pnt = new CmdNrpn.DataPoint();
                        pnt.setX((float) currentX);
                        pnt.setY((float) currentY);
                        listPnt.add(pnt);
                    }
                }
            }
            log_p.clear();
        } catch (Exception ex) {
            listPnt = null;
        }

        return listPnt;
    }

    /**
     * Returns one band's curve, or the dB sum of a band range, sampled on the grid from
     * GenerateLogScale. startBandIdx is inclusive and endBandIdx exclusive. Any exception, such as
     * an index outside bands, gives null instead of a partial list.
     */
    public static List<LOG_POINT> GenerateBandReponse(CmdNrpn.TotalPEQ[] bands, Boolean bMixAllBands, Boolean bFilterModeLoHiPass, int startBandIdx, int endBandIdx, Boolean bUseNotch) {
        List<LOG_POINT> listBandsOutput;
        final double FreqSampleRate_Input = 48000;
        try {
            BIQUAQ_COEFF biq;
            LOG_POINT logPnt;

            // The coefficients and GetGainFromFreqResponse both use this doubled rate, so they
            // agree. At 96000 the evaluated frequencies must stay below 48000 to keep w under pi.
            double FreqSampleRate = 2 * FreqSampleRate_Input;
            double fr, q, gn;
            double startFreq = CmdNrpn.FreqDraw_Range_Min;
            double endFreq = CmdNrpn.FreqDraw_Range_Max;
            int step = bands.length;
            int type;
            double freqSmallStep;

            List<LOG_SCALE> listFreqs = GenerateLogScale(startFreq, endFreq, true);
            List<List<LOG_POINT>> listBands = new ArrayList<List<LOG_POINT>>();

            for (int i = 0; i < bands.length; i++) {
                List<LOG_POINT> nBands = new ArrayList<LOG_POINT>();
                fr = bands[i].getfvalue();
                // Raw values are scaled here. A qvalue of 141 gives Q 1.41, and a gvalue of
                // Gain_Offset + 60 gives 6 dB. fvalue is used unscaled.
                q = bands[i].getqvalue() / 100f;
                gn = (bands[i].getgvalue() - CmdNrpn.Gain_Offset) / 10f;
                if (bUseNotch)
                    type = BIQUAQ_TYPE.NOTCH;
                else
                    type = bands[i].gettvalue();

                // Lay he tinh toan
                biq = CalcBiquadCoeff(type, FreqSampleRate, fr, q, gn);

                // Each adjacent pair of grid points is split into step geometric sub-steps. step
                // is the number of bands, so more bands give a denser curve for every band.
                for (int j = 0; j < listFreqs.size() - 1; j++) {
                    for (int k = 0; k < step; k++) {

                        // With more than one band, k = 0 of each interval after the first would
                        // repeat the previous interval's last point, because logspace returns stop
                        // at k = step - 1, so it is skipped. With one band, step is 1 and only
                        // each interval's start is sampled, so the grid's last frequency is never
                        // reached. Example: 3 bands over 5 grid points give 3 + 2 + 2 + 2 = 9
                        // points.
                        if (!(bands.length > 1 && j > 0 && k == 0)) {
                            freqSmallStep = PEQGraphic.logspace(listFreqs.get(j).getstepValue(), listFreqs.get(j + 1).getstepValue(), k, step);
                            double gain = GetGainFromFreqResponse(freqSmallStep, FreqSampleRate, biq.a0, biq.a1, biq.a2, biq.b1, biq.b2);

                            logPnt = new LOG_POINT();
                            logPnt.freq = freqSmallStep;
                            logPnt.freqLog = Math.log10(freqSmallStep / 10);
                            logPnt.q = q;
                            logPnt.gain = gain;
                            nBands.add(logPnt);
                        }
                    }
                }

                listBands.add(nBands);
            }
            listFreqs.clear();
            listBandsOutput = new ArrayList<LOG_POINT>();

            // All band lists have the same length, since they share the grid and step. The search
            // still takes the longest in the range, and its frequencies label the summed points.
            // If endBandIdx is not above startBandIdx, the count stays 0 and the result is empty.
            if (bMixAllBands) {
                int maxItemOfBandsCount = 0;
                int posBandMaxItem = 0;
                //Kiem tra xem item nao co so phan tu lon nhat
                for (int i = startBandIdx; i < endBandIdx; i++) {
                    if (maxItemOfBandsCount < listBands.get(i).size()) {
                        posBandMaxItem = i;
                        maxItemOfBandsCount = listBands.get(i).size();
                    }
                }

                for (int i = 0; i < maxItemOfBandsCount; i++) {
                    LOG_POINT pntF = new LOG_POINT();
                    pntF.freq = listBands.get(posBandMaxItem).get(i).getfreq();
                    pntF.freqLog = listBands.get(posBandMaxItem).get(i).freqLog;
                    // Adding dB values equals multiplying magnitudes, which is the response of the
                    // bands in series. Example: +6 dB and -2 dB at one frequency sum to +4 dB.
                    pntF.gain = 0;

                    // The sum runs over the selected range of bands only, and stops at the
                    // first band with fewer than i + 1 points.
                    for (int j = startBandIdx; j < endBandIdx; j++) {
                        if (i < listBands.get(j).size())
                            pntF.gain += listBands.get(j).get(i).gain;
                        else
                            break;
                    }
                    listBandsOutput.add(pntF);
                }
            } else {
                // Without mixing, only the band at startBandIdx is returned, and endBandIdx is
                // ignored.
                listBandsOutput.addAll(listBands.get(startBandIdx));
            }
            listBands.clear();
        } catch (Exception ex) {
            listBandsOutput = null;
        }

        return listBandsOutput;
    }

    /**
     * Derives a step count from the largest Q among type 0 (PEAK) bands, plus a bonus for fewer
     * bands, capped at 50. Example: a highest qvalue of 250 gives 25; with 8 bands, 30 is added
     * for 55, which is capped to 50. With no PEAK bands the base is 10; more than 20 bands add
     * nothing.
     */
    private static int GetMaxRangeForFreqStep(ArrayList<CmdNrpn.TotalPEQ> bands) {
        List<Float> listQ = new ArrayList<Float>();
        int range;

        for (int i = 0; i < bands.size(); i++) {
            if (bands.get(i).gettvalue() == 0)
                listQ.add(bands.get(i).getqvalue());
        }

        if (listQ.size() > 0) {
            // After the ascending sort, the last element is the largest qvalue.
            Collections.sort(listQ);
            range = (int) (listQ.get(listQ.size() - 1) / 10);
        } else {
            range = 10;
        }

        listQ.clear();

        if (bands.size() <= 10)
            range += 30;
        else if (bands.size() > 10 && bands.size() <= 15)
            range += 20;
        else if (bands.size() > 15 && bands.size() <= 20)
            range += 10;

        if (range > 50)
            range = 50;

        return range;
    }

    /**
     * Builds an ascending frequency grid one decade at a time. Every stepLog equals
     * log10(stepValue / 10), so it shares an axis with LOG_POINT.freqLog. Only the last decade and
     * the refined spans look at end.
     */
    public static List<LOG_SCALE> GenerateLogScale(double start, double end, Boolean bGetSmallStepForFirstItemInDecade) {
        double count, step, countSmall, stepSmall;
        List<LOG_SCALE> listLog = new ArrayList<>();
        LOG_SCALE logVal;
        double endMax;
        step = 10;

        // Floor 10
        endMax = 10 * step;
        // The first decade starts at start and steps by 10 below 100 without checking end. A start
        // of 20 yields 20, 30, ..., 90.
        for (count = start; count < endMax; count += step) {
            logVal = new LOG_SCALE();
            logVal.stepValue = count;
            logVal.stepLog = Math.log10(count / step);
            listLog.add(logVal);


        }

        // Floor 100
        step *= 10;
        endMax = 10 * step;
        for (count = step; count < endMax; count += step) {
            logVal = new LOG_SCALE();
            logVal.stepValue = count;
            logVal.stepLog = 1 + Math.log10(count / step);
            listLog.add(logVal);

            // With the flag set, the span after a decade's first point is refined tenfold, for
            // example 110, 120, ..., 190 after 100, each kept below end. These points go in before
            // 200, so the list stays ascending.
            if (bGetSmallStepForFirstItemInDecade && count == step && count < end) {
                stepSmall = step / 10f;
                //Truong whop nay la truong hop lay step cho log, ta lay count trc do 1 don vi roi + y het cac step con lai
                for (countSmall = count + stepSmall; countSmall < (count + 10 * stepSmall) && countSmall < end; countSmall += stepSmall) {
                    logVal = new LOG_SCALE();
                    logVal.stepValue = countSmall;
                    // 10 * stepSmall equals step, so the log rule holds: 150 gives 1 + log10(1.5)
                    // = log10(15).
                    logVal.stepLog = 1 + Math.log10(countSmall / (10 * stepSmall));
                    listLog.add(logVal);
                }
            }
        }

        // Floor 1000
        step *= 10;
        endMax = 10 * step;
        for (count = step; count < endMax; count += step) {
            logVal = new LOG_SCALE();
            logVal.stepValue = count;
            logVal.stepLog = 2 + Math.log10(count / step);
            listLog.add(logVal);
            if (bGetSmallStepForFirstItemInDecade && count == step && count < end) {
                stepSmall = step / 10f;
                //Truong whop nay la truong hop lay step cho log, ta lay count trc do 1 don vi roi + y het cac step con lai
                for (countSmall = count + stepSmall; countSmall < (count + 10 * stepSmall) && countSmall < end; countSmall += stepSmall) {
                    logVal = new LOG_SCALE();
                    logVal.stepValue = countSmall;
                    logVal.stepLog = 2 + Math.log10(countSmall / (10 * stepSmall));
                    listLog.add(logVal);
                }
            }
        }

        // Floor 10000
        step *= 10;
        endMax = 10 * step;
        // Only this last decade also stops once count passes end.
        for (count = step; count < endMax && count <= end; count += step) {
            logVal = new LOG_SCALE();
            logVal.stepValue = count;
            logVal.stepLog = 3 + Math.log10(count / step);
            listLog.add(logVal);
            if (bGetSmallStepForFirstItemInDecade && count == step && count < end) {
                stepSmall = step / 10f;
                //Truong whop nay la truong hop lay step cho log, ta lay count trc do 1 don vi roi + y het cac step con lai
                for (countSmall = count + stepSmall; countSmall < (count + 10 * stepSmall) && countSmall < end; countSmall += stepSmall) {
                    logVal = new LOG_SCALE();
                    logVal.stepValue = countSmall;
                    logVal.stepLog = 3 + Math.log10(countSmall / (10 * stepSmall));
                    listLog.add(logVal);
                }
            }
            // When the next regular point would reach end, count is pulled back so the loop's
            // increment lands on count + FreqDraw_Range_Max % step. This uses FreqDraw_Range_Max,
            // not end. Example with both at 24000: after 20000, count becomes 14000, the increment
            // gives 24000, which is added, and then 18000 + 10000 passes end and the loop stops.
            if ((count + step) >= end) {
                count -= step;
                count += CmdNrpn.FreqDraw_Range_Max % step;
            }
        }

        return listLog;
    }

    /**
     * Geometric interpolation: n = 0 returns start and n = N-1 returns stop. Example: start 100,
     * stop 200, N 3 and n 1 give 141.42. N of 1 gives start. start must be non-zero.
     */
    public static double logspace(double start, double stop, int n, int N) {
        return N > 1 ? start * Math.pow((stop / start), (double) n / (N - 1)) : start;
    }

    /**
     * PEAK, LOWPASS and HIGHPASS go to CalcBiquadCoeff_2ndOrder. Every other value, including AUTO
     * and unknown codes, goes to CalcBiquadCoeff_1stOrder, where a value with no case leaves all
     * coefficients zero.
     */
    public static BIQUAQ_COEFF CalcBiquadCoeff(int type, double FreqSampleRate, double FreqCenter, double Q, double peakGain) {
        BIQUAQ_COEFF biquad = new BIQUAQ_COEFF();

        if (type == BIQUAQ_TYPE.PEAK || type == BIQUAQ_TYPE.LOWPASS || type == BIQUAQ_TYPE.HIGHPASS)
            biquad = CalcBiquadCoeff_2ndOrder(type, FreqSampleRate, FreqCenter, Q, peakGain);
        else
            biquad = CalcBiquadCoeff_1stOrder(type, FreqSampleRate, FreqCenter, Q, peakGain);

        return biquad;
    }

    /**
     * Uses the tangent form K = tan(pi * fc / fs) with V = 10^(|gain| / 20), so the sign of the
     * gain is handled by branch, not by V. Example: fc 1000 and fs 96000 give K ≈ 0.0327, and 6 dB
     * gives V ≈ 1.995.
     */
    public static BIQUAQ_COEFF CalcBiquadCoeff_1stOrder(int type, double FreqSampleRate, double FreqCenter, double Q, double peakGain) {
        BIQUAQ_COEFF biquad = new BIQUAQ_COEFF();
        double V = Math.pow(10d, Math.abs(peakGain) / 20d);
        double K = Math.tan((Math.PI * FreqCenter) / FreqSampleRate);
        double norm;

        switch (type) {
            case BIQUAQ_TYPE.PEAK:
                // The boost and cut branches swap numerator and denominator, so a cut of g dB is
                // the exact inverse of a boost of g dB. norm divides by the denominator's leading
                // term so that it becomes 1.
                if (peakGain >= 0) {
                    norm = 1 / (1 + 1 / Q * K + K * K);
                    biquad.a0 = (1 + (V / Q) * K + K * K) * norm;
                    biquad.a1 = 2 * (K * K - 1) * norm;
                    biquad.a2 = (1 - (V / Q) * K + K * K) * norm;
                    biquad.b1 = biquad.a1;
                    biquad.b2 = (1 - 1 / Q * K + K * K) * norm;
                } else {
                    norm = 1 / (1 + (V / Q) * K + K * K);
                    biquad.a0 = (1 + 1 / Q * K + K * K) * norm;
                    biquad.a1 = 2 * (K * K - 1) * norm;
                    biquad.a2 = (1 - 1 / Q * K + K * K) * norm;
                    biquad.b1 = biquad.a1;
                    biquad.b2 = (1 - (V / Q) * K + K * K) * norm;
                }
                break;

            // Both shelf types use sqrt(2) in place of the Q argument, so Q has no effect on them;
            // the boost and cut branches swap the same way as for PEAK.
            case BIQUAQ_TYPE.LOWSHELF:
                if (peakGain >= 0) {
                    norm = 1 / (1 + Math.sqrt(2) * K + K * K);
                    biquad.a0 = (1 + Math.sqrt(2 * V) * K + V * K * K) * norm;
                    biquad.a1 = 2 * (V * K * K - 1) * norm;
                    biquad.a2 = (1 - Math.sqrt(2 * V) * K + V * K * K) * norm;
                    biquad.b1 = 2 * (K * K - 1) * norm;
                    biquad.b2 = (1 - Math.sqrt(2) * K + K * K) * norm;
                } else {
                    norm = 1 / (1 + Math.sqrt(2 * V) * K + V * K * K);
                    biquad.a0 = (1 + Math.sqrt(2) * K + K * K) * norm;
                    biquad.a1 = 2 * (K * K - 1) * norm;
                    biquad.a2 = (1 - Math.sqrt(2) * K + K * K) * norm;
                    biquad.b1 = 2 * (V * K * K - 1) * norm;
                    biquad.b2 = (1 - Math.sqrt(2 * V) * K + V * K * K) * norm;
                }
                break;

            case BIQUAQ_TYPE.HIGHPASS:
                norm = 1 / (1 + K / Q + K * K);
                biquad.a0 = 1 * norm;
                biquad.a1 = -2 * biquad.a0;
                biquad.a2 = biquad.a0;
                biquad.b1 = 2 * (K * K - 1) * norm;
                biquad.b2 = (1 - K / Q + K * K) * norm;
                break;

            case BIQUAQ_TYPE.HIGHSHELF:
                if (peakGain >= 0) {
                    norm = 1 / (1 + Math.sqrt(2) * K + K * K);
                    biquad.a0 = (Math.sqrt(2 * V) * K + V + K * K) * norm;
                    biquad.a1 = 2 * (K * K - V) * norm;
                    biquad.a2 = (V - Math.sqrt(2 * V) * K + K * K) * norm;
                    biquad.b1 = 2 * (K * K - 1) * norm;
                    biquad.b2 = (1 - Math.sqrt(2) * K + K * K) * norm;
                } else {
                    norm = 1 / (Math.sqrt(2 * V) * K + V + K * K);
                    biquad.a0 = (1 + Math.sqrt(2) * K + K * K) * norm;
                    biquad.a1 = 2 * (K * K - 1) * norm;
                    biquad.a2 = (1 - Math.sqrt(2) * K + K * K) * norm;
                    biquad.b1 = 2 * (K * K - V) * norm;
                    biquad.b2 = (V - Math.sqrt(2 * V) * K + K * K) * norm;
                }
                break;

            case BIQUAQ_TYPE.LOWPASS:
                norm = 1 / (1 + K / Q + K * K);
                biquad.a0 = K * K * norm;
                biquad.a1 = 2 * biquad.a0;
                biquad.a2 = biquad.a0;
                biquad.b1 = 2 * (K * K - 1) * norm;
                biquad.b2 = (1 - K / Q + K * K) * norm;
                break;

            // The numerator is a0 * (1 - z^-2), which is zero at z = 1 and z = -1, so the response
            // drops out at w = 0 and w = pi.
            case BIQUAQ_TYPE.BANDPASS:
                norm = 1 / (1 + K / Q + K * K);
                biquad.a0 = K / Q * norm;
                biquad.a1 = 0;
                biquad.a2 = -biquad.a0;
                biquad.b1 = 2 * (K * K - 1) * norm;
                biquad.b2 = (1 - K / Q + K * K) * norm;
                break;

            // The notch ignores the gain; only fc and Q shape it.
            case BIQUAQ_TYPE.NOTCH:
                norm = 1 / (1 + K / Q + K * K);
                biquad.a0 = (1 + K * K) * norm;
                biquad.a1 = 2 * (K * K - 1) * norm;
                biquad.a2 = biquad.a0;
                biquad.b1 = biquad.a1;
                biquad.b2 = (1 - K / Q + K * K) * norm;
                break;

            default:
                break;
        }
        return biquad;
    }

    /**
     * Computes in the w0 and alpha form, naming the numerator b0 to b2 and the denominator a0 to
     * a2 locally. It then divides by a0 and stores them swapped into BIQUAQ_COEFF, numerator as a0
     * to a2 and denominator as b1, b2. Example: fc 1000, fs 96000 and Q 1 give w0 ≈ 0.0654 and
     * alpha ≈ 0.0327.
     */
    public static BIQUAQ_COEFF CalcBiquadCoeff_2ndOrder(int type, double FreqSampleRate, double FreqCenter, double Q, double peakGain) {
        BIQUAQ_COEFF biquad = new BIQUAQ_COEFF();
        double b0 = 0;
        double a1 = 0, a2 = 0, b1 = 0, b2 = 0, a0 = 1;

        double A = Math.pow(10d, (peakGain / 40d));                               // we'll need this to scale the gain coefficients

        // A squared is the linear gain reached at the peak: 6 dB gives A ≈ 1.413 and A² ≈ 1.995.
        double w0 = 2 * Math.PI * FreqCenter / FreqSampleRate;
        double cos_w0 = Math.cos(w0);
        double sin_w0 = Math.sin(w0);
        double alpha = sin_w0 / (2 * Q);
        double sqrt_A;

        switch (type) {
            // At w = w0 the response magnitude is A², so the peak reaches the full gain in dB,
            // while Q sets the width through alpha.
            case BIQUAQ_TYPE.PEAK:
                b0 = 1 + (alpha * A);
                b1 = -2 * cos_w0;
                b2 = 1 - (alpha * A);
                a0 = 1 + (alpha / A);
                a1 = -2 * cos_w0;
                a2 = 1 - (alpha / A);
                break;

            case BIQUAQ_TYPE.LOWSHELF:
                sqrt_A = Math.sqrt(A);
                b0 = A * ((A + 1) - (A - 1) * cos_w0 + 2 * sqrt_A * alpha);
                b1 = 2 * A * ((A - 1) - (A + 1) * cos_w0);
                b2 = A * ((A + 1) - (A - 1) * cos_w0 - 2 * sqrt_A * alpha);
                a0 = (A + 1) + (A - 1) * cos_w0 + 2 * sqrt_A * alpha;
                a1 = -2 * ((A - 1) + (A + 1) * cos_w0);
                a2 = (A + 1) + (A - 1) * cos_w0 - 2 * sqrt_A * alpha;
                break;

            case BIQUAQ_TYPE.HIGHPASS:
                b0 = (1 + cos_w0) / 2;
                b1 = -(1 + cos_w0);
                b2 = (1 + cos_w0) / 2;
                a0 = 1 + alpha;
                a1 = -2 * cos_w0;
                a2 = 1 - alpha;
                break;

            case BIQUAQ_TYPE.HIGHSHELF:
                sqrt_A = Math.sqrt(A);
                b0 = A * ((A + 1) + (A - 1) * cos_w0 + 2 * sqrt_A * alpha);
                b1 = -2 * A * ((A - 1) + (A + 1) * cos_w0);
                b2 = A * ((A + 1) + (A - 1) * cos_w0 - 2 * sqrt_A * alpha);
                a0 = (A + 1) - (A - 1) * cos_w0 + 2 * sqrt_A * alpha;
                a1 = 2 * ((A - 1) - (A + 1) * cos_w0);
                a2 = (A + 1) - (A - 1) * cos_w0 - 2 * sqrt_A * alpha;
                break;

            case BIQUAQ_TYPE.LOWPASS:
                b0 = (1 - cos_w0) / 2;
                b1 = 1 - cos_w0;
                b2 = (1 - cos_w0) / 2;
                a0 = 1 + alpha;
                a1 = -2 * cos_w0;
                a2 = 1 - alpha;
                break;

            case BIQUAQ_TYPE.NOTCH:
                b0 = 1;
                b1 = -2 * cos_w0;
                b2 = 1;
                a0 = 1 + alpha;
                a1 = -2 * cos_w0;
                a2 = 1 - alpha;
                break;

            // Types with no case here, such as BANDPASS, AUTO or unknown codes, leave b0 to b2 at
            // 0 and a0 at 1, so every stored coefficient is zero.
            default:
                break;
        }

        // Dividing by a0 makes the denominator's leading term 1, which GetGainFromFreqResponse
        // assumes.
        biquad.a0 = b0 / a0;
        biquad.a1 = b1 / a0;
        biquad.a2 = b2 / a0;
        biquad.b1 = a1 / a0;
        biquad.b2 = a2 / a0;

        return biquad;
    }

    //The w is 2 * Pi * (current freq sample point) / (f sample), and 0 < w < pi
    private static double GetGainFromFreqResponse(double freq, double sampleRate, double a0, double a1, double a2, double b1, double b2) {
        //Arithmetic with complex number
        double w = 2 * Math.PI * freq / sampleRate;
        // H is evaluated at z = e^{jw}, where z^-1 = cos(-w) + j sin(-w) and z^-2 uses -2w.
        // Example: a0 = 2 with every other coefficient 0 gives magnitude 2, or about 6.02 dB.
        double cos_w = Math.cos(-1 * w);
        double cos_2w = Math.cos(-2 * w);
        double sin_w = Math.sin(-1 * w);
        double sin_2w = Math.sin(-2 * w);

        double realZeros = (a1 * cos_w) + a0 + (a2 * cos_2w);
        double imagZeros = (a1 * sin_w) + (a2 * sin_2w);
        double realPoles = 1 + (b1 * cos_w) + (b2 * cos_2w);
        double imagPoles = (b1 * sin_w) + (b2 * sin_2w);
        double realHw, imagHw;
        // Complex division: multiply by the conjugate of the denominator and divide by its squared
        // magnitude. A zero denominator gives NaN or an infinite result.
        double mulDivider = (realPoles * realPoles) + (imagPoles * imagPoles);

        realHw = ((realZeros * realPoles) + (imagZeros * imagPoles)) / mulDivider;
        imagHw = ((imagZeros * realPoles) - (realZeros * imagPoles)) / mulDivider;

        //Calculate gain, dB
        double magnitude = Math.sqrt((realHw * realHw) + (imagHw * imagHw));
        //Calculate angle
        double angle = Math.atan2(imagHw, realHw);
        // Magnitude 0, from all-zero coefficients, returns negative infinity. GenerateToLoga
        // clamps that to Gain_Min_Draw, and in mixed mode it turns that point's sum into negative
        // infinity before the clamp.
        return 20 * Math.log10(magnitude);//gain
    }

}
