/*
 * Holds the raw pluginInfo JSON string that BizLocalConfig stores and reset clears, and copies
 * selected entries out of it for the main or sub button. Each list field in that JSON names other
 * top-level keys whose values get copied. buildPayInfo builds a fresh object from them, while
 * appendPluginKeys merges them into a given service JSON. Both methods reparse the string on every
 * call.
 */
package app.facescan.ui;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName="unknown", Level="product", Product="业务组件", BundleName="iot-component-scanfaceui")
public class PluginConfig {
	public static PluginConfig instance = new PluginConfig();
	public String pluginConfigJson = null;

	private static final String TAG = "PluginConfig";

	public JSONObject buildPayInfo(String key) {
		// An empty key or no stored plugin config yields an empty object.
		if (TextUtils.isEmpty(key) || TextUtils.isEmpty(pluginConfigJson)) {
			return new JSONObject();
		}
		JSONObject outJsonPayInfo = new JSONObject();
		JSONObject pluginConfig = JSONObject.parseObject(pluginConfigJson);
		// Only the exact string MAIN selects the main list; any other non-empty key uses the sub
		// list. Example: config {"mainButtonPluginPayinfo":["a"],"a":1} with MAIN yields {"a":1}.
		if (TextUtils.equals("MAIN",key)){
			if (pluginConfig.containsKey("mainButtonPluginPayinfo")){
				JSONArray jsonArrayPayInfoKey = pluginConfig.getJSONArray("mainButtonPluginPayinfo");
				if (jsonArrayPayInfoKey!=null && jsonArrayPayInfoKey.size()>0){
					for (int i=0;i<jsonArrayPayInfoKey.size();i++){
						String payInfoKey = (String) jsonArrayPayInfoKey.get(i);
						Object o = pluginConfig.get(payInfoKey);
						outJsonPayInfo.put(payInfoKey,o);
					}
				}
			}
		}else{
			if (pluginConfig.containsKey("subButtonPluginPayinfo")) {
				JSONArray jsonArrayPayInfoKey = pluginConfig.getJSONArray("subButtonPluginPayinfo");
				if (jsonArrayPayInfoKey != null && jsonArrayPayInfoKey.size() > 0) {
					for (int i=0;i<jsonArrayPayInfoKey.size();i++){
						String payInfoKey = (String) jsonArrayPayInfoKey.get(i);
						Object o = pluginConfig.get(payInfoKey);
						outJsonPayInfo.put(payInfoKey,o);
					}
				}
			}
		}
		BioLog.d(TAG, "payInfoServiceJson:" + outJsonPayInfo.toJSONString());
		return outJsonPayInfo;
	}

	public String appendPluginKeys(String serviceJson, String key) {
		BioLog.d(TAG, "key:" + key
				+ ",mPluginConfig:" + pluginConfigJson);
		// Returns the input unchanged, even if null or empty, when there is nothing to merge.
		if (TextUtils.isEmpty(key)
				|| TextUtils.isEmpty(pluginConfigJson)) {
			return serviceJson;
		}
		JSONObject outJsonService;
		if (TextUtils.isEmpty(serviceJson)) {
			outJsonService = new JSONObject();
		} else {
			outJsonService = JSONObject.parseObject(serviceJson);
		}
		JSONObject pluginConfig = JSONObject.parseObject(pluginConfigJson);
		if (TextUtils.equals("MAIN",key)){
			if (pluginConfig.containsKey("mainButtonPluginKey")){
				JSONArray jsonArrayKey = pluginConfig.getJSONArray("mainButtonPluginKey");
				if (jsonArrayKey!=null && jsonArrayKey.size()>0){
					for (int i=0;i<jsonArrayKey.size();i++){
						String pluginKey= (String) jsonArrayKey.get(i);
						Object o = pluginConfig.get(pluginKey);
						// Plugin values overwrite service entries that have the same name.
						outJsonService.put(pluginKey,o);
					}
				}
			}
		}else{
			if (pluginConfig.containsKey("subButtonPluginKey")) {
				JSONArray jsonArrayPayInfoKey = pluginConfig.getJSONArray("subButtonPluginKey");
				if (jsonArrayPayInfoKey != null && jsonArrayPayInfoKey.size() > 0) {
					for (int i=0;i<jsonArrayPayInfoKey.size();i++){
						String payInfoKey = (String) jsonArrayPayInfoKey.get(i);
						Object o = pluginConfig.get(payInfoKey);
						outJsonService.put(payInfoKey,o);
					}
				}
			}
		}
		BioLog.d(TAG, "serviceJson:" + outJsonService.toJSONString());
		serviceJson= outJsonService.toJSONString();
		return serviceJson;
	}
}
