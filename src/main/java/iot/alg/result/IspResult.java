/*
 * Plain carrier of an ISP outcome: a flag saying whether the caller must apply the settings, plus
 * an exposure time and an ISO value. toString prints it as IspResult{needSet=...,
 * exposureTime=..., iso=...}.
 */
package iot.alg.result;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class IspResult {
    /**
     * 是否需要外部帮忙设置参数
     */
    public boolean needSet = false;
    /**
     * 曝光时长
     */
    public long exposureTime;
    /**
     * ISO值
     */
    public int iso;

    public IspResult(boolean needSet, long exposureTime, int iso) {
        this.needSet = needSet;
        this.exposureTime = exposureTime;
        this.iso = iso;
    }

    @Override
    public String toString() {
        return "IspResult{" +
                "needSet=" + needSet +
                ", exposureTime=" + exposureTime +
                ", iso=" + iso +
                '}';
    }
}
