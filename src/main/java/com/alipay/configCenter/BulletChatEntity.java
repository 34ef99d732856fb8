/*
 * Holds the marquee (bullet chat) settings parsed from a remote config string. When none has been
 * set, the getter hands out a default BulletChat, so callers never get null from it.
 */
package com.alipay.configCenter;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-remoteconfig", ExportJarName = "unknown", Level = "framework", Product = "框架")
public class BulletChatEntity {
    private BulletChat bulletChat;

    public BulletChatEntity.BulletChat getBulletChat() {
        // Double-checked creation under the class lock; the default object has the use flag on, an
        // empty blacklist, memlimit 300 and sleepTime 150.
        if (bulletChat == null) {
            synchronized (BulletChatEntity.class) {
                if (bulletChat == null) {
                    bulletChat = new BulletChatEntity.BulletChat();
                }
            }
        }
            return bulletChat;
    }

    public void setBulletChat(BulletChatEntity.BulletChat bulletChat) {
        // Passing null here makes the next getBulletChat call create a fresh default object.
        this.bulletChat = bulletChat;
    }

    /**
     * 跑马灯参数
     */
    @MpaasClassInfo(BundleName = "iot-middleware-remoteconfig", ExportJarName = "unknown", Level = "framework", Product = "框架")
    public class BulletChat {
        //是否使用跑马灯，默认使用
        private boolean isUseBulletChat = true;
        //跑马灯黑名单,默认为空
        private String blackList = "";
        //跑马灯内存水位值
        private int memlimit = 300;
        //跑马灯定时器轮询时间 默认2.5分钟,单位秒
        private int sleepTime = 150;

        public boolean isUseBulletChat() {
            return isUseBulletChat;
        }

        public void setUseBulletChat(boolean useBulletChat) {
            isUseBulletChat = useBulletChat;
        }

        public String getBlackList() {
            return blackList;
        }

        public void setBlackList(String blackList) {
            this.blackList = blackList;
        }

        public int getMemlimit() {
            return memlimit;
        }

        public void setMemlimit(int memlimit) {
            this.memlimit = memlimit;
        }

        public int getSleepTime() {
            // Stored in seconds but returned in milliseconds: the default 150 returns 150000.
            return sleepTime * 1000;
        }

        public void setSleepTime(int sleepTime) {
            this.sleepTime = sleepTime;
        }

    }
}
