package tiny.jsapi;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public enum FaceVerifyBizApi$ScreenType {
  /**
   * moveOutScreen is 1 and moveInScreen is 0, so declaration order differs from the wire numbers.
   */
  moveOutScreen(1),
  /**
   * <pre>
   * 移入屏幕
   * </pre>
   *
   * <code>moveInScreen = 0;</code>
   */
  moveInScreen(0),
  UNRECOGNIZED(-1),
  ;

  public int value;

  private FaceVerifyBizApi$ScreenType(int value) {
    this.value = value;
  }

  /**
   * @param value The numeric wire value of the corresponding enum entry.
   * @return The enum associated with the given numeric wire value.
   */
  public static FaceVerifyBizApi$ScreenType of(final int value) {
    // Matches by value. For example, 0 gives moveInScreen and 2 gives UNRECOGNIZED.
    for (FaceVerifyBizApi$ScreenType enumValue: FaceVerifyBizApi$ScreenType.values()) {
      if (enumValue.value == value) {
        return enumValue;
      }
    }
    return FaceVerifyBizApi$ScreenType.UNRECOGNIZED;
  }
}
