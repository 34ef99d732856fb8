package com.alipay.mobile.quinox.linearalloc;

import com.alipay.mobile.quinox.obfuscate.MarkerInterface;

/** The marker the linear-alloc patcher is handed by the wrapper. */
public class LinearAllocCallback implements MarkerInterface {
}
