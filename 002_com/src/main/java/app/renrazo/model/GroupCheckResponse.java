package app.renrazo.model;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Declares no fields or accessors of its own and uses the raw base type.
 */
@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product",Product = "业务组件")
public final class GroupCheckResponse extends GeneratedMessageLite implements MessageLiteOrBuilder {

}
