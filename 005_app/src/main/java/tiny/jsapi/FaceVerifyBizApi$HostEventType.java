package tiny.jsapi;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public enum FaceVerifyBizApi$HostEventType {
  /**
   * <pre>
   * 哨兵启动成功
   * </pre>
   *
   * <code>HOST_START = 0;</code>
   */
  HOST_START(0),
  /**
   * Only HOST_START (0) is defined, so every other number, including -1, resolves to UNRECOGNIZED.
   */
  UNRECOGNIZED(-1),
  ;

  public int value;

  private FaceVerifyBizApi$HostEventType(int value) {
    this.value = value;
  }

  /**
   * @param value The numeric wire value of the corresponding enum entry.
   * @return The enum associated with the given numeric wire value.
   */
  public static FaceVerifyBizApi$HostEventType of(final int value) {
    // Never returns null. Callers must check for UNRECOGNIZED themselves.
    for (FaceVerifyBizApi$HostEventType enumValue: FaceVerifyBizApi$HostEventType.values()) {
      if (enumValue.value == value) {
        return enumValue;
      }
    }
    return FaceVerifyBizApi$HostEventType.UNRECOGNIZED;
  }
}
