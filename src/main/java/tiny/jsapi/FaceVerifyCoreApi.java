package tiny.jsapi;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * The numbered kinds of the FaceVerifyCoreApi mini-app JS API.
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public final class FaceVerifyCoreApi {

    public enum ClickType {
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

      private ClickType(int value) {
        this.value = value;
      }

      /**
       * @param value The numeric wire value of the corresponding enum entry.
       * @return The enum associated with the given numeric wire value.
       */
      public static ClickType of(final int value) {
        // Any number other than 0 or 1 returns UNRECOGNIZED rather than null.
        for (ClickType enumValue: ClickType.values()) {
          if (enumValue.value == value) {
            return enumValue;
          }
        }
        return ClickType.UNRECOGNIZED;
      }
    }

    public enum KeyEventSource {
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

      private KeyEventSource(int value) {
        this.value = value;
      }

      /**
       * @param value The numeric wire value of the corresponding enum entry.
       * @return The enum associated with the given numeric wire value.
       */
      public static KeyEventSource of(final int value) {
        // Unknown sources, for example 2, come back as UNRECOGNIZED. Callers must handle that case
        // instead of a null.
        for (KeyEventSource enumValue: KeyEventSource.values()) {
          if (enumValue.value == value) {
            return enumValue;
          }
        }
        return KeyEventSource.UNRECOGNIZED;
      }
    }

    /**
     * <pre>
     * 本地完成场景
     * </pre>
     */
    public enum LocalCompleteCase {
      /**
       * <pre>
       * 人脸点选等生成本地流程callbak数据
       * </pre>
       *
       * <code>LOCAL_COMPLETE_BY_GENERATE_LOCAL_RESULT = 3;</code>
       */
      LOCAL_COMPLETE_BY_GENERATE_LOCAL_RESULT(3),
      /**
       * <pre>
       * 轻应用自控制开关，生成轻校验
       * </pre>
       *
       * <code>LOCAL_COMPLETE_BY_LIGHT_VERIFY_RESULT = 4;</code>
       */
      LOCAL_COMPLETE_BY_LIGHT_VERIFY_RESULT(4),
      /**
       * <pre>
       * 离线FToken
       * </pre>
       *
       * <code>LOCAL_COMPLETE_BY_GENERATE_OFFLINE_FTOKEN = 0;</code>
       */
      LOCAL_COMPLETE_BY_GENERATE_OFFLINE_FTOKEN(0),
      /**
       * <pre>
       * 请求Ftoken
       * </pre>
       *
       * <code>LOCAL_COMPLETE_BY_REQUEST_FTOKEN = 2;</code>
       */
      LOCAL_COMPLETE_BY_REQUEST_FTOKEN(2),
      /**
       * <pre>
       * 离线FToken成功后通过接口请求
       * </pre>
       *
       * <code>LOCAL_COMPLETE_BY_GENERATE_OFFLINE_BAR_CODE_AND_OFFLINE_FTOKEN = 1;</code>
       */
      LOCAL_COMPLETE_BY_GENERATE_OFFLINE_BAR_CODE_AND_OFFLINE_FTOKEN(1),
      /**
       * UNRECOGNIZED is -1, outside the 0 to 4 range. The other constants are listed in a different
       * order from their numbers.
       */
      UNRECOGNIZED(-1),
      ;

      public int value;

      private LocalCompleteCase(int value) {
        this.value = value;
      }

      /**
       * @param value The numeric wire value of the corresponding enum entry.
       * @return The enum associated with the given numeric wire value.
       */
      public static LocalCompleteCase of(final int value) {
        // Lookup goes by value. For example, 0 gives LOCAL_COMPLETE_BY_GENERATE_OFFLINE_FTOKEN and 5
        // gives UNRECOGNIZED.
        for (LocalCompleteCase enumValue: LocalCompleteCase.values()) {
          if (enumValue.value == value) {
            return enumValue;
          }
        }
        return LocalCompleteCase.UNRECOGNIZED;
      }
    }

    public enum MotionDetectType {
      /**
       * STOP_GAZE_DETECT is 1 and START_GAZE_DETECT is 0, the reverse of declaration order.
       */
      STOP_GAZE_DETECT(1),
      START_GAZE_DETECT(0),
      UNRECOGNIZED(-1),
      ;

      public int value;

      private MotionDetectType(int value) {
        this.value = value;
      }

      /**
       * @param value The numeric wire value of the corresponding enum entry.
       * @return The enum associated with the given numeric wire value.
       */
      public static MotionDetectType of(final int value) {
        // Any number other than 0 or 1 resolves to UNRECOGNIZED.
        for (MotionDetectType enumValue: MotionDetectType.values()) {
          if (enumValue.value == value) {
            return enumValue;
          }
        }
        return MotionDetectType.UNRECOGNIZED;
      }
    }

    /**
     * <pre>
     * 人脸API
     * </pre>
     */
    public enum OperateType {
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

      private OperateType(int value) {
        this.value = value;
      }

      /**
       * @param value The numeric wire value of the corresponding enum entry.
       * @return The enum associated with the given numeric wire value.
       */
      public static OperateType of(final int value) {
        // Matches by value, never by ordinal. For example, 100 gives OPERATE_MOTION_DETECT and 101
        // gives SEND_COMMAND_INFO.
        for (OperateType enumValue: OperateType.values()) {
          if (enumValue.value == value) {
            return enumValue;
          }
        }
        return OperateType.UNRECOGNIZED;
      }
    }

    /**
     * <pre>
     * 监听临听相关事件
     * </pre>
     */
    public enum QuavoRioEventType {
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

      private QuavoRioEventType(int value) {
        this.value = value;
      }

      /**
       * @param value The numeric wire value of the corresponding enum entry.
       * @return The enum associated with the given numeric wire value.
       */
      public static QuavoRioEventType of(final int value) {
        // For example, 4 gives LOCAL_COMPLETE and 9 gives ZFACE_EVENT. Any number outside 0 to 9 gives
        // UNRECOGNIZED.
        for (QuavoRioEventType enumValue: QuavoRioEventType.values()) {
          if (enumValue.value == value) {
            return enumValue;
          }
        }
        return QuavoRioEventType.UNRECOGNIZED;
      }
    }

    /**
     * Session query kinds sent by number. Wire values are 0 to 2, plus UNRECOGNIZED for anything else.
     */
    public enum QueryQuavoRioSessionType {
      /**
       * <pre>
       * 查询设置刷脸支付需要的额外信息
       * </pre>
       *
       * <code>QUERY_SCAN_FACE_SESSION_SET_PAY_AMOUNT = 2;</code>
       */
      QUERY_SCAN_FACE_SESSION_SET_PAY_AMOUNT(2),
      /**
       * <pre>
       * 查询模糊人脸图（本地）
       * </pre>
       *
       * <code>QUERY_SCAN_FACE_SESSION_BLURRED_FRAME_IMAGE = 0;</code>
       */
      QUERY_SCAN_FACE_SESSION_BLURRED_FRAME_IMAGE(0),
      /**
       * <pre>
       * 查询头像高清大图
       * </pre>
       *
       * <code>QUERY_SCAN_FACE_SESSION_AVATAR_HD_IMAGE = 1;</code>
       */
      QUERY_SCAN_FACE_SESSION_AVATAR_HD_IMAGE(1),
      /**
       * UNRECOGNIZED (-1) is what of() returns for unknown numbers. It is never sent as a real query
       * kind.
       */
      UNRECOGNIZED(-1),
      ;

      public int value;

      private QueryQuavoRioSessionType(int value) {
        this.value = value;
      }

      /**
       * @param value The numeric wire value of the corresponding enum entry.
       * @return The enum associated with the given numeric wire value.
       */
      public static QueryQuavoRioSessionType of(final int value) {
        // Unknown values, for example 3, return UNRECOGNIZED rather than null. Declaration order does
        // not affect the result.
        for (QueryQuavoRioSessionType enumValue: QueryQuavoRioSessionType.values()) {
          if (enumValue.value == value) {
            return enumValue;
          }
        }
        return QueryQuavoRioSessionType.UNRECOGNIZED;
      }
    }
}
