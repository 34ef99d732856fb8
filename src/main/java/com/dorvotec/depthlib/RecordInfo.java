package com.dorvotec.depthlib;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Stores profiling information about each Depth recording.
 */
@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public final class RecordInfo {

    /** Class signature */
    private String TAG = "RecordInfos";

    /**
     * Accumulate events during a recording.
     */
    @MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "业务组件")
    public final class RecordEvent {

        /** The event type */
        int type;

        /** The event timestamp */
        long timestamp;

        /**
         * Constructor
         *
         * @param type : The constant value of the event type
         * @param ts : The event timestamp
         */
        public RecordEvent(final int type, final long ts) {
            // type is stored as given. toString names only the codes it lists.
            this.type = type;
            this.timestamp = ts;
        }

        /**
         * Print out the event name and timestamp
         *
         * @return String representation of this event
         */
        @Override
        public final String toString() {
            StringBuilder runtime = new StringBuilder();
            // An unlisted type prints no name, only ":" and the timestamp, e.g. ":1234".
            if (type == 1) {
                runtime.append("StreamStart");
            } else if (type == 3) {
                runtime.append("StreamStop");
            } else if (type == 20) {
                runtime.append("LedClose");
            } else if (type == 21) {
                runtime.append("LaserClose");
            } else if (type == 22) {
                runtime.append("NirClose");
            } else if (type == 10) {
                runtime.append("LedOpen");
            } else if (type == 11) {
                runtime.append("LaserOpen");
            } else if (type == 12) {
                runtime.append("NirOpen");
            } else if (type == 5) {
                runtime.append("ProximityNear");
            } else if (type == 6) {
                runtime.append("ProximityFar");
            }
            runtime.append(":").append(timestamp);
            return runtime.toString();
        }
    }

    /**
     * A general stats collector, used to gather the measurement
     * fields of a single stream managed by RecordInfo class.
     */
    @MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "业务组件")
    public final class StatsCollector {

        /** Stats type */
        int type;

        /** Frame count */
        int frameCount = 0;

        /** Average frame cost */
        float avgCost = 0;

        /** Sum of total cost */
        long costSum = 0;

        /** The max cost */
        long costMax = 0;

        /** The min cost */
        long costMin = 100000;

        /** total interval - The time gap between two frames */
        long intervalSum = 0;

        /** The max interval */
        long intervalMax = 0;

        /** The min interval*/
        long intervalMin = 100000;

        /** The average interval between frames */
        float avgInterval = 0;

        /** first frame cost */
        long firstFrameCost = 0;

        /** max sync time bias */
        public long syncBiasMax = 0;

        /** min sync bias */
        public long syncBiasMin = 1000000;

        /** average sync bias */
        float avgSyncBias = 0;

        /**sum of sync bias*/
        public long syncBiasSum = 0;

        /**sync frame count*/
        public long syncCount = 0;

        /** slir first frame cost */
        long firstSlirFrameCost = 0;

        /** last frame's timestamp */
        long lastTimestamp = 0;

        /**
         * Constructor
         *
         * @param type : The constant value of the stats type, 1 to 5; other values fall back to 4
         */
        StatsCollector(final int type) {
            // Out-of-range types become 4, the sync layout; e.g. 0 or 9 produces the syncBias
            // keys.
            this.type = type;
            if (this.type > 5 || this.type <= 0) {
                this.type = 4;
            }
        }

        /**
         * Builds the stats map for this collector's type.
         *
         * @return the detailed stats
         */
        final HashMap<String, String> buildStats() {

            HashMap<String, String> data = new HashMap<>();
            // Averages are recomputed on every call. With no frames, avgCost keeps its last value,
            // which starts at 0.
            if (frameCount > 0) {
                avgCost = (float) costSum / frameCount;
                // Truncates toward zero to two decimals: costSum 1000 over 3 frames gives
                // 333.333..., then 33333, then 333.33.
                avgCost = (int) (avgCost * 100) / 100.0F;
            }
            if (frameCount > 1) {
                // n frames give n-1 gaps, so 4 frames with intervalSum 99 average 33.0.
                avgInterval = (float) intervalSum / (frameCount - 1);
                avgInterval = (int)(avgInterval * 100) / 100.0F;
            }
            // Types follow the constructor: 1 preview, 2 rgb, 3 slir, 4 sync, 5 proximity. Only
            // types 1 to 3 report firstFrameCost.
            if (type == 3
                    || type == 2
                    || type == 1) {
                data.put("frames", String.valueOf(frameCount));
                data.put("interval", String.valueOf(avgInterval));
                data.put("interval_max", String.valueOf(intervalMax));
                // Without samples the minimum still reports its starting value of 100000.
                data.put("interval_min", String.valueOf(intervalMin));
                data.put("firstFrameCost", String.valueOf(firstFrameCost));
            }
            if (type == 3 || type == 2) {
                data.put("cost", String.valueOf(avgCost));
                data.put("cost_max", String.valueOf(costMax));
                // Only 2 and 3 report cost, and costMin also shows 100000 until a cost is
                // recorded.
                data.put("cost_min", String.valueOf(costMin));
            }
            if (type == 3) {
                data.put("firstSlirFrameCost", String.valueOf(firstSlirFrameCost));
            }
            if (type == 4) {
                // These sync fields are public because the color handler updates them while
                // holding this collector's lock.
                if (syncCount > 0) {
                    avgSyncBias = (float) syncBiasSum / syncCount;
                    avgSyncBias = (int) (avgSyncBias * 100) / 100.0F;
                }

                data.put("syncBias_max", String.valueOf(syncBiasMax));
                // With no synced frames this reports 1000000, and syncBias stays 0.
                data.put("syncBias_min", String.valueOf(syncBiasMin));
                data.put("syncBias", String.valueOf(avgSyncBias));
                data.put("sync_count", String.valueOf(syncCount));
            }
            if (type == 5) {
                data.put("frames", String.valueOf(frameCount));
                data.put("interval", String.valueOf(avgInterval));
                data.put("interval_max", String.valueOf(intervalMax));
                data.put("interval_min", String.valueOf(intervalMin));
            }
            return data;
        }
    }

    /**
     * A Basic sensor meta definition
     */
    @MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "业务组件")
    public final class SensorInfo2 {

        /** The type of the item */
        int type;

        /** The identification string of the item */
        String sdkVer;

        /** The string label of the item */
        String vpuVer;

        /** The string unit of the item */
        String ispVer;

        /** Low level threshold of the item */
        float lowThreshold = -1;

        /** High level threshold of the item */
        float highThreshold = -1;

        /** Hysteresis value of the item */
        float hysteresis = -1;
    }

    /** Slir stream stats */
    StatsCollector slirStats;

    /** Rgb stream stats */
    StatsCollector rgbStats;

    /** Sync frames */
    public StatsCollector syncStats;

    /** Preview stream stats */
    StatsCollector previewStats;

    /** Proximity sensor stats */
    StatsCollector proximityStats;

    /** recorded events */
    ArrayList<RecordEvent> events;

    /** Sensor meta information */
    SensorInfo2 sensorInfo;

    /**
     * Constructor. Creates the stats collectors, the event list and the sensor info.
     */
    RecordInfo() {
        // Each collector's type decides which keys buildStats reports.
        slirStats = new StatsCollector(3);
        rgbStats = new StatsCollector(2);
        syncStats = new StatsCollector(4);
        previewStats = new StatsCollector(1);
        proximityStats = new StatsCollector(5);
        // This is an initial capacity only; the list grows as events arrive.
        events = new ArrayList<>(10);
        sensorInfo = new SensorInfo2();
    }

    /**
     * Appends an event to the event list.
     *
     * @param entry the event
     */
    private void addEntry(final RecordEvent entry) {
        if (events != null) {
            events.add(entry);
        }
    }

    /**
     * Records an event with its timestamp.
     *
     * @param type The event type, such as led open or close, nir open or close,
     *             laser open or close, etc.
     * @param timestamp the event timestamp
     */
    public final void addEvent (final int type, final long timestamp) {
        addEntry(new RecordEvent(type, timestamp));
    }
}
