/*
 * Serves logging calls from H5 pages. handleEvent passes each handleLoggingAction request, with
 * the page's token and its JSON params, to a static dispatcher. The dispatcher reads actionType
 * and picks a helper that either sets page or channel-info tracking state or sends click,
 * exposure, page and event logs through SpmTracker, SpmTrackIntegrator, TinyTracker and AntEvent.
 * Helpers write answers into a shared result object and validation failures into errorData; the
 * dispatcher then adds a status or the error data and passes the result to a LoggerResultHandler.
 * getAntLogInfo, and some queries when the pool flag is set, answer on the caller's thread, while
 * the rest queue on one background thread.
 */
package com.alipay.bizoperation.framework.container.module.h5view;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.parser.Feature;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.android.phone.wallet.spmtracker.TinyTracker;
import com.alipay.bizoperation.framework.utils.EventUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.antevent.AntEvent;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.monitor.track.spm.SpmTrackIntegrator;

import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

@MpaasClassInfo(BundleName="iot-component-bizoperation", ExportJarName="api", Level="product", Product="业务组件")
public class LoggerJsApiPlugin
  extends H5SimplePlugin
{
  private static final String TAG = "LoggerJsApiPlugin";
  private static final String LOGGING_JS_API = "handleLoggingAction";
  private static final String JSAPI_GET_TOP_PAGEID = "getTopPageId";
  private static final String ACTION_TYPE = "actionType";
  private static final String KEY_STATUS = "status";
  private static final String KEY_DATA = "data";
  private static final String ACTION_SET_PAGE_PARAMS = "setPageParams";
  private static final String ACTION_SET_NEXT_PAGE_PARAMS = "setNextPageParams";
  private static final String ACTION_GET_CURRENT_PAGE_PARAMS = "getCurrentPageParams";
  private static final String ACTION_APPEND_CHINFO = "appendChinfo";
  private static final String ACTION_UPDATE_CHINFO = "updateChinfo";
  private static final String ACTION_GET_CHINFO_CHAIN = "getChinfoChain";
  private static final String ACTION_GET_CHINFO_CHAIN_UUID = "getChinfoChainUUID";
  private static final String ACTION_GET_FIRST_CHINFO = "getFirstChinfo";
  private static final String ACTION_REPORT_CLICK = "reportClick";
  private static final String ACTION_REPORT_EXPOSURE = "reportExposure";
  private static final String ACTION_REPORT_PAGE_START = "reportPageStart";
  private static final String ACTION_REPORT_PAGE_END = "reportPageEnd";
  private static final String ACTION_REPORT_EVENT = "reportEvent";
  private static final String ACTION_REPORT_CONTENT_EXPOSURE = "reportContentExposure";
  private static final String ACTION_REPORT_CONTENT_CLICK = "reportContentClick";
  private static final String ACTION_REPORT_CONTENT_CLICK_TRACE = "reportContentClickTrace";
  private static final String ACTION_SET_CURRENT_PAGE_NEW_CHINFO = "setCurrentPageNewChinfo";
  private static final String ACTION_SET_NEXT_PAGE_NEW_CHINFO = "setNextPageNewChinfo";
  private static final String ACTION_GEG_ANT_LOG_INFO = "getAntLogInfo";
  private static final String ACTION_GET_TORCH_GUIDE_PATH_ID = "getTorchGuidePathId";
  private static final String ACTION_GET_TORCH_GUIDE_PATH = "getTorchGuidePath";
  private static final String ENABLE_GET_ANT_LOG_INFO = "isGetAntLogInfoEnable";
  private static final String ENABLE_GET_USERID = "isGetUserIdEnable";
  private static final String ENABLE_GET_DEVICEID = "isGetDeviceIdEnable";
  private static final String CONFIG_GET_ANT_LOG_INFO = "getAntLogInfoConfig";
  private static final String CONFIG_SPMTRACKER = "antlog_spmtracker_config";
  /**
   * 3,600,000 milliseconds, which is one hour.
   */
  private static final long UPDATE_INTERVAL = 3600000L;
  private static final String CONFIG_GET_CHINFO_CHAIN_JSAPI_DISABLE_POOL = "get_chinfo_jsapi_disable_pool";
  private static final String ACTION_REPORT_TORCH_EVENT = "reportTorchEvent";
  /**
   * Key under which reportPageStart returns the page token and from which reportPageEnd reads it
   * back.
   */
  private static final String H5_PAGE_TOKEN = "hashCode";
  /**
   * Shared by every plugin instance and by static callers of handleLoggingAction, so actions from
   * all pages go into one queue.
   */
  private static ThreadPoolExecutor executor;
  private static long lastUpdateTime;
  /**
   * When true, the chinfo-chain and torch-guide queries are answered synchronously instead of
   * being queued; the static block sets it to false.
   */
  private static boolean chinfoDisableThreadPool;
  /**
   * The three flags control getAntLogInfo: the first turns it on or off, and the other two add
   * userId and deviceId; with these defaults only sessionId is returned.
   */
  private static boolean enableGetAntLogInfo = true;
  private static boolean enableGetAntLogInfoUserId = false;
  private static boolean enableGetAntLogInfoDeviceId = false;
static
  {
    // With one core and one maximum thread, actions run one at a time in submission order. The
    // queue holds 60, so with one running and 60 waiting, the 62nd submission goes to the
    // rejection handler. The 30-second keep-alive affects only threads above the core size, so the
    // single thread is kept.
    executor = new ThreadPoolExecutor(1, 1, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue(60), new ThreadFactory()
    {
      @Override
      public final Thread newThread(Runnable r)
      {
        Thread t = new Thread(r);
        t.setName("LoggerJsApiPlugin");
        return t;
      }
    });

    chinfoDisableThreadPool = false;
  }
  @Override
  public void onInitialize(H5CoreNode node) { super.onInitialize(node); }
  @Override
  public void onPrepare(H5EventFilter filter)
  {
    // Registers the two bridge actions this plugin receives in handleEvent.
    filter.addAction("handleLoggingAction");
    filter.addAction("getTopPageId");

    // Replaces the default AbortPolicy. Once the queue is full, further actions are dropped
    // without an exception, and their handlers are never called. Before any onPrepare runs, a full
    // queue makes execute throw RejectedExecutionException.
    executor.setRejectedExecutionHandler(new ThreadPoolExecutor.DiscardPolicy());
  }

  @Override
  public boolean handleEvent(H5Event event, H5BridgeContext bridgeContext)
  {
    // Takes the token of the page that raised the event and wraps the bridge context so the answer
    // goes back to the calling script. Any other action falls through, and the method still
    // returns true.
    if ("handleLoggingAction".equals(event.getAction())) {
      handleLoggingAction(event.getH5page().getPageData().getPageToken(), event.getParam(), new DefaultHandler(bridgeContext));
    }

    return true;
  }

  /**
   * Public and static, so it can be called with any token and handler. If params is null or lacks
   * actionType, it returns without calling the handler.
   */
  public static void handleLoggingAction(final String pageToken, final JSONObject params, final LoggerResultHandler loggerResultHandler)
  {
    loadConfig();
    if ((params == null) || (!params.containsKey("actionType"))) {
      return;
    }

    final String actionType = params.getString("actionType");
    // Created once per call and shared by the helpers, which fill them; for queued actions they
    // are touched only on the worker thread.
    final JSONObject result = new JSONObject();
    final JSONObject errorData = new JSONObject();

    // Answered at once and always marked success, even when getAntLogInfo leaves data unset
    // because it is disabled.
    if (actionType.equals("getAntLogInfo")) {
      getAntLogInfo(result);
      result.put("status", "success");
      loggerResultHandler.onResult(result);
    } else {
      // With the pool disabled, these actions are answered on the calling thread
      if (chinfoDisableThreadPool) {
        if (actionType.equals("getChinfoChain")) {
          getChinfoChain(params, result);
          result.put("status", "success");
          loggerResultHandler.onResult(result);
          return;
        }if (actionType.equals("getChinfoChainUUID")) {
          getChinfoChainUUID(params, result);
          result.put("status", "success");
          loggerResultHandler.onResult(result);
          return;
        }if (actionType.equals("getTorchGuidePathId")) {
          getTorchGuidePathId(params, result);
          // No status is added here because the torch helpers put it in result themselves.
          loggerResultHandler.onResult(result);
          return;
        }if (actionType.equals("getTorchGuidePath")) {
          getTorchGuidePath(result);
          loggerResultHandler.onResult(result);
          return;
        }
      }
      // Dispatch runs on the single worker, so onResult is called on that thread, not on the
      // caller's.
      executor.execute(new Runnable()
      {
        @Override
        public final void run() {
          // At most one branch matches. An unknown actionType runs none of them, leaves errorData
          // empty and is therefore reported as success.
          if ("setPageParams".equals(actionType))
            LoggerJsApiPlugin.setPageParams(pageToken, params, errorData);
          else if ("setNextPageParams".equals(actionType))
            LoggerJsApiPlugin.setNextPageParams(pageToken, params, errorData);
          else if ("getCurrentPageParams".equals(actionType))
            LoggerJsApiPlugin.getCurrentPageParams(pageToken, result);
          else if ("appendChinfo".equals(actionType))
            LoggerJsApiPlugin.appendChinfo(pageToken, params, errorData);
          else if ("updateChinfo".equals(actionType))
            LoggerJsApiPlugin.updateChinfo(params, errorData);
          else if ("getChinfoChain".equals(actionType))
            LoggerJsApiPlugin.getChinfoChain(params, result);
          else if ("getChinfoChainUUID".equals(actionType))
            LoggerJsApiPlugin.getChinfoChainUUID(params, result);
          else if ("getFirstChinfo".equals(actionType)) {
            LoggerJsApiPlugin.getFirstChinfo(result);
            // continues into the click report as well
            LoggerJsApiPlugin.reportClick(pageToken, params, errorData);
          }
          else if ("reportClick".equals(actionType))
            LoggerJsApiPlugin.reportClick(pageToken, params, errorData);
          else if ("reportExposure".equals(actionType))
            LoggerJsApiPlugin.reportExposure(pageToken, params, errorData);
          else if ("reportPageStart".equals(actionType))
            LoggerJsApiPlugin.reportPageStart(pageToken, params, errorData, result);
          else if ("reportPageEnd".equals(actionType))
            LoggerJsApiPlugin.reportPageEnd(params, errorData);
          else if ("reportEvent".equals(actionType))
            LoggerJsApiPlugin.reportEvent(params, errorData);
          else if ("setCurrentPageNewChinfo".equals(actionType))
            LoggerJsApiPlugin.setPageNewChinfo(pageToken, params);
          else if ("setNextPageNewChinfo".equals(actionType))
            LoggerJsApiPlugin.setNextPageNewChinfo(params);
          else if ("reportContentClick".equals(actionType))
            LoggerJsApiPlugin.reportContentClickTrace(pageToken, params, errorData, false);
          else if ("reportContentExposure".equals(actionType))
            LoggerJsApiPlugin.reportContentExposure(pageToken, params, errorData);
          else if ("reportContentClickTrace".equals(actionType))
            LoggerJsApiPlugin.reportContentClickTrace(pageToken, params, errorData, true);
          else if ("getTorchGuidePathId".equals(actionType))
            LoggerJsApiPlugin.getTorchGuidePathId(params, result);
          else if ("getTorchGuidePath".equals(actionType))
            LoggerJsApiPlugin.getTorchGuidePath(result);
          else if ("reportTorchEvent".equals(actionType)) {
            LoggerJsApiPlugin.reportTorchEvent(params, errorData);
          }
          // A helper that found an empty required value leaves errorData as {"msg":"illegal
          // params, please check !"}. That object is then stored under data with no status. For
          // getFirstChinfo, a failed click check replaces the chinfo already stored under data.
          if (errorData.isEmpty())
            result.put("status", "success");
          else {
            result.put("data", errorData);
          }
          // Reached exactly once for each queued action.
          loggerResultHandler.onResult(result);
        }
      });
    }
  }

  /**
   * Requires a non-null page token and non-empty data. A null token skips the work without
   * recording an error, because && stops before checkParams. tracestep reads as 0 when absent.
   * isforce equal to "1" passes true for the force flag; any other value passes false.
   */
  private static void setPageParams(String pageToken, JSONObject params, JSONObject errorData)
  {
    String data = params.getString("data");
    int step = params.getIntValue("tracestep");
    String isForce = params.getString("isforce");

    if ((pageToken != null) && (checkParams(errorData, new String[] { data })))
    {
      if ("1".equals(isForce)) {
        SpmTrackIntegrator.getInstance().setPageParams(data, pageToken, step, true);
      }
      else {
        SpmTrackIntegrator.getInstance().setPageParams(data, pageToken, step, false);
      }

      TinyTracker.setPageParams(data, step);
    }
  }

  /**
   * The token is only checked for null and is not passed on; the step defaults to 0 as in
   * setPageParams.
   */
  private static void setNextPageParams(String pageToken, JSONObject params, JSONObject errorData)
  {
    String data = params.getString("data");
    int step = params.getIntValue("tracestep");

    if ((pageToken != null) && (checkParams(errorData, new String[] { data })))
      SpmTracker.setNextPageParams(data, step);
  }

  /**
   * An absent or empty map is answered as an empty string; otherwise the map is returned as JSON
   * text, not as a nested object.
   */
  private static void getCurrentPageParams(String pageToken, JSONObject result)
  {
    Map currPageParams = SpmTrackIntegrator.getInstance().getPageParams(pageToken);
    if ((currPageParams == null) || (currPageParams.isEmpty()))
      result.put("data", "");
    else
      result.put("data", JSON.toJSONString(currPageParams));
  }

  /**
   * With no type, or with type "page", data is attached to the page under pageToken; type "click"
   * attaches it as click chinfo. Any other type does nothing and records no error.
   */
  private static void appendChinfo(String pageToken, JSONObject params, JSONObject errorData)
  {
    String data = params.getString("data");
    String type = params.getString("type");

    if (checkParams(errorData, new String[] { data }))
    {
      if (type == null)
      {
        SpmTrackIntegrator.getInstance().appendChinfoWhenOpenPage(data, pageToken);
        return;
      }

      switch (type)
      {
      case "click":
        SpmTracker.appendChinfoWhenClick(data);
        break;
      case "page":
        SpmTrackIntegrator.getInstance().appendChinfoWhenOpenPage(data, pageToken);
        break;
      default:
        break;
      }
    }
  }

  /**
   * Works on the tracker's global chain, so no page token is involved; only data is checked.
   */
  private static void updateChinfo(JSONObject params, JSONObject errorData)
  {
    String data = params.getString("data");
    if (checkParams(errorData, new String[] { data }))
      SpmTrackIntegrator.getInstance().updateChinfo(data);
  }

  /**
   * isFiltered equal to "1" selects the filtered chain. A null or empty chain is answered as the
   * text "[]", so data always holds a non-empty string. The raw value, which may be null, is still
   * logged through EventUtil.
   */
  private static void getChinfoChain(JSONObject params, JSONObject result)
  {
    String isFiltered = params.getString("isFiltered");
    String chinfoChain;
    if ((isFiltered != null) && (isFiltered.equals("1")))
      chinfoChain = SpmTrackIntegrator.getInstance().getFilteredChinfoChain();
    else {
      chinfoChain = SpmTrackIntegrator.getInstance().getChinfoChain();
    }

    if ((chinfoChain != null) && (!TextUtils.isEmpty(chinfoChain)))
      result.put("data", chinfoChain);
    else {
      result.put("data", "[]");
    }
    EventUtil.logGetChinfoChain(chinfoChain);
  }

  /**
   * bizName is passed on even when null, and the returned UUID is stored under data whatever its
   * value.
   */
  private static void getChinfoChainUUID(JSONObject params, JSONObject result)
  {
    String isFiltered = params.getString("isFiltered");
    String bizName = params.getString("bizName");
    String chinfoChainUUID;
    if ((isFiltered != null) && (isFiltered.equals("1"))) {
      chinfoChainUUID = SpmTrackIntegrator.getInstance().getFilteredChinfoChainUUID(bizName);
    }
    else {
      chinfoChainUUID = SpmTrackIntegrator.getInstance().getChinfoChainUUID(bizName);
    }

    result.put("data", chinfoChainUUID);
  }

  private static void getFirstChinfo(JSONObject result) {
    result.put("data", SpmTrackIntegrator.getInstance().getFirstChinfo());
  }

  /**
   * Fields come from the nested "params" object; without it nothing is sent and no error is
   * recorded. spmId and bizType must be non-empty, and extData, if present, becomes the ext map.
   */
  private static void reportClick(String pageToken, JSONObject params, JSONObject errorData)
  {
    JSONObject dataObj = params.getJSONObject("params");
    if (dataObj != null) {
      String spmId = dataObj.getString("spmId");
      String bizType = dataObj.getString("bizType");
      Map extParams = getExtParams(dataObj);

      if (checkParams(errorData, new String[] { spmId, bizType }))
        SpmTracker.click(pageToken, spmId, bizType, extParams);
    }
  }

  /**
   * Same reading and checks as reportClick, but the tracker is given an exposure.
   */
  private static void reportExposure(String pageToken, JSONObject params, JSONObject errorData)
  {
    JSONObject dataObj = params.getJSONObject("params");
    if (dataObj != null) {
      String spmId = dataObj.getString("spmId");
      String bizType = dataObj.getString("bizType");
      Map extParams = getExtParams(dataObj);

      if (checkParams(errorData, new String[] { spmId, bizType }))
        SpmTracker.expose(pageToken, spmId, bizType, extParams);
    }
  }

  /**
   * After the page is marked resumed, result.data becomes {"hashCode": pageToken}, which
   * reportPageEnd later reads back.
   */
  private static void reportPageStart(String pageToken, JSONObject params, JSONObject errorData, JSONObject result)
  {
    JSONObject dataObj = params.getJSONObject("params");
    if (dataObj != null) {
      String spmId = dataObj.getString("spmId");

      if (checkParams(errorData, new String[] { spmId })) {
        SpmTracker.onPageResume(pageToken, spmId);
        JSONObject resultObj = new JSONObject();
        resultObj.put("hashCode", pageToken);
        result.put("data", resultObj);
      }
    }
  }

  /**
   * Uses the token sent back by the page under hashCode rather than the caller's token; if the
   * page omits it, null is passed on.
   */
  private static void reportPageEnd(JSONObject params, JSONObject errorData)
  {
    JSONObject dataObj = params.getJSONObject("params");
    if (dataObj != null) {
      String pageSpmId = dataObj.getString("spmId");
      String bizType = dataObj.getString("bizType");
      String pageTokenFromJs = dataObj.getString("hashCode");
      Map extParams = getExtParams(dataObj);

      if (checkParams(errorData, new String[] { pageSpmId, bizType })) {
        // A non-empty chInfo entry is removed from the ext map and passed as its own argument. For
        // example, ext {chInfo:"a", k:"v"} is sent as ext {k:"v"} plus chInfo "a".
        if ((extParams != null) && (extParams.containsKey("chInfo")) && (!TextUtils.isEmpty((CharSequence)extParams.get("chInfo")))) {
          String chInfo = (String)extParams.get("chInfo");
          extParams.remove("chInfo");

          SpmTracker.onPagePause(pageTokenFromJs, pageSpmId, bizType, extParams, chInfo);
        } else {
          SpmTracker.onPagePause(pageTokenFromJs, pageSpmId, bizType, extParams);
        }
      }
    }
  }

  private static void reportEvent(JSONObject params, JSONObject errorData)
  {
    JSONObject dataObj = params.getJSONObject("params");
    if (dataObj != null) {
      String bizType = dataObj.getString("bizType");
      String eventId = dataObj.getString("eventId");
      // getIntValue returns 0 when logLevel is absent, which the level mapping below turns into 2.
      int logLevel = dataObj.getIntValue("logLevel");
      Map extParams = getExtParams(dataObj);

      if (checkParams(errorData, new String[] { bizType, eventId }))
      {
        AntEvent.Builder logger = new AntEvent.Builder();
        logger.setBizType(bizType);
        logger.setEventID(eventId);
        // only levels 1 and 3 are taken as given, anything else becomes 2
        logger.setLoggerLevel(logLevel == 1 ? 1 : logLevel == 3 ? 3 : 2);

        AntEvent event = logger.build();
        if (extParams != null) {
          // Ext entries are copied into the built event's own ext map, replacing any entries with
          // the same keys.
          event.getExtParams().putAll(extParams);
        }
        event.send();
      }
    }
  }

  /**
   * No validation: null newChinfo or scm values are passed to the tracker, and no error is
   * recorded.
   */
  private static void setPageNewChinfo(String pageToken, JSONObject params) {
    JSONObject dataObj = params.getJSONObject("params");
    if (dataObj != null) {
      String newChinfo = dataObj.getString("newChinfo");
      String scm = dataObj.getString("scm");

      SpmTracker.setPageNewChinfo(pageToken, newChinfo, scm); }
  }

  private static void setNextPageNewChinfo(JSONObject params) {
    JSONObject dataObj = params.getJSONObject("params");
    if (dataObj != null) {
      String newChinfo = dataObj.getString("newChinfo");
      String scm = dataObj.getString("scm");

      SpmTracker.setNextPageNewChinfo(newChinfo, scm);
    }
  }

  /**
   * Only spmId and bizType are checked; scm and newChinfo are optional and passed on even when
   * null.
   */
  private static void reportContentExposure(String pageToken, JSONObject params, JSONObject errorData)
  {
    JSONObject dataObj = params.getJSONObject("params");
    if (dataObj != null) {
      String spmId = dataObj.getString("spmId");
      String bizType = dataObj.getString("bizType");
      String scm = dataObj.getString("scm");
      String newChinfo = dataObj.getString("newChinfo");
      Map extParams = getExtParams(dataObj);

      if (checkParams(errorData, new String[] { spmId, bizType }))
        SpmTracker.contentExposure(pageToken, spmId, bizType, scm, newChinfo, extParams);
    }
  }

  /**
   * autoRefer is true for reportContentClickTrace, which sends a traced content click with the
   * constant 2; it is false for reportContentClick, which sends a plain content click. Both
   * require spmId and bizType.
   */
  private static void reportContentClickTrace(String pageToken, JSONObject params, JSONObject errorData, boolean autoRefer)
  {
    JSONObject dataObj = params.getJSONObject("params");
    if (dataObj != null) {
      String spmId = dataObj.getString("spmId");
      String bizType = dataObj.getString("bizType");
      String scm = dataObj.getString("scm");
      String newChinfo = dataObj.getString("newChinfo");
      Map extParams = getExtParams(dataObj);

      if (checkParams(errorData, new String[] { spmId, bizType }))
        if (autoRefer)
          SpmTracker.contentClickWithTrace(pageToken, spmId, bizType, 2, scm, newChinfo, extParams);
        else
          SpmTracker.contentClick(pageToken, spmId, bizType, scm, newChinfo, extParams);
    }
  }

  /**
   * When disabled, it only logs and leaves result without data. Otherwise data always holds
   * sessionId, and holds userId and deviceId only when their flags are set.
   */
  private static void getAntLogInfo(JSONObject result)
  {
    if (!enableGetAntLogInfo) {
      LoggerFactory.getTraceLogger().info("LoggerJsApiPlugin", "getAntLogInfo, enableGetAntLogInfo: false");
      return;
    }
    JSONObject antLogInfo = new JSONObject();

    antLogInfo.put("sessionId", LoggerFactory.getLogContext().getSessionId());
    if (enableGetAntLogInfoUserId)
      antLogInfo.put("userId", LoggerFactory.getLogContext().getUserId());
    else {
      LoggerFactory.getTraceLogger().info("LoggerJsApiPlugin", "getAntLogInfo, enableGetAntLogInfoUserId: false");
    }

    if (enableGetAntLogInfoDeviceId)
      antLogInfo.put("deviceId", LoggerFactory.getLogContext().getDeviceId());
    else {
      LoggerFactory.getTraceLogger().info("LoggerJsApiPlugin", "getAntLogInfo, enableGetAntLogInfoDeviceId: false");
    }

    result.put("data", antLogInfo);
  }

  /**
   * Marks success whenever params is non-null; no data is added.
   */
  private static void getTorchGuidePathId(JSONObject params, JSONObject result)
  {
    if (params != null) {
      String bizName = params.getString("bizName");
      result.put("status", "success");
    }
  }

  /**
   * Only marks success; no data is added.
   */
  private static void getTorchGuidePath(JSONObject result)
  {
    result.put("status", "success");
  }

  /**
   * Adapter that returns each result over the bridge context it was built with; handleEvent
   * creates one per handled event.
   */
  @MpaasClassInfo(BundleName="iot-component-bizoperation", ExportJarName="api", Level="product", Product="业务组件")
  static class DefaultHandler
    implements LoggerResultHandler
  {
    private H5BridgeContext context;

    DefaultHandler(H5BridgeContext context)
    {
      this.context = context;
    }
    @Override
    public void onResult(JSONObject result) {
      this.context.sendBridgeResult(result);
    }
  }

  // Returns false and records an error message if any value is empty
  private static boolean checkParams(JSONObject errorMsg, String... params)
  {
    boolean result = true;
    for (String param : params) {
      if (TextUtils.isEmpty(param)) {
        result = false;
        errorMsg.put("msg", "illegal params, please check !");
        // Stops at the first empty value, and the message is the same whichever value failed;
        // TextUtils.isEmpty also treats null as empty.
        break;
      }
    }

    return result;
  }

  /**
   * Returns null when dataObj or its extData object is missing, or when extData cannot be parsed
   * as a String-to-String map; parse errors are logged, not thrown. extData is written back to
   * JSON text and parsed again to get the typed map.
   */
  private static Map<String, String> getExtParams(JSONObject dataObj)
  {
    Map extParams = null;
    if (dataObj == null)
      return extParams;
    JSONObject extMsg;
    if ((extMsg = dataObj.getJSONObject("extData")) == null)
      return extParams;
    try {
      extParams = (Map)JSONObject.parseObject(extMsg.toJSONString(), new TypeReference<Map<String, String>>()
      {
      }
      , new Feature[0]);
    }
    catch (Throwable e)
    {
      LoggerFactory.getTraceLogger().error("LoggerJsApiPlugin", "getExtParams parseJson error", e);
    }
    return extParams;
  }

  private static void loadConfig()
  {
  }

  /**
   * Validates only bizName; an empty one puts the error message into errorData, so the reply
   * carries data instead of status.
   */
  private static void reportTorchEvent(JSONObject params, JSONObject errorData)
  {
    JSONObject dataObj = params.getJSONObject("params");
    if (dataObj != null) {
      String bizName = dataObj.getString("bizName");
      String convType = dataObj.getString("convType");
      Map extParams = getExtParams(dataObj);

      checkParams(errorData, new String[] { bizName });
    }
  }
}
