/*
 * Collects TCP connections from /proc/net/tcp and then /proc/net/tcp6 into one TcpEntity and
 * returns its JSON string. Each file is read in its own try block, so a failure in the IPv4 pass
 * still lets the IPv6 pass run, and entries added before a failure are kept. A length check before
 * each add keeps the output near 1024 characters. The method is annotated for matching against the
 * collector class named in @MatchClassName, and a patch hook is checked first.
 */
package com.alipay.iot.middleware.device.biz.lancet;

import com.alipay.deviceid.apdid.model.inner.TcpEntity;
import com.alipay.deviceid.tool.logger.Logger;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.iot.android.lancet.base.annotations.AOPInsert;
import com.alipay.iot.android.lancet.base.annotations.MatchClassName;
import com.alipay.iot.android.lancet.base.annotations.ScopeWidthClass;
import com.alipay.iot.android.lancet.base.annotations.Weaver;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.iot.dcpc.core.utils.FileUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Scanner;
import java.util.regex.Pattern;

@Weaver
@MpaasClassInfo(BundleName = "iot-middleware-device",
        ExportJarName = "api,biz",
        Level = "framework",
        Product = "基础组件")
public class EnvironmentInfoWeaver {

    public static ChangeQuickRedirect 支Asm;

    /**
     * Accepts digits only, including the empty string, and separates numbered socket rows from the
     * header row.
     */
    public static final Pattern NUMBER = Pattern.compile("[0-9]*");

    @AOPInsert
    @MatchClassName(value = "com.alipay.deviceid.apdid.collector.EnvironmentInfo")
    @ScopeWidthClass("com.alipay.deviceid.apdid.collector.EnvironmentInfo")
    public String getOpenPort() {
        if (支Asm != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, 支Asm, false, "getOpenPort()", new Class[0], String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        BioLog.d("IoTLancet", "EnvironmentInfoWeaver getOpenPort insert");


        String tcp = "/proc/net/tcp";
        String tcp6 = "/proc/net/tcp6";
        BufferedReader in = null;
        String line;
        // Shared by both passes, so the length check in the IPv6 pass also counts IPv4 entries.
        TcpEntity tcpEntity = new TcpEntity();
        try {
            File tcpInfo = new File(tcp);
            if (tcpInfo.exists()) {
                in = new BufferedReader(new InputStreamReader(new FileInputStream(tcpInfo)));

                while ((line = in.readLine()) != null) {
                    Scanner scanner = new Scanner(line).useDelimiter("\\s+");
                    // A row starting "3:" gives "3" after removing the colon and passes; the
                    // header's first token "sl" fails and the row is skipped.
                    String ret = scanner.next();
                    if (!NUMBER.matcher(ret.replace(":", "")).matches()) {
                        continue;
                    }
                    String localAddr = scanner.next();
                    String remoteAddr = scanner.next();
                    // Addresses take the form HOST:PORT; a token without a colon or a row with too
                    // few tokens throws, which ends this file's pass in the catch below.
                    String localHost = localAddr.split(":")[0];
                    String localPort = localAddr.split(":")[1];
                    String remoteHost = remoteAddr.split(":")[0];
                    String remotePort = remoteAddr.split(":")[1];
                    // Rows with an all-zero host or a zero port on either side are left out.
                    if (localHost.equals("00000000") || localPort.equals("0000") || remoteHost.equals("00000000") || remotePort.equals("0000")) {
                        continue;
                    }
                    // The check runs before adding, so the last entry can push the JSON past 1024
                    // characters, after which every further row is skipped; remoteAddr is passed
                    // whole, port included.
                    if (tcpEntity.toJSONString().length() < 1024) {
                        tcpEntity.addTcp4(localHost, localPort, remoteAddr);
                    }
                }
            }
        } catch (Exception e) {
            Logger.e("read tcp error", e);
        } finally {
            FileUtils.close(in);
        }

        try {
            File tcp6Info = new File(tcp6);
            if (tcp6Info.exists()) {
                in = new BufferedReader(new InputStreamReader(new FileInputStream(tcp6Info)));

                while ((line = in.readLine()) != null) {
                    Scanner scanner = new Scanner(line).useDelimiter("\\s+");
                    String ret = scanner.next();
                    if (!NUMBER.matcher(ret.replace(":", "")).matches()) {
                        continue;
                    }
                    String localAddr = scanner.next();
                    String remoteAddr = scanner.next();
                    String localHost = localAddr.split(":")[0];
                    String localPort = localAddr.split(":")[1];
                    String remoteHost = remoteAddr.split(":")[0];
                    String remotePort = remoteAddr.split(":")[1];
                    // IPv6 hosts are 32 hex digits, so the all-zero test uses 32 zeros; otherwise
                    // this pass works like the IPv4 one.
                    if (localHost.equals("00000000000000000000000000000000") || localPort.equals("0000") || remoteHost.equals("00000000000000000000000000000000") || remotePort.equals("0000")) {
                        continue;
                    }

                    // 大于1K的不记录
                    if (tcpEntity.toJSONString().length() < 1024) {
                        tcpEntity.addTcp6(localHost, localPort, remoteAddr);
                    }
                }
            }
        } catch (Exception e) {
            Logger.e("read tcp6 error", e);
        } finally {
            FileUtils.close(in);
        }

        Logger.d("tcp info:" + tcpEntity.toJSONString());

        // toJSONString is computed once more here after logging, so the returned string matches
        // the logged one only while TcpEntity is unchanged.
        return tcpEntity.toJSONString();
    }

}
