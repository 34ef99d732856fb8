/*
 * Carries an event's type and content across a binder as two strings. writeToParcel and the Parcel
 * constructor write and read them in the same order, and either string may be null.
 */
package com.alipay.iot.soldetec.api.service;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An event a component sends to its subscribers: a message type and its content.
 */
public class EventMessage implements Parcelable {
    public String messageType;
    public String content;

    public static EventMessage build(String messageType, String content) {
        EventMessage message = new EventMessage();
        message.messageType = messageType;
        message.content = content;
        return message;
    }

    public EventMessage() {
    }

    protected EventMessage(Parcel in) {
        // The read order must match writeToParcel, messageType first and then content. Swapping
        // the order on one side swaps the two fields.
        messageType = in.readString();
        content = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(messageType);
        dest.writeString(content);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only strings and no file descriptors.
        return 0;
    }

    /**
     * Parcel uses CREATOR to rebuild an EventMessage, and arrays of them, on the receiving side.
     */
    public static final Creator<EventMessage> CREATOR = new Creator<EventMessage>() {
        @Override
        public EventMessage createFromParcel(Parcel in) {
            return new EventMessage(in);
        }

        @Override
        public EventMessage[] newArray(int size) {
            return new EventMessage[size];
        }
    };

    @Override
    public String toString() {
        return "EventMessage{messageType=" + messageType + ", content=" + content + '}';
    }
}
