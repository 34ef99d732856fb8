/*
 * Lets a Python engine call back into Java through IPythonExtension, with calls routed by the
 * "object.method" name that callMethod builds. Logging calls are dropped and time calls return
 * seconds since the epoch. Router calls are unpacked from nested maps and passed to
 * ClientAIPythonMethodDispatcher, and spm calls become event maps sent to SpmManager. getSwitch
 * answers two switch names with fixed strings. log writes engine messages by level and hands
 * error-level ones to an ILog if one is held.
 */
package com.alipay.iot.middleware.clientaibiz.impl;

import android.text.TextUtils;

import com.alipay.iot.component.alg.api.IPythonExtension;
import com.alipay.iot.middleware.clientaibiz.base.AI_LOG;
import com.alipay.iot.middleware.clientaibiz.base.SpmManager;
import com.alipay.iot.middleware.device.api.DeviceInfo;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(
    BundleName = "iot-middleware-clientai",
    ExportJarName = "unknown",
    Level = "product",
    Product = "业务组件")
public class PythonExtension implements IPythonExtension {
    private static final String TAG = "PythonExtension";

    /**
     * Receiver for error-level messages from log(), called in addition to the AI_LOG output.
     */
    @MpaasClassInfo(
        BundleName = "iot-middleware-clientai",
        ExportJarName = "unknown",
        Level = "product",
        Product = "业务组件")
    public interface ILog {
        void printError(String msg);
    }

    /**
     * Checked for null in log() before each use, so error messages go only to AI_LOG while it is
     * unset.
     */
    private ILog mLog;

