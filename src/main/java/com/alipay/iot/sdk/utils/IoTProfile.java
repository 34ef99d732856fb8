/*
 * Reads the device's factory profile values from the profile content provider and caches them in a
 * shared instance; the keys are DT, SUPPLIERID, ITEMID, ITEMNAME and SUPPLIERNAME. initIoTProfile
 * must run first: it stores the Context that queryContent needs and fills the five fields, and
 * until then every getter returns null. The getters return the cached strings without querying
 * again, so later changes in the provider are seen only after another initIoTProfile call.
 */
package com.alipay.iot.sdk.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
public class IoTProfile {

    public static ChangeQuickRedirect 支Asm;

    private static final String TAG = IoTProfile.class.getSimpleName();

    public static synchronized IoTProfile getInstance() {
        if (支Asm != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], null, 支Asm, true, "getInstance()",
                new Class[0], IoTProfile.class);
            if (result.isSupported) {
                return (IoTProfile) result.result;
            }
        }
        return SingletonInstance.INSTANCE;
    }

    @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
    static class SingletonInstance {
        public static ChangeQuickRedirect 支Asm;
        /**
         * Created on first load of the holder class, so every getInstance call not answered by the
         * proxy returns this same object.
         */
        private static final IoTProfile INSTANCE = new IoTProfile();

        private SingletonInstance() {}
    }

    /**
     * 上下文对象
     */
    private Context mContext = null;
    /**
     * pk值
     */
    private String dtValue = null;
    /**
     * ItermId
     */
    private String itermidValue = null;
    /**
     * SPId
     */
    private String spidValue = null;
    /**
     * ItermName
     */
    private String itermNameValue = null;
    /**
     * SPName
     */
    private String spNameValue = null;

    public String getDT() {
        return this.dtValue;
    }

    public String getItermId() {
        return this.itermidValue;
    }

    public String getSPId() {
        return this.spidValue;
    }

    public String getItermName() {
        return this.itermNameValue;
    }

    public String getSPName() {
        return this.spNameValue;
    }

    /**
     * 初始化iot profile中的信息
     */
    public void initIoTProfile(Context context) {
        if (支Asm != null && PatchProxy.proxy(new Object[] { context }, this, 支Asm, false,
                "initIoTProfile(android.content.Context)", new Class[] { Context.class }, void.class).isSupported) {
            return;
        }
        // Must be set before the queries below, because queryContent calls
        // mContext.getContentResolver() outside its try block.
        this.mContext = context;
        // Each key becomes a separate provider query; a key with no row, or a failed query, leaves
        // its field null.
        this.dtValue = queryContent(IoTClientConstant.FACTORY_PARAM_NATIVE_PK_KEY);
        this.spidValue  = queryContent(IoTClientConstant.FACTORY_PARAM_NATIVE_SPID_KEY);
        this.itermidValue = queryContent(IoTClientConstant.FACTORY_PARAM_NATIVE_ITEM_KEY);
        this.itermNameValue = queryContent(IoTClientConstant.FACTORY_PARAM_NATIVE_ITEMNAME_KEY);
        this.spNameValue = queryContent(IoTClientConstant.FACTORY_PARAM_NATIVE_SUPPLIERNAME_KEY);
    }

    /**
     * 查询指定键在profile中的值
     */
    private String queryContent(String key) {
        if (支Asm != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[] { key }, this, 支Asm, false,
                    "queryContent(java.lang.String)", new Class[] { String.class }, String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        ContentResolver cr = mContext.getContentResolver();
        Uri uri = Uri.parse(IoTClientConstant.CONTENT_PROFILE_URI);
        String value = null;

        try {
            // The key is passed as the selection, with no projection or selection arguments, so
            // the provider decides how it maps to rows.
            Cursor cursor = cr.query(uri, null, key, null, "");
            if (cursor != null) {
                cursor.getCount();
                // Walks every row and keeps the value column of the last one, so with several
                // matching rows the last wins and with none the result stays null.
                while (cursor.moveToNext()) {
                    value = cursor.getString(cursor.getColumnIndex("value"));
                }
                cursor.close();
            } else {
                AlipayIoTLogger.e(TAG, "profile info is null, key :" + key);
            }
        } catch (Exception e) {
            // Any exception from the query or the cursor is printed, and the value read so far,
            // possibly null, is returned.
            e.printStackTrace();
        }
        return value;
    }
}
