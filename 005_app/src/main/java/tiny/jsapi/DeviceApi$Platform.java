package tiny.jsapi;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public enum DeviceApi$Platform {
  /**
   * ANDROID is 0 although it is declared second. Use value, not ordinal(), when sending these over
   * the wire.
   */
  WINDOWS(1),
  ANDROID(0),
  UNRECOGNIZED(-1),
  ;

  public int value;

  private DeviceApi$Platform(int value) {
    this.value = value;
  }

  /**
   * @param value The numeric wire value of the corresponding enum entry.
   * @return The enum associated with the given numeric wire value.
   */
  public static DeviceApi$Platform of(final int value) {
    // Any number other than 0 or 1 returns UNRECOGNIZED.
    for (DeviceApi$Platform enumValue: DeviceApi$Platform.values()) {
      if (enumValue.value == value) {
        return enumValue;
      }
    }
    return DeviceApi$Platform.UNRECOGNIZED;
  }
}
