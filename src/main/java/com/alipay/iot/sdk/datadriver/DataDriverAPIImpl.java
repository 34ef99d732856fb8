/*
 * Implements the data-reporting API. Transaction reports are written synchronously through
 * Collection, while cloud-model and mesh reports are built into protobuf requests and sent over
 * IPC on a background thread. That background work goes to the SDK-wide executor service keyed
 * 1002 when SDKThreadConfig provides one, and otherwise to a private six-thread pool. The
 * single-entity and scope-less model overloads all lead into the scoped list variant, which checks
 * the scope before scheduling. The asynchronous methods return before the IPC call is made, so
 * their result reflects only validation, never delivery.
 */
package com.alipay.iot.sdk.datadriver;

import android.content.Context;

import com.alipay.iot.sdk.APIManager;
import com.alipay.iot.sdk.InitFinishCallback;
import com.alipay.iot.sdk.coll.Collection;
import com.alipay.iot.sdk.executor.SDKThreadConfig;
import com.alipay.iot.sdk.ipc.IpcClientAPI;
import com.alipay.iot.service.proto.CloudDevice;
import com.alipay.iot.service.proto.CloudDevice2;
import com.alipay.iot.service.proto.CloudDeviceMeshInfo;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
public class DataDriverAPIImpl implements DataDriverAPI {

    /**
     * Fallback pool of six threads, created with each instance and used only when SDKThreadConfig
     * has no executor at call time.
     */
    private ExecutorService mCachedThreadPool = Executors.newFixedThreadPool(6);

    /**
     * 提供给外部使用的接口
     */
    @Override
    public int dataDriverReportTransaction(TransactionDataType transactionDataType, String value) {
        // Writes the value into the four-string overload at the slot that matches its type and
        // leaves the other three empty; e.g. a QR code goes in the second slot. A null type throws
        // NullPointerException here, because switching on a null enum does.
        switch (transactionDataType) {
            case TransactionDataTypeTradeId:
                Collection.WriteTransactionData(value, "", "", "");
                break;
            case TransactionDataTypeQrCode:
                Collection.WriteTransactionData("", value, "", "");
                break;
            case TransactionDataTypeFToken:
                Collection.WriteTransactionData("", "", value, "");
                break;
            case TransactionDataTypeBarCode:
                Collection.WriteTransactionData("", "", "", value);
                break;
            default:
                break;
        }
        // Also passes the type and value to the typed overload; only the result of this second
        // call is returned.
        return Collection.WriteTransactionData(transactionDataType, value);
    }

    @Override
    public int dataDriverReportSecondaryTransaction(TransactionDataType transactionDataType, String value) {
        // Uses the same slot mapping as the primary transaction report, but through the secondary
        // writer; e.g. a barcode lands in the fourth argument.
        switch (transactionDataType) {
            case TransactionDataTypeTradeId:
                Collection.WriteSecondaryTransactionData(value, "", "", "");
                break;
            case TransactionDataTypeQrCode:
                Collection.WriteSecondaryTransactionData("", value, "", "");
                break;
            case TransactionDataTypeFToken:
                Collection.WriteSecondaryTransactionData("", "", value, "");
                break;
            case TransactionDataTypeBarCode:
                Collection.WriteSecondaryTransactionData("", "", "", value);
                break;
            default:
                break;
        }
        // The returned code comes only from the typed secondary write, not from the slot write
        // above.
        return Collection.WriteSecondaryTransactionData(transactionDataType, value);
    }

