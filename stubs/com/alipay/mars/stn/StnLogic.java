// Stand-in for the Java side of the long-link library (shipped with its native code): the callback the library calls into.
package com.alipay.mars.stn;

import java.io.ByteArrayOutputStream;

public class StnLogic {
    private static volatile ICallBack callBack;

    public static void setCallBack(ICallBack cb) {
        callBack = cb;
    }

    /** What the long-link library asks of the app: auth, DNS, packing and unpacking of tasks, reports. */
    public interface ICallBack {
        boolean makesureAuthed();

        void requestDoSync();

        String[] onNewDns(String host);

        void onResetNewDns(String host, String ips);

        void onPush(long channelId, int cmdid, int taskid, byte[] body, byte[] extend);

        boolean req2Buf(int taskId, Object user, ByteArrayOutputStream reqBuffer, ByteArrayOutputStream extReqBuffer, int[] errCode, int channelSelect);

        int buf2Resp(int taskId, Object user, byte[] respBuffer, byte[] extReqBuffer, int[] errCode, int channelSelect);

        int onTaskEnd(int taskId, Object user, int errType, int errCode);

        void reportTaskProfile(String profile);

        String[] requestNetCheckShortLinkHosts();

        void trafficData(int send, int recv);

        boolean isLogoned();

        void reportConnectInfo(int connID, int connTime);

        int getLongLinkIdentifyCheckBuffer(ByteArrayOutputStream buff, ByteArrayOutputStream extBuff, int[] cmdID);

        boolean onLongLinkIdentifyResp(byte[] respBuff, byte[] extBuffer);
    }
}
