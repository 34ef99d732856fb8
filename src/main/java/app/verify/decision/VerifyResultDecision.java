/*
 * Holds one of two listener kinds, depending on which constructor built it, and leaves the other
 * field null; notifyUploadRequest only writes a debug log.
 */
package app.verify.decision;

import app.verify.callback.ResultListener;
import app.verify.callback.VerifyDecision;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.api.zface.presenter.VerifyDecisionListener;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceData;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = "业务组件", BundleName = "iot-component-scanfaceservice")
public class VerifyResultDecision implements VerifyDecision {
    
	private static final String TAG = "VerifyResultDecision";
    
	/**
	 * Set only by the ResultListener constructor; it stays null when the VerifyDecisionListener
	 * constructor is used.
	 */
	public ResultListener listener;

	/**
	 * The legacy flow's listener, asked whether a face result ends the verify.
	 */
	public VerifyDecisionListener decisionListener;

	public VerifyResultDecision(ResultListener resultListener) {
		this.listener = resultListener;
	}

	/**
	 * Code that reads listener must allow for null when this constructor built the object.
	 */
	public VerifyResultDecision(VerifyDecisionListener decisionListener) {
		this.decisionListener = decisionListener;
	}

	public void notifyUploadRequest(PelsafenFaceData mPelsafenBaseData) {
		
		BioLog.d(TAG, "notifyUploadRequest");
	}

}
