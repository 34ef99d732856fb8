package tiny.jsapi;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public enum FaceVerifyBizApi$AdsPageType {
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

  private FaceVerifyBizApi$AdsPageType(int value) {
    this.value = value;
  }

  /**
   * @param value The numeric wire value of the corresponding enum entry.
   * @return The enum associated with the given numeric wire value.
   */
  public static FaceVerifyBizApi$AdsPageType of(final int value) {
    // For example, 2 gives PreloadAds, while 3 or any other unlisted number gives UNRECOGNIZED.
    for (FaceVerifyBizApi$AdsPageType enumValue: FaceVerifyBizApi$AdsPageType.values()) {
      if (enumValue.value == value) {
        return enumValue;
      }
    }
    return FaceVerifyBizApi$AdsPageType.UNRECOGNIZED;
  }
}
