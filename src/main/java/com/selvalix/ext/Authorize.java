/*
 * Wraps a set of native calls that exchange fixed-length strings, turning each returned string
 * into a typed holder and flattening each holder back to one string with toString before passing
 * it down. getPublicKey, getRandomString and encrypt return null when the native side returns null
 * or when the string has the wrong length, because the holder constructors signal a length
 * mismatch with ExceptionInInitializerError, which these methods catch and print. encrypt takes a
 * Random, such as one from getRandomString, together with the content, and its RSKey result has
 * the type verify accepts. setPublicKey and verify pass the native int result through unchanged.
 */
package com.selvalix.ext;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.selvalix.MX6XNativeMethods;

@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class Authorize {
    public static int setPublicKey(Key key) {
        // key.toString() joins x, y and v into the 108-character form that Key(String) parses; a
        // null key throws NullPointerException here.
        return MX6XNativeMethods.setPublicKey(key.toString());
    }

    public static Key getPublicKey() {
        Key e = null;
        String keystr = MX6XNativeMethods.getPublicKey();
        if(keystr != null) {
            try {
                // The constructor throws ExceptionInInitializerError unless keystr is exactly 108
                // characters (48 + 48 + 12); that error is caught below, so the method returns
                // null instead.
                e = new Key(keystr);
            } catch (ExceptionInInitializerError err) {
                err.printStackTrace();
            }
        }
        return e;
    }

    public static Random getRandomString() {
        Random e = null;
        String random = MX6XNativeMethods.getRandomString();
        if(random != null) {
            try {
                // Needs exactly 60 characters (48 for s, 12 for v); any other length is caught and
                // yields null.
                e = new Random(random);
            } catch (ExceptionInInitializerError err) {
                err.printStackTrace();
            }
        }
        return e;
    }

    public static RSKey encrypt(Random  random, String content) {
        RSKey e = null;
        // random is flattened to its 60-character s-then-v form before the native call; a null
        // random throws NullPointerException.
        String sign = MX6XNativeMethods.encrypt(random.toString(), content);
        if(sign != null) {
            try {
                // A 96-character result splits into r (first 48) and s (next 48); any other length
                // leaves e null.
                e = new RSKey(sign);
            } catch (ExceptionInInitializerError err) {
                err.printStackTrace();
            }
        }
        return e;
    }

    public static int verify(RSKey rskey) {
        // rskey.toString() yields r followed by s, the same 96-character layout that RSKey(String)
        // accepts.
        return MX6XNativeMethods.verify(rskey.toString());
    }

    @MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "业务组件")
    public static final class Key {
        /**
         * The fixed buffer sizes define the string layout: x takes characters 0-47, y takes 48-95
         * and v takes 96-107 of a 108-character string.
         */
        private char[] x = new char[48];
        private char[] y = new char[48];
        private char[] v = new char[12];

        public Key(String str) {
            // The length is checked before any substring call, so a short string fails with
            // ExceptionInInitializerError rather than StringIndexOutOfBoundsException.
            if(str.length() != (x.length + y.length + v.length)) {
                throw new ExceptionInInitializerError("the string's length dismatch " + (x.length + y.length + v.length));
            }

            System.arraycopy(str.substring(0, x.length).toCharArray(),0, this.x,0, this.x.length);
            System.arraycopy(str.substring(x.length, x.length + y.length).toCharArray(),0, this.y,0, this.y.length);
            System.arraycopy(str.substring(x.length + y.length, x.length + y.length + v.length).toCharArray(),0, this.v,0, this.v.length);
        }

        public Key(char[] x, char[] y, char[] v) {
            // Each array must match its field's length exactly; the contents are copied, so later
            // writes to the caller's arrays don't reach this Key.
            if ((x.length != this.x.length) || (v.length!= this.v.length) || (y.length!= this.y.length))   {
                throw new ExceptionInInitializerError("the buffer's length dismatch " + (this.x.length + this.y.length + this.v.length));
            }
            System.arraycopy(v, 0, this.v,0, v.length);
            System.arraycopy(x,0, this.x,0, x.length);
            System.arraycopy(y , 0, this.y ,0, y.length);
        }
        public final char[] getX() {
            // Returns the internal array itself, so a caller writing into it changes what toString
            // later produces.
            return this.x;
        }
        public final char[] getY() {return this.y;}
        public final char[] getV() {return this.v;}

        @Override
        public final String toString() {
            // String.valueOf(char[]) keeps every character, so the result is 108 characters long
            // and round-trips through Key(String).
            return String.valueOf(x) + String.valueOf(y) + String.valueOf(v);
        }
    }

    /**
     * the structure of random-string is 's' followed by 'v'
     */
    @MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "业务组件")
    public static final class Random {
        /**
         * s takes characters 0-47 and v takes 48-59 of the 60-character string form.
         */
        private char[] s = new char[48];
        private char[] v = new char[12];

        public Random(String str) {
            if(str.length() != (s.length + v.length)) {
                throw new ExceptionInInitializerError("the string's length dismatch " + (s.length + v.length));
            }

            System.arraycopy(str.substring(0, s.length).toCharArray(),0, this.s,0, this.s.length);
            System.arraycopy(str.substring(s.length, s.length + v.length).toCharArray(),0,this.v,0, this.v.length);
        }
        public Random(char[] s, char[] v) {
            if ((s.length != this.s.length) || (v.length!= this.v.length))   {
                throw new ExceptionInInitializerError("the buffer's length dismatch " + (this.s.length + this.v.length));
            }
            System.arraycopy(v, 0, this.v,0, v.length);
            System.arraycopy(s,0, this.s,0, s.length);
        }
        public final char[] getS() {
            // Returns the internal array, not a copy, so writes to it change toString's output.
            return this.s;
        }
        public final char[] getV() {return this.v;}
        @Override
        public final String toString() {
            return String.valueOf(s) + String.valueOf(v);
        }
    }
    /**
     * the structure of rs-key is 'r' and 's'
     */

    @MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "业务组件")
    public static final class RSKey {
        /**
         * r takes characters 0-47 and s takes 48-95 of the 96-character string form.
         */
        private char[] r = new char[48];
        private char[] s = new char[48];


        public RSKey(String str) {
            if(str.length() != (s.length + r.length)) {
                throw new ExceptionInInitializerError("the string's length dismatch " + (s.length + s.length));
            }
            System.arraycopy(str.substring(0, r.length).toCharArray(),0, this.r,0, this.r.length);
            System.arraycopy(str.substring(r.length, s.length + r.length).toCharArray(),0,this.s,0, this.s.length);
        }
        public RSKey(char[] r, char[] s) {
            if ((r.length != this.r.length) || (s.length != this.s.length))   {
                throw new ExceptionInInitializerError("the buffer's length dismatch " + (this.r.length + this.s.length));
            }
            System.arraycopy(r,0, this.r,0, r.length);
            System.arraycopy(s,0, this.s,0, s.length);
        }
        public final char[] getR() {
            return r;
        }
        public final char[] getS() {
            return s;
        }
        @Override
        public final String toString() {
            // Produces 48 characters of r followed by 48 of s, which RSKey(String) splits back the
            // same way.
            return String.valueOf(r) + String.valueOf(s);
        }
    }
}
