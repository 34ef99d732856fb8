/*
 * Carries the outcome of a service call: an int code, a subCode with its message, a Bundle result
 * and an extInfo map, as SoldeTecServiceCallback.onResponse receives it. The constructor is
 * private, so instances come only from the nested Build class: callers chain its setters and then
 * call build(). When a subCode arrives without a message, the constructor fills the message in
 * from ECode.
 */
package com.alipay.iot.framework.soldetec.api;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.iot.framework.soldetec.api.common.ECode;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-framework-soldetec", ExportJarName = "api", Level = "container",Product = "容器")
public class ServiceResult {
    /**
     * When set, PatchProxy.proxy gets the first chance to handle toString; a supported result is
     * returned in place of the string built here.
     */
    public static ChangeQuickRedirect 支Asm;
    public int code;
    public String subCode;
    public String subMessage;
    public Map<String, Object> extInfo;
    public Bundle result;

    private ServiceResult(int code, String subCode, String subMessage, Bundle result, Map<String, Object> extInfo) {
        this.code = code;
        this.subCode = subCode;
        // TextUtils.isEmpty treats null and "" alike, so a non-empty subCode with a null or empty
        // subMessage takes ECode.getMessage(subCode); a non-empty subMessage is always kept as
        // given, and an empty subCode keeps whatever message was passed.
        if (!TextUtils.isEmpty(subCode) && TextUtils.isEmpty(subMessage)) {
            this.subMessage = ECode.getMessage(subCode);
        } else {
            this.subMessage = subMessage;
        }
        this.result = result;
        this.extInfo = extInfo;
    }

    @Override
    public String toString() {
        if (支Asm != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, 支Asm, false, "toString()", new Class[0],
                    String.class);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }


        return "{" +
                "code='" + code +
                ",subCode='" + subCode +
                ",subMessage='" + subMessage +
                ",extInfo='" + extInfo +
                ",result='" + result +
                '}';
    }

    @MpaasClassInfo(BundleName = "iot-framework-soldetec", ExportJarName = "api", Level = "container",Product = "容器")
    public static class Build {
        public static ChangeQuickRedirect 支Asm;
        private int code;
        /**
         * Starts as an empty HashMap, so build() hands a non-null map to the result even if
         * extInfo(...) was never called; the same map object goes to every ServiceResult built
         * from this Build.
         */
        private Map<String, Object> extInfo = new HashMap<>();
        private String subCode;
        private String subMessage;
        private Bundle result;
        private ServiceResult serviceResult;

        public Build code(int code) {
            this.code = code;
            return this;
        }

        public Build subCode(String subCode) {
            this.subCode = subCode;
            return this;
        }

        public Build subMessage(String subMessage) {
            this.subMessage = subMessage;
            return this;
        }

        public Build result(Bundle result) {
            this.result = result;
            return this;
        }

        /**
         * Stores value under the key "result" in the result Bundle, creating the Bundle if none is
         * set. Order matters: a later result(Bundle) replaces that Bundle, while after an earlier
         * result(Bundle) the string is written into the caller's own Bundle.
         */
        public Build result(String value) {
            if (支Asm != null) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{value}, this, 支Asm, false,
                        "result(java.lang.String)", new Class[]{String.class}, Build.class);
                if (proxyResult.isSupported) {
                    return (Build) proxyResult.result;
                }
            }


            if (result == null) {
                result = new Bundle();
            }
            result.putString("result", value);
            return this;
        }

        public Build extInfo(String key, String value) {
            if (支Asm != null) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key, value}, this, 支Asm, false,
                        "extInfo(java.lang.String,java.lang.String)", new Class[]{String.class, String.class},
                        Build.class);
                if (proxyResult.isSupported) {
                    return (Build) proxyResult.result;
                }
            }


            // A repeated key overwrites the earlier value, and HashMap accepts null keys and
            // values.
            extInfo.put(key, value);
            return this;
        }

        public ServiceResult build() {
            if (支Asm != null) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, 支Asm, false, "build()", new Class[0],
                        ServiceResult.class);
                if (proxyResult.isSupported) {
                    return (ServiceResult) proxyResult.result;
                }
            }


            // Takes the builder's current state; the subMessage default from ECode is applied in
            // the constructor, not here.
            return new ServiceResult(code, subCode, subMessage, result, extInfo);
        }
    }
}
