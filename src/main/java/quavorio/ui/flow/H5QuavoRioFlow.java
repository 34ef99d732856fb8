/*
 * Supplies the base flow's presentation for the dynamic H5 page component by building an
 * H5Presentation from the context, display, H5Data and page proxy, leaving flow control to the
 * base flow.
 */
package quavorio.ui.flow;

import android.content.Context;
import android.view.Display;

import com.alipay.bizoperation.framework.zoloz.component.data.H5Data;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.component.ui.H5Presentation;
import com.alipay.zoloz.uiflow.ui.CompBasePresentation;
import com.alipay.zoloz.uiflow.ui.PageProxy;

/**
 * 动态可跳转页面(H5)组件
 * 
 */
@MpaasClassInfo(ExportJarName="unknown", Level="product", Product="业务组件", BundleName="iot-component-scanfaceui")
public class H5QuavoRioFlow extends com.alipay.zoloz.uiflow.flow.BaseFlow<H5Data>{

	/**
	 * Flow for the dynamic H5 page component. startFlow and stopFlow only pass through to the base
	 * flow.
	 */
	public H5QuavoRioFlow(Context context, H5Data data) {
		super(context, data);
	}

	@Override
	public CompBasePresentation createPresentation(Context contex2,
			Display display, H5Data data, PageProxy proxy) {
		// Each call builds a new H5Presentation from its arguments, so the page shows the data
		// passed here rather than any earlier presentation's data.
		return new H5Presentation(contex2, display, data, proxy);
	}

	@Override
	public void startFlow(H5Data data) {
		super.startFlow(data);
	}
	
	@Override
	public void stopFlow() {
		super.stopFlow();
	}
	
}
