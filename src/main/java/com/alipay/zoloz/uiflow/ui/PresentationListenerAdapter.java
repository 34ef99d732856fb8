package com.alipay.zoloz.uiflow.ui;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Both error callbacks do nothing, so a subclass overrides only the ones it needs. Any other
 * IPresentationListener methods are still left to subclasses.
 */
@MpaasClassInfo(BundleName = "iot-middleware-uiflow", ExportJarName = "api", Product = "刷脸业务", Level = "lib")
public abstract class PresentationListenerAdapter implements IPresentationListener{

    /**
     * On show error.
     *
     * @param presentation the presentation
     * @param message      the message
     */
   public  void onShowError(AdaptivePresentation presentation, String message){

    }

    /**
     * On dismiss error.
     *
     * @param presentation the presentation
     * @param message      the message
     */
   public void onDismissError(AdaptivePresentation presentation, String message) {

   }


}
