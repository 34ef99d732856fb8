package tiny.jsapi;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * <pre>
 * 监听临听相关事件
 * </pre>
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public enum FaceVerifyCoreApi$QuavoRioEventType {
  /**
   * <pre>
   * 发送数据回流给外点
   * </pre>
   *
   * <code>DATA_REFLUX = 5;</code>
   */
  DATA_REFLUX(5),
  /**
   * <pre>
   * 远程流程完成时候的返回
   * </pre>
   *
   * <code>REMOTE_COMPLETE = 6;</code>
   */
  REMOTE_COMPLETE(6),
  /**
   * <pre>
   * 返回扫妹界面生命周期事件
   * </pre>
   *
   * <code>FRAME_STATE_UPDATE = 1;</code>
   */
  FRAME_STATE_UPDATE(1),
  /**
   * <pre>
   * 返回用外点直接操作界面
   * </pre>
   *
   * <code>FRAME_COMPLETE = 3;</code>
   */
  FRAME_COMPLETE(3),
  /**
   * <pre>
   * 本地流程完成时候的返回
   * </pre>
   *
   * <code>LOCAL_COMPLETE = 4;</code>
   */
  LOCAL_COMPLETE(4),
  /**
   * <code>ERROR = 0;</code>
   */
  ERROR(0),
  /**
   * <pre>
   * 发送扫妹提供的常规事件到外点，ErrorEvent 等等
   * </pre>
   *
   * <code>COMMAND = 8;</code>
   */
  COMMAND(8),
  /**
   * <pre>
   * 发送键盘事件到外点
   * </pre>
   *
   * <code>KEYBOARD = 7;</code>
   */
  KEYBOARD(7),
  /**
   * <pre>
   * 发送雷霆提供的常规事件到外点，CameraSwitchEvent 等等
   * </pre>
   *
   * <code>ZFACE_EVENT = 9;</code>
   */
  ZFACE_EVENT(9),
  /**
   * <pre>
   * 返回上报本地的数据，支持高清，模糊优质帧
   * </pre>
   *
   * <code>FRAME_QUALITY = 2;</code>
   */
  FRAME_QUALITY(2),
  /**
   * Wire values run 0 through 9 with no gaps, but they are declared out of order. Ordinal
   * positions do not match the numbers.
   */
  UNRECOGNIZED(-1),
  ;

  public int value;

  private FaceVerifyCoreApi$QuavoRioEventType(int value) {
    this.value = value;
  }

  /**
   * @param value The numeric wire value of the corresponding enum entry.
   * @return The enum associated with the given numeric wire value.
   */
  public static FaceVerifyCoreApi$QuavoRioEventType of(final int value) {
    // For example, 4 gives LOCAL_COMPLETE and 9 gives ZFACE_EVENT. Any number outside 0 to 9 gives
    // UNRECOGNIZED.
    for (FaceVerifyCoreApi$QuavoRioEventType enumValue: FaceVerifyCoreApi$QuavoRioEventType.values()) {
      if (enumValue.value == value) {
        return enumValue;
      }
    }
    return FaceVerifyCoreApi$QuavoRioEventType.UNRECOGNIZED;
  }
}
