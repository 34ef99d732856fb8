/*
 * Raises a performance error when the memory reported under the "ui/lottie" stat node grows past a
 * configured limit. check sums the "mem" value of each child of that node through
 * getTotalLottieMem and compares the sum with getMemLimitBytes. When the sum is larger, it returns
 * a CheckResult flagged true with a "lottieMem" summary; otherwise it returns NO_ERROR. The node
 * comes from perfStatService's root tree and the limit from configProvider, both inherited from
 * BasePerfDetector.
 */
package com.alipay.zoloz.middleware.health.detector;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.middleware.health.api.PerfStat;
import com.alipay.zoloz.middleware.health.base.HM_LOG;
import com.alipay.zoloz.middleware.health.resourceusage.BasePerfDetector;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 动画内存检测, 默认阈值 40000 KB
 */
@MpaasClassInfo(BundleName = "iot-middleware-healthmonitor", Product = "基础组件", ExportJarName = "biz", Level = "base-component")
public final class LottieMemDetector extends BasePerfDetector {

    @Override
    public final String getPerfPath() {
        return "ui/lottie";
    }

    @Override
    public final String getName() {
        return "lottieMem";
    }

    @Override
    public final CheckResult check(String perfStatPath) {
        StringBuilder sb = new StringBuilder();
        sb.append("checkErrorForPerfStatChange() called with: perfStatPath = [");
        sb.append(perfStatPath);
        sb.append("]");
        List<SummaryInfo> summaryInfo = Collections.emptyList();
        CheckResult result = CheckResult.NO_ERROR;
        // The total is summed again from the stat tree on each call, so the figure written into
        // the summary comes from its own read rather than the one compared here. The summary key
        // "lottieMem" is the key that PerfEventBuilder.lottieParams maps to param1.
        if (this.getTotalLottieMem() > this.getMemLimitBytes()) {
            result = CheckResult.NO_ERROR;
            if (this.getTotalLottieMem() > this.getMemLimitBytes()) {
                JSONObject lottieMemObj = new JSONObject();
                lottieMemObj.put("lottieMem", Long.valueOf(this.getTotalLottieMem()));
                String errorResult = lottieMemObj.toJSONString();
                summaryInfo = Arrays.asList(new SummaryInfo[]{(new SummaryInfo("lottieMem", errorResult))});
            }

            result = new CheckResult(true, summaryInfo);
        }

        return result;
    }

    @Override
    public final void start() {
        super.start();
    }

    private long getMemLimitBytes() {
        // The config value maxLottieMemKb is in kilobytes and is multiplied by 1024. Without a
        // configProvider the default 40000 KB gives 40000 * 1024 = 40960000, and the summed mem
        // values are compared directly against that figure.
        return this.configProvider != null ? this.configProvider.getLong("maxLottieMemKb", 40000L) * 1024L : 40960000L;
    }

    private long getTotalLottieMem() {
        long ret = 0L;
        PerfStat lottiePerfStat = this.perfStatService.getPerfRoot().findNodeByPath(this.getPerfPath());
        // A missing node is logged and yields 0, which does not exceed a non-negative limit, so
        // check reports NO_ERROR.
        if (lottiePerfStat == null) {
            HM_LOG.e("LottieOversizeDetector", "failed to get total memory usage, cannot find node with path " + this.getPerfPath());
        } else {
            Iterator<PerfStat> iterator = lottiePerfStat.getChildren().values().iterator();

            while (iterator.hasNext()) {
                PerfStat lottieItem = iterator.next();
                // Children without a "mem" value are logged and skipped; the rest are cast to long
                // before being added.
                if (!lottieItem.hasValue("mem")) {
                    HM_LOG.e("LottieOversizeDetector", this.getPerfPath() + lottieItem.getName() + " missing mem property");
                } else {
                    ret += (long) lottieItem.getNumber("mem");
                }
            }
        }

        return ret;
    }
}
