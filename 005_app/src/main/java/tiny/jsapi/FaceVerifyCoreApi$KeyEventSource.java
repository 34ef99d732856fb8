package tiny.jsapi;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public enum FaceVerifyCoreApi$KeyEventSource {
  /**
   * <pre>
   * 走扫妹提供的键盘
   * </pre>
   *
   * <code>KEY_EVENT_SOURCE_QING_TING_KEYBOARD = 1;</code>
   */
  KEY_EVENT_SOURCE_QING_TING_KEYBOARD(1),
  /**
   * <pre>
   * 走系统获得
   * </pre>
   *
   * <code>KEY_EVENT_SOURCE_SYSTEM = 0;</code>
   */
  KEY_EVENT_SOURCE_SYSTEM(0),
  /**
   * KEY_EVENT_SOURCE_SYSTEM is 0 although declared second. Compare value, not ordinal(), when
   * mapping to the wire.
   */
  UNRECOGNIZED(-1),
  ;

  public int value;

  private FaceVerifyCoreApi$KeyEventSource(int value) {
    this.value = value;
  }

  /**
   * @param value The numeric wire value of the corresponding enum entry.
   * @return The enum associated with the given numeric wire value.
   */
  public static FaceVerifyCoreApi$KeyEventSource of(final int value) {
    // Unknown sources, for example 2, come back as UNRECOGNIZED. Callers must handle that case
    // instead of a null.
    for (FaceVerifyCoreApi$KeyEventSource enumValue: FaceVerifyCoreApi$KeyEventSource.values()) {
      if (enumValue.value == value) {
        return enumValue;
      }
    }
    return FaceVerifyCoreApi$KeyEventSource.UNRECOGNIZED;
  }
}
