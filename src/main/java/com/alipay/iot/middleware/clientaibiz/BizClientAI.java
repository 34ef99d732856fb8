/*
 * Exposes the ClientAI operations as a local service by forwarding each call to the
 * ClientAIManager singleton, and the Python object calls to the MaiPythonManager singleton.
 * onCreate assembles a ClientAIDependency from the application context and a new BootContextConfig
 * and passes it to ClientAIManager.createClientAIWithDependency. Every forwarding method reads the
 * singleton on each call and, when it is null, returns a fallback instead of calling through: null
 * for contexts, queries and Python calls, false for clearPyClsObj, the unwrapped object for wrap,
 * and nothing at all for the two send methods.
 */
package com.alipay.iot.middleware.clientaibiz;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.api.service.LocalService;
import com.alipay.iot.middleware.clientai.api.ClientAI;
import com.alipay.iot.middleware.clientai.api.IClientAIContext;
import com.alipay.iot.middleware.clientai.api.IClientAIOperationInterceptor;
import com.alipay.iot.middleware.clientaibiz.api.deps.BootContextConfig;
import com.alipay.iot.middleware.clientaibiz.impl.MaiPythonManager;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.app.AppInfo;

@MpaasClassInfo(BundleName = "iot-middleware-clientai", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class BizClientAI extends LocalService implements ClientAI {
    @Override
    public IClientAIContext createAIContext(String contextName, int mode) {
        // The null check keeps a call made before the manager exists from throwing; callers must
        // be ready for a null context.
        if (ClientAIManager.getInstance() == null) {
            return null;
        }
        return ClientAIManager.getInstance().createAIContext(contextName,mode);
    }

    @Override
    public IClientAIContext createAIContext(String s, int i, Object o) {
        if (ClientAIManager.getInstance() == null) {
            return null;
        }
        return ClientAIManager.getInstance().createAIContext(s,i,o);
    }

    /**
     * Only the app context and boot config are supplied, so build() fills in the default
     * registries and context factory, and the worker thread, downloaders and providers stay unset.
     */
    public void onCreate(ServiceManager serviceManager) {
        Context context = AppInfo.getInstance().getContext();

        ClientAIDependency.Builder builder = new ClientAIDependency.Builder();
        BootContextConfig config = new BootContextConfig();
        // No registry or factory is added here, so build() appends an AssetsResourceRegistry over
        // this context, the shared IDPResourceRegistry and a DefaultContextFactory.
        ClientAIDependency clientAIOption = builder.setBootContextConfig(config).setAppContext(context).build();
        ClientAIManager.createClientAIWithDependency(context, clientAIOption);
    }

    public void onDestroy() {

    }

    @Override
    public String query(String s, String s1, long l, boolean b) {
        if (ClientAIManager.getInstance() == null) {
            return null;
        }
        return ClientAIManager.getInstance().query(s,s1,l,b);
    }

    @Override
    public String query(String s, String s1, int i, long l, boolean b) {
        if (ClientAIManager.getInstance() == null) {
            return null;
        }
        return ClientAIManager.getInstance().query(s,s1,i,l,b);
    }

    @Override
    public void sendToClientAI(String s, JSONObject jsonObject) {
        // With no manager the message is dropped without any error or return value.
        if (ClientAIManager.getInstance() != null) {
            ClientAIManager.getInstance().sendToClientAI(s,jsonObject);
        }
    }

    @Override
    public void sendToClientAISync(String s, JSONObject jsonObject) {
        if (ClientAIManager.getInstance() != null) {
            ClientAIManager.getInstance().sendToClientAISync(s,jsonObject);
        }

    }

    @Override
    public <T> T wrap(T t, IClientAIContext iClientAIContext, IClientAIOperationInterceptor iClientAIOperationInterceptor) {
        // Returning the input unchanged means callers still get a usable object, just without the
        // interceptor applied.
        if (ClientAIManager.getInstance() == null) {
            return t;
        }
        return ClientAIManager.getInstance().wrap(t,iClientAIContext,iClientAIOperationInterceptor);
    }

    @Override
    public <T> T wrap(T t, IClientAIOperationInterceptor iClientAIOperationInterceptor) {
        if (ClientAIManager.getInstance() == null) {
            return t;
        }
        return ClientAIManager.getInstance().wrap(t,iClientAIOperationInterceptor);
    }

    @Override
    public Object callPyClsObj(String psObjName, String functionName, Object[] jarray) {
        // Python calls go to MaiPythonManager and never check ClientAIManager, so they do not
        // depend on the setup in onCreate.
        MaiPythonManager mgr = MaiPythonManager.getInstance();
        if (mgr == null) {
            return null;
        }
        return mgr.callPyClsObj(psObjName,functionName,jarray);
    }

    @Override
    public String initPyClsObj(String pyClsName, String pyFuncName, Object[] jobjarr) {
        MaiPythonManager mgr = MaiPythonManager.getInstance();
        if (mgr == null) {
            return null;
        }
        return mgr.initPyClsObj(pyClsName,pyFuncName,jobjarr);
    }

    @Override
    public boolean clearPyClsObj(String psobj) {
        MaiPythonManager mgr = MaiPythonManager.getInstance();
        if (mgr == null) {
            // False here cannot be told apart from a clear that the manager itself reported as
            // failed.
            return false;
        }
        return mgr.clearPyClsObj(psobj);
    }
}
