package tiny.jsapi;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public enum DeviceApi$PerformanceLevel {
  /**
   * Wire values are BAD 0 and DEFAULT 1. UNRECOGNIZED (-1) stands for any number not listed.
   */
  BAD(0),
  DEFAULT(1),
  UNRECOGNIZED(-1),
  ;

  public int value;

  private DeviceApi$PerformanceLevel(int value) {
    this.value = value;
  }

  /**
   * @param value The numeric wire value of the corresponding enum entry.
   * @return The enum associated with the given numeric wire value.
   */
  public static DeviceApi$PerformanceLevel of(final int value) {
    // A number that is not listed maps to UNRECOGNIZED instead of null or an exception.
    for (DeviceApi$PerformanceLevel enumValue: DeviceApi$PerformanceLevel.values()) {
      if (enumValue.value == value) {
        return enumValue;
      }
    }
    return DeviceApi$PerformanceLevel.UNRECOGNIZED;
  }
}
