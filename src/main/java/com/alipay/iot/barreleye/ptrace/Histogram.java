/*
 * Counts integer samples into fixed-width bins, with the last bin catching everything at or above
 * its lower edge. It turns the counts into a 0 to 100 smoothness score and into a text or JSON
 * report. The unit string picks the scoring: "ms" penalizes slow samples by lag band, "fps"
 * penalizes low frame rates, and any other unit scores 0.
 */
package com.alipay.iot.barreleye.ptrace;

import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

@MpaasClassInfo(BundleName = "android-iot-barreleye-ptrace",
        ExportJarName = "api",
        Level = "lib",
        Product = "IoTSDK-Base")
public class Histogram {
    // 低延时 200-500ms, 中延时 500-1000ms, 高延时 >1000ms
    public static final int SMOOTH_LOW_LAG_LIMIT = 200;
    public static final int SMOOTH_MID_LAG_LIMIT = 500;
    public static final int SMOOTH_HI_LAG_LIMIT = 1000;
    /**
     * Every sample starts at the high weight of 2.25, and a lagging sample subtracts its band's
     * weight. A low lag therefore keeps 1.25, a mid lag 0.75 and a high lag 0.
     */
    public static final double SMOOTH_LOW_WEIGHT = 1;
    public static final double SMOOTH_MID_WEIGHT = 1.5;
    public static final double SMOOTH_HI_WEIGHT = 2.25;

    // 高延时 <5fps, 中延时 5-10fps, 低延时 10-15fps
    public static final int FPS_LOW_LAG_LIMIT = 15;
    public static final int FPS_MID_LAG_LIMIT = 10;
    public static final int FPS_HI_LAG_LIMIT = 5;

    private final String mName;
    private final String mUnit;

    private final int mBinSize;
    private final int mBinCount;
    /**
     * Counts every accepted sample, so each bin's percentage is a share of all samples.
     */
    private int mTotalCount = 0;

    private String mLineBins;
    private String mLineBinCounts;

    private final int[] mBins;

    public Histogram(String name, int binSize, int binCount, String unit) {
        mBinSize = binSize;
        mBinCount = binCount;
        mBins = new int[binCount];
        mUnit = unit;
        mName = name;
    }

    public void add(int number) {
        // Negative samples are dropped and are not counted in the total.
        if (number < 0) {
            return;
        }

        // Example with a bin size of 100 and 11 bins: 250 goes to bin 2, and 5000 is clamped to
        // bin 10.
        int bin = number / mBinSize;
        if (bin >= mBinCount) {
            bin = mBinCount - 1;
        }

        ++mBins[bin];
        ++mTotalCount;
    }

    public void add(int start, int end) {
        // Records start minus end; for example, add(120, 20) records 100, and a larger end gives a
        // negative value that is dropped.
        int number = start - end;
        add(number);
    }

    public int getBin(int number) {
        int binIndex = number / mBinSize;
        if (binIndex >= mBinCount) {
            binIndex = mBinCount - 1;
        }
        return mBins[binIndex];
    }

    public int getBin(int min, int max) {
        int count = 0;
        // Sums bins from min/binSize up to, but not including, max/binSize, capped at the bin
        // count. With a bin size of 100, getBin(200, 500) sums bins 2 to 4, and getBin(1000,
        // Integer.MAX_VALUE) sums only bin 10.
        int minBin = min / mBinSize;
        int maxBin = max / mBinSize;
        if (maxBin > mBinCount) {
            maxBin = mBinCount;
        }

        for (int index = minBin; index < maxBin; index++) {
            count += mBins[index];
        }
        return count;
    }

    public int getTotalCount() {
        return mTotalCount;
    }

    public void reset() {
        Arrays.fill(mBins, 0);
        mTotalCount = 0;
    }

