/*
 * Gathers small helpers: timestamp strings from three shared formatters, an in-place pathname sort
 * for File arrays, a name-prefix FilenameFilter, and two NTC temperature readings. The readings
 * come from two NodeObserver threads that the static initializer creates and starts, and that keep
 * rereading a node file into a String field. getNtc2Value and getNtc3Value only parse the latest
 * stored string and never touch the file themselves.
 */
package com.teldetor.micarraytestlib;

import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "\u4e1a\u52a1\u7ec4\u4ef6")
public class CommonUtil {
    private static final String TAG = "CommonUtil";
    /**
     * SimpleDateFormat is not thread-safe, so each formatter is locked while it formats.
     */
    private static final SimpleDateFormat dateMillisFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss-SSS", Locale.US);
    /**
     * Like dateMillisFormat, this pattern has no spaces or colons, so the result can be used in a
     * file name. dateTimeFormat below is the form with a space and colons.
     */
    private static final SimpleDateFormat dateSecondsFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US);
    private static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    public static String getDateString() {
        return getDateString(System.currentTimeMillis());
    }

    public static String getDateString(long time) {
        // Locks the shared formatter itself, so callers of the same pattern wait for each other
        // while calls with other patterns run in parallel.
        synchronized (dateMillisFormat){
            return dateMillisFormat.format(new Date(time));
        }
    }

    public static String getDateStringSec() {
        return getDateStringSec(System.currentTimeMillis());
    }

    public static String getDateStringSec(long time) {
        synchronized (dateSecondsFormat){
            return dateSecondsFormat.format(new Date(time));
        }
    }

    /**
     * Despite the Sec2 name, this gives the space-and-colon pattern, not the file-name form that
     * getDateStringSec gives.
     */
    public static String getDateStringSec2(long time) {
        synchronized (dateTimeFormat){
            return dateTimeFormat.format(new Date(time));
        }
    }

    /**
     * Sorts in place by File.compareTo (pathname order) with an exchange sort and returns the same
     * array.
     */
    public static File[] fileSort(File[] files) {
        for (int i = 0; i < files.length; i++) {
            for (int j = i + 1; j < files.length; j++) {
                // After pass i, files[i] holds the smallest remaining pathname, because any later
                // smaller one is swapped in. n files need n(n-1)/2 comparisons, e.g. 4 files need
                // 6. An empty array comes back unchanged.
                if (files[i].compareTo(files[j]) > 0) {
                    File tmp = files[i];
                    files[i] = files[j];
                    files[j] = tmp;
                }
            }
        }
        return files;
    }

    @MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "\u4e1a\u52a1\u7ec4\u4ef6")
    public static class FileNameFilterByNamePrefix implements FilenameFilter {
        private String prefix;

        public FileNameFilterByNamePrefix(String prefix) {
            this.prefix = prefix;
        }

        @Override
        public boolean accept(File dir, String name) {
            // Matching is case-sensitive and ignores dir, and an empty prefix accepts every name.
            if (name.startsWith(prefix)) {
                return true;
            }
            return false;
        }
    }

    @MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "\u4e1a\u52a1\u7ec4\u4ef6")
    static final class NodeObserver extends Thread {
        private String path; //文件路径
        /**
         * Stays "-100" until a nonempty line is read, so the NTC getters report -100 before the
         * first read.
         */
        private String value = "-100"; //值

        private BufferedReader reader = null;

        private int intervalSeconds = 10;

        /**
         * Counts getValue calls, and run compares it across each sleep to tell whether anyone read
         * the value.
         */
        private int readCount = 0;

        public NodeObserver(String path) {
            super();
            this.path = path;
            try {
                FileReader fr = new FileReader(path);
                // If the node cannot be opened here, reader stays null and run never reads, so
                // value remains "-100" for the thread's whole life.
                reader = new BufferedReader(fr, 32);
            } catch (FileNotFoundException ex) {
                new StringBuilder("NodeObserver FileNotFoundException").append(ex.toString());
            }
        }

        @Override
        public final void run() {
            super.run();

            // The interval adapts: each cycle with no getValue call adds one second, capped at 30,
            // e.g. 10, 11, ... 30 after 20 idle cycles. Any read in a cycle resets it to 10.
            int prevReadCount = readCount;

            // The loop has no exit; an interrupt is logged and polling continues.
            while (true) {
                try {
                    if (reader != null) {
                        // The old reader is closed and a fresh one is opened every cycle, so each
                        // readLine starts again at the beginning of the node's content.
                        reader.close();
                        reader = new BufferedReader(new FileReader(path), 32);
                        String line = reader.readLine();
                        // An empty or missing line keeps the previous value. Otherwise the line is
                        // stored trimmed, e.g. " 35500 " becomes "35500".
                        if (!TextUtils.isEmpty(line)) {
                            value = line.trim();
                        }
                    }
                } catch (IOException ex) {
                    new StringBuilder("readValue IOException").append(ex.toString());
                } catch (NumberFormatException ex) {
                    new StringBuilder("readValue NumberFormatException").append(ex.toString());
                }

                try {
                    TimeUnit.SECONDS.sleep(intervalSeconds);

                    // poll less often while nobody reads the value
                    if(prevReadCount == readCount){
                        intervalSeconds+=1;
                    }else {
                        intervalSeconds = 10;
                    }
                    if(intervalSeconds >= 30){
                        intervalSeconds =30;
                    }

                    // Taken after the sleep, so the next comparison covers only the reads made
                    // during the next sleep.
                    prevReadCount = readCount;
                } catch (InterruptedException ex) {
                    new StringBuilder("NodeObserver InterruptedException").append(ex.toString());
                }
            }
        }

        public final String getValue() {
            // Every call counts as a read, which keeps the polling interval at 10 seconds.
            readCount++;
            return this.value;
        }
    }

    public static final String NTC_2 = "/sys/class/ntc_class/adc2";
    public static final String NTC_3 = "/sys/class/ntc_class/adc3";
    /**
     * Both observers start when CommonUtil is first initialized, even if the NTC getters are never
     * called.
     */
    private static final NodeObserver ntc2Observer = new NodeObserver(NTC_2);
    /**
     * Field initializers run before the static block below, so both observers exist, with their
     * readers opened, before they are started.
     */
    private static final NodeObserver ntc3Observer = new NodeObserver(NTC_3);
    static {
        ntc2Observer.start();
        ntc3Observer.start();
    }

    /**
     * Returns -100 when the value is empty or not a number. The observer's initial "-100" also
     * parses to -100.
     */
    public static float getNtc2Value() {
        float value = -100f;
        try {
            String temp = ntc2Observer.getValue();
            // A string such as "36.5" parses to 36.5f. A string such as "abc" is caught and the
            // -100 default stays.
            if (!TextUtils.isEmpty(temp)) {
                value = Float.parseFloat(temp);
            }
        } catch (NumberFormatException ex) {
            new StringBuilder("getNtc2Value NumberFormatException").append(ex.toString());
        }
        return value;
    }

    /**
     * Works like getNtc2Value but reads ntc3Observer, which polls NTC_3.
     */
    public static float getNtc3Value() {
        float value = -100f;
        try {
            String temp = ntc3Observer.getValue();
            if (!TextUtils.isEmpty(temp)) {
                value = Float.parseFloat(temp);
            }
        } catch (NumberFormatException ex) {
            new StringBuilder("getNtc3Value NumberFormatException").append(ex.toString());
        }
        return value;
    }
}
