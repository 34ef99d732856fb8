/*
 * Matches native responses to the streams waiting for them, keyed by stream id. A stream registers
 * through setStream and a response arrives through setInvalidStreamMap. Whichever comes second
 * hands the response to the stream, and a response that arrives first is cached until its stream
 * registers. removeStream clears both maps.
 */
package com.alipay.android.iot.iotsdk.transport.rpc.bifrost;

import com.alipay.android.iot.iotsdk.transport.common.LogUtil;
import com.alipay.android.iot.iotsdk.transport.rpc.jni.BifrostRpcResponse;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * BifrostRpcStream控制管理
 * <p>
 * 一个BifrostRpcStream对应一个BifrostRpcRequest和BifrostRpcResponse
 * 每次rpc请求会产生一个stream，每个stream以streamId作为区分
 * </p>
 */
@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
public class BifrostRpcStreamManager {
    private static final String TAG = "BifrostRpcStreamManager";

    private Map<Long, BifrostRpcStream>  streamMap        = new ConcurrentHashMap<Long, BifrostRpcStream>();

    // 目前bifrost native callback的时候，可能callback还没创建，所以callback反回之前，先做缓存。
    private Map<Long, BifrostRpcResponse> invalidStreamMap = new ConcurrentHashMap<Long, BifrostRpcResponse>();

    public BifrostRpcStreamManager(){
    }

    /**
     * setStream and setInvalidStreamMap both lock the manager, so a response cannot slip between
     * the lookup in one map and the put in the other.
     */
    public synchronized void setStream(long streamId, BifrostRpcStream rpcStream){
        BifrostRpcResponse rpcResponse = invalidStreamMap.get(streamId);
        if (rpcResponse != null) {
            LogUtil.warn(TAG, "find Invalid streamId = " + streamId + ", callback");

            // A cached response is delivered at once and the stream is not added to streamMap;
            // receiveResponse then removes the cached entry through removeStream.
            rpcStream.receiveResponse(rpcResponse);
        } else {
            streamMap.put(streamId, rpcStream);
        }
    }

    public BifrostRpcStream getStream(long streamId) {
        return streamMap.get(streamId);
    }

    public synchronized void removeStream(long streamId) {
        streamMap.remove(streamId);
        invalidStreamMap.remove(streamId);
    }

    public synchronized void setInvalidStreamMap(long streamId, BifrostRpcResponse response) {
        BifrostRpcStream rpcStream = streamMap.get(streamId);
        if (rpcStream == null) {
            invalidStreamMap.put(streamId, response);
        } else {
            rpcStream.receiveResponse(response);
        }
    }
}