    @Override
    public int dataDriverReportCloudModel(final String modelName, final String modelId, final String modelValue) {
        // Always stays 0, because the request is only queued here, so IPC failures never reach the
        // caller.
        int ret = 0;

        // Executor availability is checked on every call, so the thread that runs the work can
        // differ from one call to the next.
        if (SDKThreadConfig.getSdkThreadExecutor() != null){
            SDKThreadConfig.getSdkThreadExecutor().getExecuteService(1002).execute(new Runnable() {
                @Override
                public void run() {
                    dataDriverCloudModelBuild(modelName, modelId, modelValue);
                }
            });
        } else {
            mCachedThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    dataDriverCloudModelBuild(modelName, modelId, modelValue);
                }
            });
        }

        return ret;
    }

    private void dataDriverCloudModelBuild(final String modelName, final String modelId, final String modelValue){
        // With no IPC client available, the report is dropped silently and nothing is logged.
        IpcClientAPI clientAPI = APIManager.getInstance().getIpcClientAPI();
        if (clientAPI != null) {
            CloudDevice.CloudDeviceModelReq.Builder reqBuilder = CloudDevice.CloudDeviceModelReq
                    .newBuilder();
            reqBuilder.setModelName(modelName);
            reqBuilder.setModelId(modelId);
            reqBuilder.setModelValue(modelValue);
            CloudDevice.CloudDeviceModelReq req = reqBuilder.build();

            // Any IPC exception is printed and swallowed, and the response object is discarded.
            try {
                clientAPI.IpcCallWithPb("ipcCloudDeviceUpdateModel", req,
                        CloudDevice.CloudDeviceModelRsp.class);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    @Override
    public int dataDriverReportMeshInfo(final MasterDeviceType masterDeviceType, final String jsonInfo) {
        int ret = 0;

        if (SDKThreadConfig.getSdkThreadExecutor() != null){
            SDKThreadConfig.getSdkThreadExecutor().getExecuteService(1002).execute(new Runnable() {
                @Override
                public void run() {
                    dataDriverMeshInfoBuild(masterDeviceType, jsonInfo);
                }
            });
        } else {
            mCachedThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    dataDriverMeshInfoBuild(masterDeviceType, jsonInfo);
                }
            });
        }

        return ret;
    }

    private void dataDriverMeshInfoBuild(final MasterDeviceType masterDeviceType, final String jsonInfo){
        IpcClientAPI clientAPI = APIManager.getInstance().getIpcClientAPI();
        if (clientAPI != null) {
            CloudDeviceMeshInfo.CloudDeviceMeshInfoReq.Builder reqBuilder = CloudDeviceMeshInfo.CloudDeviceMeshInfoReq
                    .newBuilder();
            // Sends the enum's ordinal, not its code field; e.g. TYPE_POS becomes 2. A null type
            // throws here, outside the try, on the worker thread.
            reqBuilder.setMasterDeviceType(masterDeviceType.ordinal());
            reqBuilder.setMeshInfoValue(jsonInfo);
            CloudDeviceMeshInfo.CloudDeviceMeshInfoReq req = reqBuilder.build();

            try {
                clientAPI.IpcCallWithPb("ipcCloudDeviceMeshInfo", req,
                        CloudDeviceMeshInfo.CloudDeviceMeshInfoRsp.class);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    @Override
    public int dataDriverReportCloudModel(String modelName, ModelEntity entity) {
        // Defaults the scope to 1 before delegating.
        return dataDriverReportCloudModel(modelName, 1, entity);
    }

    @Override
    public int dataDriverReportCloudModel(String modelName, int scope, ModelEntity entity) {
        // Wraps the single entity in a one-element list, so one scoped path builds every model
        // request.
        List<ModelEntity> params = new ArrayList<>();
        params.add(entity);
        return dataDriverReportCloudModel(modelName, scope, params);
    }

    @Override
    public int dataDriverReportCloudModel(String modelName, List<? extends ModelEntity> params) {
        // The scope-less list report uses scope 1, the same as the single-entity form.
        return dataDriverReportCloudModel(modelName, 1, params);
    }

    @Override
    public int dataDriverReportCloudModel(final String modelName, final int scope, final List<? extends ModelEntity> params) {
        int ret = 0;

        // Only scopes 1 and 2 are accepted; e.g. scope 0 or 3 returns -1 and nothing is queued.
        if (scope != 1 && scope != 2) {
            ret= -1;
        } else {
            // Valid scopes return 0 as soon as the task is queued. The list is read later on the
            // worker thread, so changes made to it after this call can change what is sent.
            if (SDKThreadConfig.getSdkThreadExecutor() != null) {
                SDKThreadConfig.getSdkThreadExecutor().getExecuteService(1002).execute(new Runnable() {
                    @Override
                    public void run() {
                        dataDriverCloudModelListBuild(modelName, scope, params);
                    }
                });
            } else {
                mCachedThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        dataDriverCloudModelListBuild(modelName, scope, params);
                    }
                });
            }
        }

        return ret;
    }

    private void dataDriverCloudModelListBuild(final String modelName, final int scope, final List<? extends ModelEntity> params){
        IpcClientAPI clientAPI = APIManager.getInstance().getIpcClientAPI();
        if (clientAPI != null) {
            CloudDevice2.CloudDeviceModelReq2.Builder reqBuilder2 = CloudDevice2.CloudDeviceModelReq2
                    .newBuilder();

            reqBuilder2.setModelName(modelName);
            reqBuilder2.setScope(scope);
            // Builds one protobuf entity per list element, in list order, copying key, value and
            // status; status is 2 unless the caller changed it. A null list or a null element
            // throws on the worker thread.
            for (ModelEntity param : params) {
                CloudDevice2.CloudDeviceEntity2.Builder deviceEntity = CloudDevice2.CloudDeviceEntity2.newBuilder();
                deviceEntity.setModelkey(param.key);
                deviceEntity.setModelValue(param.value);
                deviceEntity.setStatus(param.status);

                reqBuilder2.addEntities(deviceEntity);
            }
            CloudDevice2.CloudDeviceModelReq2 req = reqBuilder2.build();

            try {
                // Uses the second-generation IPC method name; failures are printed and ignored, as
                // in the other builders.
                clientAPI.IpcCallWithPb("ipcCloudDeviceUpdateModel2", req,
                        CloudDevice2.CloudDeviceModelRsp2.class);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    /**
     * Has no setup to perform, so both initialize variants succeed at once.
     */
    @Override
    public void initialize(Context context, String config) {

    }

    @Override
    public void initialize(Context context, String config, InitFinishCallback callback) {
        initialize(context, config);
        // Reports success with true right after the empty setup; a null callback is simply
        // skipped.
        if (callback != null) {
            callback.initFinished(true);
        }
    }

    /**
     * Does nothing; no state is torn down.
     */
    @Override
    public void finallize() {
    }
}
