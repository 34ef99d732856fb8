/*
 * Carries the dependencies and options for ClientAI start-up, and only its Builder can create one.
 * The Builder gathers resource registries, context factories and downloaders into lists that skip
 * duplicates, plus single-valued settings such as the app context, worker looper, providers and
 * debug server options. build() then appends the defaults that are missing: an
 * AssetsResourceRegistry over the app context, the shared IDPResourceRegistry (created on first
 * need) and a DefaultContextFactory. Finally it hands the builder's lists and settings to the
 * private constructor.
 */
package com.alipay.iot.middleware.clientaibiz;

import android.content.Context;
import android.os.Looper;

import com.alipay.iot.middleware.clientaibiz.api.IClientAIConfigProvider;
import com.alipay.iot.middleware.clientaibiz.api.IModuleResourceRegistry;
import com.alipay.iot.middleware.clientaibiz.api.deps.BootContextConfig;
import com.alipay.iot.middleware.clientaibiz.api.deps.IExternalInfoProvider;
import com.alipay.iot.middleware.clientaibiz.base.Checker;
import com.alipay.iot.middleware.clientaibiz.impl.DefaultContextFactory;
import com.alipay.iot.middleware.clientaibiz.impl.modulemanager.registry.AssetsResourceRegistry;
import com.alipay.iot.middleware.clientaibiz.impl.modulemanager.registry.IDPResourceRegistry;
import com.alipay.iot.middleware.clientaibiz.internalapi.IModuleResourceDownloader;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * clientAI 设置选项
 */
