/*
 * Protocol buffer lite message for the group check answer, declared with no fields. Parsing stores
 * every tag it reads in unknownFields, and writeTo copies them back out unchanged. The runtime
 * reaches parsing, parser creation and builders through dynamicMethod, while size and writing read
 * only unknownFields.
 */
package app.renrazo.model;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;

/**
 * Declares no fields or accessors of its own and uses the raw base type.
 */
@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product",Product = "业务组件")
public final class GroupCheckResponse extends GeneratedMessageLite implements MessageLiteOrBuilder {
    /**
     * The default instance is built at class load and frozen in the static block below. The parser
     * and the builder are both created from it.
     */
    private static final GroupCheckResponse DEFAULT_INSTANCE = new GroupCheckResponse();
    private static volatile Parser<GroupCheckResponse> PARSER;

    static {
        DEFAULT_INSTANCE.makeImmutable();
    }

    /**
     * With no fields of its own, whatever the answer holds is kept in unknownFields and written
     * back as it came.
     */
    @Override
    protected final Object dynamicMethod(MethodToInvoke methodToInvoke, Object firstArg, Object secondArg) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new GroupCheckResponse();
            case IS_INITIALIZED:
                return DEFAULT_INSTANCE;
            case MAKE_IMMUTABLE:
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            case NEW_BUILDER:
                // This is an anonymous subclass of the raw base builder, because the class
                // declares no Builder of its own.
                return new GeneratedMessageLite.Builder(DEFAULT_INSTANCE) {
                };
            case VISIT:
                return this;
            case MERGE_FROM_STREAM: {
                CodedInputStream input = (CodedInputStream) firstArg;
                try {
                    boolean done = false;
                    while (!done) {
                        int tag = input.readTag();
                        // A zero tag means the input has ended. Any other tag is stored with its
                        // value as an unknown field, and a false return from parseUnknownField
                        // also stops reading.
                        if (tag == 0 || !parseUnknownField(tag, input)) {
                            done = true;
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    throw new RuntimeException(e.setUnfinishedMessage(this));
                } catch (IOException e) {
                    // IO errors are rewrapped as an InvalidProtocolBufferException with this
                    // partial message attached, the same handling the request uses.
                    throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                }
                return DEFAULT_INSTANCE;
            }
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // The parser is created lazily with the same double-checked lock as the request,
                // guarded by the volatile PARSER field.
                if (PARSER == null) {
                    synchronized (GroupCheckResponse.class) {
                        if (PARSER == null) {
                            PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        unknownFields.writeTo(output);
    }

    @Override
    public final int getSerializedSize() {
        // Unlike the request's size, this value is not cached here, so each call asks
        // unknownFields again.
        return unknownFields.getSerializedSize();
    }
}
