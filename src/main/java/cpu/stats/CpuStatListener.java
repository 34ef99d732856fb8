/*
 * Single-method callback that passes a CpuStatCollector, with its totalActive sum, to a listener.
 */
package cpu.stats;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public interface CpuStatListener {
    void onCpuStat(CpuStatCollector collector);
}
