// Stand-in for the Wire runtime's Wire: parses protobuf bytes into Message classes.
package com.squareup.wire;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Extension classes passed in are ignored, unlike Wire, which registers their extensions for
 * parsing.
 */
public final class Wire {

    public Wire(Class<?>... extensionClasses) {
    }

    public <M extends Message> M parseFrom(byte[] bytes, Class<M> messageClass) throws IOException {
        return WireCodec.decode(bytes, messageClass);
    }

    public <M extends Message> M parseFrom(InputStream input, Class<M> messageClass) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        while ((count = input.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        return parseFrom(out.toByteArray(), messageClass);
    }
}
