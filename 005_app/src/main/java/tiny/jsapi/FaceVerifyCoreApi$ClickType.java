package tiny.jsapi;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public enum FaceVerifyCoreApi$ClickType {
  /**
   * <pre>
   * 点击了操作按钮
   * </pre>
   *
   * <code>MAIN_BUTTOM = 0;</code>
   */
  MAIN_BUTTOM(0),
  /**
   * <pre>
   * 点击了副操作按钮
   * </pre>
   *
   * <code>SUB_BUTTOM = 1;</code>
   */
  SUB_BUTTOM(1),
  /**
   * Wire values are MAIN_BUTTOM 0 and SUB_BUTTOM 1. Keep the names as spelled, since they sit next
   * to the numbered wire entries.
   */
  UNRECOGNIZED(-1),
  ;

  public int value;

  private FaceVerifyCoreApi$ClickType(int value) {
    this.value = value;
  }

  /**
   * @param value The numeric wire value of the corresponding enum entry.
   * @return The enum associated with the given numeric wire value.
   */
  public static FaceVerifyCoreApi$ClickType of(final int value) {
    // Any number other than 0 or 1 returns UNRECOGNIZED rather than null.
    for (FaceVerifyCoreApi$ClickType enumValue: FaceVerifyCoreApi$ClickType.values()) {
      if (enumValue.value == value) {
        return enumValue;
      }
    }
    return FaceVerifyCoreApi$ClickType.UNRECOGNIZED;
  }
}
