package app.verify.decision;

import app.verify.callback.ResultListener;
import app.verify.callback.VerifyDecision;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceData;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = "业务组件", BundleName = "iot-component-scanfaceservice")
public class VerifyResultDecision implements VerifyDecision {
    
	private static final String TAG = "VerifyResultDecision";
    
	public ResultListener listener;

	/**
	 * Keeps the given listener in the public field; a null listener is stored as is.
	 */
	public VerifyResultDecision(ResultListener resultListener) {
		this.listener = resultListener;
	}

	/**
	 * Writes one debug log entry under this class's tag.
	 */
	public void notifyUploadRequest(PelsafenFaceData mPelsafenBaseData) {
		
		BioLog.d(TAG, "notifyUploadRequest");
	}

}
