/*
 * Receives numbered device notifications and routes their Bundle payloads to heartbeat tasks that
 * the DeviceService's Pacemaker holds by name, such as features, barcodes, bizconfig, bizauth,
 * biztags, bizinfo and applog. The first STARTUP message creates the pacemaker, and later STARTUP
 * messages push refreshed identifiers into the existing tasks. An INSTALL message that arrives
 * before any STARTUP is reposted once a second until STARTUP has been handled; the INSTALL branch
 * then starts the pacemaker. Every message looks its tasks up again, so any task may be absent;
 * the handler then logs it and skips that step or the rest of the message. The flags started and
 * installed, and the feature-size cache, carry state from one message to the next.
 */
package app.device.handler;

import app.notify.HeartbeatRpc;
import app.scan.feature.ManualFeatureRunnable;
import app.scan.feature.ManualFeatureTask;
import app.barcode.sync.AppLogTask;
import app.barcode.sync.BarcodeSyncTask;
import app.barcode.sync.BizAuthTask;
import app.barcode.sync.BizConfigTask;
import app.barcode.sync.BizInfoTask;
import app.barcode.sync.BizTagsTask;
import app.barcode.sync.FeatureTask;
import app.barcode.sync.FeedbackTask;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;
import com.alipay.zoloz.eagle.DTXInitStatus;
import com.alipay.zoloz.eagle.FaceSDKInfo;
import com.alipay.zoloz.general.device.heartbeat.HeartBeatGwFacade;
import com.alipay.zoloz.general.device.heartbeat.HeartBeatTask;
import com.alipay.zoloz.general.device.heartbeat.Pacemaker;
import com.alipay.zoloz.general.device.service.DeviceService;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class DeviceServiceHandler extends Handler {
	private static final String TAG = "DeviceService";

	public final DeviceService deviceService;
	/**
	 * Set after the first STARTUP has called createPacemaker; later STARTUP messages take the
	 * refresh branch instead of creating another pacemaker.
	 */
	public boolean started = false;
	/**
	 * Set once an INSTALL has run through to startPacemaker; after that, reposted INSTALL copies
	 * (arg1 == 1) are dropped, but a fresh INSTALL is still applied.
	 */
	public boolean installed = false;
	/**
	 * Holds feature sizes that arrived while no features task existed; the first STARTUP moves
	 * them into that task and empties this map.
	 */
	public HashMap<String, String> cachedFeatureSize = new HashMap<>();

	/**
	 * As a Handler bound to the given looper, every message is handled on that looper's thread,
	 * one at a time, in queue order.
	 */
	public DeviceServiceHandler(DeviceService deviceService, Looper looper) {
		super(looper);
		this.deviceService = deviceService;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		int what = msg.what;

		Bundle data = msg.getData();
		// The bundle can hold Parcelable and Serializable types from the application, such as
		// FaceSDKInfo, so unparcelling needs the application's class loader to resolve them.
		data.setClassLoader(deviceService.getApplication().getClassLoader());

		String codeDescr;
		// These names are used only in the log line below; a code outside the known range is
		// logged as CODE_NOT_SUPPORT, and the second switch has no default, so that message does
		// nothing else.
		switch (what) {
			case 1024:
				codeDescr = "CODE_NOTIFY_STARTUP";
				break;

			case 1025:
				codeDescr = "CODE_NOTIFY_INSTALL";
				break;

			case 1026:
				codeDescr = "CODE_NOTIFY_FEATURE_VERSION";
				break;

			case 1027:
				codeDescr = "CODE_NOTIFY_APP_LOG_END";
				break;

			case 1028:
				codeDescr = "CODE_NOTIFY_BIZ_CONFIG_FEEDBACK";
				break;

			case 1029:
				codeDescr = "CODE_NOTIFY_FETCH_FEATURE";
				break;

			case 1030:
				codeDescr = "CODE_NOTIFY_BARCODE_ACK";
				break;

			case 1031:
				codeDescr = "CODE_NOTIFY_FETCH_BARCODE";
				break;

			case 1032:
				codeDescr = "CODE_NOTIFY_FETCH_FEATURE_IMME";
				break;

			case 1033:
				codeDescr = "CODE_NOTIFY_UPDATE_COMMON";
				break;

			case 1034:
				codeDescr = "CODE_NOTIFY_UPDATE_DEVICE_CONTROL";
				break;

			case 1035:
				codeDescr = "CODE_NOTIFY_BIZINFO_VERSION";
				break;

			case 1036:
				codeDescr = "CODE_NOTIFY_UPDATE_NEED_ENCRYPT";
				break;
			case 1037:
				codeDescr = "CODE_NOTIFY_FEATURE_SIZE";
				break;

			default:
				codeDescr = "CODE_NOT_SUPPORT";
				break;
		}

		BioLog.i(TAG, "DeviceServiceHandler.handleMessage() code=" + codeDescr + ", data=[" + data.toString() + "]");

		switch (msg.what) {
			// STARTUP: all identifiers are read up front, because the first message and later ones
			// both use them.
			case 1024: {
				FaceSDKInfo sdkInfo = data.getParcelable("faceSDKInfo");
				DTXInitStatus dtxInitStatus = data.getParcelable("dtxInitStatus");
				String apdidToken = data.getString("apdidToken");
				String bizTid = data.getString("bizTid");
				String deviceNum = data.getString("deviceNum");
				HashMap<String, String> featureVersionMap = (HashMap<String, String>) data
						.getSerializable("feature_version");
				String groupId = data.getString("groupId");
				String merchantId = data.getString("merchantId");
				String partnerId = data.getString("partnerId");
				String isvPid = data.getString("isvPid");
				String logicGroupId = data.getString("logicGroupId");
				String industryBizType = data.getString("industryBizType");
				String authToken = data.getString("authToken");
				String verifyMode = data.getString("verifyMode");
				String engineVersion = data.getString("version");
				// First STARTUP: the pacemaker is built from the full set of values, and nothing
				// is pushed into the individual tasks.
				if (!started) {
					deviceService.createPacemaker(dtxInitStatus, sdkInfo, apdidToken, bizTid, deviceNum,
							featureVersionMap, groupId, merchantId, partnerId, isvPid, logicGroupId, industryBizType,
							authToken, verifyMode, engineVersion);
					started = true;
					// Feature sizes that arrived early via CODE_NOTIFY_FEATURE_SIZE are merged
					// into the new features task. If that task cannot be found, the method returns
					// and the cache is kept.
					if (!cachedFeatureSize.isEmpty()) {
						FeatureTask featureTask = getFeatureTask();
						if (null == featureTask) {
							BioLog.e(TAG, "CODE_NOTIFY_STARTUP: null == featureTask, return.");
							return;
						}
						featureTask.featureSizes.putAll(cachedFeatureSize);
						cachedFeatureSize.clear();
					}
				} else {
					// Later STARTUP messages update the token on the existing pacemaker and pass
					// the new identifiers to each task. A missing task is logged and skipped, so
					// the other tasks are still updated.
					deviceService.mPacemaker.updateApdidToken(apdidToken);

					FeatureTask featureTask = getFeatureTask();
					if (null == featureTask) {
						BioLog.e(TAG, "CODE_NOTIFY_STARTUP: null == featureTask, return.");
					} else {
						featureTask.handleFetch(groupId, merchantId, isvPid, logicGroupId, industryBizType);
					}

					BizConfigTask bizConfigTask = getBizConfigTask();
					if (null == bizConfigTask) {
						BioLog.e(TAG, "CODE_NOTIFY_STARTUP: null == bizConfigTask, return.");
					} else {
						bizConfigTask.handleGroupId(groupId, logicGroupId);
					}

					BizAuthTask bizAuthTask = getBizAuthTask();
					if (null == bizAuthTask) {
						BioLog.e(TAG, "CODE_NOTIFY_STARTUP: null == bizAuthTask, return.");
					} else {
						bizAuthTask.handleAuthInfo(partnerId, authToken);
					}

					BizTagsTask bizTagsTask = getBizTagsTask();
					if (null == bizTagsTask) {
						BioLog.e(TAG, "CODE_NOTIFY_STARTUP: null == bizTagsTask, return.");
					} else {
						bizTagsTask.updateIds(partnerId, logicGroupId);
					}

					BizInfoTask bizInfoTask = getBizInfoTask();
					if (null == bizInfoTask) {
						BioLog.e(TAG, "CODE_NOTIFY_STARTUP: null == bizInfoTask, return.");
						return;
					}
					bizInfoTask.handleFetch(groupId, logicGroupId, partnerId, industryBizType);
				}
				break;
			}

			// FETCH_FEATURE: the update type comes from msg.obj when present; otherwise it is read
			// from the bundle.
			case 1029: {
				FeatureTask featureTask = getFeatureTask();
				if (null == featureTask) {
					BioLog.e(TAG, "CODE_NOTIFY_FETCH_FEATURE: null == featureTask, return.");
					return;
				}
				// A notification queued while unbound is replayed with its type in the data bundle.
				String updateType = (null != msg.obj ? msg.obj.toString() : data.getString("updateType"));
				// "force" is matched case-insensitively and starts a manual feature run on a
				// background thread instead of a normal update request. If the features task has
				// no manualRunner, nothing happens.
				if ("force".equalsIgnoreCase(updateType)) {
					ManualFeatureTask manualFeatureTask = featureTask.manualRunner;
					if (null != manualFeatureTask) {
						BioLog.i("ManualFeatureTask",
								"manualUpdate()：running：" + manualFeatureTask.running);
						boolean isRunning = manualFeatureTask.isRunning();
						// Only one manual run at a time is allowed: a second request while one is
						// running is reported through reportError with the message "manual
						// updating" and is then dropped.
						if (isRunning) {
							manualFeatureTask.reportError(-9, "manual updating");
							return;
						}
						// The runnable is created once and reused for later manual runs of the
						// same task.
						if (null == manualFeatureTask.runnable) {
							manualFeatureTask.runnable = new ManualFeatureRunnable(
									manualFeatureTask);
						}
						ThreadUtils.execute(manualFeatureTask.runnable, "manual_feature");
						manualFeatureTask.notifyFinished(true);
					}
				} else {
					// Any other value, including null, is passed through to requestUpdate.
					featureTask.requestUpdate(updateType);
				}
				break;
			}

			// FEATURE_VERSION: the version map and insert count are read only on success; on
			// failure null and 0 are passed. invalidFeatures is read in both cases.
			case 1026: {
				FeatureTask featureTask = getFeatureTask();
				if (null == featureTask) {
					BioLog.e(TAG, "CODE_NOTIFY_FEATURE_VERSION: null == featureTask, return.");
					return;
				}
				boolean featureSuccess = data.getBoolean("success");
				HashMap<String, String> featureVersionMap = null;
				long insertCount = 0;
				if (featureSuccess) {
					featureVersionMap = (HashMap<String, String>) data
							.getSerializable("feature_version");
					insertCount = data.getLong("insertCount");
				}
				String invalidFeatures = data.getString("invalidFeatures");
				featureTask.handleFeatureVersion(deviceService.getApplicationContext(), featureSuccess,
						featureVersionMap, insertCount, invalidFeatures);
				break;
			}

			// INSTALL depends on the pacemaker that STARTUP creates, so it is held back until
			// started is true.
			case 1025: {
				if (!started) {
					BioLog.e(TAG, "install failed, not STARTUP yet!");
					// Removing any queued INSTALL first means only the most recent install payload
					// is retried, not a growing backlog of them.
					if (this.hasMessages(1025)) {
						this.removeMessages(1025);
						BioLog.w(TAG, "contains INSTALL msg, remove it");
					}

					Message deleyMsg = this.obtainMessage();
					deleyMsg.copyFrom(msg);
					// arg1 == 1 marks a retried install message
					deleyMsg.arg1 = 1;
					// The copy is checked again one second later. It keeps being reposted until
					// STARTUP has been handled.
					this.sendMessageDelayed(deleyMsg, 1000);
					return;
				} else if (installed && msg.arg1 == 1) {
					BioLog.w(TAG, "already installed, ignored the RETRY_INSTALL_MSG");
					return;
				}

				String deviceNum = data.getString("deviceNum");
				String merchantId = data.getString("merchantId");
				String partnerId = data.getString("partnerId");
				String isvPid = data.getString("isvPid");
				String logicGroupId = data.getString("logicGroupId");
				String industryBizType = data.getString("industryBizType");
				String authToken = data.getString("authToken");
				String verifyMode = data.getString("verifyMode");
				String groupId = data.getString("groupId");
				String appId = data.getString("appId");

				// The static Pacemaker state is updated before the tasks are fed the same
				// identifiers.
				Pacemaker.handleUpdate(deviceNum, merchantId, partnerId, isvPid, verifyMode, groupId, logicGroupId, industryBizType, appId);

				FeatureTask featureTask = getFeatureTask();
				if (null == featureTask) {
					BioLog.e(TAG, "CODE_NOTIFY_INSTALL: null == featureTask, return.");
				} else {
					featureTask.handleFetch(groupId, merchantId, isvPid, logicGroupId, industryBizType);
				}

				BizConfigTask bizConfigTask = getBizConfigTask();
				if (null == bizConfigTask) {
					BioLog.e(TAG, "CODE_NOTIFY_INSTALL: null == bizConfigTask, return.");
				} else {
					BioLog.d("BeatTask", "BizConfigTask.handleGroupId() : appId=" + appId + ", pre appId=" + bizConfigTask.extra);
					bizConfigTask.handleGroupId(groupId, logicGroupId);
					// A change of appId forces a config beat. For example, if extra is "A" and
					// appId is "B", extra becomes "B" and forceBeat becomes true. An empty appId,
					// or one equal to extra, changes neither.
					if (!TextUtils.isEmpty(appId) && !TextUtils.equals(appId, bizConfigTask.extra)) {
						bizConfigTask.extra = appId;
						bizConfigTask.forceBeat = true;
					}
				}

				BizAuthTask bizAuthTask = getBizAuthTask();
				if (null == bizAuthTask) {
					BioLog.e(TAG, "CODE_NOTIFY_INSTALL: null == bizAuthTask, return.");
				} else {
					bizAuthTask.handleAuthInfo(partnerId, authToken);
				}

				BizTagsTask bizTagsTask = getBizTagsTask();
				if (null == bizTagsTask) {
					BioLog.e(TAG, "CODE_NOTIFY_INSTALL: null == bizTagsTask, return.");
				} else {
					bizTagsTask.updateIds(partnerId, logicGroupId);
				}

				BizInfoTask bizInfoTask = getBizInfoTask();
				if (null == bizInfoTask) {
					BioLog.e(TAG, "CODE_NOTIFY_INSTALL: null == BizInfoTask, return.");
				} else {
					bizInfoTask.handleFetch(groupId, logicGroupId, partnerId, industryBizType);
				}

				// The pacemaker is started only after every available task has received the new
				// identifiers.
				deviceService.startPacemaker();
				installed = true;
				break;
			}

			// BARCODE_ACK: the whole bundle is passed to the barcode task to apply the update
			// result.
			case 1030: {
				BarcodeSyncTask barcodeTask = getBarcodeTask();
				if (null == barcodeTask) {
					BioLog.e(TAG, "CODE_NOTIFY_BARCODE_ACK: null == barcodeTask, return.");
					return;
				}
				barcodeTask.onBarcodeUpdateResult(deviceService.getApplicationContext(), data);
				break;
			}

			// UPDATE_COMMON passes the raw bundle to Pacemaker, which reads the keys itself.
			case 1033: {
				Pacemaker.handleUpdate(data);
				break;
			}

			// UPDATE_NEED_ENCRYPT stores the value as a string on the features task. A message
			// with neither an object nor the key stores null.
			case 1036: {
				FeatureTask featureTask = getFeatureTask();
				if (null == featureTask) {
					BioLog.e(TAG, "CODE_NOTIFY_UPDATE_NEED_ENCRYPT: null == featureTask, return.");
					return;
				}
				// A notification queued while unbound is replayed with its value in the data bundle.
				featureTask.needEncrypt = (msg.obj != null) ? msg.obj.toString() : data.getString("needEncrypt");
				break;
			}

			// FETCH_FEATURE_IMME: the payload shape picks the request, either a plain update type
			// or a type plus biz info.
			case 1032: {
				FeatureTask featureTask = getFeatureTask();
				if (null == featureTask) {
					BioLog.e(TAG, "CODE_NOTIFY_FETCH_FEATURE: null == featureTask, return.");
				} else {
					// When msg.obj is a String it is never null here, so the null check always
					// yields its text.
					if (msg.obj instanceof String) {
						String updateType = (null != msg.obj ? msg.obj.toString() : null);

						featureTask.requestUpdate(updateType);
					} else if (msg.obj instanceof Map) {
						String updateType = null;
						String updateBizInfo = null;

						// A map value that is not a String makes the cast throw; the catch leaves
						// both values null, or only the later one null if the first cast
						// succeeded.
						try {
							Map map = (Map) msg.obj;
							updateType = (String) map.get("updateType");
							updateBizInfo = (String) map.get("updateBizInfo");
						} catch (Exception e) {
							// values of an unexpected type are left as null
						}

						featureTask.requestUpdateWithInfo(updateType, updateBizInfo);
					} else if (data.containsKey("updateType")) {
						// A notification queued while unbound is replayed with its map in the data bundle.
						featureTask.requestUpdateWithInfo(data.getString("updateType"), data.getString("updateBizInfo"));
					} else {
						featureTask.requestUpdate(null);
					}
				}

				// An immediate pacemaker check is asked for even when the features task is
				// missing, as long as a pacemaker exists.
				Pacemaker pacemaker = deviceService.mPacemaker;
				if (null != pacemaker) {
					pacemaker.doCheckRightNow();
				}

				break;
			}

			// FETCH_BARCODE: the barcode task is asked for an immediate beat; the update type read
			// from the bundle is not used.
			case 1031: {
				BarcodeSyncTask barcodeTask = getBarcodeTask();
				if (null == barcodeTask) {
					BioLog.e(TAG, "CODE_NOTIFY_FETCH_BARCODE: null == barcodeTask, return.");
				} else {
					data.getString("updateType");
					barcodeTask.requestImmediateBeat();
				}

				break;
			}

			case 1027: {
				AppLogTask task = getAppLogTask();
				if (null == task) {
					BioLog.e(TAG, "CODE_NOTIFY_APP_LOG_END: null == appLogTask, return.");
					return;
				}

				boolean uploadResult = data.getBoolean("uploadResult");
				// A successful upload finishes the log task with 0, and a failed one with 3.
				task.finish((uploadResult ? 0 : 3));
				break;
			}

			case 1028: {
				BizConfigTask task = getBizConfigTask();
				if (null == task) {
					BioLog.e(TAG, "CODE_NOTIFY_BIZ_CONFIG_FEEDBACK: null == bizConfigTask, return.");
					return;
				}

				int resultCode = data.getInt("resultCode");
				String resultMessage = data.getString("resultMessage");

				HeartBeatGwFacade facade = HeartbeatRpc.getHeartBeatFacade();

				BioLog.d("BeatTask", "BizConfigTask.handleFeedback() : resultCode=" + resultCode);
				// The feedback is sent on a background thread named bizconfig_feedback, with the
				// heartbeat facade, so the network call stays off this looper.
				ThreadUtils.execute(new FeedbackTask(task, resultCode, resultMessage, facade), "bizconfig_feedback");
				break;
			}

			case 1034: {
				Object mmsg = msg.obj;
				Map controlMap = null;
				// A notification queued while unbound is replayed with its map in the data bundle.
				// If neither carries the state, nothing is changed.
				if (null != mmsg && (mmsg instanceof Map)) {
					controlMap = (Map) mmsg;
				} else if (!data.isEmpty()) {
					controlMap = new HashMap();
					for (String key : data.keySet()) {
						controlMap.put(key, data.get(key));
					}
				}
				// deviceControl is stored as text through String.valueOf, so a non-string value is
				// stored as its string form.
				if (null != controlMap && controlMap.containsKey("deviceControl")) {
					Pacemaker.setDeviceControl(String.valueOf(controlMap.get("deviceControl")));
				}
				if (null != controlMap && controlMap.containsKey("forbiddenFeature")) {
					FeatureTask featureTask = getFeatureTask();
					if (null == featureTask) {
						BioLog.e(TAG, "CODE_NOTIFY_UPDATE_DEVICE_CONTROL: null == featureTask, return.");
						return;
					}
					Object forbiddenFeature = controlMap.get("forbiddenFeature");
					// Only a Boolean true sets forbidden. A missing value, a non-Boolean value or
					// the string "true" all clear it.
					boolean isforbidden = (forbiddenFeature != null && forbiddenFeature instanceof Boolean ? (boolean) forbiddenFeature : false);
					featureTask.forbidden.set(isforbidden);
				}
				break;
			}

			// BIZINFO_VERSION passes the success flag and version to the bizinfo task along with
			// the application context.
			case 1035: {
				BizInfoTask bizInfoTask = getBizInfoTask();
				if (null == bizInfoTask) {
					BioLog.e(TAG, "CODE_NOTIFY_BIZINFO_VERSION: null == bizInfoTask, return.");
					return;
				}

				boolean success = data.getBoolean("success");
				String version = data.getString("version");

				bizInfoTask.handleBizInfoVersion(deviceService.getApplicationContext(), success, version);
				break;
			}

			case 1037: {
				HashMap<String, String> featureSizes = new HashMap<String, String>();
				for (String key : data.keySet()) {
					Object value = data.get(key);
					// getString gives null for any value that is not a String, so such keys are
					// stored with null while the log still shows the raw value.
					featureSizes.put(key, data.getString(key));
					BioLog.d(TAG, key + " : " + String.valueOf(value));
				}

				FeatureTask featureTask = getFeatureTask();
				if (null == featureTask) {
					// With no features task, the cache is replaced rather than merged, so only the
					// latest sizes wait for the next first STARTUP.
					cachedFeatureSize = featureSizes;
					BioLog.e(TAG, "CODE_NOTIFY_FEATURE_SIZE faile," + "featureTask is null,cache feature size");
				} else {
					featureTask.featureSizes.putAll(featureSizes);
				}

				break;
			}
		}
	}

	/**
	 * Each task getter returns null when the service, its pacemaker or the named task is missing,
	 * or when the task is not of the expected class; callers must check for null.
	 */
	private AppLogTask getAppLogTask() {
		AppLogTask task = null;

		if (null != deviceService) {
			Pacemaker pacemaker = deviceService.mPacemaker;
			if (null != pacemaker) {
				HeartBeatTask heartBeatTask = pacemaker.findTask("applog");
				if (heartBeatTask instanceof AppLogTask) {
					task = (AppLogTask) heartBeatTask;
				}
			}
		}

		return task;
	}

	/**
	 * Looks up the "features" task; callers use it for fetches, version results, sizes, encryption
	 * and control flags.
	 */
	public final FeatureTask getFeatureTask() {
		FeatureTask task = null;

		if (null != deviceService) {
			Pacemaker pacemaker = deviceService.mPacemaker;
			if (null != pacemaker) {
				HeartBeatTask heartBeatTask = pacemaker.findTask("features");
				if (heartBeatTask instanceof FeatureTask) {
					task = (FeatureTask) heartBeatTask;
				}
			}
		}

		return task;
	}

	/**
	 * Looks up the "barcodes" task, used for barcode acknowledgements and immediate beats.
	 */
	public final BarcodeSyncTask getBarcodeTask() {
		BarcodeSyncTask task = null;

		if (null != deviceService) {
			Pacemaker pacemaker = deviceService.mPacemaker;
			if (null != pacemaker) {
				HeartBeatTask heartBeatTask = pacemaker.findTask("barcodes");
				if (heartBeatTask instanceof BarcodeSyncTask) {
					task = (BarcodeSyncTask) heartBeatTask;
				}
			}
		}

		return task;
	}

	/**
	 * Looks up the "bizconfig" task, which receives group ids, appId changes and feedback.
	 */
	public final BizConfigTask getBizConfigTask() {
		BizConfigTask task = null;

		if (null != deviceService) {
			Pacemaker pacemaker = deviceService.mPacemaker;
			if (null != pacemaker) {
				HeartBeatTask heartBeatTask = pacemaker.findTask("bizconfig");
				if (heartBeatTask instanceof BizConfigTask) {
					task = (BizConfigTask) heartBeatTask;
				}
			}
		}

		return task;
	}

	/**
	 * Looks up the "bizauth" task, which receives the partner id and auth token.
	 */
	public final BizAuthTask getBizAuthTask() {
		BizAuthTask task = null;

		if (null != deviceService) {
			Pacemaker pacemaker = deviceService.mPacemaker;
			if (null != pacemaker) {
				HeartBeatTask heartBeatTask = pacemaker.findTask("bizauth");
				if (heartBeatTask instanceof BizAuthTask) {
					task = (BizAuthTask) heartBeatTask;
				}
			}
		}

		return task;
	}

	/**
	 * Looks up the "biztags" task, which receives the partner and logic group ids.
	 */
	public final BizTagsTask getBizTagsTask() {
		BizTagsTask task = null;

		if (null != deviceService) {
			Pacemaker pacemaker = deviceService.mPacemaker;
			if (null != pacemaker) {
				HeartBeatTask heartBeatTask = pacemaker.findTask("biztags");
				if (heartBeatTask instanceof BizTagsTask) {
					task = (BizTagsTask) heartBeatTask;
				}
			}
		}

		return task;
	}

	/**
	 * Looks up the "bizinfo" task, which receives fetch parameters and version results.
	 */
	public final BizInfoTask getBizInfoTask() {
		BizInfoTask task = null;

		if (null != deviceService) {
			Pacemaker pacemaker = deviceService.mPacemaker;
			if (null != pacemaker) {
				HeartBeatTask heartBeatTask = pacemaker.findTask("bizinfo");
				if (heartBeatTask instanceof BizInfoTask) {
					task = (BizInfoTask) heartBeatTask;
				}
			}
		}

		return task;
	}
}
