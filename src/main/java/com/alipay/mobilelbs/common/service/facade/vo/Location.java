package com.alipay.mobilelbs.common.service.facade.vo;

import java.io.Serializable;

/** A location as the location service reports it to its listeners. */
public class Location implements Serializable {

    private static final long serialVersionUID = 1L;
}
