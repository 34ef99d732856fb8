package com.alipay.mobile.common.netsdkextdependapi.security;

/** Encryption, signing and the device id the network SDK asks of the app. */
public interface SecurityManager {

    byte[] encrypt(byte[] content);

    String encrypt(String content);

    byte[] encrypt(byte[] content, String mPid);

    byte[] decrypt(byte[] content);

    byte[] decrypt(byte[] content, String mPid);

    String decrypt(String content);

    SignResult signature(SignRequest request);

    String getApDid();
}
