/*
 * Lists the operations a cloud-bus client offers: an initialize and deInitialize lifecycle, device
 * discovery, connecting to and disconnecting from a partner, querying and binding devices by cUid,
 * registering and unregistering services, heartbeats, acking a remote call and requesting a remote
 * service. Most calls return an ErrorCodeEnum and take a timeout with an ack or listener object
 * for the reply.
 */
package com.alipay.iot.sdk.xconnect;

import com.alipay.iot.sdk.xconnect.ack.BindAck;
import com.alipay.iot.sdk.xconnect.ack.CloudBusListener;
import com.alipay.iot.sdk.xconnect.ack.ConnectAck;
import com.alipay.iot.sdk.xconnect.ack.DeviceListAck;
import com.alipay.iot.sdk.xconnect.ack.DisconnectAck;
import com.alipay.iot.sdk.xconnect.ack.DiscoveryAck;
import com.alipay.iot.sdk.xconnect.ack.InitCallback;
import com.alipay.iot.sdk.xconnect.ack.RegisterServiceAck;
import com.alipay.iot.sdk.xconnect.ack.RemoteAck;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;

@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "\u57fa\u7840\u7ec4\u4ef6")
public interface CloudBusApi {
    ErrorCodeEnum initialize(InitCallback initCallback, String partnerId);

    void deInitialize();

    ErrorCodeEnum discovery(XpDevice device, int timeout, DiscoveryAck listener);

    ErrorCodeEnum connect(String partnerId, int timeout, ConnectAck listener);

    ErrorCodeEnum disconnect(String partnerId, int timeout, DisconnectAck listener);

    ErrorCodeEnum queryDeviceList(String cUid, int timeout, DeviceListAck listener);

    ErrorCodeEnum bind(String cUid, int timeout, BindAck listener);

    ErrorCodeEnum registerService(String partnerID, XpService service,CloudBusListener cloudBusListener, int timeout, RegisterServiceAck ack);

    ErrorCodeEnum unRegisterService(String partnerID, XpService service);


    ErrorCodeEnum heartbeat(String partnerId);

    ErrorCodeEnum thisAckRemote(XpContext xpContext, String methodName);

    /**
     * Unlike the others this returns a CloudBusResult, so the caller gets the request id along
     * with the error code.
     */
    CloudBusResult reqService(String partnerId, String cUid, XpService service, String kind, String jsonCmdV2, HashMap<String, String> callbackCmdV2, int timeout, RemoteAck ack);



    XpDevice getGatewayDevice();


}
