package com.alipay.xmedia.dbuser;

import com.alipay.xmedia.common.biz.utils.AppUtils;
import com.alipay.xmedia.dbuser.tools.LocalIdTool;
import com.alipay.xmedia.serviceapi.local.APMLocalId;

/** The media services kept in databases; register() puts them in the service table. */
public class DbUserService {

    public static void register() {
        AppUtils.registerMediaService(APMLocalId.class, new LocalIdTool());
    }
}
