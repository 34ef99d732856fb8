package com.alipay.mobile.quinox.bundle;

import java.util.List;

/** The stored description of a bundle; each storage format (byte data, protobuf) implements it. */
public interface IBundle {
    IBundle setActivities(List activities);
    IBundle setAdler32Sum(long adler32Sum);
    IBundle setAliasName(String aliasName);
    IBundle setComponents(List components);
    IBundle setContainCode(boolean containCode);
    IBundle setContainRes(boolean containRes);
    IBundle setDependencies(List dependencies);
    IBundle setExportPackages(List exportPackages);
    IBundle setExtInfo(String extInfo);
    IBundle setInitLevel(int initLevel);
    IBundle setLocation(String location);
    IBundle setMD5(String md5);
    IBundle setName(String name);
    IBundle setNativeLibs(List nativeLibs);
    IBundle setPackageId(int packageId);
    IBundle setPackageNames(List packageNames);
    IBundle setVERSION(int versionCode);
    IBundle setVersion(String version);
    String getLocation();
    String getName();
    String getAliasName();
    String getExtInfo();
    String getVersion();
    int getInitLevel();
    List<String> getPackageNames();
    List<String> getExportPackages();
    List<String> getComponents();
    int getPackageId();
    boolean containRes();
    boolean containCode();
    List<String> getNativeLibs();
    List<String> getDependencies();
    long getSize();
    long getAdler32Sum();
    String getMD5();
    int getVERSION();
    List<String> getActivities();
}
