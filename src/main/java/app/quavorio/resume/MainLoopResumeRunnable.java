package app.quavorio.resume;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;
import com.alipay.zoloz.zface.orange.speedy.SpeedyContinuousPresentation;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class MainLoopResumeRunnable implements Runnable{
	private final SpeedyContinuousPresentation presentation;

	public MainLoopResumeRunnable(SpeedyContinuousPresentation presentation) {
		this.presentation = presentation;
	}

	public void run(){
		// The flags are set on the main looper, not the calling thread, and they are set before
		// standing capture is restarted.
		ThreadUtils.runMainLooper(new Runnable() {
			@Override
			public void run() {
				presentation.mCanSmileAC = true;
				presentation.mIsExited = false;
				presentation.mWorkspaceManager.reStandingCapture2(true);
			}
		});
	}
}
