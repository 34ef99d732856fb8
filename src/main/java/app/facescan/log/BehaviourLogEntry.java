/*
 * Plain holder for one behaviour-log record, with public string fields for bizId, pid, deviceInfo,
 * searchResult, searchItems and extras, and no methods or logic of its own.
 */
package app.facescan.log;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown",Product = "业务组件", Level = "product", BundleName = "iot-component-scanfaceui")
public class BehaviourLogEntry {
    private static final String TAG = "BehaviourLog";
    /** bizId **/
    public String bizId;
    /** pid **/
    public String pid;
    /** deviceInfo **/
    public String deviceInfo;
    /** searchResult **/
    public String searchResult;
    /** searchItems **/
    public String searchItems;

    public String extras;
}
