/*
 * Abstract local service that defines automation hooks: subclasses say whether automation is
 * enabled, process frame buffers and QR frames with business data, and map business IDs.
 */
package com.alipay.mobile.security.bio.service.local.automation;

import android.content.Context;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.iot.framework.api.service.LocalService;

import java.util.List;

/**
 * 针对自动化测试
 */
public abstract class AutomationService extends LocalService{
    
    public static ChangeQuickRedirect redirectTarget;
    public static final int STATE_NONE = 0;
    public static final int STATE_AUTOMATION = 1;
    
    /**
     * 是否开启自动化
     */
    public abstract boolean enable();
    
    public abstract boolean processFrame(Context context, List<Object> buff, Object bizData, String bizIdentifier) ;
    
    public abstract boolean processQRFrame(Context context, Object bizData, String bizIdentifier);
    
    /**
     * The base class reports STATE_NONE; subclasses override this to report STATE_AUTOMATION.
     */
    public int getAutomationState(){
        return STATE_NONE;
    }
    
    public abstract String getAutoBizId(String bizId);   
}
