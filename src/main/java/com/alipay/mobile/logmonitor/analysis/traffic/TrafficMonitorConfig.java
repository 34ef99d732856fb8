/*
 * Holds traffic-monitor thresholds: global upload, download and total overflow sizes, per-host
 * limits in hostConfigs, and per-URL repeat limits in urlConfigs. The shared instance's
 * constructor parses a bundled asset first and then the JSON stored under "config" in the
 * trafficCfg preferences. Stored values therefore override the defaults field by field and key by
 * key. The class also reads and clears the counters kept in the trafficHost, trafficUrl,
 * trafficDegrade, trafficOverflow and trafficReport preferences, and writes the host and URL
 * counters to the trafficLog log before a reset. It opens every preference file in multi-process
 * mode.
 */
package com.alipay.mobile.logmonitor.analysis.traffic;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LogEvent;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.logmonitor.cache.MonitorCacheStore;
import com.alipay.mobile.monitor.util.FileUtils;
import com.alipay.mobile.monitor.util.NetUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 流量监控策略配置
 */
@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
public class TrafficMonitorConfig {

	// 全量上报阈值
	public long uploadOverflowSize = 50 * 1024;
	/**
	 * 150 * 1024 = 153,600, used unless a parsed config gives downloadOverflowSize.
	 */
	public long downloadOverflowSize = 150 * 1024;
	/**
	 * 200 * 1024 = 204,800, used unless a parsed config gives totalOverflowSize.
	 */
	public long totalOverflowSize = 200 * 1024;
	/** URL重复流量管控配置 */
	public Map<String, UrlRepeatConfig> urlConfigs = new HashMap<String, UrlRepeatConfig>();
	/** 单域流量管控配置数组 */
	public Map<String, HostTrafficConfig> hostConfigs = new HashMap<String, HostTrafficConfig>();
	/**
	 * Created lazily by getInstance with a check, a class lock, and a second check.
	 */
	private static TrafficMonitorConfig instance;
	public Context context;
	/**
	 * Shared by buildLogHeader for the timestamp at the start of each log block.
	 */
	private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	private TrafficMonitorConfig(Context context) {
		super();
		this.context = context;
		try {
			// If reading the asset throws, the stored config below is never parsed, and the maps
			// and defaults stay as they are.
			String defconfig = FileUtils.readAssetFile(this.context, "trafficMonitor.config");
			parseConfig(defconfig);
			SharedPreferences preferences = this.context.getSharedPreferences("trafficCfg",
					Context.MODE_MULTI_PROCESS);
			// A missing key gives null, which parseConfig treats as empty and skips.
			String config = preferences.getString("config", null);
			parseConfig(config);
			LoggerFactory.getTraceLogger().debug("TrafficMonitor", "UrlLimit:" + urlConfigs.size() + ",TraficLimit:" + hostConfigs.size());
		} catch (Throwable e) {
			LoggerFactory.getTraceLogger().error("TrafficMonitor", e);
		}
	}

	/**
	 * The context from the first call is kept; contexts on later calls are ignored.
	 */
	public static TrafficMonitorConfig getInstance(Context context) {
		if (instance == null) {
			synchronized (TrafficMonitorConfig.class) {
				if (instance == null) {
					instance = new TrafficMonitorConfig(context);
				}
			}
		}
		return instance;
	}

