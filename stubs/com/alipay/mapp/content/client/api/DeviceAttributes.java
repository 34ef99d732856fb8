// Stand-in for the ad content client SDK: the device the content is chosen for.
package com.alipay.mapp.content.client.api;

import java.util.List;

public class DeviceAttributes {
    public String deviceId;
    public String deviceTypeId;
    public String deviceProductKey;
    public List<String> adPosTypes;

    public void setAdPosTypes(List<String> adPosTypes) {
        this.adPosTypes = adPosTypes;
    }
}
