/*
 * Creates named session records whose ids come from one counter shared across the process, and
 * gives them value semantics: two records are equal when both id and name match, and hashCode is
 * built from the same two fields. Within this class only generateNewSession assigns the fields, so
 * each record it returns carries the next counter value.
 */
package com.alipay.zoloz.pelsafen.face;

import app.text.LogHelper2;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.concurrent.atomic.AtomicInteger;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class PelsafenSessionInfo {
    /**
     * Starts at 0, so the first id handed out is 1, then 2, and so on; incrementAndGet keeps
     * concurrent callers from receiving the same value.
     */
    private static AtomicInteger SESSION_ID_COUNT = new AtomicInteger(0);
    private int sessionId;
    private String sessionName;

    /**
     * Stores the name as given, null included, and then draws a fresh id for it.
     */
    public static PelsafenSessionInfo generateNewSession(String name) {
        PelsafenSessionInfo pelsafenSessionInfo = new PelsafenSessionInfo();
        pelsafenSessionInfo.sessionName = name;
        pelsafenSessionInfo.sessionId = SESSION_ID_COUNT.incrementAndGet();
        return pelsafenSessionInfo;
    }

    @Override
    public boolean equals(Object obj) {
        boolean equal = false;
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PelsafenSessionInfo)) {
            return false;
        }
        PelsafenSessionInfo pelsafenSessionInfo = (PelsafenSessionInfo) obj;
        if (this.sessionId != pelsafenSessionInfo.sessionId) {
            return false;
        }
        // Ids already match here, so the result depends on the names: a non-null name is compared
        // with String.equals, and a null name equals only another null name.
        String name = this.sessionName;
        String otherName = pelsafenSessionInfo.sessionName;
        if (name != null) {
            return name.equals(otherName);
        }
        if (otherName == null) {
            equal = true;
        }
        return equal;
    }

    public int getSessionId() {
        return this.sessionId;
    }

    public String getSessionName() {
        return this.sessionName;
    }

    @Override
    public int hashCode() {
        // Example: id 2 with a null name gives 62, and with name "a" it gives 62 + 97 = 159; equal
        // records share id and name, so they get the same value.
        int result = this.sessionId * 31;
        String name = this.sessionName;
        return result + (name != null ? name.hashCode() : 0);
    }

    @Override
    public String toString() {
        // Appends the id and the quoted name, as in sessionId=1, sessionName='scan'}; append
        // writes a null name as null inside the quotes.
        StringBuilder newBuilder = LogHelper2.newBuilder("PelsafenSessionInfo{sessionId=");
        newBuilder.append(this.sessionId);
        newBuilder.append(", sessionName='");
        newBuilder.append(this.sessionName);
        newBuilder.append('\'');
        newBuilder.append('}');
        return newBuilder.toString();
    }
}