	/**
	 * Logs the current host and URL counters first, so they are recorded before being wiped; a
	 * failure while logging does not stop the clearing.
	 */
	public final void resetTraffic(String from) {
		LoggerFactory.getTraceLogger().info("TrafficMonitor", "resetTraficConsume!!! by " + from);
		try {
			this.flushTrafficLogs();
		} catch (Throwable th) {
			LoggerFactory.getTraceLogger().error("TrafficMonitor", th);
		}
		// commit writes each cleared file synchronously before the next one is cleared.
		this.context.getSharedPreferences("trafficHost", Context.MODE_MULTI_PROCESS).edit().clear().commit();
		this.context.getSharedPreferences("trafficUrl", Context.MODE_MULTI_PROCESS).edit().clear().commit();
		this.context.getSharedPreferences("trafficDegrade", Context.MODE_MULTI_PROCESS).edit().clear().commit();
		this.context.getSharedPreferences("trafficOverflow", Context.MODE_MULTI_PROCESS).edit().clear().commit();
		this.context.getSharedPreferences("trafficReport", Context.MODE_MULTI_PROCESS).edit().clear().commit();
		// Sets the stored check time to -1 in the monitor cache.
		MonitorCacheStore.getInstance().putLong("traficCheckTime", -1L);
	}

	private static String buildLogHeader() {
		StringBuilder headerBuilder = new StringBuilder("\r\n");
		headerBuilder.append(DATE_FORMAT.format(new Date()));
		NetworkInfo networkInfo = NetUtils.getActiveNetworkInfo();
		if (networkInfo != null) {
			headerBuilder.append('@').append(networkInfo.getTypeName()).append('-').append(networkInfo.getSubtypeName());
		}
		headerBuilder.append("\r\n");
		return headerBuilder.toString();
	}

	/**
	 * The event text is the header, then the string, a colon, and the size, e.g. "foo" with 2048
	 * gives header + "foo:2048".
	 */
	public static void logTraffic(String trafficString, long trafficSize) {
		LogEvent logEvent = new LogEvent("trafficLog", "", LogEvent.Level.DEBUG, buildLogHeader() + trafficString + ":" + trafficSize);
		LoggerFactory.getLogContext().appendLogEvent(logEvent);
		// Requests a flush of the trafficLog stream with false passed as the flag.
		LoggerFactory.getLogContext().flush("trafficLog", false);
	}

	/**
	 * Writes two trafficLog events: one line per host with its long counter, then one line per URL
	 * key with its int counter.
	 */
	private void flushTrafficLogs() {
		SharedPreferences trafficHostSP = this.context.getSharedPreferences("trafficHost", Context.MODE_MULTI_PROCESS);
		StringBuilder trafficBuilder = new StringBuilder(buildLogHeader());
		Iterator<String> iterator = trafficHostSP.getAll().keySet().iterator();
		while (iterator.hasNext()) {
			String host = (String)iterator.next();
			// getLong throws ClassCastException if a stored value is not a long; resetTraffic
			// catches it.
			trafficBuilder.append(host).append(':').append(trafficHostSP.getLong(host, 0));
			trafficBuilder.append("\r\n");
		}
		LogEvent logEvent = new LogEvent("trafficLog", "", LogEvent.Level.DEBUG, trafficBuilder.toString());
		LoggerFactory.getLogContext().appendLogEvent(logEvent);
		SharedPreferences trafficUrlSP = this.context.getSharedPreferences("trafficUrl", Context.MODE_MULTI_PROCESS);
		StringBuilder urlflowBuilder = new StringBuilder(buildLogHeader());
		Iterator<String> urlIterator2 = trafficUrlSP.getAll().keySet().iterator();
		while (urlIterator2.hasNext()) {
			String urlKey = (String)urlIterator2.next();
			// URL counters are read as ints, unlike host counters, which are read as longs.
			urlflowBuilder.append(urlKey).append(':').append(trafficUrlSP.getInt(urlKey, 0));
			urlflowBuilder.append("\r\n");
		}

		logEvent = new LogEvent("trafficLog", "", LogEvent.Level.DEBUG, urlflowBuilder.toString());
		LoggerFactory.getLogContext().appendLogEvent(logEvent);
		LoggerFactory.getLogContext().flush("trafficLog", false);
	}

