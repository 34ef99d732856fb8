package com.alipay.anttracker.common;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * 埋点公共字段: who logged an event, where and when.
 */
public final class AntTrackerCommonFieldsPB extends Message {

    @ProtoField(tag = 1, type = Message.Datatype.INT64)
    public Long eventTime;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String platformId;
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String clientVersion;
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String clientId;
    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public String sessionId;
    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public String userId;
    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public String bizType;
    @ProtoField(tag = 8, type = Message.Datatype.INT32)
    public Integer sampleLevel;
    @ProtoField(tag = 9, type = Message.Datatype.STRING)
    public String sampleRate;
    @ProtoField(tag = 10, type = Message.Datatype.STRING)
    public String sysVersion;
    @ProtoField(tag = 11, type = Message.Datatype.STRING)
    public String sysType;
    @ProtoField(tag = 12, type = Message.Datatype.STRING)
    public String netType;
    @ProtoField(tag = 13, type = Message.Datatype.STRING)
    public String carrier;
    @ProtoField(tag = 14, type = Message.Datatype.STRING)
    public String deviceModel;
    @ProtoField(tag = 15, type = Message.Datatype.STRING)
    public String channelId;
    @ProtoField(tag = 16, type = Message.Datatype.STRING)
    public String utdid;
    @ProtoField(tag = 17, type = Message.Datatype.STRING)
    public String language;
    @ProtoField(tag = 18, type = Message.Datatype.INT32)
    public Integer cpuCoreNum;
    @ProtoField(tag = 19, type = Message.Datatype.INT32)
    public Integer cpuMaxFreq;
    @ProtoField(tag = 20, type = Message.Datatype.INT32)
    public Integer totalMem;
    @ProtoField(tag = 21, type = Message.Datatype.STRING)
    public String hpVersion;
    @ProtoField(tag = 22, type = Message.Datatype.STRING)
    public String hpDesc;
    @ProtoField(tag = 23, type = Message.Datatype.STRING)
    public String hpBundleVersion;
    @ProtoField(tag = 24, type = Message.Datatype.STRING)
    public String resolution;
    @ProtoField(tag = 25, type = Message.Datatype.STRING)
    public String processName;
    @ProtoField(tag = 26, type = Message.Datatype.STRING)
    public String seqId;
    @ProtoField(tag = 27, type = Message.Datatype.STRING)
    public String adId;
    @ProtoField(tag = 28, type = Message.Datatype.STRING)
    public String innerVersion;
    @ProtoField(tag = 29, type = Message.Datatype.STRING)
    public String timeZone;
    @ProtoField(tag = 30, type = Message.Datatype.STRING)
    public String voiceOver;
    @ProtoField(tag = 31, type = Message.Datatype.STRING)
    public String romVersion;
    @ProtoField(tag = 32, type = Message.Datatype.STRING)
    public String brand;
    @ProtoField(tag = 33, type = Message.Datatype.STRING)
    public String appId;
    @ProtoField(tag = 34, type = Message.Datatype.INT32)
    public Integer floodRate;
    @ProtoField(tag = 35, type = Message.Datatype.STRING)
    public String floodEvent;

    public AntTrackerCommonFieldsPB() {
    }

    public AntTrackerCommonFieldsPB(AntTrackerCommonFieldsPB source) {
        super(source);
        if (source == null) {
            return;
        }
        this.eventTime = source.eventTime;
        this.platformId = source.platformId;
        this.clientVersion = source.clientVersion;
        this.clientId = source.clientId;
        this.sessionId = source.sessionId;
        this.userId = source.userId;
        this.bizType = source.bizType;
        this.sampleLevel = source.sampleLevel;
        this.sampleRate = source.sampleRate;
        this.sysVersion = source.sysVersion;
        this.sysType = source.sysType;
        this.netType = source.netType;
        this.carrier = source.carrier;
        this.deviceModel = source.deviceModel;
        this.channelId = source.channelId;
        this.utdid = source.utdid;
        this.language = source.language;
        this.cpuCoreNum = source.cpuCoreNum;
        this.cpuMaxFreq = source.cpuMaxFreq;
        this.totalMem = source.totalMem;
        this.hpVersion = source.hpVersion;
        this.hpDesc = source.hpDesc;
        this.hpBundleVersion = source.hpBundleVersion;
        this.resolution = source.resolution;
        this.processName = source.processName;
        this.seqId = source.seqId;
        this.adId = source.adId;
        this.innerVersion = source.innerVersion;
        this.timeZone = source.timeZone;
        this.voiceOver = source.voiceOver;
        this.romVersion = source.romVersion;
        this.brand = source.brand;
        this.appId = source.appId;
        this.floodRate = source.floodRate;
        this.floodEvent = source.floodEvent;
    }

    public final AntTrackerCommonFieldsPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                eventTime = (Long) value;
                break;
            case 2:
                platformId = (String) value;
                break;
            case 3:
                clientVersion = (String) value;
                break;
            case 4:
                clientId = (String) value;
                break;
            case 5:
                sessionId = (String) value;
                break;
            case 6:
                userId = (String) value;
                break;
            case 7:
                bizType = (String) value;
                break;
            case 8:
                sampleLevel = (Integer) value;
                break;
            case 9:
                sampleRate = (String) value;
                break;
            case 10:
                sysVersion = (String) value;
                break;
            case 11:
                sysType = (String) value;
                break;
            case 12:
                netType = (String) value;
                break;
            case 13:
                carrier = (String) value;
                break;
            case 14:
                deviceModel = (String) value;
                break;
            case 15:
                channelId = (String) value;
                break;
            case 16:
                utdid = (String) value;
                break;
            case 17:
                language = (String) value;
                break;
            case 18:
                cpuCoreNum = (Integer) value;
                break;
            case 19:
                cpuMaxFreq = (Integer) value;
                break;
            case 20:
                totalMem = (Integer) value;
                break;
            case 21:
                hpVersion = (String) value;
                break;
            case 22:
                hpDesc = (String) value;
                break;
            case 23:
                hpBundleVersion = (String) value;
                break;
            case 24:
                resolution = (String) value;
                break;
            case 25:
                processName = (String) value;
                break;
            case 26:
                seqId = (String) value;
                break;
            case 27:
                adId = (String) value;
                break;
            case 28:
                innerVersion = (String) value;
                break;
            case 29:
                timeZone = (String) value;
                break;
            case 30:
                voiceOver = (String) value;
                break;
            case 31:
                romVersion = (String) value;
                break;
            case 32:
                brand = (String) value;
                break;
            case 33:
                appId = (String) value;
                break;
            case 34:
                floodRate = (Integer) value;
                break;
            case 35:
                floodEvent = (String) value;
                break;
            default:
                break;
        }
        return this;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof AntTrackerCommonFieldsPB)) {
            return false;
        }
        AntTrackerCommonFieldsPB other = (AntTrackerCommonFieldsPB) obj;
        return equals(eventTime, other.eventTime)
                && equals(platformId, other.platformId)
                && equals(clientVersion, other.clientVersion)
                && equals(clientId, other.clientId)
                && equals(sessionId, other.sessionId)
                && equals(userId, other.userId)
                && equals(bizType, other.bizType)
                && equals(sampleLevel, other.sampleLevel)
                && equals(sampleRate, other.sampleRate)
                && equals(sysVersion, other.sysVersion)
                && equals(sysType, other.sysType)
                && equals(netType, other.netType)
                && equals(carrier, other.carrier)
                && equals(deviceModel, other.deviceModel)
                && equals(channelId, other.channelId)
                && equals(utdid, other.utdid)
                && equals(language, other.language)
                && equals(cpuCoreNum, other.cpuCoreNum)
                && equals(cpuMaxFreq, other.cpuMaxFreq)
                && equals(totalMem, other.totalMem)
                && equals(hpVersion, other.hpVersion)
                && equals(hpDesc, other.hpDesc)
                && equals(hpBundleVersion, other.hpBundleVersion)
                && equals(resolution, other.resolution)
                && equals(processName, other.processName)
                && equals(seqId, other.seqId)
                && equals(adId, other.adId)
                && equals(innerVersion, other.innerVersion)
                && equals(timeZone, other.timeZone)
                && equals(voiceOver, other.voiceOver)
                && equals(romVersion, other.romVersion)
                && equals(brand, other.brand)
                && equals(appId, other.appId)
                && equals(floodRate, other.floodRate)
                && equals(floodEvent, other.floodEvent);
    }

    @Override
    public final int hashCode() {
        int result = hashCode;
        if (result == 0) {
            for (Object field : new Object[]{eventTime, platformId, clientVersion, clientId, sessionId, userId, bizType, sampleLevel, sampleRate, sysVersion, sysType, netType, carrier, deviceModel, channelId, utdid, language, cpuCoreNum, cpuMaxFreq, totalMem, hpVersion, hpDesc, hpBundleVersion, resolution, processName, seqId, adId, innerVersion, timeZone, voiceOver, romVersion, brand, appId, floodRate, floodEvent}) {
                result = result * 37 + (field != null ? field.hashCode() : 0);
            }
            hashCode = result;
        }
        return result;
    }
}
