// Stand-in for the renamed ORMLite's ConnectionSource: a com.j256 ConnectionSource.
package com.alibaba.j256.ormlite.support;

public interface ConnectionSource extends com.j256.ormlite.support.ConnectionSource {
}
