package tiny.jsapi;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * <pre>
 * 人脸API
 * </pre>
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public enum FaceVerifyCoreApi$OperateType {
  /**
   * <pre>
   * 暂停校验并进入待定状态
   * </pre>
   *
   * <code>PAUSE = 3;</code>
   */
  PAUSE(3),
  /**
   * <pre>
   *自动校验判断
   * </pre>
   *
   * <code>SET_SMILE_INFO = 6;</code>
   */
  SET_SMILE_INFO(6),
  /**
   * <pre>
   *开始人脸检测
   * </pre>
   *
   * <code>START_DETECT = 0;</code>
   */
  START_DETECT(0),
  /**
   * <pre>
   *停止
   * </pre>
   *
   * <code>STOP = 5;</code>
   */
  STOP(5),
  /**
   * <pre>
   * 自定义命令类
   * </pre>
   *
   * <code>SEND_COMMAND_INFO = 101;</code>
   */
  SEND_COMMAND_INFO(101),
  /**
   * <pre>
   * 开始检测和校验
   * </pre>
   *
   * <code>START_DETECT_AND_VERIFY = 2;</code>
   */
  START_DETECT_AND_VERIFY(2),
  /**
   * <pre>
   * 运动校验相关操作
   *
   * 复用接口字段
   * operate_type
   * command_info
   *
   * 运动检测类型
   * MotionDetectType type = 0; // 1：停止运动检测
   *
   * 只支持生物校验、required type：0：开启运动检测
   * </pre>
   *
   * <code>OPERATE_MOTION_DETECT = 100;</code>
   */
  OPERATE_MOTION_DETECT(100),
  /**
   * <pre>
   *开始本地校验
   * </pre>
   *
   * <code>START_VERIFY = 1;</code>
   */
  START_VERIFY(1),
  /**
   * <pre>
   * 继续校验
   * </pre>
   *
   * <code>RESUME = 4;</code>
   */
  RESUME(4),
  /**
   * Wire values are 0 to 6 plus 100 and 101. Numbers in the gap, such as 7 or 99, resolve to
   * UNRECOGNIZED.
   */
  UNRECOGNIZED(-1),
  ;

  public int value;

  private FaceVerifyCoreApi$OperateType(int value) {
    this.value = value;
  }

  /**
   * @param value The numeric wire value of the corresponding enum entry.
   * @return The enum associated with the given numeric wire value.
   */
  public static FaceVerifyCoreApi$OperateType of(final int value) {
    // Matches by value, never by ordinal. For example, 100 gives OPERATE_MOTION_DETECT and 101
    // gives SEND_COMMAND_INFO.
    for (FaceVerifyCoreApi$OperateType enumValue: FaceVerifyCoreApi$OperateType.values()) {
      if (enumValue.value == value) {
        return enumValue;
      }
    }
    return FaceVerifyCoreApi$OperateType.UNRECOGNIZED;
  }
}
