package com.alipay.mobile.framework.service.ext;

import java.util.Map;

/**
 * Calls any gateway operation by name: JSON text (a JSON array of the arguments) or protobuf bytes.
 */
public interface SimpleRpcService {
    String executeRPC(String operationType, String requestData, Map<String, String> headers);

    byte[] executeRPC(String operationType, byte[] requestData, Map<String, String> headers);
}