    public double getScore() {
        double result = 0;
        if (TextUtils.equals(mUnit, "ms")) {
            // With N samples and W = 2.25, delta is N*W minus the weighted lag counts: 200-499 ms
            // costs 1, 500-999 ms costs 1.5, and 1000 ms and up costs 2.25.
            double delta = mTotalCount * Histogram.SMOOTH_HI_WEIGHT -
                    getBin(SMOOTH_LOW_LAG_LIMIT, SMOOTH_MID_LAG_LIMIT) * Histogram.SMOOTH_LOW_WEIGHT -
                    getBin(SMOOTH_MID_LAG_LIMIT, SMOOTH_HI_LAG_LIMIT) * Histogram.SMOOTH_MID_WEIGHT -
                    getBin(SMOOTH_HI_LAG_LIMIT, Integer.MAX_VALUE) * Histogram.SMOOTH_HI_WEIGHT;
            double delta2 = Math.abs(delta);
            double base = mTotalCount * Histogram.SMOOTH_HI_WEIGHT * mTotalCount * Histogram.SMOOTH_HI_WEIGHT * 100 * 100 - delta2 * delta2 * 10000;
            if (base < 0) {
                base = Math.abs(base);
            }
            // The score reduces to 100 - 100 * sqrt(1 - (delta / (N*W))^2). It is 100 when no
            // sample lags and 0 when every sample reaches 1000 ms. Example: N = 10 with two
            // samples in 200-499 ms gives delta 20.5, a ratio of 0.911 and a score of about 58.8.
            // With N = 0 the division makes the score NaN.
            base = Math.sqrt(base / (mTotalCount * Histogram.SMOOTH_HI_WEIGHT * mTotalCount * Histogram.SMOOTH_HI_WEIGHT));
            result = 100 - base;
        } else if (TextUtils.equals(mUnit, "fps")) {
            // With fps bins 5 wide, samples under 5 fps cost 2.25 and samples at 5-9 fps cost 1.5;
            // higher rates are not penalized.
            double delta = mTotalCount * Histogram.SMOOTH_HI_WEIGHT -
                    getBin(0, FPS_HI_LAG_LIMIT) * Histogram.SMOOTH_HI_WEIGHT -
                    getBin(FPS_HI_LAG_LIMIT, FPS_MID_LAG_LIMIT) * Histogram.SMOOTH_MID_WEIGHT;
            double delta2 = Math.abs(delta);
            double base = mTotalCount * Histogram.SMOOTH_HI_WEIGHT * mTotalCount * Histogram.SMOOTH_HI_WEIGHT * 100 * 100 - delta2 * delta2 * 10000;
            if (base < 0) {
                base = Math.abs(base);
            }
            base = Math.sqrt(base / (mTotalCount * Histogram.SMOOTH_HI_WEIGHT * mTotalCount * Histogram.SMOOTH_HI_WEIGHT));
            result = 100 - base;
        }
        return result;
    }

    private void formatHistogramText() {
        StringBuffer linesBuilder = new StringBuffer("  ");
        StringBuffer linesCountBuilder = new StringBuffer("  ");

        for (int n = 0; n < mBinCount; ++n) {
            if (n == mBinCount - 1) {
                // The last column has no upper edge, so it shows inf together with the total and
                // the score.
                linesBuilder.append(String.format("    inf (max %s, total %d, score %02.2f)", mUnit, mTotalCount, getScore()));
            } else {
                // Every other column shows its bin's exclusive upper edge, for example 5, 10 and
                // so on up to 45 for the fps histogram.
                linesBuilder.append(String.format("%7d", mBinSize * (n + 1)));
            }
            // Percentages divide by the total, so an empty histogram prints NaN in every column.
            linesCountBuilder.append(String.format("   %02.2f", 100.0 * mBins[n] / mTotalCount));
        }
        linesBuilder.append(" (%)");
        mLineBins = linesBuilder.toString();
        mLineBinCounts = linesCountBuilder.toString();
    }

    @Override
    public String toString() {
        // The text is rebuilt on every call, so it always reflects the current counts and score.
        formatHistogramText();
        String histogramString = "Histogram of " + mName + ":\n" + mLineBins + "\n" + mLineBinCounts;
        return histogramString;
    }

    public JSONObject toJson() {
        JSONObject root = new JSONObject();
        try {
            root.put("score", String.format("%.2f", getScore()));
            root.put("count", mTotalCount);
            JSONObject json = new JSONObject();
            for (int n = 0; n < mBinCount; ++n) {
                // Keys are the upper edge plus the unit, such as 100ms, 200ms and so on up to
                // 1000ms, plus inf for the draw histogram. Values are percentage strings with two
                // decimals.
                String percent = String.format("%.2f", 100.0 * mBins[n] / mTotalCount);
                if (n == mBinCount - 1) {
                    json.put("inf", percent);
                } else {
                    json.put(String.valueOf(mBinSize * (n + 1)) + mUnit, percent);
                }
            }
            root.put("histogram", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root;
    }

}