	/**
	 * Joins every trafficReport entry as "key@value|", keeping the trailing bar; an empty file
	 * gives "". Errors are logged and whatever was built so far is returned.
	 */
	public final String getReportRecords() {
		StringBuilder sb = new StringBuilder();
		try {
			SharedPreferences sp = context.getSharedPreferences("trafficReport", Context.MODE_MULTI_PROCESS);
			Map<String, ?> all = sp.getAll();
			for (String key : all.keySet()) {
				sb.append(key).append('@').append(all.get(key));
				sb.append('|');
			}

		} catch (Exception ioe) {
			LoggerFactory.getTraceLogger().error("TrafficMonitor", ioe);
		}
		return sb.toString();
	}

	/**
	 * Same "key@value|" format as getReportRecords, read from trafficOverflow.
	 */
	public final String getOverflowRecords() {
		StringBuilder sb = new StringBuilder();
		try {
			SharedPreferences sp = context.getSharedPreferences("trafficOverflow", Context.MODE_MULTI_PROCESS);
			Map<String, ?> all = sp.getAll();
			for (String key : all.keySet()) {
				sb.append(key).append('@').append(all.get(key));
				sb.append('|');
			}

		} catch (Exception ioe) {
			LoggerFactory.getTraceLogger().error("TrafficMonitor", ioe);
		}
		return sb.toString();
	}

	/**
	 * Same "key@value|" format as getReportRecords, read from trafficDegrade.
	 */
	public final String getDegradeRecords() {
		StringBuilder sb = new StringBuilder();
		try {
			SharedPreferences sp = context.getSharedPreferences("trafficDegrade", Context.MODE_MULTI_PROCESS);
			Map<String, ?> all = sp.getAll();
			for (String key : all.keySet()) {
				sb.append(key).append('@').append(all.get(key));
				sb.append('|');
			}

		} catch (Exception ioe) {
			LoggerFactory.getTraceLogger().error("TrafficMonitor", ioe);
		}
		return sb.toString();
	}

