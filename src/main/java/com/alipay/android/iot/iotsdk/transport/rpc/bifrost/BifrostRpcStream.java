/*
 * Sends one RPC through the native client and blocks the caller until the response arrives or the
 * wait runs out. sendRequest gets a stream id from native code, registers the stream with the
 * shared BifrostRpcStreamManager and then calls getResponse. getResponse waits on this object's
 * monitor until receiveResponse stores the response and wakes it. Timeouts and interruptions are
 * reported back to native code, and failed responses drive a static counter that triggers network
 * checks.
 */
package com.alipay.android.iot.iotsdk.transport.rpc.bifrost;

import com.alipay.android.iot.iotsdk.transport.common.LogUtil;
import com.alipay.android.iot.iotsdk.transport.rpc.jni.BifrostRpcClientNative;
import com.alipay.android.iot.iotsdk.transport.rpc.jni.BifrostRpcRequest;
import com.alipay.android.iot.iotsdk.transport.rpc.jni.BifrostRpcResponse;
import com.alipay.android.iot.iotsdk.transport.rpc.jni.ResultFeedback;
import com.alipay.mobile.common.transport.context.TransportContext;
import com.alipay.mobile.common.transport.monitor.SignalStateHelper;
import com.alipay.mobile.common.transport.monitor.networkqos.AlipayQosService;
import com.alipay.mobile.common.transport.utils.LogCatUtil;
import com.alipay.mobile.common.transport.utils.NetBeanFactory;
import com.alipay.mobile.common.transport.utils.NetworkAsyncTaskExecutor;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 每次rpc请求都会在jni层创建一个stream,用来在传递请求和响应数据。
 * 每次rpc请求都会给定一个超时时间，超时未收到响应则发起超时失败。
 * <p>
 * 一个BifrostRpcStream由以下元素构成：
 * <ul>
 * <li>BifrostRpcRequest：Rpc请求元数据</li>
 * <li>BifrostRpcResponse：Rpc响应元数据</li>
 * <li>streamId：每一个stream的唯一标识，用于在BifrostRpcClient的架构下区分不同的rpc请求</li>
 * <li>Timeout: 本次rpc请求的超时时间，单位ms</li>
 * </ul>
 */

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
public class BifrostRpcStream {
    private static final String  TAG             = "BifrostRpcStream";
    /**
     * Milliseconds waited by getResponse when timeout is zero or negative, which includes when
     * setTimeout was never called.
     */
    private static final int     DEFAULT_TIMEOUT = 40000;

    private BifrostRpcRequest    rpcRequest      = null;
    private BifrostRpcResponse   rpcResponse     = null;
    private long                 streamId;
    private TransportContext     netContext;                                                 //NetContext上下文，包含rpcUUID等

    private int                  timeout;
    private int                  reqSize;

    /**
     * Static, so it counts consecutive failed responses across all streams; a success on any
     * stream resets it to 0.
     */
    private static int           mmtpErrorCount  = 0;

    public BifrostRpcStream(BifrostRpcRequest request, TransportContext netContext) {
        this.rpcRequest  = request;
        this.netContext  = netContext;
    }

    public BifrostRpcResponse sendRequest() throws BifrostRpcException{
        streamId         = BifrostRpcClientNative.request(rpcRequest);
        LogUtil.info(TAG, "[sendRequest] streamId = " + streamId);

        // -1 means native code did not create a stream: the caller gets a failed response with
        // code 5002 instead of an exception, and nothing is registered or awaited.
        if (streamId == -1) {
            BifrostRpcResponse invalidResponse = new BifrostRpcResponse();
            invalidResponse.success            = false;
            invalidResponse.resultCode         = 5002;
            invalidResponse.resultMessage      = "Native logic error.";
            return invalidResponse;
        }

        //将streamId附加到rpcUUID，并记录RPCID
        if (netContext != null && netContext.rpcUUID != null) {
            // Example: rpcUUID "abc" with stream id 17 becomes "abc_17". This is skipped when the
            // context or its rpcUUID is null.
            netContext.rpcUUID = netContext.rpcUUID +"_" +streamId;
            netContext.getCurrentDataContainer().putDataItem("RPCID", String.valueOf(streamId));
        }
        // If the manager already cached this stream's response, setStream delivers it at once, so
        // getResponse returns without waiting.
        NetBeanFactory.getBean(BifrostRpcStreamManager.class).setStream(streamId, this);
        return getResponse();
    }

