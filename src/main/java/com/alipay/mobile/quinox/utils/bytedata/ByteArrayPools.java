/*
 * Supplies four pools of fixed-size byte arrays, sized 2, 4, 8 and 127 bytes, built on the shared
 * Pool class. Each subclass only decides the length of new arrays in newObject, while
 * ByteArrayPool fixes the Pool constructor arguments and serializes access per pool instance.
 */
package com.alipay.mobile.quinox.utils.bytedata;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.utils.Pool;

@MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox", ExportJarName = "unknown", Level = "framework", Product = "quinox")
class ByteArrayPools {
    @MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox", ExportJarName = "unknown", Level = "framework", Product = "quinox")
    static class ByteArray2Pool extends ByteArrayPool {
        @Override
        protected byte[] newObject() {
            return new byte[2];
        }
    }
    @MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox", ExportJarName = "unknown", Level = "framework", Product = "quinox")
    static class ByteArray4Pool extends ByteArrayPool {
        @Override
        protected byte[] newObject() {
            return new byte[4];
        }
    }
    @MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox", ExportJarName = "unknown", Level = "framework", Product = "quinox")
    static class ByteArray8Pool extends ByteArrayPool {
        @Override
        protected byte[] newObject() {
            return new byte[8];
        }
    }
    @MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox", ExportJarName = "unknown", Level = "framework", Product = "quinox")
    static class ByteArray127Pool extends ByteArrayPool {
        @Override
        protected byte[] newObject() {
            return new byte[127];
        }
    }

    /**
     * Its constructor is private, yet the sibling nested classes can still call it because Java
     * allows access within the same top-level class, so no other code can subclass it.
     */
    @MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox", ExportJarName = "unknown", Level = "framework", Product = "quinox")
    abstract static class ByteArrayPool extends Pool<byte[]> {
        private ByteArrayPool() {
            super(1, 8);
        }

        @Override
        public synchronized byte[] obtain() {
            return super.obtain();
        }

        @Override
        public synchronized void free(byte[] object) {
            super.free(object);
        }
    }
}
