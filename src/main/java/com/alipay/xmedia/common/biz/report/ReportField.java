/*
 * Defines the short string keys, plus a few integer values, that report records use as field
 * names, grouped by the kind of event reported. Many groups alias a shared key, such as the
 * business, exception or uri key, instead of repeating the literal. Changing a shared constant
 * therefore renames that field in every group that aliases it. Keys are distinct only within a
 * group: literals such as "tp", "st" and "pt" mean different things in different groups, and "md"
 * names both a logical media id and an md5. As compile-time constants, changed values reach other
 * classes only when those classes are rebuilt.
 */
package com.alipay.xmedia.common.biz.report;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public interface ReportField {
    /*****************join log tool:FileTool********************/
    /** 用于埋点的标示字段 uri或者fileid */
    public static final String MM_K4_FILEID = "fi";
    /**网络请求时间*/
    public static final String MM_K4_NETTIME = "nt";
    /**用于埋点的标示字段 请求日志采取uid hashCode */
    public static final String MM_K4_HOST = "uh";
    /**用于埋点的标识字段，操作ID*/
    public static final String MM_K4_TRACE = "ti";
    /** 无网络耗时 */
    public static final String MM_K4_NO_NETWORK = "nnt";
    /**
     * Sits outside the numbered groups, and its literal "rf" is not used by any other key here.
     */
    public static final String MM_REFRACT_SDK_FIELD = "rf";
    /******************error code *************************/
    public static final String SUCCESS = "0";
    
    /*****************join file upload ********************/
    /** 用于埋点的标示字段 uri或者fileid */
    public static final String MM_C01_K4_UNM = "unm";
    /**用于埋点的标示字段 业务标示*/
    public static final String MM_C01_K4_BUSINESS = "bz";
    /**用于埋点的标示字段 异常信息*/
    public static final String MM_C01_K4_EXP = "exp";
    /** 用于埋点的标示字段 瞬时上传速度*/
    public static final String MM_C01_K4_IT = "it";
    /** 用于埋点的标示字段 逻辑多媒体id*/
    public static final String MM_C01_K4_MD = "md";
    /** 用于埋点的标示字段 服务器返回响应*/
    public static final String MM_C01_K4_RD = "ra";
    /** 用于埋点的标示字段 连接耗时*/
    public static final String MM_C01_K4_CO = "co";
    /********************join get upload path ****************************/
    /** 操作id */
    public static final String MM_C02_K4_ID = "id";
    /** uri*/
    public static final String MM_C02_K4_UNM = MM_C01_K4_UNM;
    /**模式*/
    public static final String MM_C02_K4_SM = "sm";
    /**
     * These are values for the "sm" mode key, not keys themselves: a record stores 1 or 0 under
     * MM_C02_K4_SM.
     */
    public static final int MM_C02_K4_SM_SYNC = 1;
    public static final int MM_C02_K4_SM_FILE = 0;
    /**
     * "le" is also the literal of MM_C23_K4_DURATION, so the same key names a length here and a
     * duration in the video send group.
     */
    public static final String MM_C02_K4_LEN = "le";
    /**用于埋点的标示字段 业务标示*/
    public static final String MM_C02_K4_BUSINESS = MM_C01_K4_BUSINESS;
    /**用于埋点的标示字段 异常信息*/
    public static final String MM_C02_K4_EXP = MM_C01_K4_EXP;
    
    /********************join mb upload file ****************************/
    /** 上传类型 */
    public static final String MM_C03_K4_UPLOAD_TYPE = "ut";
    /**
     * These three are values stored under the "ut" key above: 0, 1 and 2, with the meanings given
     * in the inline notes.
     */
    public static final int MM_C03_K4_UPLOAD_TYPE_NORMAL = 0; //一般上传
    public static final int MM_C03_K4_UPLOAD_TYPE_SLICE = 1;//分块上传
    public static final int MM_C03_K4_UPLOAD_TYPE_RANGE = 2;//断点下载
    
    /** 异常信息 */
    public static final String MM_C03_K4_EXP = MM_C01_K4_EXP;
    /** uri*/
    public static final String MM_C03_K4_UNM = MM_C01_K4_UNM;
    /**用于埋点的标示字段 业务标示*/
    public static final String MM_C03_K4_BUSINESS = MM_C01_K4_BUSINESS;
    /**文件md5*/
    public static final String MM_C03_K4_MD5 = "md";
    
    /********************file slice upload ****************************/
    /**业务标示*/
    public static final String MM_C04_K4_BUSINESS = MM_C01_K4_BUSINESS;
    /**异常标示*/
    public static final String MM_C04_K4_EXP = MM_C01_K4_EXP;
    /**uri*/
    public static final String MM_C04_K4_UNM = MM_C01_K4_UNM;
    /**分块大小 */
    public static final String MM_C04_K4_ZO = "zo";
    /**类型 start or normal*/
    public static final String MM_C04_K4_TYPE = "it";
    
    
    /***********************report statistics *****************************/
    /**业务标示*/
    public static final String MM_C05_K4_BUSINESS = MM_C01_K4_BUSINESS;
    /**统计时间*/
    public static final String MM_C05_K4_ID = "id";
    /**
     * Alias of the shared "unm" key, like every other *_UNM constant here, so it follows any
     * change to MM_C01_K4_UNM.
     */
    public static final String MM_C05_K4_UNM = MM_C01_K4_UNM;
    /*************************auth download ********************************/
    /**业务标示*/
    public static final String MM_C06_K4_BUSINESS = MM_C01_K4_BUSINESS;
    /**异常标示*/
    public static final String MM_C06_K4_EXP = MM_C01_K4_EXP;
    /**
     * Same "exp" literal as the shared exception key but declared on its own, so it does not
     * follow a change to MM_C01_K4_EXP.
     */
    public static final String KEY_AUTH_EXP = "exp";
    /**uri*/
    public static final String MM_C06_K4_UNM = MM_C01_K4_UNM;
    public static final String MM_C06_K4_ZI = "zi";
    /**
     * "tp" is also a separate literal for the type keys of the C10, C13, C15 and C22 groups and
     * for the C21 mode key. Only MM_C07_K4_TYPE aliases this constant.
     */
    public static final String MM_C06_K4_TYPE = "tp";
    /**
     * Reuses "fi", which MM_C19_K4_FILE also uses, there for a total file count.
     */
    public static final String MM_C06_K4_FI = MM_K4_FILEID;
    /*************************auth downlaod start *********************************/
    public static final String MM_C07_K4_TYPE = MM_C06_K4_TYPE;
    /*************************mb download file ********************************/
    /**类型*/
    public static final String MM_C10_K4_TYPE = "tp";
    /**异常标示*/
    public static final String MM_C11_K4_EXP = MM_C01_K4_EXP;
    /**
     * "st" here and in the C13, C14, C21 and C43 groups names different things: a step, the
     * current network and a start time. Reading the field therefore requires knowing the record's
     * group.
     */
    public static final String MM_C11_K4_ST = "st";
    public static final String MM_C11_K4_SP = "sp";
    /** 操作id */
    public static final String MM_C12_K4_ID = "ci";
    /**异常标示*/
    public static final String MM_C12_K4_EXP = MM_C01_K4_EXP;
    /*************************api call ********************************/
    /**业务标示*/
    public static final String MM_C13_K4_BUSNIESS = MM_C01_K4_BUSINESS;
    public static final String MM_C13_K4_UNM = MM_C01_K4_UNM;
    /**异常标示*/
    public static final String MM_C13_K4_EXP = MM_C01_K4_EXP;
    /**
     * The C13 and C14 trace keys alias MM_K4_TRACE ("ti"). The C21 network-time key and the C23
     * and C24 trace ids repeat "ti" as separate literals.
     */
    public static final String MM_C13_K4_TRACE = MM_K4_TRACE;
    /**
     * Same "ra" literal as MM_C01_K4_RD, declared separately rather than aliased.
     */
    public static final String MM_C13_K4_RP = "ra";
    /**
     * Unlike MM_C03_K4_MD5, whose literal is "md", this md5 key spells out "md5".
     */
    public static final String MM_C13_K4_MD5 = "md5";
    public static final String MM_C13_K4_TYPE = "tp";
    public static final String MM_C13_K4_DT = "dt"; //device type
    public static final String MM_C13_K4_STEP = "st";
    public static final String MM_C13_K4_FPS = "fps";
    /**
     * "id" is a literal here and in the C05, C14 and C23 groups, and the C02 and C18 groups share
     * it through MM_C02_K4_ID. The C12 operation id uses "ci" instead.
     */
    public static final String MM_C13_K4_ID = "id";
    /*************************api process ********************************/
    /**业务标示*/
    public static final String MM_C14_K4_BUSINESS = MM_C01_K4_BUSINESS;
    public static final String MM_C14_K4_TRACE = MM_K4_TRACE;
    public static final String MM_C14_K4_EXP = MM_C01_K4_EXP;
    public static final String MM_C14_K4_STEP = "st";
    public static final String MM_C14_K4_UNM = MM_C01_K4_UNM;
    public static final String MM_C14_K4_ID = "id";
    /*************************api real process ********************************/
    public static final String MM_C15_K4_BUSINESS = "business";
    public static final String MM_C15_K4_TYPE = "tp";
    public static final String MM_C15_K4_TIME = "t";
    public static final String MM_C15_K4_WIDTH = "w";
    public static final String MM_C15_K4_HEIGHT = "h";
    /**
     * Per the inline notes, "br" and "cbr" both carry values in kbps.
     */
    public static final String MM_C15_K4_BITRATE = "br";//单位kbps
    public static final String MM_C15_K4_LEVEL = "lv";
    public static final String MM_C15_K4_C_WIDTH = "cw";
    public static final String MM_C15_K4_C_HEIGHT = "ch";
    public static final String MM_C15_K4_C_BITRATE = "cbr";//单位kbps
    public static final String MM_C15_K4_C_SIZE = "cs";
    /**
     * This is the only key in the group that aliases a shared key. The group's business key is the
     * literal "business", not the shared "bz".
     */
    public static final String MM_C15_K4_EXP = MM_C01_K4_EXP;
    
    /**相册**/
    /*************************album scan result ********************************/
    public static final String MM_C18_K4_NM = "nm"; //folder count
    /**
     * "bt" is also the buffer-time key of the C43 and C44 groups.
     */
    public static final String MM_C18_K4_BT = "bt";// 获取bucket
    public static final String MM_C18_K4_VD = "vd"; //媒体数量
    public static final String MM_C18_K4_ID = MM_C02_K4_ID;
    /***********************album sdcard*****************************/
    public static final String MM_C19_K4_FILE = "fi"; //总文件数量
    public static final String MM_C19_K4_IMAGE = "im"; //图片数量
    public static final String MM_C19_K4_VIDEO = "vi"; //视屏数量
    public static final String MM_C19_K4_AUDIO = "au"; //音频数量
    public static final String MM_C19_K4_SD_TOTAL = "na"; //SDCard总大小
    public static final String MM_C19_K4_SD_AVAILABLE = "ca"; //SDCard可用
    /**
     * "pt" is also C23's prepare time, C43's preview time and C44's prepare time.
     */
    public static final String MM_C19_K4_PHONE_TOTAL = "pt"; //PHONE总大小
    public static final String MM_C19_K4_PHONE_AVAILABLE = "pa"; //PHONE可用
    
    /*************************api refer Uri ********************************/
    public static final String MM_C20_K4_URI = "uri"; //URI
    /**
     * A separate "exp" literal, like KEY_AUTH_EXP, so it does not follow a change to
     * MM_C01_K4_EXP.
     */
    public static final String MM_C20_K4_EXP = "exp"; //EXP
    
    /*************************video play state ********************************/
    public static final String MM_C21_K4_TP = "tp"; //播放模式：点播 直播
    /**
     * Values for the "tp" mode key. The modes "re", "li" and "vo" each have state values below,
     * formed as the mode plus a suffix, for example "li" with "_s" gives "li_s"; "reh" has none.
     */
    public static final String MM_C21_TP_REH = "reh";  //直播播放HLS
    public static final String MM_C21_TP_RE = "re";  //点播播放
    public static final String MM_C21_TP_LI = "li";  //直播播放
    public static final String MM_C21_TP_VO = "vo";  //语音聊天
    
    public static final String MM_C21_K4_URL = "url";//URL
    public static final String MM_C21_K4_ERR = "err";//错误码
    
    /**
     * "bv" is also the literal of MM_C22_K4_BEAUTY_VAL in the capture group.
     */
    public static final String MM_C21_K4_BV = "bv";//网络相关的，网络版本
    public static final String MM_C21_K4_ST = "st";//网络相关的，当前网络
    public static final String MM_C21_K4_TI = "ti";//网络相关的，网络时间
    
    public static final String MM_C21_K4_LS = "ls";//网络相关的，该条记录对应的播放机器ID

    /**
     * The state values use the suffixes _s, _e, _to and _err. Only "re" adds "re_to_rtmp", and
     * "li" and "vo" each add a "_buf" value below.
     */
    public static final String MM_C21_ST_RE_S  = "re_s";  //用户点击播放
    public static final String MM_C21_ST_RE_E  = "re_e";  //player prepared结束
    public static final String MM_C21_ST_RE_TO = "re_to"; //播放失败
    public static final String MM_C21_ST_RE_TO_RTMP = "re_to_rtmp";
    public static final String MM_C21_ST_RE_ERR  = "re_err";//播放缓冲失败
    public static final String MM_C21_ST_LI_S = "li_s";  //用户点击播放
    public static final String MM_C21_ST_LI_E = "li_e";  //player prepared结束
    public static final String MM_C21_ST_LI_TO = "li_to"; //播放失败
    public static final String MM_C21_ST_LI_ERR = "li_err"; //播放缓冲失败
    public static final String MM_C21_ST_VO_S = "vo_s";  //用户点击播放
    public static final String MM_C21_ST_VO_E = "vo_e";  //player prepared结束
    public static final String MM_C21_ST_VO_TO = "vo_to"; //播放失败
    public static final String MM_C21_ST_VO_ERR = "vo_err"; //播放缓冲失败
    
    public static final String MM_C21_ST_LI_BUF  = "li_buf";  //播放过程中卡顿记录次数
    public static final String MM_C21_ST_VO_BUF  = "vo_buf";  //播放过程中卡顿记录次数
    
    /*************************video capture ********************************/
    public static final String MM_C22_K4_TYPE = "tp";
    public static final String MM_C22_K4_OPEN = "op";// 开关
    public static final String MM_C22_K4_BEAUTY_VAL = "bv";
    public static final String MM_C22_K4_MODE = "mo";
    
    /*************************video send trace ********************************/
    public static final String MM_C23_K4_DURATION="le";
    /**
     * "pt" and "et" recur in the C43 group, where "et" is likewise an encode time.
     */
    public static final String MM_C23_K4_PREPARE_TIME="pt";
    public static final String MM_C23_K4_ENCODE_TIME="et";
    public static final String MM_C23_K4_ID="id";
    public static final String MM_C23_K4_IS_CANCEL="ic";
    /**
     * "bi" and "ti" are repeated as literals in the receive group below rather than aliased to
     * these.
     */
    public static final String MM_C23_K4_BIZ_ID = "bi";
    public static final String MM_C23_K4_TRACE_ID = "ti";
    public static final String MM_C23_K4_ENCODE_ERR= "ee";
    /*************************video receive trace ********************************/
    public static final String MM_C24_K4_DECODE_TIME="dt";
    public static final String MM_C24_K4_DECODE_ERR= "de";
    public static final String MM_C24_K4_BIZ_ID = "bi";
    public static final String MM_C24_K4_TRACE_ID = "ti";
    
    /*************************photo gallery load ********************************/
    public static final String MM_C25_K4_LOADING_TIME_MEM = "ltm";
    /**
     * The keys come in time and count pairs for the mem, disk and none sources, in the same order
     * the C45 group uses.
     */
    public static final String MM_C25_K4_LOADING_COUNT_MEM = "lcm";
    public static final String MM_C25_K4_LOADING_TIME_DISK = "ltd";
    public static final String MM_C25_K4_LOADING_COUNT_DISK = "lcd";
    public static final String MM_C25_K4_LOADING_TIME_NONE = "ltn";
    public static final String MM_C25_K4_LOADING_COUNT_NONE = "lcn";
    /*************************streamy medialet ********************************/
    public static final String MM_C43_K4_CAMERA_TIME = "ct";
    public static final String MM_C43_K4_CAMERA_FPS = "cf";
    public static final String MM_C43_K4_CAMERA_SURFACE_READY_TIME = "cst";
    public static final String MM_C43_K4_PREVIEW_TIME = "pt";
    public static final String MM_C43_K4_BUFFER_TIME = "bt";
    public static final String MM_C43_K4_START_TIME = "st";
    public static final String MM_C43_K4_VIDEO_SIZE = "vs";
    public static final String MM_C43_K4_VIDEO_BITRATE = "vb";
    public static final String MM_C43_K4_VIDEO_FPS = "vf";
    public static final String MM_C43_K4_ENCODE_TIME = "et";
    public static final String MM_C43_K4_ENCODE_METHOD = "em";
    public static final String MM_C43_K4_FINISH_TIME = "ft";
    /*************************mp4 player ********************************/
    public static final String MM_C44_K4_PREPARE_TIME = "pt";
    public static final String MM_C44_K4_BUFFER_TIME = "bt";
    /**
     * Same "dt" literal as MM_C24_K4_DECODE_TIME and as the device-type key MM_C13_K4_DT.
     */
    public static final String MM_C44_K4_DECODE_TIME = "dt";
    public static final String MM_C44_K4_GL_TIME = "gt";
    public static final String MM_C44_K4_RENDER_TIME = "rt";
    /**视频与非视频的加载指标*/
    public static final String MM_C45_K4_LOADING_TIME_MEM_V = "vltm";
    /**
     * The C45 keys are the C25 keys with a "v" prefix for the video set and a "t" prefix for the
     * other set: "ltm" becomes "vltm" and "tltm".
     */
    public static final String MM_C45_K4_LOADING_COUNT_MEM_V = "vlcm";
    public static final String MM_C45_K4_LOADING_TIME_DISK_V = "vltd";
    public static final String MM_C45_K4_LOADING_COUNT_DISK_V = "vlcd";
    public static final String MM_C45_K4_LOADING_TIME_NONE_V = "vltn";
    public static final String MM_C45_K4_LOADING_COUNT_NONE_V = "vlcn";
	public static final String MM_C45_K4_LOADING_TIME_MEM_T = "tltm";
    public static final String MM_C45_K4_LOADING_COUNT_MEM_T = "tlcm";
    public static final String MM_C45_K4_LOADING_TIME_DISK_T = "tltd";
    public static final String MM_C45_K4_LOADING_COUNT_DISK_T = "tlcd";
    public static final String MM_C45_K4_LOADING_TIME_NONE_T = "tltn";
    public static final String MM_C45_K4_LOADING_COUNT_NONE_T = "tlcn";
    
    /*************************default param ********************************/
    public static final String DEFAULT_PARAM = "";
    /**
     * Sits with the default parameter outside any numbered group, and "tc" is not reused by any
     * other key here.
     */
    public static final String KEY_TIME_COST = "tc";
}
