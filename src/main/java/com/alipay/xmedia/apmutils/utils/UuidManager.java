package com.alipay.xmedia.apmutils.utils;

import java.util.UUID;

/** One random UUID for this process, part of every media trace id. */
public final class UuidManager {

    private static final UuidManager INSTANCE = new UuidManager();

    private final UUID uuid = UUID.randomUUID();

    public static UuidManager get() {
        return INSTANCE;
    }

    public UUID getUUID() {
        return uuid;
    }
}
