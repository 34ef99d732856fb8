/*
 * Holds one snapshot of CPU core lists and per-core scaling frequencies, and formats it for logs.
 * isCurrentMax and getFreqLevel both read the frequency arrays, and toString combines their
 * results, so the arrays must be filled before either method gives a useful answer.
 */
package com.alipay.mobile.quinox.perfhelper.cpu;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Arrays;
import java.util.Locale;

@MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox",ExportJarName = "unknown", Level = "framework", Product = "quinox")
public class CpuInfo {
    public String presentCores;
    public String onlineCores;
    public String offlineCores;

    public long[] cpuMaxFreq;
    public long[] cpuMinFreq;
    public long[] cpuCurrentFreq;

    public boolean isCurrentMax() {
        if (cpuMaxFreq == null || cpuCurrentFreq == null) {
            return false;
        }

        // Sorts a copy so the field keeps its per-core order. Only the lowest and highest max
        // frequency are kept, so cores are not matched by index: for max {1800000, 2400000} and
        // current {2400000, 1800000, 2400000}, every core sits at one of the two values and the
        // result is true.
        long[] cpuMaxFreq = Arrays.copyOf(this.cpuMaxFreq, this.cpuMaxFreq.length);
        Arrays.sort(cpuMaxFreq);
        boolean hasMaxFreq = false;
        long min = cpuMaxFreq[0];
        long max = cpuMaxFreq[cpuMaxFreq.length - 1];
        // True needs even the smallest max to be positive, since the reader stores negative codes
        // for cores it could not read.
        if (min > 0) {
            hasMaxFreq = true;
        }
        for (long f : this.cpuCurrentFreq) {
            if (f != min && f != max) {
                return false;
            }
        }

        return hasMaxFreq;
    }

    public String[] getFreqLevel() {
        if (cpuMaxFreq == null || cpuCurrentFreq == null) {
            return null;
        }

        String[] levels = new String[cpuMaxFreq.length];
        for (int i = 0; i < cpuMaxFreq.length; ++i) {
            // A zero or negative max has no usable value and gives "-", which also avoids dividing
            // by it.
            if (cpuMaxFreq[i] <= 0) {
                levels[i] = "-";
            } else {
                // Index i of current is read against index i of max, so current needs at least as
                // many entries. 1200000 over 2400000 yields "50"; Locale.US keeps the digits
                // ASCII.
                levels[i] = String.format(Locale.US, "%.0f", (float) cpuCurrentFreq[i] / this.cpuMaxFreq[i] * 100);
            }
        }

        return levels;
    }

    private static String trimOrNull(String str) {
        return str == null ? null : str.trim();
    }

    @Override
    public String toString() {
        final boolean isCurrentMax = isCurrentMax();
        final StringBuilder sb = new StringBuilder("CpuInfo{");
        {
            sb.append("presentCores=").append(trimOrNull(presentCores));
            sb.append(", onlineCores=").append(trimOrNull(onlineCores));
            sb.append(", offlineCores=").append(trimOrNull(offlineCores));
            sb.append(", isCurrentFreqMax=").append(isCurrentMax);
        }
        sb.append("\ncpuMaxFreq=").append(Arrays.toString(cpuMaxFreq));
        if (!isCurrentMax) {
            sb.append("\ncpuCurrentFreq=").append(Arrays.toString(cpuCurrentFreq));
        }
        sb.append("\ncpuMinFreq=").append(Arrays.toString(cpuMinFreq));
        sb.append("\nFreqLevel: ").append(Arrays.toString(getFreqLevel()));
        sb.append('}');
        return sb.toString();
    }
}
