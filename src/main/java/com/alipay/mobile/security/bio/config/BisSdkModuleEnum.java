package com.alipay.mobile.security.bio.config;

/**
 * The face products a module serves; each product ID is a bit of the meta-info string the client
 * sends to the server.
 */
public enum BisSdkModuleEnum {
    SME_PANO(1),
    SME_ZFACE_CHERRY(2),
    SME_GEMINI(3),
    SME_DRAGONFLY(4),
    SME_3D(5),
    SME_ZFACE_BLINK(6),
    SME_ZSENSOR(7),
    SME_DEPTH(8),
    SME_SLIR(9);

    private final long productID;

    BisSdkModuleEnum(long productID) {
        this.productID = productID;
    }

    public long getProductID() {
        return productID;
    }
}
