package com.alipay.mobile.map.model;

import java.io.Serializable;

/** Part of a reverse-geocode answer, kept in the client's cache. */
public class LatLonPoint implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    @Override
    public LatLonPoint clone() {
        try {
            return (LatLonPoint) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
