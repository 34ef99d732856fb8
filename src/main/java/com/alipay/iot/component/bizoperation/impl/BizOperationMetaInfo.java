/*
 * Builds the bundle's registration table when the object is constructed. Each entry is a
 * description filled in with setters and then handed to the MetaInfo base class. Services are
 * keyed by their interface's class name and bound to an implementation class. SoldeTec components
 * are keyed by a string id and bound to a component class. After all entries, the startup valve is
 * attached. Everything runs inside one try block, so an exception at any step skips every later
 * registration and the error is only logged.
 */
package com.alipay.iot.component.bizoperation.impl;

import com.alipay.bizoperation.framework.auth.api.AuthTokenManager;
import com.alipay.bizoperation.framework.booth.api.ScanEasterManager;
import com.alipay.bizoperation.framework.inside.api.OperationManager;
import com.alipay.bizoperation.framework.replays.api.SpmReportManager;
import com.alipay.bizoperation.framework.rpc.api.RPCManager;
import com.alipay.bizoperation.framework.smile.api.ConfigManager;
import com.alipay.iot.component.bizoperation.api.BizOperationService;
import com.alipay.iot.component.bizoperation.impl.api.SoldeTecAdsH5Component;
import com.alipay.iot.component.bizoperation.impl.api.SoldeTecBoothComponent;
import com.alipay.iot.component.bizoperation.impl.api.SoldeTecBoothComponentV2;
import com.alipay.iot.component.bizoperation.impl.api.SoldeTecEasterBoothComponent;
import com.alipay.iot.component.bizoperation.impl.api.SoldeTecEasterComponent;
import com.alipay.iot.component.bizoperation.impl.api.SoldeTecEasterLingDongDao;
import com.alipay.iot.component.bizoperation.impl.api.SoldeTecLoginManage;
import com.alipay.iot.component.bizoperation.impl.api.SoldeTecRocketProgramComponent;
import com.alipay.iot.component.bizoperation.impl.api.SoldeTecScanCodeEasterComponent;
import com.alipay.iot.component.bizoperation.impl.api.SoldeTecShowToastComponent;
import com.alipay.iot.component.bizoperation.impl.api.SoldeTecSmileBusinessMemberParamTransferComponent;
import com.alipay.iot.component.bizoperation.impl.api.SoldeTecSmileMemberParamTransferComponent;
import com.alipay.iot.component.bizoperation.impl.api.SoldeTec_BoothComponent;
import com.alipay.iot.framework.api.MetaInfo;
import com.alipay.iot.framework.api.component.ComponentDescription;
import com.alipay.iot.framework.api.service.ServiceDescription;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Registers this bundle's services, SoldeTec components and startup valve with the framework.
 * Registration happens only in the constructor.
 */
@MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "api", Level = "product", Product = "业务组件")
public class BizOperationMetaInfo extends MetaInfo {

    public BizOperationMetaInfo() {
        addComponent();
    }

