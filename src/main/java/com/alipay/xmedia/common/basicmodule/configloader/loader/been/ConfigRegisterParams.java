/*
 * Collects registration settings through a nested Builder: value class, key, update listener,
 * parser, deprecated default value and a sync flag. Builders are only created through newBuilder,
 * and build wraps that same builder by reference, so the accessors read the builder's current
 * fields. parseKey turns the settings into a ConfigResult, preferring an explicit key and
 * otherwise using the XMediaConfig annotation on the value class.
 */
package com.alipay.xmedia.common.basicmodule.configloader.loader.been;

import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.common.basicmodule.configloader.anonation.XMediaConfig;
import com.alipay.xmedia.common.basicmodule.configloader.config.APMConfigParser;
import com.alipay.xmedia.common.basicmodule.configloader.config.APMConfigUpdate;

/*
配置项参数信息
 */
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public class ConfigRegisterParams<T> {


    @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
    public static class Builder<T> {

        private String key;
        private Class<T> configCls;
        private APMConfigUpdate<T> configUpdateListener;

        /**
         * Defaults to false, so registration fetches asynchronously unless needSync(true) is
         * called.
         */
        private boolean needSync = false;

        private APMConfigParser<T> parser;

        private T defaultValue;

        private Builder(Class<T> valueCls) {

            this.configCls = valueCls;
        }


        public Builder<T> key(String key) {

            this.key = key;

            return this;
        }

        public Builder<T> updateListener(APMConfigUpdate<T> configUpdateListener){

            this.configUpdateListener = configUpdateListener;

            return this;
        }

        public Builder<T> parser(APMConfigParser<T> parser) {

            this.parser = parser;

            return this;
        }

        @Deprecated
        public Builder<T> defaultValue(T defaultValue){

            this.defaultValue = defaultValue;

            return this;
        }

        /**
         * 是否需要同步
         */
        public Builder<T> needSync(boolean sync){

            this.needSync = sync;

            return this;
        }

        /**
         * The builder is stored, not copied. Setter calls made after build change what the built
         * params return.
         */
        public ConfigRegisterParams<T> build() {

            return new ConfigRegisterParams<T>(this);
        }

        public String toString(){

            return new StringBuilder("Builder{")
                    .append("key='").append(key).append('\'')
                    .append(", configCls=").append(configCls)
                    .append(", configUpdateListener=").append(configUpdateListener)
                    .append(", parser=").append(parser)
                    .append(", default=").append(defaultValue)
                    .append('}').toString();
        }
    }

    private String key() {

        return builder.key;
    }

    /**
     * class cls
     */
    public Class<T> configClass() {

        return builder.configCls;
    }

    /**
     * 配置更新时的监听器
     */
    public APMConfigUpdate<T> updateListener(){
        return builder.configUpdateListener;
    }

    public APMConfigParser<T> parser() {

        return this.builder.parser;
    }

    public T defaultValue(){

        return this.builder.defaultValue;
    }

    private Builder<T> builder;

    private ConfigRegisterParams(Builder<T> builder) {

        this.builder = builder;
    }

    private boolean isNullKey() {
        return TextUtils.isEmpty(key());
    }

    /**
     * This requires a non-null configClass, since isAnnotationPresent is called on it directly.
     * isNullConfigClass lets callers check that first.
     */
    public boolean hasConfigAnnotation() {
        return isConfig(configClass());
    }



    public boolean needSync(){
        return this.builder.needSync;
    }

    private static boolean isConfig(Class cls) {

        return cls.isAnnotationPresent(XMediaConfig.class);
    }


    public boolean isNullConfigClass() {

        return configClass() == null;
    }

    /**
     * Example: key "a" with a default set gives ConfigResult("a", false, needSync, true). An empty
     * key on an annotated class uses the annotation's key, sync and needDefaultValue with isAnno
     * true. An empty key without the annotation returns null.
     */
    public ConfigResult parseKey() {

        ConfigResult configResult = null;

        if (!isNullKey()) {

            // needDefaultValue here depends only on whether a default value was set on the
            // builder.
            configResult = new ConfigResult(key(), false, needSync(),defaultValue() != null);

        } else if (isNullKey() && hasConfigAnnotation()) {
            XMediaConfig xConfig = configClass().getAnnotation(XMediaConfig.class);
            if(xConfig != null) {
                return new ConfigResult(xConfig.key(), true,
                        xConfig.sync(),xConfig.needDefaultValue());
            }
        }


        return configResult;
    }


    public static <D> Builder<D> newBuilder(Class<D> valueCls) {

        return new Builder<D>(valueCls);
    }

    public String toString() {

        return new StringBuilder("ConfigRegisterParams{")
                .append("builder=").append(builder)
                .append('}').toString();
    }

}
