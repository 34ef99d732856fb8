/*
 * Merges a stream of DataflowModel events into one model per connection key and returns the merged
 * model when the connection closes. The key is appId, or url when appId is empty; models with
 * neither key, or with an empty diagnose state, are ignored and give null. The first event for a
 * key is stored in a shared concurrent map with a connectTime param. Later events add their
 * request and response sizes to it and overwrite its state. A close event removes the entry,
 * stamps closeTime and returns it; every other call returns null.
 */
package com.alipay.mobile.logmonitor.analysis.traffic;

import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.monitor.DataflowModel;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
public final class DataflowAggregator {
	/**
	 * In-flight connections by key, shared by every caller across threads.
	 */
	private static final Map<String, DataflowModel> pendingModels = new ConcurrentHashMap<>();

	public static DataflowModel aggregate(DataflowModel model) {
		if (model == null) {
			return null;
		} else {
			String key = model.appId;
			if (TextUtils.isEmpty(key)) {
				key = model.url;
			}

			if (TextUtils.isEmpty(key)) {
				return null;
			} else {
				String state = model.diagnose;
				if (!TextUtils.isEmpty(state)) {
					DataflowModel daModel = (DataflowModel) pendingModels.get(key);
					if (!"connect".equalsIgnoreCase(state) && !"close".equalsIgnoreCase(state) && !"send".equalsIgnoreCase(state) && "receive".equalsIgnoreCase(state)) {
					}

					// Trace: a connect with reqSize 100, a send with 50, then a close with 20
					// leave the stored model at reqSize 170. If the first event for a key is
					// already close, it is stored here and removed just below.
					if (daModel == null) {
						model.putParam("connectTime", String.valueOf(System.currentTimeMillis()));
						pendingModels.put(key, model);
					} else if (daModel != null && model != null) {
						daModel.diagnose = model.diagnose;
						daModel.reqSize += model.reqSize;
						daModel.respSize += model.respSize;
					}

					if ("close".equalsIgnoreCase(state)) {
						// What is returned is the stored first model with the added sizes, not the
						// close event passed in.
						daModel = (DataflowModel) pendingModels.remove(key);
						if (daModel != null) {
							daModel.putParam("closeTime", String.valueOf(System.currentTimeMillis()));
						}

						return daModel;
					}
				}

				return null;
			}
		}
	}
}
