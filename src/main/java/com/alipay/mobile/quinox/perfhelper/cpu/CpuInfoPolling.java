/*
 * Samples CPU state on a repeating Handler loop and logs how the busiest core's frequency rises,
 * holds and falls. The class keeps one eagerly built instance. Its nested sampler reads a CpuInfo
 * on each run, appends it with a timestamp, re-analyzes the whole history and reposts itself 500
 * ms later while it has a handler; SamplingRestartTask clears that history. The analysis reduces
 * each sample to its highest current core frequency and walks a rise-hold-fall state machine to
 * find the span at the peak.
 */
package com.alipay.mobile.quinox.perfhelper.cpu;

import android.os.Handler;
import android.os.SystemClock;
import android.util.Pair;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.utils.TraceLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox",ExportJarName = "unknown", Level = "framework", Product = "quinox")
public class CpuInfoPolling {
    /**
     * Built at class load; the private constructor leaves this as the only instance.
     */
    private static final CpuInfoPolling instance = new CpuInfoPolling();

    public static CpuInfoPolling getInstance() {
        return instance;
    }

    private CpuInfoPolling() {

    }

    public void start() {

    }

    public void restart() {
    }

    public void stop() {
    }

    @MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox",ExportJarName = "unknown", Level = "framework", Product = "quinox")
    static class CpuInfoSampling implements Runnable {
        private final CpuInfoReader reader = new CpuInfoReader();
        /**
         * Grows by one entry per run until restart clears it, and each run analyzes every entry
         * again.
         */
        private final List<Pair<Long, CpuInfo>> samples = new ArrayList<>();
        /**
         * A null handler ends the loop after the current run, since run reposts only when it is
         * set.
         */
        private Handler handler;

        CpuInfoSampling(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            CpuInfo cpuInfo = reader.readCpuInfo();
            TraceLogger.d("CpuInfoPolling", "dump cpu info: " + cpuInfo);
            // elapsedRealtime is monotonic, so differences between stamps are elapsed milliseconds
            // even if the wall clock changes.
            samples.add(Pair.create(SystemClock.elapsedRealtime(), cpuInfo));
            analyzeFreqTrend(samples);
            if (handler != null) {
                handler.postDelayed(this, 500);
            }
        }

        public void setHandler(Handler handler) {
            this.handler = handler;
        }

        public void restart() {
            samples.clear();
        }

        private static void analyzeFreqTrend(List<Pair<Long, CpuInfo>> freqList) {
            // Fewer than three samples produce no log.
            if (freqList.size() < 3) {
                return;
            }

            List<Pair<Long, Long>> maxFreqList = new ArrayList<>(freqList.size());
            for (Pair<Long, CpuInfo> p : freqList) {
                // Starts below zero so that any reading replaces it; the result is the highest
                // current frequency across cores.
                long maxFreq = -1;
                for (long f : p.second.cpuCurrentFreq) {
                    if (f > maxFreq) {
                        maxFreq = f;
                    }
                }
                // A sample with no positive core reading stops the scan, so only the samples
                // before it are analyzed.
                if (maxFreq <= 0) {
                    break;
                }
                maxFreqList.add(Pair.create(p.first, maxFreq));
            }
            if (maxFreqList.isEmpty()) {
                return;
            }

            // states: 0 = rising, 1 = holding at the peak, 2 = falling; any rise after the peak is a violation
            int state = 0;
            // Starting at zero makes the first positive value count as rising, which places the
            // peak at index 0.
            long lastMaxFreq = 0;
            int maxFreqStartIndex = 0;
            int maxFreqEndIndex = 0;
            boolean violation = false;
            for (int i = 0; i < maxFreqList.size(); ++i) {
                Pair<Long, Long> p = maxFreqList.get(i);
                switch (state) {
                    case 0:
                        // Each higher value moves both ends of the peak span to i, so the span
                        // follows the latest and highest level.
                        if (p.second > lastMaxFreq) {
                            maxFreqStartIndex = i;
                            maxFreqEndIndex = i;
                        } else if (p.second == lastMaxFreq) {
                            state = 1;
                            maxFreqEndIndex = i;
                        } else if (p.second < lastMaxFreq) {
                            // A drop straight from rising leaves a peak of one sample.
                            state = 2;
                        }
                        break;
                    case 1:
                        if (p.second == lastMaxFreq) {
                            maxFreqEndIndex = i;
                        } else if (p.second < lastMaxFreq) {
                            state = 2;
                        } else {
                            violation = true;
                        }
                        break;
                    case 2:
                        if (p.second > lastMaxFreq) {
                            violation = true;
                        }
                        break;
                    default:
                        violation = true;
                        TraceLogger.e("CpuInfoPolling", "invalid state");
                        break;
                }
                if (violation) {
                    // Leaving before lastMaxFreq is updated keeps the span found so far; the
                    // logged list still holds every sample.
                    break;
                }
                lastMaxFreq = p.second;
            }

            long[] freqInfo = new long[maxFreqList.size()];
            for (int i = 0; i < freqInfo.length; ++i) {
                freqInfo[i] = maxFreqList.get(i).second;
            }
            Pair<Long, Long> startPoint = maxFreqList.get(maxFreqStartIndex);
            // Time from the first to the last sample at the peak. Stamps 0, 500, 1000 and 1500
            // with maxima 1200000, 2400000, 2400000 and 1800000 go rising, holding at indexes 1
            // and 2, then falling, which gives duration 500 and freq 2400000.
            long duration = maxFreqList.get(maxFreqEndIndex).first - startPoint.first;
            if (violation) {
                TraceLogger.w("CpuInfoPolling", "Duration: "
                        + duration + ", freq: " + startPoint.second + ", violation found, "
                        + Arrays.toString(freqInfo));
            } else {
                TraceLogger.d("CpuInfoPolling", "Duration: "
                        + duration + ", freq: " + startPoint.second
                        + ", " + Arrays.toString(freqInfo));
            }
        }
    }
}
