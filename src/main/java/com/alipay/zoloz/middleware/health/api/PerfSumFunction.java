/*
 * Folds a value over the children of a PerfStat node: PerfStat.updateChildSums calls beforeUpdate,
 * then onUpdateByChild once per child, then afterUpdate, and stores getSum under the function's
 * key. The base hooks do nothing, and the package-private constructor limits subclasses to this
 * package.
 */
package com.alipay.zoloz.middleware.health.api;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.middleware.health.perfstat.utils.Util;

@MpaasClassInfo(BundleName = "iot-middleware-healthmonitor", ExportJarName = "api,biz", Level = "base-component", Product = "基础组件")
public abstract class PerfSumFunction<T> {
    protected T sum;
    PerfSumFunction(T init) {
        this.sum = init;
    }
    public void beforeUpdate() {}
    public void onUpdateByChild(PerfStat child) {}
    public void afterUpdate() {}
    public T getSum() { return sum; }

    public static PerfSumFunction<Double> createNumberValueSummer(final String key) {
        PerfSumFunction<Double> numberSumerFunc = new PerfSumFunction<Double>(0.0) {
            @Override
            public void beforeUpdate() {
                this.sum = 0.0;
            }

            @Override
            public void onUpdateByChild(PerfStat child) {
                // child.getValue also falls back to the child's own sums, so a summer on the same
                // key at each level totals the whole subtree; values Util.canCastToDouble rejects
                // add nothing.
                if (child.hasValue(key)) {
                    Object data = child.getValue(key);
                    if (Util.canCastToDouble(data)) {
                        Double val = Util.castToDouble(data);
                        this.sum += val.doubleValue();
                    }
                }
            }
        };

        return numberSumerFunc;
    }
}
