package com.alipay.iot.framework.tiny.api.schema;

import com.alipay.iot.framework.tiny.api.model.TinyAppInfo;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 通过schema获取appId相关信息
 */
@MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "api", Level = "container", Product = "容器")
public interface ISchemaParser {
    /**
     * 异步查询schema对应的应用信息，结果通过callback返回
     */
    void queryRightAppInfoFromSchema(SchemaInfo schemaInfo, QueryTinyAppCallback callback);

    /**
     * 同步解析schema
     */
    TinyAppInfo getTinyAppInfoFromSchema(SchemaInfo schemaInfo);
}
