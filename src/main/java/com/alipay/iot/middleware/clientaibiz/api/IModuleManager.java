/*
 * Contract for installing, uninstalling, enabling and querying AI modules identified by a name and
 * an integer version, and for saving and checking their JSON description files. Install and
 * uninstall report their outcome through the two result enums, while AIModuleInfo carries the
 * record of one installed module.
 */
package com.alipay.iot.middleware.clientaibiz.api;

import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.middleware.clientai.api.IClientAIOperation;
import com.alipay.iot.middleware.clientaibiz.impl.modulemanager.AIModuleManager;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;

/**
 * @brief 模块管理服务接口。
 */
@MpaasClassInfo(BundleName = "iot-middleware-clientai", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public interface IModuleManager {
    @MpaasClassInfo(BundleName = "iot-middleware-clientai", ExportJarName = "unknown", Level = "product", Product = "业务组件")
    enum ModuleInstallResult {
        /**
         * 安装成功
         */
        Success,
        /**
         * 模块已经存在
         */
        AlreadyExists,
        /**
         * 文件状态错误
         */
        IOError,
        /**
         * 解压过程失败
         */
        UnzipError,

        /**
         * IDP安装失败
         */
        IDPError,
    }

    @MpaasClassInfo(BundleName = "iot-middleware-clientai", ExportJarName = "unknown", Level = "product", Product = "业务组件")
    enum ModuleUninstallResult {
        /**
         * 删除成功
         */
        Success,
        /**
         * 模块不存在
         */
        NotExist,
        /**
         * 文件状态错误
         */
        IOError
    }

    /**
     * Plain mutable record of one installed module with no constructor, so each of its five public
     * fields is set directly by whoever builds it.
     */
    @MpaasClassInfo(BundleName = "iot-middleware-clientai", ExportJarName = "unknown", Level = "product", Product = "业务组件")
    class AIModuleInfo {
        public String moduleName;
        public int version;
        public String versionName;
        public String installPath; // 模块的安装路径
        public boolean enabled;

        /**
         * Delegates to AIModuleManager with the name, version and versionName fields, so changing
         * any of those three fields changes the result.
         */
        public String getPythonModuleName() {
            return AIModuleManager.getPythonModuleName(moduleName, version, versionName);
        }

        /**
         * Ignores every field, so all modules report the same entry class name.
         */
        public String getPythonClassName() {
            return "EntryTask"; // 定义的一种约定
        }
    }

    List<AIModuleInfo> queryAllInstalledModuleInfo();

    AIModuleInfo queryInstalledModuleInfo(String moduleName, int version);

    /**
     * Lookup by module name alone, without a version, unlike queryInstalledModuleInfo.
     */
    AIModuleInfo queryLastestTargetModuleInfo(String moduleName);

    /**
     * 保存描述文件
     *
     * @param json 描述文件内容
     * @return true 保存描述文件成功 false 保存描述文件失败
     */
    boolean saveJson(JSONObject json);

    boolean clearDescriptionDir();

    /**
     * @brief 安装packageDirPath目录的资源。
     */
    ModuleInstallResult installModuleSync(
            final String moduleName,
            final int version,
            final String versionName,
            final String packageDirPath
    );

    /**
     * Unlike installModuleSync, this takes no versionName, and it reports its outcome in the same
     * ModuleInstallResult set, which includes IDPError.
     */
    ModuleInstallResult installIDPModule(
            final String moduleName,
            final int version,
            final String packageDirPath
    );

    ModuleUninstallResult uninstallModuleSync(
            final String moduleName,
            final int version,
            final String versionName
    );

    /**
     * The new enabled state is the first argument, ahead of the module name and version, which is
     * the reverse of the argument order in IModuleResourceRegistry.setModuleEnabled.
     */
    boolean setModuleEnabled(
            boolean installDirEnabled,
            final String moduleName,
            final int version
    );

    /**
     * @brief 检测模型描述文件
     */
    IClientAIOperation.ResourceCheckResult checkModuleDescription(final String jsonContent, int jsonContentSafeStartOffset);

    String getDescriptionPath();

}
