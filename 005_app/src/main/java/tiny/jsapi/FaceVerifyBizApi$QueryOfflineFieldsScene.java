package tiny.jsapi;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public enum FaceVerifyBizApi$QueryOfflineFieldsScene {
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

  private FaceVerifyBizApi$QueryOfflineFieldsScene(int value) {
    this.value = value;
  }

  /**
   * @param value The numeric wire value of the corresponding enum entry.
   * @return The enum associated with the given numeric wire value.
   */
  public static FaceVerifyBizApi$QueryOfflineFieldsScene of(final int value) {
    // Every number except 0 falls through to UNRECOGNIZED. Unknown input never causes an
    // exception.
    for (FaceVerifyBizApi$QueryOfflineFieldsScene enumValue: FaceVerifyBizApi$QueryOfflineFieldsScene.values()) {
      if (enumValue.value == value) {
        return enumValue;
      }
    }
    return FaceVerifyBizApi$QueryOfflineFieldsScene.UNRECOGNIZED;
  }
}
