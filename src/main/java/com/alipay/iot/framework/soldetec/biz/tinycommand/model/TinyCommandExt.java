/*
 * Carries per-command extension settings: page, operation type, source, and whether msgpack and
 * bsdiff are supported. The copy constructor takes all five fields from another instance. The
 * Entity constructor starts from the entity's baseExt, then overwrites the two support flags with
 * the entity's own values.
 */
package com.alipay.iot.framework.soldetec.biz.tinycommand.model;

import com.alipay.iot.framework.soldetec.biz.tinycommand.Entity;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "container", Product = "容器", BundleName = "iot-framework-soldetec")
public class TinyCommandExt {
    public boolean supportMsgPack;
    public String page;
    public String operateType;
    public String source;

    public TinyCommandExt(){}

    /**
     * A null ext leaves every field at its default (false or null).
     */
    public TinyCommandExt(TinyCommandExt ext){
        if(ext != null) {
            this.supportMsgPack = ext.supportMsgPack;
            this.page = ext.page;
            this.operateType = ext.operateType;
            this.source = ext.source;
            this.isSupportBsdiff = ext.isSupportBsdiff;
        }
    }

    /**
     * The delegated call copies baseExt first, and the next two lines then override both flags
     * with the entity's values. A null entity gives all defaults.
     */
    public TinyCommandExt(Entity entity){
        this(entity == null ? null : entity.baseExt);
        this.supportMsgPack = entity != null && entity.supportMsgPack;
        this.isSupportBsdiff = entity != null && entity.isSupportBsdiff;
    }

    public boolean isSupportBsdiff;

    @Override
    public String toString(){
        return String.format("TinyCommandExt: page = %s, operateType = %s, source = %s, supportMsgPack = %s, isSupportBsdiff = %s",
                page, operateType, source, supportMsgPack, isSupportBsdiff);
    }
}
