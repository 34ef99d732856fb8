package tiny.jsapi;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public enum FaceVerifyCoreApi$MotionDetectType {
  /**
   * STOP_GAZE_DETECT is 1 and START_GAZE_DETECT is 0, the reverse of declaration order.
   */
  STOP_GAZE_DETECT(1),
  START_GAZE_DETECT(0),
  UNRECOGNIZED(-1),
  ;

  public int value;

  private FaceVerifyCoreApi$MotionDetectType(int value) {
    this.value = value;
  }

  /**
   * @param value The numeric wire value of the corresponding enum entry.
   * @return The enum associated with the given numeric wire value.
   */
  public static FaceVerifyCoreApi$MotionDetectType of(final int value) {
    // Any number other than 0 or 1 resolves to UNRECOGNIZED.
    for (FaceVerifyCoreApi$MotionDetectType enumValue: FaceVerifyCoreApi$MotionDetectType.values()) {
      if (enumValue.value == value) {
        return enumValue;
      }
    }
    return FaceVerifyCoreApi$MotionDetectType.UNRECOGNIZED;
  }
}
