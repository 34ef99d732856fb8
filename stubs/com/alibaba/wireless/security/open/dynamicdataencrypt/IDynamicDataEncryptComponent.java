// Stand-in for the security-guard SDK (native, not served): device-bound encryption of strings.
package com.alibaba.wireless.security.open.dynamicdataencrypt;

import com.alibaba.wireless.security.open.SecException;

public interface IDynamicDataEncryptComponent {
    String dynamicEncrypt(String data) throws SecException;

    String dynamicDecrypt(String data) throws SecException;
}
