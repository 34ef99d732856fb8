/*
 * Builds the user-info block that the base class's code generator places after the certificate.
 * The ftoken string from the JSON becomes a tag-length-value item, wrapped in a 10-byte header
 * made of two type bytes, a side id and the item length. One lazily created instance is shared
 * through getInstance.
 */
package com.alipay.android.phone.offlinecode.helper;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.offlinecode.log.OcLogcat;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.nio.ByteBuffer;

/**
 * FTOKEN码生成助手类
 */
@MpaasClassInfo(ExportJarName = "unknown",BundleName = "iot-component-scanfaceservice", Product = "业务组件", Level = "product")
public class FtokenGenHelper extends OfflineCodeGenHelper {

    private final static String TAG = FtokenGenHelper.class.getSimpleName();

    public static volatile FtokenGenHelper instance = null;

    /**
     * Double-checked locking on the class; the volatile field makes the finished instance visible
     * to other threads.
     */
    public static FtokenGenHelper getInstance() {
        if (null == instance) {
            synchronized (FtokenGenHelper.class) {
                if (null == instance) {
                    instance = new FtokenGenHelper();
                }
            }
        }
        return instance;
    }

    @Override
    public byte[] genUserInfoTmp(JSONObject jsonObject, String sCharset) {
        // Scratch buffer for the TLV item. An ftoken too large for it makes put throw, which the
        // catch turns into a null result.
        ByteBuffer ftokenBuffer = ByteBuffer.allocate(1024);
        try {
            //apdu ftoken pin
            String ftoken = jsonObject.getString("ftoken");
            OcLogcat.i(TAG, "ftoken: " + ftoken);
            // An empty or missing ftoken skips the item, so the result is just the 10-byte header
            // with info length 0.
            if (!TextUtils.isEmpty(ftoken)) {
                byte[] ftokenData = ftoken.getBytes(sCharset);
                //tag
                ftokenBuffer.put((byte) 0x1e);
                //length
                ftokenBuffer.put((byte) ftokenData.length);
                //value
                ftokenBuffer.put(ftokenData);
            }

            byte[] ftokenByteData = new byte[ftokenBuffer.position()];

            ftokenBuffer.flip();
            ftokenBuffer.get(ftokenByteData);

            // After get, the position equals the item length again, so the size is the item plus
            // 10 header bytes (1+1+4+4). For ftoken "abc" in UTF-8 the item is 5 bytes and the
            // result is 15.
            ByteBuffer userInfoBuffer = ByteBuffer.allocate(ftokenBuffer.position() + 10);
            //ftoken type
            userInfoBuffer.put((byte) 0x00);
            //pin type
            userInfoBuffer.put((byte) 0x00);
            //side_id
            userInfoBuffer.putInt(3000);
            //info length
            userInfoBuffer.putInt(ftokenBuffer.position());
            //info data
            userInfoBuffer.put(ftokenByteData);
            return userInfoBuffer.array();
        } catch (Throwable e) {
            OcLogcat.e(TAG, "genUserInfoTmp failed!", e);
        }

        return null;
    }
}
