package com.alipay.android.phone.mobilecommon.dynamicrelease;

import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.DynamicReleaseEntity;

import java.util.List;

/** Applies or rolls back the released items of one business type; true when it succeeded. */
public interface DynamicReleaseProcessor {

    boolean processDynamicRelease(List<DynamicReleaseEntity> rollbackList, List<DynamicReleaseEntity> applyList);
}