    /**
     * Expects params[0] to be a map holding "serviceName", "methodName" and a nested "params" map,
     * and returns whatever the dispatcher returns. Any shape mismatch yields null.
     */
    private Object callDispatcher(Object[] params) {
        if (null == params) {
            return null;
        }

        try {
            Object temp = params[0];
            if (!(temp instanceof Map)) {
                AI_LOG.d(TAG, "Python called method args is not map");
                return null;
            }
            // The check above accepts any Map, but this cast needs a HashMap; another Map type
            // throws ClassCastException, which the catch below turns into null.
            HashMap<String, Object> map = (HashMap<String, Object>) temp;

            String serviceName = (String) map.get("serviceName");
            String methodName = (String) map.get("methodName");
            Object temp2 = map.get("params");
            if (!(temp2 instanceof Map)) {
                AI_LOG.d(TAG, "Python called method params is not map");
                return null;
            }
            Map<String, Object> realParams = (Map<String, Object>) temp2;
            // A new dispatcher is built for every router call, so no state carries over between
            // calls.
            return new ClientAIPythonMethodDispatcher()
                    .distribute(serviceName, methodName, realParams);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public Object callMethod(
            Object pythonEngine, String objName, String methodName, Object[] params) {
        // For example, objName "_time" and methodName "time" give "_time.time".
        String funcName = objName + "." + methodName;

        String inputParams = "";
        if (params != null) {
            // Builds a comma-terminated list for the log and skips nulls, so {"a", null, 3}
            // becomes "a,3,".
            for (int i = 0; i < params.length; i++) {
                if (null == params[i]) {
                    continue;
                }
                inputParams = new StringBuilder(inputParams).append(params[i].toString()).toString() + ",";
            }
        }
        AI_LOG.i(
                TAG,
                "callMethod:"
                        + funcName
                        + ",---------------------, input params:"
                        + inputParams);
        // "_logging.log" is accepted but does nothing and returns null.
        if ("_logging.log".equals(funcName)) {
            return null;
        } else if ("_time.time".equals(funcName)) {
            long mills = System.currentTimeMillis();
            // Dividing by 1000.0 keeps the fraction, so 1500 ms is returned as 1.5 seconds.
            return mills / 1000.0;
        } else if ("_native_router.call".equals(funcName)) {
            return callDispatcher(params);
        } else if ("_spm.getSpmlog".equals(funcName)) {
            return getSpmlog(params);
        }
        // Unrecognized function names return null rather than throwing.
        return null;
    }

    /**
     * spmparams[0] is the event id and spmparams[1] the field map. The array needs at least two
     * elements and a non-null first one, or this throws out of callMethod, which has no catch.
     */
    public Object getSpmlog(Object[] spmparams) {
        String id = spmparams[0].toString();
        Map<String, Object> map = null;
        if (spmparams[1] instanceof Map) {
            // A Map that is not a HashMap fails this cast with ClassCastException.
            map = (HashMap<String, Object>) spmparams[1];
        }
        if (null == map) {
            return null;
        }
        // spm日志有2个点，1011997和1011871
        HashMap parmsSpm = new HashMap();
        // Copies the listed fields from the Python map, adds the device bizTid, and sends the
        // event under the same id.
        if ("1011997".equals(id)) {
            parmsSpm.put("ClientAI_inputParams", map.get("inputParams"));
            parmsSpm.put("ClientAI_outputParams", map.get("outputParams"));
            parmsSpm.put("version", map.get("version"));
            parmsSpm.put("module", map.get("module"));
            parmsSpm.put("status", map.get("status"));
            parmsSpm.put("biztid", DeviceInfo.getInstance().getBizTid());
            parmsSpm.put("message", map.get("message"));
            SpmManager.getInstance().event(id, parmsSpm);
        }
        if ("1011871".equals(id)) {
            parmsSpm.put("user_id", map.get("user_id"));
            parmsSpm.put("sessionid", map.get("sessionid"));
            parmsSpm.put("version", map.get("version"));
            parmsSpm.put("tradeAmount", map.get("tradeAmount"));
            parmsSpm.put("key", map.get("key"));
            parmsSpm.put("score", map.get("score"));
            // The source key is "cardInfo" but it is stored as "cardinfo".
            parmsSpm.put("cardinfo", map.get("cardInfo"));
            parmsSpm.put("result", map.get("result"));
            parmsSpm.put("result_reason", map.get("result_reason"));
            parmsSpm.put("userinfo", map.get("userinfo"));
            parmsSpm.put("balance", map.get("balance"));
            parmsSpm.put("point", map.get("point"));
            parmsSpm.put("schemaId", map.get("schemaId"));
            parmsSpm.put("scene", map.get("scene"));
            parmsSpm.put("biztid", DeviceInfo.getInstance().getBizTid());
            SpmManager.getInstance().event(id, parmsSpm);
        }
        // Returns null for every id, and ids other than the two above send no event.
        return null;
    }

    @Override
    public String getSwitch(Object pythonEngine, String switchName) {
        // Both known switches answer "false", and unknown names get an empty string.
        String controlXNN = "false";
        String controlUjson = "false";
        if (TextUtils.equals("MaiPythonCloseXNN", switchName)) {
            return controlXNN;
        } else if (TextUtils.equals("MaiPythonCloseUjson", switchName)) {
            return controlUjson;
        }
        return "";
    }

    @Override
    public void log(Object pythonEngine, String level, String key, String value, String expire) {

        // Levels "I" and "E" are both written at info level, and only "E" is also passed to mLog.
        // Any other level except "T" is ignored.
        if (TextUtils.equals(level, "I")) {
            AI_LOG.i(TAG, "I: key=" + key + ", value=" + value + ", ext=" + expire);
        } else if (TextUtils.equals(level, "E")) {
            AI_LOG.i(TAG, "E: key=" + key + ", value=" + value + ", ext=" + expire);
            if (null != mLog) {
                mLog.printError("E: key=" + key + ", value=" + value + ", ext=" + expire);
            }
        } else if (TextUtils.equals(level, "T")) {
            // For "T", value must be a decimal long such as "120", or NumberFormatException
            // propagates to the caller.
            long time = Long.parseLong(value);
            AI_LOG.i(TAG, "T: key=" + key + ", Time=" + time + ", ext=" + expire);
        }
    }
}
