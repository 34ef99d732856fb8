package tiny.jsapi;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * The numbered kinds of the ScanCodeApi mini-app JS API.
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public final class ScanCodeApi {

    public enum ScanCodeEventType {
      /**
       * <pre>
       * 发送条码数据
       * </pre>
       *
       * <code>SCAN_CODE_SEND_BAR_CODE_EVENT = 0;</code>
       */
      SCAN_CODE_SEND_BAR_CODE_EVENT(0),
      /**
       * SCAN_CODE_SEND_BAR_CODE_EVENT (0) is the only real event type here.
       */
      UNRECOGNIZED(-1),
      ;

      public int value;

      private ScanCodeEventType(int value) {
        this.value = value;
      }

      /**
       * @param value The numeric wire value of the corresponding enum entry.
       * @return The enum associated with the given numeric wire value.
       */
      public static ScanCodeEventType of(final int value) {
        // Every number except 0 falls back to UNRECOGNIZED. Callers must check for it instead of null.
        for (ScanCodeEventType enumValue: ScanCodeEventType.values()) {
          if (enumValue.value == value) {
            return enumValue;
          }
        }
        return ScanCodeEventType.UNRECOGNIZED;
      }
    }
}
