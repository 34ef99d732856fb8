/*
 * Supplies the open-port scan behind EnvironmentInfo.getOpenPort. When EnvironmentInfoWeaver.支Asm
 * is set, PatchProxy is asked first, and its result is returned if it reports support. Otherwise
 * the method reads /proc/net/tcp and /proc/net/tcp6 and returns the rows whose endpoints are both
 * set, as TcpEntity JSON.
 */
package com.alipay.deviceid.apdid.collector;

import com.alipay.deviceid.apdid.model.inner.TcpEntity;
import com.alipay.deviceid.tool.logger.Logger;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.iot.middleware.device.biz.lancet.EnvironmentInfoWeaver;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.dcpc.core.utils.FileUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Scanner;

class EnvironmentInfoLancet {

    private EnvironmentInfoLancet() {

    }

    /**
     * The EnvironmentInfo instance is passed to PatchProxy as the target object, together with the
     * "getOpenPort()" signature string and the String return type.
     */
    static String getOpenPortWeaved(EnvironmentInfo environmentInfo) {
        // 存在补丁时由补丁提供结果
        if (EnvironmentInfoWeaver.支Asm != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], environmentInfo, EnvironmentInfoWeaver.支Asm, false, "getOpenPort()", new Class[0], String.class);
            // Without isSupported, control falls through to the built-in scan below.
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        // Logged only when the built-in scan runs, not when the patch supplies the answer.
        BioLog.d("IoTLancet", "EnvironmentInfoWeaver getOpenPort insert");
        TcpEntity tcpEntity = new TcpEntity();
        {
            BufferedReader bufferedReader = null;
            try {
                File file = new File("/proc/net/tcp");
                if (file.exists()) {
                    String line;
                    bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
                    while ((line = bufferedReader.readLine()) != null) {
                        Scanner scanner = new Scanner(line).useDelimiter("\\s+");
                        // Rows whose first token, with its colon removed, does not match
                        // EnvironmentInfoWeaver.NUMBER are skipped.
                        if (EnvironmentInfoWeaver.NUMBER.matcher(scanner.next().replace(":", "")).matches()) {
                            String localIp = scanner.next();
                            String remoteIp = scanner.next();
                            String l_ip = localIp.split(":")[0];
                            String l_port = localIp.split(":")[1];
                            String r_ip = remoteIp.split(":")[0];
                            String r_port = remoteIp.split(":")[1];
                            // The nested checks apply the same rule as the IPv6 branch: a row is
                            // kept only if neither side's address or port is all zeros, so a
                            // remote of "00000000:0000" drops the row.
                            if (!l_ip.equals("00000000") && !l_port.equals("0000")) {
                                if (!r_ip.equals("00000000") && !r_port.equals("0000")) {
                                    // Length is checked before adding, so the result can pass 1024
                                    // characters by one entry's size.
                                    if (tcpEntity.toJSONString().length() < 1024) {
                                        tcpEntity.addTcp4(l_ip, l_port, remoteIp);
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                Logger.e("read tcp error", e);
            } finally {
                // Runs after both success and failure; bufferedReader is still null here when the
                // file does not exist.
                FileUtils.close(bufferedReader);
            }

        }
        {
            BufferedReader bufferedReader = null;
            try {
                File file = new File("/proc/net/tcp6");
                if (file.exists()) {
                    String line;
                    bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
                    while ((line = bufferedReader.readLine()) != null) {
                        Scanner scanner = new Scanner(line).useDelimiter("\\s+");
                        if (EnvironmentInfoWeaver.NUMBER.matcher(scanner.next().replace(":", "")).matches()) {
                            String localIp = scanner.next();
                            String remoteIp = scanner.next();
                            String l_ip = localIp.split(":")[0];
                            String l_port = localIp.split(":")[1];
                            String r_ip = remoteIp.split(":")[0];
                            String r_port = remoteIp.split(":")[1];
                            if (!l_ip.equals("00000000000000000000000000000000") && !l_port.equals("0000")
                                    && !r_ip.equals("00000000000000000000000000000000") && !r_port.equals("0000")) {
                                if (tcpEntity.toJSONString().length() < 1024) {
                                    tcpEntity.addTcp6(l_ip, l_port, remoteIp);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // An IPv6 failure keeps every entry added so far from both tables, and the partial
                // result is still returned.
                Logger.e("read tcp6 error", e);
            } finally {
                FileUtils.close(bufferedReader);
            }

        }
        Logger.d("tcp info:" + tcpEntity.toJSONString());
        return tcpEntity.toJSONString();
    }
}
