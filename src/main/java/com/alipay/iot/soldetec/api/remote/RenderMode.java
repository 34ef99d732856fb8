package com.alipay.iot.soldetec.api.remote;

/** How a remote view draws what the host renders: on a surface or on a texture. */
public enum RenderMode {
    surface,
    texture
}
