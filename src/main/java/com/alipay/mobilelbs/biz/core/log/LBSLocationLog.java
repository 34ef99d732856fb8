/*
 * Holds the fields shared by the single and continuous location logs, plus the Behavor they all
 * write into. Subclasses call this printLog first: it refreshes environment info and adds the
 * common ext params. It does not send any event itself, so the subclasses set their own seed and
 * params and then emit the event.
 */
package com.alipay.mobilelbs.biz.core.log;

import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobilelbs.biz.core.location.LBSLogUtil;

import java.io.Serializable;

/**
 * 定位请求日志实体
 */
@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
public class LBSLocationLog implements Serializable {

	public static final String TAG = "LBSLocationLog";
	public static final String BEHAVIOURPRO = "LBS";

	/*以下是点位基本信息*/
	public String seedId = "";//seed点位编号
	public String bizType;//调用方业务类型
	public String isH5;//是否h5调用
	public String errorcode;//错误码
	public String locatingInterval;//定位的耗时
	public String isLocationSuccess;//定位是否成功
	/**
	 * Each log instance owns one Behavor, and this printLog and the subclass overrides all add to
	 * it.
	 */
	public Behavor behavor = new Behavor();

	/**
	 * 点位打印
	 */
	public void printLog() {
		LBSLogUtil.updateEnvironmentInfo();
		behavor.setBehaviourPro(BEHAVIOURPRO);
		// isH5 and errorcode have no defaults here, so they are null unless a result param or
		// caller sets them.
		behavor.addExtParam("isH5", isH5);
		behavor.addExtParam("errorCode", errorcode);// 错误码

		behavor.addExtParam("rssi", LBSLogUtil.getRssi());// rssi
		behavor.addExtParam("bssid", LBSLogUtil.getBssid());// bssid
		behavor.addExtParam("netType", LBSLogUtil.getNetworkType());// 网络类型
		behavor.addExtParam("isBackGround", LBSLogUtil.isAppInBackground());// 是否后台运行
		behavor.addExtParam("lbsSdkVersion", LBSLogUtil.getLBSSdkVersion());
		behavor.addExtParam("authorizationStatus", LBSLogUtil.isLocationEnabled());//定位授权状态
	}
}
