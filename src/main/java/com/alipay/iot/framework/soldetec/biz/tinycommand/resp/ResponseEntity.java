/*
 * Carries a response payload (code, sub code, sub message and a result map, bound to JSON keys by
 * fastjson) and, when invoked, wraps itself in a TinyCommandExt tagged "respResp" and hands it to
 * the sender's response method.
 */
package com.alipay.iot.framework.soldetec.biz.tinycommand.resp;

import com.alibaba.fastjson.annotation.JSONField;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.iot.framework.soldetec.biz.tinycommand.Entity;
import com.alipay.iot.framework.soldetec.biz.tinycommand.Sender;
import com.alipay.iot.framework.soldetec.biz.tinycommand.model.TinyCommandExt;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

@MpaasClassInfo(BundleName = "iot-framework-soldetec", ExportJarName = "unknown", Level = "container", Product = "容器")
public class ResponseEntity extends Entity {
    public static ChangeQuickRedirect changeQuickRedirect;

    @JSONField(name = "response")
    public Response response;

    /**
     * Every instance starts with type 1 in the inherited type field.
     */
    public ResponseEntity() {
        this.type = 1;
    }

    @Override
    public void invoke(Sender sender) {
        // Unless a patch redirect handles the call, the entity is wrapped and passed on; the
        // sender decides what is done with it.
        if (changeQuickRedirect != null) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{sender}, this, changeQuickRedirect, false, "invoke(com.alipay.iot.framework.soldetec.biz.tinycommand.Sender)", new Class[]{Sender.class}, Void.TYPE);
            if (patchProxyResult.isSupported) {
                return;
            }
        }
        final TinyCommandExt ext = new TinyCommandExt(this);
        ext.source = "respResp";
        sender.response(ext);
    }

    /**
     * Nested payload; each field is read and written by fastjson under the key named in its
     * annotation, and result is an untyped map.
     */
    @MpaasClassInfo(BundleName = "iot-framework-soldetec", ExportJarName = "unknown", Level = "container", Product = "容器")
    public static class Response {

        @JSONField(name = "code")
        public int code;

        @JSONField(name = "subCode")
        public String subCode;

        @JSONField(name = "subMessage")
        public String subMessage;

        @JSONField(name = "result")
        public Map result;

    }

}
