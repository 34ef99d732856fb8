package com.alipay.android.phone.mobilecommon.multimediabiz.biz.filecloud;

import com.alipay.xmedia.apmutils.config.AftsLinkConf;
import com.alipay.xmedia.apmutils.config.MmtcConf;
import com.alipay.xmedia.apmutils.config.Net;
import com.alipay.xmedia.apmutils.config.QueryCacheConf;
import com.alipay.xmedia.apmutils.config.XMediaConfiger;
import com.alipay.xmedia.common.basicmodule.configloader.loader.ConfigRegister;

import java.util.Arrays;

/**
 * The file-cloud switches: the shared media configs from XMediaConfiger, and this module's own
 * (MMTC channel, MDN businesses, Django client), each updated by the config service under its key.
 */
public class ConfigUtils {
    private static final ConfigRegister<MmtcConf> MMTC_CONF = new ConfigRegister<MmtcConf>("APM_MMTC_CONF", MmtcConf.class, new MmtcConf());
    private static final ConfigRegister<FileCloudConf> FILE_CLOUD_CONF = new ConfigRegister<FileCloudConf>("APM_FILE_CLOUD_CONF", FileCloudConf.class, new FileCloudConf());

    static {
        MMTC_CONF.registerConfig();
        FILE_CLOUD_CONF.registerConfig();
    }

    public static AftsLinkConf getAftsLinkConf() {
        return XMediaConfiger.getAftsConf();
    }

    public static Net net() {
        return XMediaConfiger.getNetConf();
    }

    public static QueryCacheConf getQueryCacheConf() {
        return XMediaConfiger.getQueryConf();
    }

    public static String getConvergeTargetDomain(String domain) {
        return XMediaConfiger.getConvergeTargetDomain(domain);
    }

    public static MmtcConf getMmtcConfig() {
        return MMTC_CONF.getConfig();
    }

    public static FileCloudConf getMdnBizConfig() {
        return FILE_CLOUD_CONF.getConfig();
    }

    public static FileCloudConf djangoConf() {
        return FILE_CLOUD_CONF.getConfig();
    }

    /** Whether a download reports its start to the caller as well as the task does. */
    public static boolean downloadCallbackTwice() {
        return FILE_CLOUD_CONF.getConfig().downloadCallbackTwice == 1;
    }

    /** Whether the server's rate limit (HTTP 429) ends a file transfer at once. */
    public static boolean checkFileCurrentLimit() {
        return FILE_CLOUD_CONF.getConfig().fileCurrentLimit == 1;
    }

    /** This module's own switches; 1 is on. */
    public static class FileCloudConf {
        /** Businesses whose files come through the MDN channel. */
        public String[] mdnBusinesses = new String[0];
        public int mdnFileHttp = 0;
        public int mdnImageHttp = 0;
        /** Downloads up to this size (bytes) are copied into place and checked. */
        public long maxCopyFileSize = 10 * 1024 * 1024;
        public int downloadCallbackTwice = 0;
        public int fileCurrentLimit = 1;

        public boolean checkBusiness(String business) {
            return business != null && mdnBusinesses != null && Arrays.asList(mdnBusinesses).contains(business);
        }

        public boolean fileHttpSwitchON() {
            return mdnFileHttp == 1;
        }

        public boolean imageHttpSwitchON() {
            return mdnImageHttp == 1;
        }
    }
}
