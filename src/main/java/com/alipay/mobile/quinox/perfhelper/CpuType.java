/*
 * String codes for CPU vendors, kept only in source and used to mark String parameters such as
 * createBoosters' cpuType, where QualComm and Mtk select chip boosters.
 */
package com.alipay.mobile.quinox.perfhelper;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 定义各种CPU代码
 */
@Documented
@Retention(RetentionPolicy.SOURCE)
public @interface CpuType {
    String QualComm = "qcom";
    String Mtk = "mtk";
    String Hisilicon = "hisi";
    String Exynos = "exynos";
    String Spreadtrum = "spreadtrum";
    String LeadCore = "leadcore";
    String RockChip = "rockchip";
    String PineCore = "pinecore";
    /**
     * 空内容
     */
    String Empty = "empty";
    /**
     * 未知
     */
    String Unknown = "unknown";

}
