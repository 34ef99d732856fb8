/*
 * Immutable SDK initialization input built from a mutable builder. It carries a Context and an
 * integer init type, and valid() reports whether it can be used.
 */
package com.alipay.iot.audio.client.api.speech;

import android.content.Context;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 语音sdk初始化参数
 */
@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
public class SpeechInitParam {

    public final Context context;

    public final int initType;

    private SpeechInitParam(Builder builder) {
        this.context = builder.context;
        this.initType = builder.initType;
    }

    /**
     * Checks only the context. An initType left at the builder default of -1 still counts as
     * valid.
     */
    public boolean valid() {
        if (context == null) {
            return false;
        }
        return true;
    }

    @MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
    public static class Builder {

        /**
         * Public and mutable, so callers may assign it directly instead of using the chained
         * setter. Left null, it makes valid() return false.
         */
        public Context context = null;

        /**
         * Defaults to -1. No setter or check limits its range.
         */
        public int initType = -1;

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Builder initType(final int initType) {
            this.initType = initType;
            return this;
        }

        /**
         * Copies the current builder fields into a new object without validating them, so callers
         * must check valid() afterwards.
         */
        public SpeechInitParam build() {
            return new SpeechInitParam(this);
        }
    }

}
