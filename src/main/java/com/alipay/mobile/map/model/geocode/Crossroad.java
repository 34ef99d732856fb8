package com.alipay.mobile.map.model.geocode;

import java.io.Serializable;

/** Part of a reverse-geocode answer, kept in the client's cache. */
public class Crossroad implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    @Override
    public Crossroad clone() {
        try {
            return (Crossroad) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
