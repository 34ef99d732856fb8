package tiny.jsapi;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Session query kinds sent by number. Wire values are 0 to 2, plus UNRECOGNIZED for anything else.
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public enum FaceVerifyCoreApi$QueryQuavoRioSessionType {
  /**
   * <pre>
   * 查询设置刷脸支付需要的额外信息
   * </pre>
   *
   * <code>QUERY_SCAN_FACE_SESSION_SET_PAY_AMOUNT = 2;</code>
   */
  QUERY_SCAN_FACE_SESSION_SET_PAY_AMOUNT(2),
  /**
   * <pre>
   * 查询模糊人脸图（本地）
   * </pre>
   *
   * <code>QUERY_SCAN_FACE_SESSION_BLURRED_FRAME_IMAGE = 0;</code>
   */
  QUERY_SCAN_FACE_SESSION_BLURRED_FRAME_IMAGE(0),
  /**
   * <pre>
   * 查询头像高清大图
   * </pre>
   *
   * <code>QUERY_SCAN_FACE_SESSION_AVATAR_HD_IMAGE = 1;</code>
   */
  QUERY_SCAN_FACE_SESSION_AVATAR_HD_IMAGE(1),
  /**
   * UNRECOGNIZED (-1) is what of() returns for unknown numbers. It is never sent as a real query
   * kind.
   */
  UNRECOGNIZED(-1),
  ;

  public int value;

  private FaceVerifyCoreApi$QueryQuavoRioSessionType(int value) {
    this.value = value;
  }

  /**
   * @param value The numeric wire value of the corresponding enum entry.
   * @return The enum associated with the given numeric wire value.
   */
  public static FaceVerifyCoreApi$QueryQuavoRioSessionType of(final int value) {
    // Unknown values, for example 3, return UNRECOGNIZED rather than null. Declaration order does
    // not affect the result.
    for (FaceVerifyCoreApi$QueryQuavoRioSessionType enumValue: FaceVerifyCoreApi$QueryQuavoRioSessionType.values()) {
      if (enumValue.value == value) {
        return enumValue;
      }
    }
    return FaceVerifyCoreApi$QueryQuavoRioSessionType.UNRECOGNIZED;
  }
}
