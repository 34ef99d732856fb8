/*
 * Decides which battery and network-traffic events get reported to the monitor logger and at what
 * level, and batches traffic records for a separate monitor service. One shared instance must be
 * built with createInstance before getInstance or any instance method is used.
 * preHandleDataflowModel enriches a model and returns the TrafficRecord that noteTrafficConsume
 * then logs and queues. The queue is guarded by lock and handed off as a batch once a threshold is
 * reached. acceptTrafficConsume gates requests against remote degrade/ignore settings, re-read at
 * most every fifteen minutes, and against shared-preference entries; any refusal it reports is
 * limited to one business report per day and process.
 */
package com.alipay.mobile.logmonitor.analysis;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.monitor.BatteryID;
import com.alipay.mobile.common.logging.api.monitor.BatteryModel;
import com.alipay.mobile.common.logging.api.monitor.DataflowID;
import com.alipay.mobile.common.logging.api.monitor.DataflowModel;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.logmonitor.analysis.traffic.OriginalMediaMonitor;
import com.alipay.mobile.logmonitor.analysis.traffic.TrafficRecord;
import com.alipay.mobile.monitor.analysis.power.TrafficConsumeInfo;
import com.alipay.mobile.monitor.util.MonitorUtils;
import com.alipay.mobile.monitor.util.NetUtils;
import com.alipay.tianyan.mobilesdk.TianyanLoggingStatus;

import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.http.Header;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
public final class TrafficPowerMonitor {

    /**
     * Divides wall-clock millis into a day index so warnDegradeOrException can tell whether its
     * stored counter belongs to today.
     */
    private static final long DAY_MILLIS = TimeUnit.DAYS.toMillis(1L);
    /**
     * Minimum gap between two reads of the degrade/ignore settings in acceptTrafficConsume.
     */
    private static final long CONFIG_REFRESH_MILLIS = TimeUnit.MINUTES.toMillis(15L);

    /**
     * Used for shared preferences, the service intent and TrafficConsumeInfo; it is the context
     * passed to the first createInstance call.
     */
    public Context context;
    /**
     * Set once by createInstance; getInstance throws until then.
     */
    private static TrafficPowerMonitor instance;

    /**
     * Exact-match URLs that are refused only while strictly in background and degrade is enabled;
     * empty until the first settings read.
     */
    private String degradeUrl1 = "";
    private String degradeUrl2 = "";

    private String degradeUrl3 = "";
    /**
     * Prefix rules; an empty prefix is skipped in the checks, because startsWith("") would match
     * every URL.
     */
    private String degradeSwUrl1 = "";
    private String degradeSwUrl2 = "";

    /**
     * Exact-match URLs that are accepted before any degrade rule is looked at.
     */
    private String ignoreUrl1 = "";
    private String ignoreUrl2 = "";

    private String ignoreUrl3 = "";
    /**
     * Prefix form of the ignore rules, with the same empty-prefix skip.
     */
    private String ignoreSwUrl1 = "";
    private String ignoreSwUrl2 = "";
    /**
     * Records waiting to be sent to the service; only touched while holding lock, and cleared
     * after a successful hand-off.
     */
    private ArrayList<TrafficRecord> records;
    private Object lock;
    /**
     * Starts at construction time, so the first settings read happens fifteen minutes after
     * creation; until then degradeEnabled is false and every request is accepted.
     */
    private long lastConfigTime;
    private boolean degradeEnabled;

    private TrafficPowerMonitor(Context context) {
        this.context = context;
        this.records = new ArrayList();
        this.lock = new Object();
        this.lastConfigTime = System.currentTimeMillis();
        this.degradeEnabled = false;
    }

    /**
     * Synchronized so racing first calls build a single instance; later calls ignore their context
     * argument.
     */
    public static synchronized TrafficPowerMonitor createInstance(Context context) {
        if(instance == null) {
            instance = new TrafficPowerMonitor(context);
        }

        return instance;
    }