	/**
	 * Synchronized, so the two parses in the constructor and any later call do not interleave.
	 * Entries are added or replaced and never removed, so a parse can only add keys or override
	 * them.
	 */
	public final synchronized void parseConfig(String config) {
		try {
			if (TextUtils.isEmpty(config)) {
				return;
			}
			JSONObject jsnObj = new JSONObject(config);

			try {
				// The three keys are read in order; if one is missing, the ones before it are
				// already updated, e.g. only uploadOverflowSize present updates upload and leaves
				// download and total as they were.
				this.uploadOverflowSize = jsnObj.getLong("uploadOverflowSize");
				this.downloadOverflowSize = jsnObj.getLong("downloadOverflowSize");
				this.totalOverflowSize = jsnObj.getLong("totalOverflowSize");
				StringBuilder sbCfg = new StringBuilder();
				sbCfg.append("parserTraficCfg totalreport:");
				sbCfg.append("uploadOverflowSize=").append(this.uploadOverflowSize).append(",");
				sbCfg.append("downloadOverflowSize").append(this.downloadOverflowSize).append(",");
				sbCfg.append("totalOverflowSize").append(this.totalOverflowSize);
			} catch (JSONException e) {
				LoggerFactory.getTraceLogger().error("TrafficMonitor", "parse totalrepoart cfg error");
			}
			// If "hostList" is missing, the exception goes to the outer catch, and urlList is
			// never parsed either.
			JSONArray hostInfoArray = jsnObj.getJSONArray("hostList");
			for (int i = 0; (hostInfoArray != null) && (i < hostInfoArray.length()); i++) {
				// Each host entry has its own try, so a malformed entry is skipped and the rest
				// are still read.
				try {
					JSONObject hostInfoObj = hostInfoArray.getJSONObject(i);
					String hostName = hostInfoObj.getString("host");
					long reportSize = hostInfoObj.getLong("reportSize");
					long overflowSize = hostInfoObj.getLong("overflowSize");
					long degradeSize = hostInfoObj.getLong("degradeSize");
					int reportRepeat = hostInfoObj.getInt("reportRepeat");
					int overflowRepeat = hostInfoObj.getInt("overflowRepeat");
					int degradeRepeat = hostInfoObj.getInt("degradeRepeat");
					// Chunk settings are optional and default to -1; if one is missing, those read
					// before it keep their parsed values and the rest stay -1.
					long chunkSizeThreshold = -1;
					int chunkReportRepeat = -1;
					int chunkOverflowRepeat = -1;
					int chunkDegradeRepeat = -1;
					try {
						chunkSizeThreshold = hostInfoObj.getLong("chunkSizeThreshold");
						chunkReportRepeat = hostInfoObj.getInt("chunkReportRepeat");
						chunkOverflowRepeat = hostInfoObj.getInt("chunkOverflowRepeat");
						chunkDegradeRepeat = hostInfoObj.getInt("chunkDegradeRepeat");
					} catch (JSONException e) {
					}
					StringBuilder sbCfg = new StringBuilder();
					sbCfg.append("parserTraficCfg hostCfgCache:");
					sbCfg.append("hostName=").append(hostName).append(",");
					sbCfg.append("reportSize=").append(reportSize).append(",");
					sbCfg.append("overflowSize=").append(overflowSize).append(",");
					sbCfg.append("degradeSize=").append(degradeSize).append(",");
					sbCfg.append("reportRepeat=").append(reportRepeat).append(",");
					sbCfg.append("overflowRepeat=").append(overflowRepeat).append(",");
					sbCfg.append("degradeRepeat=").append(degradeRepeat).append(",");
					sbCfg.append("chunkSizeThreshold=").append(chunkSizeThreshold).append(",");
					sbCfg.append("chunkReportRepeat=").append(chunkReportRepeat).append(",");
					sbCfg.append("chunkOverflowRepeat=").append(chunkOverflowRepeat).append(",");
					sbCfg.append("chunkDegradeRepeat=").append(chunkDegradeRepeat);
					HostTrafficConfig hostCfgCache = new HostTrafficConfig(this, reportSize, overflowSize, degradeSize, reportRepeat, overflowRepeat,
							degradeRepeat, chunkSizeThreshold, chunkReportRepeat, chunkOverflowRepeat, chunkDegradeRepeat);
					// A host already present, for example from the asset, is replaced by the later
					// entry.
					hostConfigs.put(hostName, hostCfgCache);
				} catch (JSONException e) {
					LoggerFactory.getTraceLogger().error("TrafficMonitor", "parse hostCfgCache error");
				}
			}
			try {
				// The whole list shares one try, so a malformed entry stops the rest, while
				// entries already put stay in the map.
				JSONArray urlInfoArray = jsnObj.getJSONArray("urlList");
				for (int i = 0; (urlInfoArray != null) && (i < urlInfoArray.length()); i++) {
					JSONObject urlInfoObj = urlInfoArray.getJSONObject(i);
					String url = urlInfoObj.getString("url");
					int reportRepeat = urlInfoObj.getInt("reportRepeat");
					int overflowRepeat = urlInfoObj.getInt("overflowRepeat");
					int degradeRepeat = urlInfoObj.getInt("degradeRepeat");
					UrlRepeatConfig urlRepeatCfg = new UrlRepeatConfig(this, reportRepeat, overflowRepeat, degradeRepeat);
					this.urlConfigs.put(url, urlRepeatCfg);
					StringBuilder sbCfg = new StringBuilder();
					sbCfg.append("parserTraficCfg urlList:");
					sbCfg.append("url=").append(url).append(",");
					sbCfg.append("reportRepeat=").append(reportRepeat).append(",");
					sbCfg.append("overflowRepeat=").append(overflowRepeat).append(",");
					sbCfg.append("degradeRepeat=").append(degradeRepeat);
				}
			} catch (JSONException e) {
				LoggerFactory.getTraceLogger().error("TrafficMonitor", "parse urlList error");
			}
		} catch (Exception e) {
			// Catches the exceptions not handled above, including a config that is not valid JSON
			// and a missing hostList.
			LoggerFactory.getTraceLogger().error("TrafficMonitor", "parse trafic config error ");
		}
	}
}
