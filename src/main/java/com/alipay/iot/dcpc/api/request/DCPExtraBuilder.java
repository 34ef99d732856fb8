/*
 * Builds an Android Bundle of string extras. CREATOR collects each key's value as text, build()
 * turns each key into its own single-entry Bundle, and format() merges those into one Bundle.
 * Elements join with '#' into a value and values join with ',' under a key, so calls run in the
 * order addElement, createValue, append, build, then format.
 */
package com.alipay.iot.dcpc.api.request;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * <p>
 * use for setting extra param to DCP system.
 */
@MpaasClassInfo(BundleName="iot-middleware-dynamicrelease"  , ExportJarName= "api", Level="framework", Product = "框架")
public class DCPExtraBuilder {

    /**
     * Merged result of format(); the same instance is returned on every call, so all callers share
     * it.
     */
    final private Bundle extraBundle = new Bundle();
    /**
     * Pending single-key Bundles from build(); format() drains them into extraBundle, so a second
     * call merges nothing new.
     */
    final private Set<Bundle> extraBundleSet = new HashSet<>();

    public Bundle format() {
        if (!extraBundleSet.isEmpty()) {
            for (Bundle bundle : extraBundleSet) {
                extraBundle.putAll(bundle);
            }
            extraBundleSet.clear();
        }
        return extraBundle;
    }

    /**
     * creat single extra param:<p>
     * for example:<p>
     * new DCPExtraBuilder.CREATOR().setExtraKey("resourceName").addElement("hello").createValue()
     * .addElement("resourceName").createValue().append().build();<p>
     * will get a bundle like key = "resourceName"; value ="hello,resourceName".
     * <p>
     * Elements of one value are joined with '#', values of one key are joined with ','.
     * Note: calling append() again for the same key will result in "overwrite".
     */
    @MpaasClassInfo(BundleName="iot-middleware-dynamicrelease"  , ExportJarName= "api", Level="framework", Product = "框架")
    public final static class CREATOR {

        /**
         * Maps each key to its finished value string; a later append() for the same key replaces
         * the earlier value.
         */
        private HashMap<String, String> keyValueMap = new HashMap<>();

        private String extraKey;
        private StringBuilder extraElementBuilder;
        private StringBuilder extraValueBuilder;

        public final CREATOR setExtraKey(final String extraKey) {
            this.extraKey = extraKey;
            return this;
        }

        public final CREATOR addElement(final String extraElement) {
            if (extraElementBuilder == null) {
                extraElementBuilder = new StringBuilder();
            }
            // Example: addElement("a") then addElement("b") leaves "a#b"; only the first element
            // goes in without a separator.
            if (TextUtils.isEmpty(extraElementBuilder)) {
                extraElementBuilder.append(extraElement);
            } else {
                extraElementBuilder.append('#').append(extraElement);
            }
            return this;
        }

        /**
         * Needs a prior addElement, since the element builder is created there; moves the current
         * elements into the value and empties them for the next value, so "a#b" then "c" gives
         * "a#b,c".
         */
        public final CREATOR createValue() {
            if (extraValueBuilder == null) {
                extraValueBuilder = new StringBuilder();
            }
            if (TextUtils.isEmpty(extraValueBuilder)) {
                extraValueBuilder.append(extraElementBuilder.toString());
            } else {
                extraValueBuilder.append(',').append(extraElementBuilder.toString());
            }
            extraElementBuilder.delete(0, extraElementBuilder.length());
            return this;
        }

        public final CREATOR append() {
            // extraKey is kept after append, so later values go under the same key unless
            // setExtraKey is called again.
            keyValueMap.put(extraKey, extraValueBuilder.toString());
            extraValueBuilder.delete(0, extraValueBuilder.length());
            return this;
        }

        /**
         * Each key gets its own Bundle; clearing the map lets this CREATOR start a fresh set.
         */
        public final DCPExtraBuilder build() {
            DCPExtraBuilder builder = new DCPExtraBuilder();
            for (String key : keyValueMap.keySet()) {
                Bundle extraBundle = new Bundle();
                extraBundle.putString(key, keyValueMap.get(key));
                builder.extraBundleSet.add(extraBundle);
            }
            keyValueMap.clear();
            return builder;
        }
    }
}
