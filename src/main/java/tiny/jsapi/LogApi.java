package tiny.jsapi;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * The numbered kinds of the LogApi mini-app JS API.
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public final class LogApi {

    /**
     * Log kinds sent by number: behavior 0, sequence 1, event 2, exposure 3.
     */
    public enum LogType {
      /**
       * <pre>
       * 序列日志
       * </pre>
       *
       * <code>SEQUENCE_LOG = 1;</code>
       */
      SEQUENCE_LOG(1),
      /**
       * <pre>
       * 行为日志
       * </pre>
       *
       * <code>BEHAVIOR_LOG = 0;</code>
       */
      BEHAVIOR_LOG(0),
      /**
       * <pre>
       * 点击日志
       * </pre>
       *
       * <code>EVENT_LOG = 2;</code>
       */
      EVENT_LOG(2),
      /**
       * <pre>
       * 曝光日志
       * </pre>
       *
       * <code>EXPOSURE_LOG = 3;</code>
       */
      EXPOSURE_LOG(3),
      /**
       * UNRECOGNIZED (-1) covers any number outside 0 to 3.
       */
      UNRECOGNIZED(-1),
      ;

      public int value;

      private LogType(int value) {
        this.value = value;
      }

      /**
       * @param value The numeric wire value of the corresponding enum entry.
       * @return The enum associated with the given numeric wire value.
       */
      public static LogType of(final int value) {
        // Lookup goes by value. Unknown numbers return UNRECOGNIZED, never null.
        for (LogType enumValue: LogType.values()) {
          if (enumValue.value == value) {
            return enumValue;
          }
        }
        return LogType.UNRECOGNIZED;
      }
    }
}
