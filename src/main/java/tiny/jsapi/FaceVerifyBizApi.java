package tiny.jsapi;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * The numbered kinds of the FaceVerifyBizApi mini-app JS API.
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public final class FaceVerifyBizApi {

    /**
     * <pre>
     * rpc请求类型
     * </pre>
     */
    public enum ActionRpcType {
      /**
       * <pre>
       * 无同源轮询接口
       * </pre>
       *
       * <code>SAME_FACE_QR_POLLING = 4;</code>
       */
      SAME_FACE_QR_POLLING(4),
      /**
       * <pre>
       * 人脸授权接口
       * </pre>
       *
       * <code>AUTHORIZE = 2;</code>
       */
      AUTHORIZE(2),
      /**
       * <pre>
       * 无同源人脸注册校验接口
       * </pre>
       *
       * <code>ID_VERIFY_18 = 6;</code>
       */
      ID_VERIFY_18(6),
      /**
       * <pre>
       * 人脸注册校验接口
       * </pre>
       *
       * <code>ID_VERIFY_4 = 5;</code>
       */
      ID_VERIFY_4(5),
      /**
       * <pre>
       * 人脸注册下一步，纯内容输出型接口
       * </pre>
       *
       * <code>PHONE_VERIFY_11 = 1;</code>
       */
      PHONE_VERIFY_11(1),
      /**
       * <pre>
       * 人脸账号选择接口
       * </pre>
       *
       * <code>SELECT_ACCOUNT = 3;</code>
       */
      SELECT_ACCOUNT(3),
      /**
       * <pre>
       * 人脸注册核心校验接口
       * </pre>
       *
       * <code>PHONE_VERIFY_4 = 0;</code>
       */
      PHONE_VERIFY_4(0),
      /**
       * UNRECOGNIZED carries -1, outside the 0 to 6 range above. It is what of() returns for any
       * unknown number.
       */
      UNRECOGNIZED(-1),
      ;

      public int value;

      private ActionRpcType(int value) {
        this.value = value;
      }

      /**
       * @param value The numeric wire value of the corresponding enum entry.
       * @return The enum associated with the given numeric wire value.
       */
      public static ActionRpcType of(final int value) {
        // Constants are not declared in numeric order, so lookup matches on value only. For example, 6
        // gives ID_VERIFY_18 and 7 gives UNRECOGNIZED.
        for (ActionRpcType enumValue: ActionRpcType.values()) {
          if (enumValue.value == value) {
            return enumValue;
          }
        }
        return ActionRpcType.UNRECOGNIZED;
      }
    }

    public enum AdsPageType {
      /**
       * AdsPage is 0 although it is declared last. The wire number lives in value, not in ordinal().
       */
      AdsErrorPage(1),
      PreloadAds(2),
      /**
       * <pre>
       * 广告页
       * </pre>
       *
       * <code>AdsPage = 0;</code>
       */
      AdsPage(0),
      UNRECOGNIZED(-1),
      ;

      public int value;

      private AdsPageType(int value) {
        this.value = value;
      }

      /**
       * @param value The numeric wire value of the corresponding enum entry.
       * @return The enum associated with the given numeric wire value.
       */
      public static AdsPageType of(final int value) {
        // For example, 2 gives PreloadAds, while 3 or any other unlisted number gives UNRECOGNIZED.
        for (AdsPageType enumValue: AdsPageType.values()) {
          if (enumValue.value == value) {
            return enumValue;
          }
        }
        return AdsPageType.UNRECOGNIZED;
      }
    }

    public enum HostEventType {
      /**
       * <pre>
       * 哨兵启动成功
       * </pre>
       *
       * <code>HOST_START = 0;</code>
       */
      HOST_START(0),
      /**
       * Only HOST_START (0) is defined, so every other number, including -1, resolves to UNRECOGNIZED.
       */
      UNRECOGNIZED(-1),
      ;

      public int value;

      private HostEventType(int value) {
        this.value = value;
      }

      /**
       * @param value The numeric wire value of the corresponding enum entry.
       * @return The enum associated with the given numeric wire value.
       */
      public static HostEventType of(final int value) {
        // Never returns null. Callers must check for UNRECOGNIZED themselves.
        for (HostEventType enumValue: HostEventType.values()) {
          if (enumValue.value == value) {
            return enumValue;
          }
        }
        return HostEventType.UNRECOGNIZED;
      }
    }

    public enum QueryOfflineFieldsScene {
      /**
       * <pre>
       * 雷霆SDK远程免密生成Ftoken核心流程使用
       * </pre>
       *
       * <code>GEN_OFFLINE_FTOKEN_SCENE_REMOTE_VERIFY = 0;</code>
       */
      GEN_OFFLINE_FTOKEN_SCENE_REMOTE_VERIFY(0),
      /**
       * GEN_OFFLINE_FTOKEN_SCENE_REMOTE_VERIFY (0) is the only real scene. Anything else is treated as
       * UNRECOGNIZED.
       */
      UNRECOGNIZED(-1),
      ;

      public int value;

      private QueryOfflineFieldsScene(int value) {
        this.value = value;
      }

      /**
       * @param value The numeric wire value of the corresponding enum entry.
       * @return The enum associated with the given numeric wire value.
       */
      public static QueryOfflineFieldsScene of(final int value) {
        // Every number except 0 falls through to UNRECOGNIZED. Unknown input never causes an
        // exception.
        for (QueryOfflineFieldsScene enumValue: QueryOfflineFieldsScene.values()) {
          if (enumValue.value == value) {
            return enumValue;
          }
        }
        return QueryOfflineFieldsScene.UNRECOGNIZED;
      }
    }

    public enum ScreenType {
      /**
       * moveOutScreen is 1 and moveInScreen is 0, so declaration order differs from the wire numbers.
       */
      moveOutScreen(1),
      /**
       * <pre>
       * 移入屏幕
       * </pre>
       *
       * <code>moveInScreen = 0;</code>
       */
      moveInScreen(0),
      UNRECOGNIZED(-1),
      ;

      public int value;

      private ScreenType(int value) {
        this.value = value;
      }

      /**
       * @param value The numeric wire value of the corresponding enum entry.
       * @return The enum associated with the given numeric wire value.
       */
      public static ScreenType of(final int value) {
        // Matches by value. For example, 0 gives moveInScreen and 2 gives UNRECOGNIZED.
        for (ScreenType enumValue: ScreenType.values()) {
          if (enumValue.value == value) {
            return enumValue;
          }
        }
        return ScreenType.UNRECOGNIZED;
      }
    }
}