    public static TrafficPowerMonitor getInstance() {
        if(instance == null) {
            throw new IllegalStateException("need createInstance befor use");
        } else {
            return instance;
        }
    }

    /**
     * Applies the same upload size value to both the dataflow and battery log categories.
     */
    public static void configureUploadSizes() {
        LoggerFactory.getMonitorLogger().setUploadSize("dataflow", 100);
        LoggerFactory.getMonitorLogger().setUploadSize("battery", 100);
    }

    /**
     * Trace-logs the battery event, adds the current app id and reports it unless the type rules
     * below filter it out; any failure is caught and logged, so the caller never sees an
     * exception.
     */
    public static void notePowerConsume(BatteryModel model) {
        try {
            boolean shouldReport = false;
            boolean shouldLog;
            // These three types are still reported (except SEND_BROADCAST) but skip the trace
            // line.
            if(model.type == BatteryID.STATISTIC) {
                shouldLog = false;
            } else if(model.type == BatteryID.SAMPLE_STATS) {
                shouldLog = false;
            } else if(model.type == BatteryID.SEND_BROADCAST) {
                shouldLog = false;
            } else {
                shouldLog = true;
            }

            // Added before serialization so the app id shows up in both the trace line and the
            // report.
            String appId = LoggerFactory.getLogContext().getStorageParam("appID");
            if(!TextUtils.isEmpty(appId)) {
                model.putParam("current_appid", appId);
            }

            if(shouldLog) {
                String backgroundStatus = MonitorUtils.getBackgroundStatus("1", "0", ", ");
                String params = MonitorUtils.serializeMap(model.params, ", ", "=");
                StringBuilder builder = new StringBuilder("notePowerConsume");
                builder.append(", ").append(backgroundStatus);
                builder.append(", ").append(model.type);
                builder.append(", time=").append(model.time);
                builder.append(", power=").append(model.power);
                builder.append(", bundle=").append(model.bundle);
                builder.append(", diagnose=").append(model.diagnose);
                builder.append(", ").append(params);
                LoggerFactory.getTraceLogger().info("TrafficPowerHandler", builder.toString());
            }

            // LOCATION in strict background is always reported; in foreground only a one-shot
            // request with gpsEnable "F" is dropped (mode=once, gpsEnable=T is still reported).
            // SEND_BROADCAST is never reported and every other type is.
            if(model.type == BatteryID.LOCATION) {
                if(!TianyanLoggingStatus.isStrictBackground()) {
                    String mode = model.getParam("mode");
                    String gpsEnable = model.getParam("gpsEnable");
                    if(!"once".equals(mode) || !"F".equals(gpsEnable)) {
                        shouldReport = true;
                    }
                } else {
                    shouldReport = true;
                }
            } else if(model.type != BatteryID.SEND_BROADCAST) {
                shouldReport = true;
            }

            if(shouldReport) {
                model.report();
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("TrafficPowerHandler", "notePowerConsume", e);
        }

    }

    public static boolean isEnabled() {
        return true;
    }

    /**
     * Mutates the model in place (host, params, possibly url) and returns a TrafficRecord, or null
     * when the type or empty byte counts mean no record should be kept.
     */
    public static TrafficRecord preHandleDataflowModel(DataflowModel model) {
        boolean createRecord = true;
        if(model.extParams != null && model.extParams.containsKey("isPrintReqURL")) {
            String printReqUrl = (String)model.extParams.get("isPrintReqURL");
            // The placeholder replaces the URL before it is copied into the local url below, so
            // the record and later host parsing see the placeholder too.
            if("false".equals(printReqUrl)) {
                model.url = "http://www.donotshow.me/instead";
            }
        }

        String url = model.url;
        // Statistic, sample and MDAP-over-HTTP events are reported elsewhere and get no record.
        if(model.type == DataflowID.STATISTIC) {
            createRecord = false;
        } else if(model.type == DataflowID.SAMPLE_STATS) {
            createRecord = false;
        } else if(model.type == DataflowID.HTTPCLIENT_MDAP) {
            createRecord = false;
        } else if(model.type == DataflowID.AMNET_PUSH) {
            // Push and sync connections get a synthetic host and a record key built from the type
            // description and diagnose, e.g. diagnose "chat" gives the description followed by
            // "_chat".
            if(model.host == null) {
                model.host = "__host_push__";
            }

            url = DataflowID.AMNET_PUSH.getDes() + "_" + model.diagnose;
        } else if(model.type == DataflowID.AMNET_SYNC) {
            if(model.host == null) {
                model.host = "__host_sync__";
            }

            url = DataflowID.AMNET_SYNC.getDes() + "_" + model.diagnose;
        } else if(model.type == DataflowID.HTTPCLIENT_NBNET) {
            if(model.host == null) {
                model.host = "__host_nbnet__";
            }

            // The trace id is dropped from the params, and a transfer with zero bytes both ways
            // yields no record.
            model.removeParam("NBN_KEY_TRACE_ID");
            if(model.reqSize == 0L && model.respSize == 0L) {
                createRecord = false;
            }
        } else if(model.type == DataflowID.WEB_SOCKET) {
            // Parsed with URI because java.net.URL rejects a ws/wss scheme; on failure the host
            // stays empty and the generic URL fallback below is tried.
            if(TextUtils.isEmpty(model.host)) {
                try {
                    URI uri = new URI(model.url);
                    model.host = uri.getHost();
                } catch (Throwable e) {
                    LoggerFactory.getTraceLogger().error("TrafficPowerHandler", "preHandleDataflowModel, webSocket url: " + model.url + ", " + e);
                }
            }

            if(model.reqSize == 0L && model.respSize == 0L) {
                createRecord = false;
            }
        }

        // Generic fallback for every type whose host is still empty; a parse failure is only
        // logged, leaving the host empty.
        if(TextUtils.isEmpty(model.host)) {
            try {
                URL parsedUrl = new URL(model.url);
                model.host = parsedUrl.getHost();
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error("TrafficPowerHandler", "preHandleDataflowModel, url: " + model.url + ", " + e);
            }
        }

        // Copies cache-related response headers into params; names are matched case-sensitively,
        // so a lowercase "content-type" header is not copied.
        if(model.respHeaders != null) {
            Header[] respHeaders = model.respHeaders;
            int length = respHeaders.length;

            for(int index = 0; index < length; ++index) {
                Header header = respHeaders[index];
                if(header != null) {
                    String name = header.getName();
                    String value = header.getValue();
                    if("Content-Type".equals(name) || "Cache-Control".equals(name) || "Expires".equals(name) || "Last-Modified".equals(name) || "ETag".equals(name)) {
                        model.putParam(name, value);
                    }
                }
            }
        }

        // Conditional-request headers are copied the same way, letting the report show whether the
        // request was a revalidation.
        if(model.reqHeaders != null) {
            Header[] reqHeaders = model.reqHeaders;
            int length = reqHeaders.length;

            for(int index = 0; index < length; ++index) {
                Header header = reqHeaders[index];
                if(header != null) {
                    String name = header.getName();
                    String value = header.getValue();
                    if("If-Modified-Since".equals(name) || "If-None-Match".equals(name)) {
                        model.putParam(name, value);
                    }
                }
            }
        }

        // The stored app id is written first and model.appId afterwards, so the model's own id
        // wins when both exist.
        String appId = LoggerFactory.getLogContext().getStorageParam("appID");
        if(!TextUtils.isEmpty(appId)) {
            model.putParam("current_appid", appId);
        }

        if(!TextUtils.isEmpty(model.appId)){
            model.putParam("current_appid",model.appId);
        }

        if(!TextUtils.isEmpty(model.bizId)) {
            model.putParam("mm_biztype", model.bizId);
        }

        if(!TextUtils.isEmpty(model.fileId)) {
            model.putParam("nb_fileid", model.fileId);
        }

        if(model.isUpload) {
            model.putParam("nb_upload", String.valueOf(model.isUpload));
        }

        // The record uses the local url, which differs from model.url for push and sync events.
        return createRecord?TrafficRecord.create(url, model.host, model.reqSize, model.respSize):null;
    }

    /**
     * Does nothing for a null record; otherwise trace-logs, queues the record, may flush the
     * queue, and for image-carrying HTTP types checks whether an original-size image was fetched.
     */
    public final void noteTrafficConsume(DataflowModel model, TrafficRecord record) {
        if(record != null) {
            String backgroundStatus = MonitorUtils.getBackgroundStatus("1", "0", ", ");
            String networkType = NetUtils.getNetworkTypeOptimized();
            String params = MonitorUtils.serializeMap(model.params, ", ", "=");
            String extParams = MonitorUtils.serializeMap(model.extParams, ", ", "=");
            StringBuilder builder = new StringBuilder("noteTraficConsume");
            builder.append(", ").append(backgroundStatus);
            builder.append(", ").append(networkType);
            builder.append(", ").append(record);
            builder.append(", ").append(model.type);
            builder.append(", bundle=").append(model.bundle);
            builder.append(", appId=").append(model.appId);
            builder.append(", diagnose=").append(model.diagnose);
            builder.append(", isUpload=").append(model.isUpload);
            builder.append(", fileId=").append(model.fileId);
            builder.append(", bizId=").append(model.bizId);
            builder.append(", ").append(params);
            builder.append(", ").append(extParams);
            LoggerFactory.getTraceLogger().info("TrafficPowerHandler", builder.toString());
            // flushTrafficConsume synchronizes on the same lock; Java monitors are reentrant, so
            // calling it here does not block.
            synchronized(this.lock) {
                this.records.add(record);
                // Flushes when in monitor background, at 15 queued records, or when a single
                // record exceeds 51200 bytes, e.g. 30000 up plus 30000 down is 60000 and flushes
                // at once.
                if(TianyanLoggingStatus.isMonitorBackground() || this.records.size() >= 15 || record.uploadBytes + record.downloadBytes > 51200L) {
                    this.flushTrafficConsume();
                }
            }

            OriginalMediaMonitor mediaMonitor = OriginalMediaMonitor.getInstance(context);
            if(model.type == DataflowID.HTTPCLIENT_H5 || model.type == DataflowID.HTTPCLIENT_DJANGO || model.type == DataflowID.HTTPCLIENT_NBNET || model.type == DataflowID.HTTPCLIENT_DOWNLOAD) {
                long now = System.currentTimeMillis();
                // The close-feature switch is re-read when more than CHECK_INTERVAL has passed in
                // either direction, so a clock set backwards also triggers a re-read; marked true
                // disables the checks below.
                if(Math.abs(now - mediaMonitor.lastCheckTime) > OriginalMediaMonitor.CHECK_INTERVAL) {
                    mediaMonitor.lastCheckTime = now;
                    mediaMonitor.marked = "true".equals(TianyanLoggingStatus.getConfigValueByKey("OriginalMediaMonitor_CloseFeature", ""));
                }

                if(!mediaMonitor.marked) {
                    try {
                        // NBNET is delegated entirely; other types need an image Content-Type,
                        // which preHandleDataflowModel copied into params from the response
                        // headers.
                        if(model.type == DataflowID.HTTPCLIENT_NBNET) {
                            OriginalMediaMonitor.markIfNotThumb(model);
                        } else if(!TextUtils.isEmpty(model.url)) {
                            String contentType = model.getParam("Content-Type");
                            if(!TextUtils.isEmpty(contentType) && contentType.startsWith("image/")) {
                                // A host on the whitelist is treated the same as a DJANGO request.
                                boolean isDjango = model.type == DataflowID.HTTPCLIENT_DJANGO || mediaMonitor.hostWhitelist.contains(model.host);
                                if(!isDjango) {
                                    model.putParam("django_media", "false");
                                    OriginalMediaMonitor.markOriginalMedia(model, "not_django");
                                } else if(!model.url.contains("&zoom=") && !model.url.contains("&amp;zoom=")) {
                                    model.putParam("django_media", "true");
                                    OriginalMediaMonitor.markOriginalMedia(model, "no_zoom");
                                } else if(model.url.contains("&zoom=original") || model.url.contains("&amp;zoom=original")) {
                                    model.putParam("django_media", "true");
                                    OriginalMediaMonitor.markOriginalMedia(model, "zoom_orgin");
                                }
                            }
                        }
                    } catch (Throwable e) {
                        LoggerFactory.getTraceLogger().error("OriginalMediaMonitor", "noteTraficConsume", e);
                    }
                }
            }
        }

    }

    /**
     * Decides whether the model is reported and at which logger level, then reports it and logs
     * how long the handling took when the caller left a start time in tmp_cost_time.
     */
    public static void applyDataflowLogLevel(DataflowModel model) {
        boolean shouldReport = true;
        String networkType = null;
        if(model.type == DataflowID.HTTPCLIENT_MDAP) {
            shouldReport = false;
        } else if(model.type == DataflowID.MDAP_LOG) {
            // MDAP_LOG on WiFi outside strict background is dropped; the looked-up network type is
            // kept to avoid a second lookup below.
            if(!TianyanLoggingStatus.isStrictBackground()) {
                networkType = NetUtils.getNetworkTypeOptimized();
                if("WIFI".equals(networkType)) {
                    shouldReport = false;
                }
            }
        } else if(model.type == DataflowID.AMNET_PUSH) {
            // Push and sync traffic is reported only in strict background, and even then chat
            // channels are excluded.
            if(!TianyanLoggingStatus.isStrictBackground()) {
                shouldReport = false;
            } else if("chat".equalsIgnoreCase(model.diagnose)) {
                shouldReport = false;
            }
        } else if(model.type == DataflowID.AMNET_SYNC) {
            if(!TianyanLoggingStatus.isStrictBackground()) {
                shouldReport = false;
            } else if("UCHAT".equalsIgnoreCase(model.diagnose)) {
                shouldReport = false;
            } else if("UCHAT-G".equalsIgnoreCase(model.diagnose)) {
                shouldReport = false;
            }
        } else if(model.type == DataflowID.HTTPCLIENT_NBNET) {
            if(model.reqSize == 0L && model.respSize == 0L) {
                shouldReport = false;
            }
        } else if(model.type == DataflowID.WEB_SOCKET && model.reqSize == 0L && model.respSize == 0L) {
            shouldReport = false;
        }

        // Outside strict background, small WiFi transfers are dropped, e.g. 10000 + 5000 = 15000
        // bytes is below 16384 and not reported.
        if(shouldReport && !TianyanLoggingStatus.isStrictBackground()) {
            if(networkType == null) {
                networkType = NetUtils.getNetworkTypeOptimized();
            }

            if("WIFI".equals(networkType) && model.reqSize + model.respSize < 16384L) {
                shouldReport = false;
            }
        }

        if(shouldReport) {
            if(networkType == null) {
                networkType = NetUtils.getNetworkTypeOptimized();
            }

            // Background traffic or anything of 524288 bytes or more gets level 1; smaller
            // foreground traffic gets 2 on non-WiFi networks and 3 on WiFi, e.g. 100 KB over
            // cellular in foreground gets 2.
            if(!TianyanLoggingStatus.isMonitorBackground() && model.reqSize + model.respSize < 524288L) {
                if(!"WIFI".equalsIgnoreCase(networkType)) {
                    model.setLoggerLevel(2);
                } else {
                    model.setLoggerLevel(3);
                }
            } else {
                model.setLoggerLevel(1);
            }
        }

        // Read and removed before report so the temporary start time is not uploaded as a param.
        String costTime = model.getParam("tmp_cost_time");
        model.removeParam("tmp_cost_time");
        if(shouldReport) {
            model.report();
        }

        // Long.MAX_VALUE stays when the start time is missing or unparsable, which always passes
        // the 10 ms test and logs a warning.
        long elapsed = 9223372036854775807L;
        if(!TextUtils.isEmpty(costTime)) {
            try {
                Long startTime = Long.parseLong(costTime);
                // The stored value is treated as a SystemClock.uptimeMillis reading; abs keeps the
                // result non-negative if it is later than now.
                elapsed = SystemClock.uptimeMillis() - startTime.longValue();
                elapsed = Math.abs(elapsed);
            } catch (Throwable e) {
                ;
            }
        }

        if(MonitorUtils.isDebuggable() || elapsed > 10L) {
            LoggerFactory.getTraceLogger().warn("TrafficPowerHandler", "noteTraficConsume cost uptime millis: " + String.valueOf(elapsed));
        }

    }

    /**
     * Returns false to refuse a request; when degrade is disabled every request is accepted.
     */
    public final boolean acceptTrafficConsume(String host, String url) {
        boolean accepted = true;

        try {
            long now = System.currentTimeMillis();
            // abs makes a clock set backwards by fifteen minutes or more also trigger a re-read.
            if(Math.abs(now - this.lastConfigTime) >= CONFIG_REFRESH_MILLIS) {
                this.lastConfigTime = now;
                this.degradeEnabled = "true".equals(TianyanLoggingStatus.getConfigValueByKey("monitor_TraficDegradeEnable", ""));
                this.degradeUrl1 = TianyanLoggingStatus.getConfigValueByKey("monitor_TraficDegradeUrl_1", "");
                this.degradeUrl2 = TianyanLoggingStatus.getConfigValueByKey("monitor_TraficDegradeUrl_2", "");
                this.degradeUrl3 = TianyanLoggingStatus.getConfigValueByKey("monitor_TraficDegradeUrl_3", "");
                this.degradeSwUrl1 = TianyanLoggingStatus.getConfigValueByKey("monitor_TraficDegradeSwUrl_1", "");
                this.degradeSwUrl2 = TianyanLoggingStatus.getConfigValueByKey("monitor_TraficDegradeSwUrl_2", "");
                this.ignoreUrl1 = TianyanLoggingStatus.getConfigValueByKey("monitor_TraficIgnoreUrl_1", "");
                this.ignoreUrl2 = TianyanLoggingStatus.getConfigValueByKey("monitor_TraficIgnoreUrl_2", "");
                this.ignoreUrl3 = TianyanLoggingStatus.getConfigValueByKey("monitor_TraficIgnoreUrl_3", "");
                this.ignoreSwUrl1 = TianyanLoggingStatus.getConfigValueByKey("monitor_TraficIgnoreSwUrl_1", "");
                this.ignoreSwUrl2 = TianyanLoggingStatus.getConfigValueByKey("monitor_TraficIgnoreSwUrl_2", "");
                if(this.degradeEnabled) {
                    StringBuilder builder = new StringBuilder("tryToCheckConfigs: DegradeEnable");
                    builder.append(", DegradeUrl_1: ").append(this.degradeUrl1);
                    builder.append(", DegradeUrl_2: ").append(this.degradeUrl2);
                    builder.append(", DegradeUrl_3: ").append(this.degradeUrl3);
                    builder.append(", DegradeSwUrl_1: ").append(this.degradeSwUrl1);
                    builder.append(", DegradeSwUrl_2: ").append(this.degradeSwUrl2);
                    builder.append(", IgnoreUrl_1: ").append(this.ignoreUrl1);
                    builder.append(", IgnoreUrl_2: ").append(this.ignoreUrl2);
                    builder.append(", IgnoreUrl_3: ").append(this.ignoreUrl3);
                    builder.append(", IgnoreSwUrl_1: ").append(this.ignoreSwUrl1);
                    builder.append(", IgnoreSwUrl_2: ").append(this.ignoreSwUrl2);
                    LoggerFactory.getTraceLogger().warn("TrafficPowerHandler", builder.toString());
                }
            }

            if(this.degradeEnabled) {
                // With degrade enabled an empty URL cannot be matched against any rule and is
                // refused.
                if(TextUtils.isEmpty(url)) {
                    return false;
                }

                // Ignore rules are checked first, so a URL listed as both ignored and degraded is
                // accepted.
                if(url.equals(this.ignoreUrl1) || url.equals(this.ignoreUrl2) || url.equals(this.ignoreUrl3) || (!TextUtils.isEmpty(this.ignoreSwUrl1) && url.startsWith(this.ignoreSwUrl1)) || (!TextUtils.isEmpty(this.ignoreSwUrl2) && url.startsWith(this.ignoreSwUrl2))) {
                    LoggerFactory.getTraceLogger().warn("TrafficPowerHandler", "ignore TraficConsumeAccept, config: " + String.valueOf(url));
                    return accepted;
                }

                // Configured degrade URLs are refused only while strictly in background; in
                // foreground they fall through to the preference checks.
                if(TianyanLoggingStatus.isStrictBackground() && (url.equals(this.degradeUrl1) || url.equals(this.degradeUrl2) || url.equals(this.degradeUrl3) || (!TextUtils.isEmpty(this.degradeSwUrl1) && url.startsWith(this.degradeSwUrl1)) || (!TextUtils.isEmpty(this.degradeSwUrl2) && url.startsWith(this.degradeSwUrl2)))) {
                    LoggerFactory.getTraceLogger().warn("TrafficPowerHandler", "refuse TraficConsumeAccept, config: " + String.valueOf(url));
                    return false;
                }

                // Host is derived from the URL only when the caller gave none; on failure it stays
                // empty and the host check is skipped.
                if(TextUtils.isEmpty(host)) {
                    try {
                        URL parsedUrl = new URL(url);
                        host = parsedUrl.getHost();
                    } catch (Throwable e) {
                        LoggerFactory.getTraceLogger().error("TrafficPowerHandler", "TraficConsumeAccept, url: " + url + ", " + e);
                    }
                }

                // Entries are keyed by host or by URL, and refuse only when their value contains
                // "host" or "url" respectively; multi-process mode is requested so writes from
                // other processes are visible.
                SharedPreferences prefs = this.context.getSharedPreferences("trafficDegrade", Context.MODE_MULTI_PROCESS);
                if(!TextUtils.isEmpty(host)) {
                    String hostDegrade = prefs.getString(host, null);
                    if(hostDegrade != null && hostDegrade.contains("host")) {
                        LoggerFactory.getTraceLogger().warn("TrafficPowerHandler", "refuse TraficConsumeAccept, host: " + host + ", degrade: " + hostDegrade);
                        // Returns before the URL lookup, so one call sends at most one degrade
                        // warning.
                        this.warnDegradeOrException("degrade_by_host", host, hostDegrade);
                        return false;
                    }
                }

                String urlDegrade = prefs.getString(url, null);
                if(urlDegrade != null && urlDegrade.contains("url")) {
                    LoggerFactory.getTraceLogger().warn("TrafficPowerHandler", "refuse TraficConsumeAccept, url: " + url + ", degrade: " + urlDegrade);
                    this.warnDegradeOrException("degrade_by_url", url, urlDegrade);
                    accepted = false;
                }
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("TrafficPowerHandler", "TraficConsumeAccept", e);

            try {
                String stackTrace = Log.getStackTraceString(e);
                this.warnDegradeOrException("occur_exception", e.toString(), stackTrace);
            } catch (Throwable ignored) {
                ;
            }
        }

        return accepted;
    }

    /**
     * Sends a business report about a refusal or exception, limited by a per-process day counter
     * stored in shared preferences; its own failures are only logged.
     */
    private void warnDegradeOrException(String type, String reason, String detail) {
        try {
            String prefsName = "trafficDegradeWarning_" + LoggerFactory.getProcessInfo().getProcessAlias();
            SharedPreferences prefs = this.context.getSharedPreferences(prefsName, 0);
            long savedDay = prefs.getLong("mtbiz_days", 0L);
            // Days are counted from the epoch in UTC, so the counter resets at UTC midnight, not
            // local midnight.
            long today = System.currentTimeMillis() / DAY_MILLIS;
            long count;
            // at most one report per day and process
            if(savedDay == today) {
                // A negative stored count is treated as zero, so it still permits one report and
                // stores 1.
                count = prefs.getLong("mtbiz_count", 0L);
                if(count < 0L) {
                    count = 0L;
                } else if(count >= 1L) {
                    LoggerFactory.getTraceLogger().warn("TrafficPowerHandler", "warningTraficDegradOrException, refused by count " + String.valueOf(count));
                    return;
                }

                count += 1L;
                prefs.edit().putLong("mtbiz_count", count).commit();
            } else {
                // First call on a new day stores the day and a count of 1 in one edit, then
                // reports.
                prefs.edit().putLong("mtbiz_days", today).putLong("mtbiz_count", 1L).commit();
                count = 1L;
            }

            LoggerFactory.getTraceLogger().warn("TrafficPowerHandler", "warningTraficDegradOrException, permitted by count " + count + " and reason " + reason);
            Object extra = null;
            // The extra map is sent only when there is detail text; otherwise null is passed.
            if(!TextUtils.isEmpty(detail)) {
                extra = new HashMap();
                ((Map)extra).put("detail", detail);
            }

            LoggerFactory.getMonitorLogger().mtBizReport("mtbiz_trafic_degrade", type, reason, (Map)extra);
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("TrafficPowerHandler", "warningTraficDegradOrException", e);
        }

    }

    /**
     * Always returns the info object, even when loading it throws; the load time is trace-logged
     * on success.
     */
    public final TrafficConsumeInfo loadTrafficConsumeInfo() {
        TrafficConsumeInfo info = new TrafficConsumeInfo(this.context);

        try {
            long spend = System.currentTimeMillis();
            info.load(true);
            spend = System.currentTimeMillis() - spend;
            LoggerFactory.getTraceLogger().info("TrafficPowerHandler", "loadTrafficConsumeInfo, spend: " + String.valueOf(spend));
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("TrafficPowerHandler", "loadTrafficConsumeInfo", e);
        }

        return info;
    }

    /**
     * Sends all queued records to the monitor service in one intent and empties the queue; an
     * empty queue sends nothing.
     */
    public final void flushTrafficConsume() {
        synchronized(this.lock) {
            try {
                int size = this.records.size();
                if(size == 0) {
                    return;
                }

                Intent intent = this.buildServiceIntent(".monitor.action.NOTE_TRAFIC_CONSUME");
                intent.putParcelableArrayListExtra("TrafficRecordList", this.records);
                this.context.startService(intent);
                LoggerFactory.getTraceLogger().info("TrafficPowerHandler", "flushTraficConsume, push service will upload, records size: " + String.valueOf(size));
                this.records.clear();
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error("TrafficPowerHandler", "flushTraficConsume", e);
                return;
            }

        }
    }

    /**
     * Builds an explicit intent to the monitor service in the same package, with the action formed
     * from the package name plus the given suffix; a failing setPackage is ignored.
     */
    public final Intent buildServiceIntent(String actionSuffix) {
        Intent intent = new Intent();
        intent.setClassName(this.context, "com.alipay.mobile.logmonitor.ClientMonitorService");
        intent.setAction(this.context.getPackageName() + actionSuffix);
        try {
            intent.setPackage(this.context.getPackageName());
        } catch (Throwable e) {
            ;
        }

        return intent;
    }

    /**
     * Both categories are flushed before the uploads are requested.
     */
    public static void flushAndUploadLogs() {
        LoggerFactory.getLogContext().flush("dataflow", false);
        LoggerFactory.getLogContext().flush("battery", false);
        LoggerFactory.getLogContext().uploadAfterSync("dataflow");
        LoggerFactory.getLogContext().uploadAfterSync("battery");
    }
}
