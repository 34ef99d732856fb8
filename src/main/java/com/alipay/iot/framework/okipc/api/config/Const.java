/*
 * Shared constants for the IPC layer: protocol version, remote method names, Bundle keys, channel
 * URI prefixes and default call settings.
 */
package com.alipay.iot.framework.okipc.api.config;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * @Class: com.alipay.iot.framework.okipc.api.config.Const
 */
@MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-framework-okipc", Level = "framework", Product = "容器")
public interface Const {
    int IPC_VERSION = 2;

    int DATA_TYPE_LARGE = 1;

    String LOCAL_CHANNEL_NAME = "local";

    /**
     * ContentProviderIpcChannel prepends this to channel names that lack it.
     */
    String CONTENT_PROVIDER_PREFIX = "content://";

    String METHOD_INVOKE = "$ipc_invoke";

    String METHOD_LARGE_INVOKE = "$ipc_large_invoke";

    String METHOD_BIND = "$IPC__bind";

    String KEY_VERSION = "__key_ipc_version__";

    String KEY_RECEIVER = "__key_ipc_receiver__";

    String KEY_MEMORY_FILE = "__memory_file__";

    String KEY_MEMORY_FILE_SIZE = "__memory_file_size__";

    String KEY_DELAY_RELEASE_MILLIS_TIME = "__delay_release_millis_time__";

    String KEY_KEEP_ALIVE = "__keep_alive__";

    String PROCESS_PREFIX = "process://";

    String SERVICE_PREFIX = "service://";

    boolean DEFAULT_THROW_EXCEPTION = false;

    /**
     * 30000 ms, that is 30 seconds.
     */
    long DEFAULT_TIMEOUT_MILLISECONDS = 30000L;

}
