/*
 * Mutable holder for the parts of a face verification outcome: RPC responses, card, scan and text
 * details, plus boolean flags. Nothing in this class links a flag to a field; only completeCase
 * starts from a value, LocalCompleteCase.of(0), and the rest begin null or false.
 */
package app.belnovio;

import com.alipay.mobile.framework.MpaasClassInfo;

import tiny.jsapi.FaceVerifyCoreApi;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class FaceVerifyResult2 {
    public boolean enabled;
    public boolean hasRpcResult;
    public boolean hasRpc;
    public TextRequest extraInfo;
    public boolean active;
    public CardInfo baseInfo;
    public boolean hasExtra;
    public RpcResponse rpcHeader;
    public FaceVerifyCoreApi.LocalCompleteCase completeCase = FaceVerifyCoreApi.LocalCompleteCase.of(0);
    public RpcResponse rpcResult;
    public boolean hasDetail;
    public ScanResultInfo detailInfo;
    public boolean hasBase;
    public boolean enableA;
    public boolean enableB;
    public boolean enableC;
}
