/*
 * Declares the session calls an algorithm service must implement, while the IPelsafenDelegate side
 * it implements receives what the native pipeline reports. The PelsafenSessionInfo returned by
 * config is the handle a caller then passes to reset, continued and processImage. The ID-verify
 * calls take the reference features keyed by name.
 */
package com.alipay.zoloz.pelsafen;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.eagle.EagleSearchResult;
import com.alipay.zoloz.pelsafen.algorithm.IPelsafenDelegate;
import com.alipay.zoloz.pelsafen.algorithm.TGDepthFrame;
import com.alipay.zoloz.pelsafen.algorithm.TGFrame;
import com.alipay.zoloz.pelsafen.face.PelsafenSessionInfo;

import java.util.HashMap;
import java.util.List;

/**
 * Base of an algorithm service: the session calls a caller makes, and the delegate through which
 * the native pipeline reports back.
 */
@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public abstract class PelsafenBaseService<Callback extends PelsafenCallback, Config extends PelsafenServiceConfig, Data extends PelsafenData, ConvertData extends PelsafenDataPacket>
        implements IPelsafenDelegate<Data, ConvertData> {

    public abstract boolean addModel(String path, String name);

    public abstract PelsafenSessionInfo config(String sessionName, Config config);

    public abstract int reset(PelsafenSessionInfo session);

    /**
     * Unlike reset, takes no session handle.
     */
    public abstract int resetIgnoreSession();

    public abstract int continued(PelsafenSessionInfo session);

    public abstract int processImage(PelsafenSessionInfo session, List<TGFrame> frames, TGDepthFrame depthFrame);

    public abstract byte[] getIDFeature(TGFrame frame);

    public abstract int doIDVerify(TGFrame frame, HashMap<String, byte[]> idFeatures);

    /**
     * Returns a search result rather than the int status of doIDVerify, and takes a params string
     * in place of a frame.
     */
    public abstract EagleSearchResult doIDVerify_v2(HashMap<String, byte[]> idFeatures, String params);
}
