package app.quavorio.animation;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.general.ui.ProtocolDialog;

/**
 * 协议弹窗确认监听
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class DismissDialogListener implements ProtocolDialog.ConfirmListener {
	private final ProtocolDialog dialog;
	private final NofeelWorkspace page;
	
	public DismissDialogListener(NofeelWorkspace page, ProtocolDialog dialog) {
		this.page = page;
		this.dialog = dialog;
	}
	
	/**
	 * The dialog is dismissed first, then the capture page restarts (its detection and countdown stopped while the dialog showed).
	 */
	@Override
	public void onConfirm() {
		dialog.dismiss();
		page.workspaceManager.reSingleCapture();
	}
}
