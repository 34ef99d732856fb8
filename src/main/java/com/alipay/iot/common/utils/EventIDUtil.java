/*
 * Packs several event ID strings into one string and unpacks them again. Each ID is preceded by a
 * single char whose code equals its length.
 */
package com.alipay.iot.common.utils;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.List;

@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
public class EventIDUtil {

    public static String mergeEventIDs(String[] eventIDs) {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < eventIDs.length; i++) {
            stringBuffer.append((char) eventIDs[i].length());
            stringBuffer.append(eventIDs[i]);
        }
        return stringBuffer.toString();
    }

    public static String[] splitEventIDs(String str) {
        String[] eventIDs = null;
        if (str == null) {
            return null;
        }
        List<String> eventIdList = new ArrayList<>();
        for (int i = 0; i < str.length(); ) {
            // Reads the length prefix, takes that many characters and jumps past them. An empty
            // string yields an empty array, and a prefix larger than the remaining text throws
            // StringIndexOutOfBoundsException.
            int size = str.charAt(i);
            i++;
            eventIdList.add(str.substring(i, i + size));
            i += size;
        }
        eventIDs = (String[]) eventIdList.toArray(new String[eventIdList.size()]);
        return eventIDs;
    }

}
