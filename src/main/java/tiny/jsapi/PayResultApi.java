package tiny.jsapi;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * The numbered kinds of the PayResultApi mini-app JS API.
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public final class PayResultApi {

    public enum PayResultEventType {
      /**
       * <pre>
       * 监听支付结果通知
       * </pre>
       *
       * <code>PAY_RESULT_RESPONSE_EVENT = 0;</code>
       */
      PAY_RESULT_RESPONSE_EVENT(0),
      /**
       * <pre>
       * 监听待定状态（非扫妹服务事件）
       * </pre>
       *
       * <code>PAY_RESULT_STATUS_EVENT = 1;</code>
       */
      PAY_RESULT_STATUS_EVENT(1),
      /**
       * Wire values are PAY_RESULT_RESPONSE_EVENT 0 and PAY_RESULT_STATUS_EVENT 1. UNRECOGNIZED (-1)
       * marks everything else.
       */
      UNRECOGNIZED(-1),
      ;

      public int value;

      private PayResultEventType(int value) {
        this.value = value;
      }

      /**
       * @param value The numeric wire value of the corresponding enum entry.
       * @return The enum associated with the given numeric wire value.
       */
      public static PayResultEventType of(final int value) {
        // Any number other than 0 or 1, including -1, resolves to UNRECOGNIZED.
        for (PayResultEventType enumValue: PayResultEventType.values()) {
          if (enumValue.value == value) {
            return enumValue;
          }
        }
        return PayResultEventType.UNRECOGNIZED;
      }
    }
}
