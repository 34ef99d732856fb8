/*
 * Validates an event id and its numeric argument: matche24 accepts only the id "e24" together with
 * a number that SuppNumFore24 reduces to one digit 0–9, and on success that check stores the digit
 * in the shared static mNum.
 */
package com.ant.mediatech.easyvoice;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.ant.mediatech.easyvoice.logger.Log;

@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
public class EventUtils {

    private static final String TAG = "EasyVoice";
    protected static String mEventId = null;
    protected static String mNum = null;

    /**
     * 检测参数，判定是否为e24
     */
    protected static boolean matche24(String eventid, String suppnum) {
        // Once eventid equals "e24", the last term reduces to SuppNumFore24(suppnum); for example
        // ("e24", "3.0") gives true and ("e25", "3") gives false.
        return !IOUtils.isEmpty(eventid) && !IOUtils.isEmpty(suppnum) && eventid.equals("e24") && (!eventid.equals("e24") || SuppNumFore24(suppnum));
    }

    /**
     * 判定e24的数值输入，只支持0-9的整数或小数部分全为0的数
     */
    protected static boolean SuppNumFore24(String startNum) {
        if (IOUtils.isEmpty(startNum)) {
            return false;
        }
        // split drops trailing empty parts, so "7." yields one part and is accepted as 7, while
        // "1.2.3" yields three parts and is rejected.
        String [] dotList = startNum.split("\\.");
        if (dotList.length == 2) {   //包含一个点
            for (int i = 0; i < dotList[1].length(); i++){
                // Every fraction digit must be '0' or '\0', so "5.00" passes and "5.01" fails.
                if (!(dotList[1].charAt(i) == '0') && !(dotList[1].charAt(i) == '\0')){
                    return false;
                }
            }
            startNum = dotList[0];
        } else if (dotList.length != 1) {
            return false;
        }
        if (startNum.equals("0") || startNum.equals("1") || startNum.equals("2")
                || startNum.equals("3") || startNum.equals("4") || startNum.equals("5") || startNum.equals("6") || startNum.equals("7") || startNum.equals("8")
                || startNum.equals("9")){
            // mNum is written only on success; a rejected input leaves the earlier value in place.
            mNum = startNum;
        }else {
            Log.i(TAG,"整数不满足在0-9之间");
            return false;
        }
        return true;
    }


}
