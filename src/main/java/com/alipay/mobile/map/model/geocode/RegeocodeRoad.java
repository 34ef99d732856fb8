package com.alipay.mobile.map.model.geocode;

import java.io.Serializable;

/** Part of a reverse-geocode answer, kept in the client's cache. */
public class RegeocodeRoad implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    @Override
    public RegeocodeRoad clone() {
        try {
            return (RegeocodeRoad) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
