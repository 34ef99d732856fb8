package tiny.jsapi;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * The numbered kinds of the UiApi mini-app JS API.
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public final class UiApi {

    public enum PageType {
        PAGE_TYPE_SPEEDY_CAPTURE(1),  //极速自拍
        PAGE_TYPE_SPEEDY_PRECAPTURE(0), // 极速预拍
        PAGE_TYPE_SPEEDY_UPLOAD(2), // 极速上传
        PAGE_TYPE_KEYBOARD_11(202),
        PAGE_TYPE_IDCARD_18(204),
        PAGE_TYPE_KEYBOARD_4(201),
        PAGE_TYPE_IDCARD_4(203),
        PAGE_TYPE_KEYBOARD_0(200),
        PAGE_TYPE_CAPTURE(100),
        PAGE_TYPE_UPLOAD(101),
        UNRECOGNIZED(-1);

        public int value;
        private PageType(int value){
            this.value = value;
        }

        /**
         * Matching is by value, not ordinal, so constants may be declared in any order; any unlisted
         * number, such as 5, yields UNRECOGNIZED rather than null.
         */
        public static PageType of(int value){
            for(PageType pageType : PageType.values()){
                if(pageType.value == value){
                    return pageType;
                }
            }
            return UNRECOGNIZED;
        }
    }
}