    /**
     * getResponse：等待请求的响应结果
     * <ol>
     *     <li>收到响应后调用receiveResponse设置Response</li>
     *     <li>如果在timeout时间内未调用receiveResponse，则认为请求超时，抛出超时异常</li>
     * </ol>
     * @return BifrostRpcResponse：rpc请求的响应结果
     */
    public synchronized BifrostRpcResponse getResponse() throws BifrostRpcException {
        // Example: timeout 15000 waits up to 15 s; a timeout of 0 or -1 waits up to 40 s.
        int timeout      = 0;
        if(this.timeout > 0){
            timeout      = this.timeout;
        } else {
            timeout      = DEFAULT_TIMEOUT;
        }

        BifrostRpcResponse response = null;
        try {
            // receiveResponse may have run before this method took the lock; waiting anyway would
            // block for the full timeout.
            if (rpcResponse == null) {
                this.wait(timeout);
            }
            if (rpcResponse == null) {
                // Leaves rpcResponse non-null, so the isSuccess check below always has a response
                // to test.
                buildFailedResponse(timeout, ResultFeedback.REASON_CODE_TASK_TIMEOUT);
            }
            // Native and local failures alike count toward network diagnosis and surface as
            // BifrostRpcException with the response's code and message.
            if (!rpcResponse.isSuccess()) {
                tryNetworkDiagnose();
                throw new BifrostRpcException(rpcResponse.resultCode, rpcResponse.resultMessage);
            }

            mmtpErrorCount = 0;
            response       = rpcResponse;
        } catch (InterruptedException e) {
            LogUtil.error(TAG, "[getResponse] InterruptedException. ", e);
            // Interruption is reported with the user-cancel reason. A response that had already
            // arrived is returned; otherwise the feedback response is only logged and code 5001 is
            // thrown.
            BifrostRpcResponse tmpResponse = notifyFeedback(timeout,ResultFeedback.REASON_CODE_USER_CANCEL);

            if (rpcResponse != null) {
                return rpcResponse;
            }

            if (tmpResponse != null) {
                rpcResponse   = tmpResponse;
            }

            if (rpcResponse != null) {
                LogUtil.info(TAG, "[getResponse] When interrupted exception, network error info: errorcode = " + rpcResponse.resultCode + ", errormsg = " + rpcResponse.resultMessage);
            }

            throw new BifrostRpcException(5001, "Rpc thread interrupted error.",e);
        } finally {
            // Runs on every exit path, so the manager drops this stream once waiting ends;
            // removing an id that receiveResponse already removed changes nothing.
            NetBeanFactory.getBean(BifrostRpcStreamManager.class).removeStream(streamId);
        }
        return response;
    }

    /**
     * Prefers the response native code returns for the feedback; only when it returns none does
     * this build a local failure with code 5000. An existing response is never replaced.
     */
    private void buildFailedResponse(int timeout,int reasonCode) {
        BifrostRpcResponse tmpResponse = notifyFeedback(timeout, reasonCode);
        if (rpcResponse == null) {
            if (tmpResponse != null) {
                rpcResponse           = tmpResponse;
            } else {
                //认为本地超时
                rpcResponse           = new BifrostRpcResponse();
                rpcResponse.success   = false;
                rpcResponse.resultCode= 5000;
                rpcResponse.resultMessage = "Rpc task wait timeout.";
            }
        }
    }

    /**
     * Returns null when there is no request or the native call throws. The duration sent is the
     * wait budget, not the time actually measured.
     */
    private BifrostRpcResponse notifyFeedback(int timeout,int reasonCode){
        if (rpcRequest != null) {
            ResultFeedback resultFeedback = new ResultFeedback();
            resultFeedback.streamId       = streamId;
            resultFeedback.duration       = timeout;
            resultFeedback.reasonCode     = reasonCode;

            try {
                return BifrostRpcClientNative.notifyFeedback(resultFeedback);
            } catch (Throwable e) {
                LogUtil.error(TAG, "[notifyFeedback] Exception. ", e);
            }
        }

        return null;
    }

    /**
     * receiveResponse：设置Response消息，请求结束，释放线程
     * 异步拿到Native层的Response，设置并释放wait的线程，继续完成业务逻辑
     * @param response BifrostRpcResponse：rpc请求的响应结果
     */
    void receiveResponse(BifrostRpcResponse response) {
        // Stored before notifyAll so the woken waiter sees it; notifyAll needs this object's
        // monitor, which getResponse releases while it waits.
        this.rpcResponse = response;
        synchronized (this) {
            notifyAll();
        }
        NetBeanFactory.getBean(BifrostRpcStreamManager.class).removeStream(streamId);
    }

    public void setTimeout(int timeout){
        this.timeout = timeout;
    }

    public int getTimeout(){
        return this.timeout;
    }

    public long getStreamId(){
        return this.streamId;
    }

    public int getReqSize(){
        return this.reqSize;
    }
    public void setReqSize(int size){
        this.reqSize = size;
    }

    private void tryNetworkDiagnose() {
        try {
            // Example: failures one to four only start a QoS estimate. The fifth resets the count
            // to 0, schedules a lazy signal-state and QoS-level report, and still starts the
            // estimate. Exceptions are logged and swallowed so they never replace the exception
            // getResponse throws.
            mmtpErrorCount += 1;
            if (mmtpErrorCount < 5) {
                AlipayQosService.getInstance().estimate(5 * 1000, (byte) 1);
            } else {
                mmtpErrorCount = 0;
                NetworkAsyncTaskExecutor.executeLazy(new Runnable() {
                    @Override
                    public void run() {
                        LogCatUtil.debug(TAG, "mmtpErrorCount>=5,tryNetworkDiagnose");
                        //上报当前网络状态信息
                        SignalStateHelper.getInstance().reportNetStateInfo();
                        //获取当前网络质量等级
                        AlipayQosService.getInstance().getQosLevel();
                    }
                });
                AlipayQosService.getInstance().estimate(5 * 1000, (byte) 1);
            }
        } catch (Throwable ex) {
            LogCatUtil.error(TAG, "tryNetworkDiagnose ex:" + ex.toString());
        }
    }
}
