/*
 * Holds string keys, their paired query values and one integer type code as compile-time
 * constants, so the same spelling is shared wherever these names are used. The later fields come
 * in KEY_/VAL_ pairs for three queries (smile feature, smile state and zimId preparation), each
 * pairing a key with the value that names its query. Merchant, device, industry and grouping keys
 * follow the pairs. Each field is static final and set from a literal, so Java copies the value
 * into every class that reads it at compile time. A changed value therefore takes effect in
 * another class only after that class is recompiled.
 */
package com.alipay.zoloz.smile2pay;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-framework-zolozapi", Product = "接入层", Level = "lib")
public class ZolozConstants {

    /**
     * Field names and string values are independent: callers compile against the field name, while
     * only the string is what a receiver of the key ever sees.
     */
    public static final String KEY_CODE_VERSION = "codeVersion";

    public static final String KEY_AUTH_TOKEN = "authToken";

    public static final String KEY_VERFIY_EXT_RESULT = "verifyExtResult";

    public static final String KEY_FACE_SDK_INFO = "faceSDKInfo";

    public static final String KEY_MODEL_VERSION = "modelVersion";

    public static final String KEY_MODEL_3D_VERSION = "model3DVersion";

    public static final String KEY_MODEL_IR_VERSION = "modelIRVersion";

    public static final String KEY_FEATURE_RESULT = "featureResult";

    public static final String KEY_BEHAVIOR_LOG = "behaviorLog";

    public static final String KEY_FACE_VERIFY_RESULT = "faceVerifyResult";

    public static final String KEY_AVATAR_RESULT = "avatarResult";

    public static final String KEY_PAY_PAGE_RESULT = "payPageResult";

    /**
     * Unlike every other field here, this is an int code rather than a key string.
     */
    public static final int TYPE_LIVE_2_PAY = 1;

    /**
     *  笑脸特征接口key
     */
    public static final String KEY_SMILE_FEATURE = "smileFeature";

    /**
     * 笑脸特征接口值
     */
    public static final String VAL_QUERY_SMILE_FEATURE = "querySmileFeature";

    /**
     * 笑脸状态接口key
     */
    public static final String KEY_SMILE_STATE = "smileState";

    /***
     * 笑脸状态接口值
     */
    public static final String VAL_QUERY_SMILE_STATE = "querySmileState";
    /*** zimId预初始化接口key
     */
    public static final String KEY_PREPARE_ZIMID_INFO = "zimIdInfo";
    /**
     * zimId预初始化接口值
     */
    public static final String VAL_QUERY_ZIMID_PREPARE_INFO = "queryZimIdPrepareInfo";

    /**
     * 品牌商户key
     */
    public static final String KEY_MERCHANT_INFO_ISV_NAME = "isvName";
    /**
     * 品牌商户id key
     */
    public static final String KEY_MERCHANT_INFO_ISV_PID = "isvPid";
    /**
     * 商户支付宝pid key
     */
    public static final String KEY_MERCHANT_INFO_MERCHANT_PAY_PID = "merchantPayPid";
    /**
     * 商户支付宝id key
     */
    public static final String KEY_MERCHANT_INFO_PARTNER_ID = "partnerId";
    /**
     * 商户id key
     */
    public static final String KEY_MERCHANT_INFO_MERCHANT_ID = "merchantId";
    /**
     * 商户名称 key
     */
    public static final String KEY_MERCHANT_INFO_MERCHANT_NAME = "merchantName";
    /**
     * 设备信息 key
     */
    public static final String KEY_MERCHANT_INFO_DEVICE_NUM = "deviceNum";
    /**
     * 离柜版本
     */
    public static final String KEY_ENABLE_OFF_FTOKEN = "enableOffFtoken";
    /**
     * 行业标识
     */
    public static final String KEY_INDUSTRY_BIZ_TYPE = "industryBizType";
    /**
     * 最大人脸数
     */
    public static final String KEY_MAX_FACE_COUNT = "maxFaceCount";
    /**
     * 服务逻辑组
     */
    public static final String KEY_LOGIC_GROUP_ID = "logicGroupID";
    /**
     * 服务分组
     */
    public static final String KEY_GROUP_ID = "groupID";
    /**
     * 查询咨询同步类型
     */
    public static final String KEY_QUERY_SYNC_TYPE = "querySyncType";

}
