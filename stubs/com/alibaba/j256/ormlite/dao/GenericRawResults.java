// Stand-in for the renamed ORMLite's GenericRawResults: the com.j256 GenericRawResults.
package com.alibaba.j256.ormlite.dao;

public interface GenericRawResults<T> extends com.j256.ormlite.dao.GenericRawResults<T> {
}
