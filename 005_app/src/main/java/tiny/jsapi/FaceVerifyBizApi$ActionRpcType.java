package tiny.jsapi;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * <pre>
 * rpc请求类型
 * </pre>
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public enum FaceVerifyBizApi$ActionRpcType {
  /**
   * <pre>
   * 无同源轮询接口
   * </pre>
   *
   * <code>SAME_FACE_QR_POLLING = 4;</code>
   */
  SAME_FACE_QR_POLLING(4),
  /**
   * <pre>
   * 人脸授权接口
   * </pre>
   *
   * <code>AUTHORIZE = 2;</code>
   */
  AUTHORIZE(2),
  /**
   * <pre>
   * 无同源人脸注册校验接口
   * </pre>
   *
   * <code>ID_VERIFY_18 = 6;</code>
   */
  ID_VERIFY_18(6),
  /**
   * <pre>
   * 人脸注册校验接口
   * </pre>
   *
   * <code>ID_VERIFY_4 = 5;</code>
   */
  ID_VERIFY_4(5),
  /**
   * <pre>
   * 人脸注册下一步，纯内容输出型接口
   * </pre>
   *
   * <code>PHONE_VERIFY_11 = 1;</code>
   */
  PHONE_VERIFY_11(1),
  /**
   * <pre>
   * 人脸账号选择接口
   * </pre>
   *
   * <code>SELECT_ACCOUNT = 3;</code>
   */
  SELECT_ACCOUNT(3),
  /**
   * <pre>
   * 人脸注册核心校验接口
   * </pre>
   *
   * <code>PHONE_VERIFY_4 = 0;</code>
   */
  PHONE_VERIFY_4(0),
  /**
   * UNRECOGNIZED carries -1, outside the 0 to 6 range above. It is what of() returns for any
   * unknown number.
   */
  UNRECOGNIZED(-1),
  ;

  public int value;

  private FaceVerifyBizApi$ActionRpcType(int value) {
    this.value = value;
  }

  /**
   * @param value The numeric wire value of the corresponding enum entry.
   * @return The enum associated with the given numeric wire value.
   */
  public static FaceVerifyBizApi$ActionRpcType of(final int value) {
    // Constants are not declared in numeric order, so lookup matches on value only. For example, 6
    // gives ID_VERIFY_18 and 7 gives UNRECOGNIZED.
    for (FaceVerifyBizApi$ActionRpcType enumValue: FaceVerifyBizApi$ActionRpcType.values()) {
      if (enumValue.value == value) {
        return enumValue;
      }
    }
    return FaceVerifyBizApi$ActionRpcType.UNRECOGNIZED;
  }
}
