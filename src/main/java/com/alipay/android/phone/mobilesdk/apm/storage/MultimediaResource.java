package com.alipay.android.phone.mobilesdk.apm.storage;

/** A media resource the config lists: its id and type (img, file, audio, video). */
public class MultimediaResource {
    private final String id;
    private final String type;

    public MultimediaResource(String id, String type) {
        this.id = id;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }
}