    /**
     * Registers seven services and fourteen component ids in source order, then one valve. The
     * fourteen ids map to thirteen classes, because two ids share the rocket class.
     */
    private void addComponent() {
        try {
            ServiceDescription bizOperationService = new ServiceDescription();
            // Most entries set lazy to true. OperationManager is the only one set to false, and
            // four components never call setLazy at all.
            bizOperationService.setLazy(true);
            // The interface's fully qualified name is the lookup key. The bound class must be a
            // subtype of it, as BizOperationServiceImpl extends BizOperationService.
            bizOperationService.setInterfaceName(BizOperationService.class.getName());
            bizOperationService.setClazz(BizOperationServiceImpl.class);
            addService(bizOperationService);

            ComponentDescription bizComponentService = new ComponentDescription();
            bizComponentService.setLazy(true);
            // Component ids are plain strings used exactly as written, so changing one here
            // changes the id that callers must ask for.
            bizComponentService.setComponentId("SoldeTecAdsH5");
            bizComponentService.setClazz(SoldeTecAdsH5Component.class);
            addSoldeTecComponent(bizComponentService);

            ComponentDescription bizRocketComponentService = new ComponentDescription();
            bizRocketComponentService.setLazy(true);
            // This and the "rocket" entry below map two ids to the same
            // SoldeTecRocketProgramComponent class. Either id resolves to it.
            bizRocketComponentService.setComponentId("SoldeTecOpenRocket");
            bizRocketComponentService.setClazz(SoldeTecRocketProgramComponent.class);
            addSoldeTecComponent(bizRocketComponentService);

            ComponentDescription bizRocketComponentService2 = new ComponentDescription();
            bizRocketComponentService2.setLazy(true);
            bizRocketComponentService2.setComponentId("rocket");
            bizRocketComponentService2.setClazz(SoldeTecRocketProgramComponent.class);
            addSoldeTecComponent(bizRocketComponentService2);


            ComponentDescription bizLoginComponentService = new ComponentDescription();
            bizLoginComponentService.setLazy(true);
            bizLoginComponentService.setComponentId("SoldeTecLoginManage");
            bizLoginComponentService.setClazz(SoldeTecLoginManage.class);
            addSoldeTecComponent(bizLoginComponentService);

            ComponentDescription boothLocalService = new ComponentDescription();
            boothLocalService.setComponentId("BoothLocalService");
            boothLocalService.setClazz(SoldeTecBoothComponent.class);
            boothLocalService.setLazy(true);
            // Here lazy is set after the class. The order of setters within an entry does not
            // matter, because each entry is complete before it is added.
            addSoldeTecComponent(boothLocalService);

            // This id differs from BoothLocalService only by the leading underscore, and it is
            // bound to a separate class, SoldeTec_BoothComponent.
            ComponentDescription __boothLocalService = new ComponentDescription();
            __boothLocalService.setComponentId("_BoothLocalService");
            __boothLocalService.setClazz(SoldeTec_BoothComponent.class);
            __boothLocalService.setLazy(true);
            addSoldeTecComponent(__boothLocalService);

            ComponentDescription soldeTecEasterComponent = new ComponentDescription();
            soldeTecEasterComponent.setLazy(true);
            soldeTecEasterComponent.setComponentId("BPaaSEasterV1");
            soldeTecEasterComponent.setClazz(SoldeTecEasterComponent.class);
            addSoldeTecComponent(soldeTecEasterComponent);

            ComponentDescription boothLocalServicev4 = new ComponentDescription();
            boothLocalServicev4.setComponentId("BPaaSScanEasterV1");
            boothLocalServicev4.setClazz(SoldeTecScanCodeEasterComponent.class);
            boothLocalServicev4.setLazy(true);
            addSoldeTecComponent(boothLocalServicev4);

            // This entry and the next three never call setLazy, so they keep whatever lazy value
            // ComponentDescription has by default.
            ComponentDescription boothLocalServiceV6 = new ComponentDescription();
            boothLocalServiceV6.setComponentId("BoothLocalServiceV6");
            boothLocalServiceV6.setClazz(SoldeTecBoothComponentV2.class);
            addSoldeTecComponent(boothLocalServiceV6);

            ComponentDescription smileEasterServiceV6 = new ComponentDescription();
            smileEasterServiceV6.setComponentId("SmileEasterLocalService");
            smileEasterServiceV6.setClazz(SoldeTecEasterBoothComponent.class);
            addSoldeTecComponent(smileEasterServiceV6);

            ComponentDescription smileEasterLingDongDao = new ComponentDescription();
            smileEasterLingDongDao.setComponentId("SoldeTecSmileEasterLingDongDao");
            smileEasterLingDongDao.setClazz(SoldeTecEasterLingDongDao.class);
            addSoldeTecComponent(smileEasterLingDongDao);

            ComponentDescription bizToastService = new ComponentDescription();
            bizToastService.setComponentId("SoldeTecShowToast");
            bizToastService.setClazz(SoldeTecShowToastComponent.class);
            addSoldeTecComponent(bizToastService);

            ServiceDescription configService = new ServiceDescription();
            configService.setLazy(true);
            configService.setInterfaceName(ConfigManager.class.getName());
            configService.setClazz(ConfigServiceImpl.class);
            addService(configService);

            ServiceDescription authTokenService = new ServiceDescription();
            authTokenService.setLazy(true);
            authTokenService.setInterfaceName(AuthTokenManager.class.getName());
            authTokenService.setClazz(AuthTokenServiceImpl.class);
            addService(authTokenService);

            ServiceDescription rpcService = new ServiceDescription();
            rpcService.setLazy(true);
            rpcService.setInterfaceName(RPCManager.class.getName());
            rpcService.setClazz(RpcServiceImpl.class);
            addService(rpcService);

            ServiceDescription operationService = new ServiceDescription();
            // This is the only description in the table registered with lazy set to false.
            operationService.setLazy(false);
            operationService.setInterfaceName(OperationManager.class.getName());
            operationService.setClazz(OperationServiceImpl.class);
            addService(operationService);

            ServiceDescription scanEasterService = new ServiceDescription();
            scanEasterService.setLazy(true);
            scanEasterService.setInterfaceName(ScanEasterManager.class.getName());
            scanEasterService.setClazz(ScanEasterServiceImpl.class);
            addService(scanEasterService);

            ComponentDescription bizParamComponentService = new ComponentDescription();
            bizParamComponentService.setLazy(true);
            // The two param-transfer ids differ only by the word Business, and each is bound to
            // its own component class.
            bizParamComponentService.setComponentId("SoldeTecSmileBusinessMemberParamTransfer");
            bizParamComponentService.setClazz(SoldeTecSmileBusinessMemberParamTransferComponent.class);
            addSoldeTecComponent(bizParamComponentService);

            ComponentDescription bizParamComponentService2 = new ComponentDescription();
            bizParamComponentService2.setLazy(true);
            bizParamComponentService2.setComponentId("SoldeTecSmileMemberParamTransfer");
            bizParamComponentService2.setClazz(SoldeTecSmileMemberParamTransferComponent.class);
            addSoldeTecComponent(bizParamComponentService2);

            ServiceDescription spmReportService = new ServiceDescription();
            spmReportService.setLazy(true);
            spmReportService.setInterfaceName(SpmReportManager.class.getName());
            spmReportService.setClazz(SpmReportServiceImpl.class);
            addService(spmReportService);

            // The valve's constructor only sets its thread and pipeline names and logs. Its booth
            // setup lives in run(), so adding it here does not start that work.
            addValve(new BizOperationValve());
        } catch (Exception e) {
            // Only the localized message is logged, at debug level. The constructor still returns
            // normally, keeping whatever entries were added before the failure.
            BioLog.d("ComponentDescription error:[" + e.getLocalizedMessage() + "]");
        }
    }
}
