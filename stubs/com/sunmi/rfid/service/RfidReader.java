// Stand-in for the vendor RFID reader service (another app, driving the UHF reader): the tags in its field are the ones a run gives; it answers inventory, EPC match and TID reads through the registered ReaderCall.
package com.sunmi.rfid.service;

import com.sunmi.rfid.RFIDHelper;
import com.sunmi.rfid.ReaderCall;
import com.sunmi.rfid.entity.DataParameter;

import java.lang.reflect.Proxy;
import java.util.Map;

/** Commands as the reader reports them: -119 real-time inventory, -123 EPC match set or cancelled, -127 tag read. */
public final class RfidReader {
    private RfidReader() {
    }

    /** A reader whose field holds these tags (EPC hex → TID hex). Other commands are accepted and do nothing. */
    public static RFIDHelper create(Map<String, String> tags) {
        final ReaderCall[] call = new ReaderCall[1];
        final String[] match = new String[1];
        return (RFIDHelper) Proxy.newProxyInstance(RFIDHelper.class.getClassLoader(), new Class<?>[]{RFIDHelper.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "registerReaderCall":
                            call[0] = (ReaderCall) args[0];
                            break;
                        case "unregisterReaderCall":
                            call[0] = null;
                            break;
                        case "realTimeInventory":
                            for (String epc : tags.keySet()) {
                                DataParameter tag = new DataParameter();
                                tag.put("tag_epc", epc);
                                call[0].onTag((byte) -119, (byte) 0, tag);
                            }
                            call[0].onSuccess((byte) -119, new DataParameter());
                            break;
                        case "cancelAccessEpcMatch":
                            match[0] = null;
                            call[0].onSuccess((byte) -123, new DataParameter());
                            break;
                        case "setAccessEpcMatch":
                            match[0] = hex((byte[]) args[1]);
                            call[0].onSuccess((byte) -123, new DataParameter());
                            break;
                        case "readTag":
                            if (match[0] == null || !tags.containsKey(match[0])) {
                                call[0].onFailed((byte) -127, (byte) 0x36, "no tag");
                            } else {
                                DataParameter read = new DataParameter();
                                read.put("tag_epc", match[0]);
                                read.put("tag_data", tags.get(match[0]));
                                call[0].onSuccess((byte) -127, read);
                            }
                            break;
                        case "getScanModel":
                            return 0;
                        default:
                            break;
                    }
                    return null;
                });
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }
}
