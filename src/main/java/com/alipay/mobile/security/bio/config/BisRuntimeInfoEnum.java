package com.alipay.mobile.security.bio.config;

/**
 * Runtime capabilities of the client; each ID is a bit of the runtime part of the meta-info string.
 */
public enum BisRuntimeInfoEnum {
    PROTOCOL_FORMAT(0),
    PROTOCOL_THIN(1);

    private final int productID;

    BisRuntimeInfoEnum(int productID) {
        this.productID = productID;
    }

    public int getProductID() {
        return productID;
    }
}
