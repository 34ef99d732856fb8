package com.alipay.android.phone.mobilecommon.multimediabiz.biz.file.utils;

import com.alipay.xmedia.common.biz.log.Logger;

public class TransferUtils {

    /** A logger of the file-transfer module; callers set their own tag. */
    public static Logger transferLog() {
        return Logger.getLogger("Transfer").setLogModule("FileTransfer");
    }
}
