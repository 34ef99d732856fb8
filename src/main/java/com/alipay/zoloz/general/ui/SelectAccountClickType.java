package com.alipay.zoloz.general.ui;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * An enum with two constants, confirm and change, naming a select-account click type.
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public enum SelectAccountClickType {
    confirm,
    change
}
