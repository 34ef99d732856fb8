package com.alipay.iot.scanfaceservice.api.zface.beans;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.pelsafen.face.PelsafenFacePair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The state of one analysed frame: the tip to show (uiDesState), the faces found and the face
 * attributes of the selected face.
 */
@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-component-scanfaceservice", Level = "product", Product = "业务组件")
public class FrameStateData {
    public int uiDesState;
    public boolean hasFace;
    public int faceId;
    public float distance;
    public int gazeDetectState;
    public int gazeDetectErrorCode;
    public int age;
    public float gender;
    public boolean isAttr_ok;
    public boolean withGlasses;
    public boolean withHat;
    public boolean withBangs;
    public boolean withMask;
    public ArrayList<PelsafenFacePair> tgDataList;
    public Map<String, Object> extMap = new HashMap<>();
}