@MpaasClassInfo(BundleName = "iot-middleware-clientai", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class ClientAIDependency {

    /**
     * The lists are stored as given, not copied, so the built object shares them with its Builder;
     * anything added through that Builder afterwards also shows up here.
     */
    private ClientAIDependency(Context applicationContext, Looper thread, List<IModuleResourceRegistry> registries, List<IClientAIContextFactory> factories, List<IModuleResourceDownloader> downloaders,
                               IExternalInfoProvider externalInfoProvider, BootContextConfig bootContextConfig, IClientAIConfigProvider configProvider, boolean enableDebugServer, int port) {
        this.appContext = applicationContext;
        this.workerThread = thread;
        this.resourceRegistries = registries;
        this.contextFactories = factories;
        this.resourceDownloaders = downloaders;
        this.externalInfoProvider = externalInfoProvider;
        this.bootContextConfig = bootContextConfig;
        this.configProvider = configProvider;
        this.enableDebugServer = enableDebugServer;
        this.debugServerPort = port;
    }

    /**
     * 工作线程
     */
    public final Looper workerThread;

    // 上下文信息
    public final Context appContext;

    // 资源索引注册表
    public final List<IModuleResourceRegistry> resourceRegistries;

    // 上下文注册表
    public final List<IClientAIContextFactory> contextFactories;

    // 资源下载器
    public final List<IModuleResourceDownloader> resourceDownloaders;

    // 外部信息提供者
    public final IExternalInfoProvider externalInfoProvider;

    // 启动配置
    public final BootContextConfig bootContextConfig;

    // 配置信息提供者
    public final IClientAIConfigProvider configProvider;

    // 是否开启debug服务
    public final boolean enableDebugServer;

    // debug服务端口
    public final int debugServerPort;

    @MpaasClassInfo(BundleName = "iot-middleware-clientai", ExportJarName = "unknown", Level = "product", Product = "业务组件")
    public static class Builder {
        /**
         * These lists keep insertion order, and build() appends its defaults after the entries the
         * caller added.
         */
        private final List<IModuleResourceRegistry> resourceRegistries = new ArrayList<>();
        private final List<IClientAIContextFactory> contextFactories = new ArrayList<>();
        private final List<IModuleResourceDownloader> resourceDownloaders = new ArrayList<>();
        private Looper workerTherad;
        private Context appContext;
        private IExternalInfoProvider externalInfoProvider;
        private BootContextConfig bootContextConfig;
        private IClientAIConfigProvider configProvider;
        private boolean enableDebugServer = false;
        /**
         * The debug server is off unless enabled, and it listens on port 8282 unless another port
         * is set.
         */
        private int debugServerPort = 8282;


        /**
         * 添加资源索引器
         */
        public Builder addModuleResourceRegistry(IModuleResourceRegistry indexFormatter) {
            // Checker is given the duplicate case, and the contains test below skips the add
            // whatever Checker does, so adding an equal registry twice leaves a single entry.
            Checker.AI_DEBUG_CHECK(!this.resourceRegistries.contains(indexFormatter), "resource registry " + indexFormatter);
            if (!this.resourceRegistries.contains(indexFormatter)) {
                this.resourceRegistries.add(indexFormatter);
            }
            return this;
        }

        /**
         * 添加上下文工厂
         */
        public Builder addContextFactory(IClientAIContextFactory factory) {
            // Same duplicate rule as for registries: an equal factory that is already present is
            // not added again.
            Checker.AI_DEBUG_CHECK(!this.contextFactories.contains(factory), "context factory " + factory);
            if (!this.contextFactories.contains(factory)) {
                this.contextFactories.add(factory);
            }

            return this;
        }

        /**
         * 添加下载器
         */
        public Builder addDownloader(IModuleResourceDownloader downloader) {
            // An equal downloader that is already in the list is ignored.
            Checker.AI_DEBUG_CHECK(!this.resourceDownloaders.contains(downloader), "factory " + downloader + " add twice");
            if (!this.resourceDownloaders.contains(downloader)) {
                this.resourceDownloaders.add(downloader);
            }
            return this;
        }

        public ClientAIDependency build() {
            Checker.AI_DEBUG_CHECK(appContext != null, "appContext cannot be null");
            boolean assetsRegistryDef = false;
            boolean idpRegistryDef = false;
            for (IModuleResourceRegistry indexFormatter : this.resourceRegistries) {
                // Exact class comparison, so a subclass does not count as the default. A list
                // holding only a subclass of AssetsResourceRegistry ends up with two entries once
                // the default is appended.
                if (indexFormatter.getClass() == AssetsResourceRegistry.class) {
                    assetsRegistryDef = true;
                }
                if (indexFormatter.getClass() == IDPResourceRegistry.class) {
                    idpRegistryDef = true;
                }
            }

            // When appContext is null no assets registry can be built, so the list goes without it
            // and only the debug check reports the missing context.
            if (!assetsRegistryDef) {
                if (appContext != null) {
                    this.resourceRegistries.add(new AssetsResourceRegistry(appContext));
                } else {
                    Checker.AI_DEBUG_CHECK(false, "appContext cannot be null");
                }
            }
            if (!idpRegistryDef) {
                // The IDP registry is a process-wide singleton, created lazily, so every build
                // that lacks one adds the same instance.
                if (IDPResourceRegistry.getInstance() == null) {
                    IDPResourceRegistry.createInstance();
                }
                // Calling build() a second time finds the defaults already in the list from the
                // first call and does not add them again.
                this.resourceRegistries.add(IDPResourceRegistry.getInstance());
            }

            // 是否已存在默认的context
            boolean existDef = false;
            for (IClientAIContextFactory factory : this.contextFactories) {
                // Exact class match again, and the loop stops at the first hit because one default
                // factory is enough.
                if (factory.getClass() == DefaultContextFactory.class) {
                    existDef = true;
                    break;
                }
            }
            if (!existDef) {
                this.contextFactories.add(new DefaultContextFactory());
            }

            // The application context is stored instead of the given context, for example an
            // Activity, and a null context stays null.
            return new ClientAIDependency(appContext != null ? appContext.getApplicationContext() : null, workerTherad, this.resourceRegistries, this.contextFactories, this.resourceDownloaders,
                    externalInfoProvider, bootContextConfig, configProvider, enableDebugServer, debugServerPort);
        }

        /**
         * build() expects this to be set first; without it the assets registry is skipped and
         * appContext is null.
         */
        public Builder setAppContext(Context context) {
            this.appContext = context;
            return this;
        }

        /**
         * 设置外部信息提供者
         */
        public Builder setExternalInfoProvider(IExternalInfoProvider externalInfoProvider) {
            this.externalInfoProvider = externalInfoProvider;
            return this;
        }

        /**
         * 设置启动配置
         */
        public Builder setBootContextConfig(BootContextConfig bootContextConfig) {
            this.bootContextConfig = bootContextConfig;
            return this;
        }

        /**
         * 设置配置提供者
         */
        public Builder setConfigProvider(IClientAIConfigProvider provider) {
            this.configProvider = provider;
            return this;
        }

        /**
         * 设置是否开启debug server
         */
        public Builder enableDebugServer(boolean enable) {
            this.enableDebugServer = enable;
            return this;
        }

        /**
         * 设置debug服务器端口
         */
        public Builder setDebugServerPort(int port) {
            // No range check is applied; the value is passed through as is.
            this.debugServerPort = port;
            return this;
        }
        /**
         * 设置线程
         */
        public Builder setWorkerThread(Looper workerTherad) {
            // When this is never called, workerThread is null in the built object.
            this.workerTherad = workerTherad;
            return this;
        }
    }
}
