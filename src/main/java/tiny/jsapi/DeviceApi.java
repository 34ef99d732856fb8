package tiny.jsapi;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * The numbered kinds of the DeviceApi mini-app JS API.
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public final class DeviceApi {

    public enum PerformanceLevel {
      /**
       * Wire values are BAD 0 and DEFAULT 1. UNRECOGNIZED (-1) stands for any number not listed.
       */
      BAD(0),
      DEFAULT(1),
      UNRECOGNIZED(-1),
      ;

      public int value;

      private PerformanceLevel(int value) {
        this.value = value;
      }

      /**
       * @param value The numeric wire value of the corresponding enum entry.
       * @return The enum associated with the given numeric wire value.
       */
      public static PerformanceLevel of(final int value) {
        // A number that is not listed maps to UNRECOGNIZED instead of null or an exception.
        for (PerformanceLevel enumValue: PerformanceLevel.values()) {
          if (enumValue.value == value) {
            return enumValue;
          }
        }
        return PerformanceLevel.UNRECOGNIZED;
      }
    }

    public enum Platform {
      /**
       * ANDROID is 0 although it is declared second. Use value, not ordinal(), when sending these over
       * the wire.
       */
      WINDOWS(1),
      ANDROID(0),
      UNRECOGNIZED(-1),
      ;

      public int value;

      private Platform(int value) {
        this.value = value;
      }

      /**
       * @param value The numeric wire value of the corresponding enum entry.
       * @return The enum associated with the given numeric wire value.
       */
      public static Platform of(final int value) {
        // Any number other than 0 or 1 returns UNRECOGNIZED.
        for (Platform enumValue: Platform.values()) {
          if (enumValue.value == value) {
            return enumValue;
          }
        }
        return Platform.UNRECOGNIZED;
      }
    }
}
