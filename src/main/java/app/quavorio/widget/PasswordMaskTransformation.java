/*
 * Masks text with '*' but leaves spaces visible, either over the whole text or only inside the
 * inclusive range from start to end. One MaskedCharSequence is reused and repointed at the latest
 * source on each getTransformation call. Characters are therefore masked with whatever start and
 * end hold at the moment they are read, not when the transformation was requested.
 */
package app.quavorio.widget;

import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", Product = "业务组件", Level = "product", ExportJarName = "unknown")
public class PasswordMaskTransformation extends PasswordTransformationMethod {

    public int start, end;

    public MaskedCharSequence masked;

    public PasswordMaskTransformation() {
        masked = new MaskedCharSequence("");
    }

    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        masked.source = source;
        return masked;
    }

    @MpaasClassInfo(BundleName = "iot-component-scanfaceui", Product = "业务组件", Level = "product", ExportJarName = "unknown")
    public class MaskedCharSequence implements CharSequence {

        public CharSequence source;

        public MaskedCharSequence(CharSequence source) {
            this.source = source;
        }

        @Override
        public int length() {
            return source.length();
        }

        @Override
        public char charAt(int i) {
            char value = source.charAt(i);
            // A negative start, or an end not greater than start, disables the range so every
            // non-space character is masked; for example start 0 with end 0 masks everything.
            if (start < 0 || end <= start) {
                if (TextUtils.equals(String.valueOf(value), " ")) {
                    return value;
                } else {
                    return '*';
                }
            } else {
                // The range includes both ends: start 3 with end 6 masks indices 3 to 6, which is
                // four characters, and leaves the rest readable.
                if (i >= start && i <= end) {
                    if (TextUtils.equals(String.valueOf(value), " ")) {
                        return value;
                    } else {
                        return '*';
                    }
                } else {
                    return value;
                }
            }
        }

        @Override
        public CharSequence subSequence(int from, int to) {
            // Returns the masked text of the range.
            StringBuilder sb = new StringBuilder();
            // Building the result through charAt means that copies of any range carry the mask
            // rather than the raw source.
            for (int k = from; k < to; k++) {
                sb.append(charAt(k));
            }
            return sb.toString();
        }
    }
}
