package com.alipay.iot.sdk.squirrel.open;

/**
 * Process type
 */

public enum ProcessType {
    /**
     * At sdk client app
     */
    PROCESS_TYPE_MAIN,
    /**
     * At sdk server app
     */
    PROCESS_TYPE_SERVER,
    /**
     * At sdk client process
     */
    PROCESS_TYPE_CLIENT,
    /**
     * At other process
     */
    PROCESS_TYPE_OTHER,
}
