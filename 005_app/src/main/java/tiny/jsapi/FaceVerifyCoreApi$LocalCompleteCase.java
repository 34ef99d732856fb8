package tiny.jsapi;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * <pre>
 * 本地完成场景
 * </pre>
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public enum FaceVerifyCoreApi$LocalCompleteCase {
  /**
   * <pre>
   * 人脸点选等生成本地流程callbak数据
   * </pre>
   *
   * <code>LOCAL_COMPLETE_BY_GENERATE_LOCAL_RESULT = 3;</code>
   */
  LOCAL_COMPLETE_BY_GENERATE_LOCAL_RESULT(3),
  /**
   * <pre>
   * 轻应用自控制开关，生成轻校验
   * </pre>
   *
   * <code>LOCAL_COMPLETE_BY_LIGHT_VERIFY_RESULT = 4;</code>
   */
  LOCAL_COMPLETE_BY_LIGHT_VERIFY_RESULT(4),
  /**
   * <pre>
   * 离线FToken
   * </pre>
   *
   * <code>LOCAL_COMPLETE_BY_GENERATE_OFFLINE_FTOKEN = 0;</code>
   */
  LOCAL_COMPLETE_BY_GENERATE_OFFLINE_FTOKEN(0),
  /**
   * <pre>
   * 请求Ftoken
   * </pre>
   *
   * <code>LOCAL_COMPLETE_BY_REQUEST_FTOKEN = 2;</code>
   */
  LOCAL_COMPLETE_BY_REQUEST_FTOKEN(2),
  /**
   * <pre>
   * 离线FToken成功后通过接口请求
   * </pre>
   *
   * <code>LOCAL_COMPLETE_BY_GENERATE_OFFLINE_BAR_CODE_AND_OFFLINE_FTOKEN = 1;</code>
   */
  LOCAL_COMPLETE_BY_GENERATE_OFFLINE_BAR_CODE_AND_OFFLINE_FTOKEN(1),
  /**
   * UNRECOGNIZED is -1, outside the 0 to 4 range. The other constants are listed in a different
   * order from their numbers.
   */
  UNRECOGNIZED(-1),
  ;

  public int value;

  private FaceVerifyCoreApi$LocalCompleteCase(int value) {
    this.value = value;
  }

  /**
   * @param value The numeric wire value of the corresponding enum entry.
   * @return The enum associated with the given numeric wire value.
   */
  public static FaceVerifyCoreApi$LocalCompleteCase of(final int value) {
    // Lookup goes by value. For example, 0 gives LOCAL_COMPLETE_BY_GENERATE_OFFLINE_FTOKEN and 5
    // gives UNRECOGNIZED.
    for (FaceVerifyCoreApi$LocalCompleteCase enumValue: FaceVerifyCoreApi$LocalCompleteCase.values()) {
      if (enumValue.value == value) {
        return enumValue;
      }
    }
    return FaceVerifyCoreApi$LocalCompleteCase.UNRECOGNIZED;
  }
}
