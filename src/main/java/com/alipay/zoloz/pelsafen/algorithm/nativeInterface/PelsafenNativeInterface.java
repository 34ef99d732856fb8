package com.alipay.zoloz.pelsafen.algorithm.nativeInterface;

import android.content.Context;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.eagle.EagleInitData;
import com.alipay.zoloz.pelsafen.PelsafenAttr;
import com.alipay.zoloz.pelsafen.PelsafenServiceConfig;
import com.alipay.zoloz.pelsafen.algorithm.DetectResult;
import com.alipay.zoloz.pelsafen.algorithm.FaceFeature;
import com.alipay.zoloz.pelsafen.algorithm.FeatureExtractResult;
import com.alipay.zoloz.pelsafen.algorithm.FeatureInfo;
import com.alipay.zoloz.pelsafen.algorithm.FeatureStoreResult;
import com.alipay.zoloz.pelsafen.algorithm.IPelsafenDelegate;
import com.alipay.zoloz.pelsafen.algorithm.ImageFeatureVerifyResult;
import com.alipay.zoloz.pelsafen.algorithm.TGDepthFrame;
import com.alipay.zoloz.pelsafen.algorithm.TGFrame;
import com.alipay.zoloz.pelsafen.algorithm.TGVerifyInfo;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceData;

import java.nio.ByteBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * desc   : Algorithm native interface
 */
@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public interface PelsafenNativeInterface {

    /*************************
     ********* static params/methods define ************
     **************************/


    int COMPUTE_MODE_CPU = 0;

    /**
     * 不建议使用
     */
    @Deprecated
    int COMPUTE_MODE_GPU = 1;


    /*************************
     ********* static params/methods define finished ************
     **************************/


    /**
     * 底层算法sdk库的加载接口
     * @return
     */
    boolean loadNativeLibrary();

    /**
     * 底层算法sdk库的加载模型接口
     * @param data
     * @param modelName
     * @return
     */
    boolean addModel(byte[] data, String modelName);

    /**
     *  底层算法sdk库初始化接口
     * @param loglevel
     * @return
     */
    int init(Context context, byte[] license, String licenseId, String appKey, Map keys, int loglevel, String logDir, String enhancelibpath);

    /**
     * 设置toyger脚本配置
     * @param delegate
     * @param config
     */
    void config(IPelsafenDelegate delegate, PelsafenServiceConfig config);


    /**
     * 重置
     */
    void reset(int type);

    /**
     * 设置校验信息
     * @param actionUnitCodeList
     */
    void setVerifyInfo(TGVerifyInfo actionUnitCodeList);

    /**
     * 异步获取缓存帧
     */
    boolean fetchCachedFrameAsync();

    /**
     * 检测是否当前还有缓存帧数据
     *
     * @return
     */
    boolean hasCachedFrames();

    /**
     * 分配帧数据缓冲
     *
     * @return
     */
    ByteBuffer allocRGBFrameData(long sessionId);

    ByteBuffer allocIRFrameData(long sessionId);

    /**
     * The depth buffer comes back as a ByteBuffer, but fetchDepthFrameData takes a ShortBuffer, so
     * a short view of it, such as asShortBuffer, is what gets filled.
     */
    ByteBuffer allocDepthFrameData(long sessionId);

    void fetchRGBFrameHash(byte[] bytes, int length);

    /**
     * Frame fetches take a session id alongside the buffer, as the alloc calls do. Pass the id the
     * buffer was allocated with.
     */
    void fetchRGBFrameData(ByteBuffer fullBuffer, long sessionId);

    void fetchIRFrameData(ByteBuffer msgBuffer, long sessionId);

    void fetchDepthFrameData(ShortBuffer msgBuffer, long sessionId);

    /**
     * Release calls take only the buffer, with no session id. Hand back the ByteBuffer that the
     * matching alloc call returned.
     */
    void releaseRGBFrameData(ByteBuffer fullBuffer);

    void releaseIRFrameData(ByteBuffer fullBuffer);

    /**
     * Takes the ByteBuffer from allocDepthFrameData, not the ShortBuffer view passed to
     * fetchDepthFrameData.
     */
    void releaseDepthFrameData(ByteBuffer fullBuffer);

    /**
     * 获取zface模型数据
     * @param zface
     */
    int getZfaceModelData(EagleInitData zface);

    /**
     * 处理图片
     *
     * @param msg    传入的检测图片
     * @param attr   检测图片的属性
     */
    void processImage(List<TGFrame> msg, TGDepthFrame tgDepthFrame, PelsafenAttr attr);

    /**
     * 检测图片
     */
    DetectResult detectImage(TGFrame frame);

    /**
     * fetch good face picked by algorithm engine...
     *
     * @return
     */
    boolean fetchGoodFace();

    /**
     * 采样传感器的数据
     * @param accelerometer 加速度
     * @param gyroscope 陀螺仪
     * @param magneticField 磁力计
     */
    void processSensorData(float[] accelerometer, float[] gyroscope, float[] magneticField, long timeNs);

    /**
     * 得到最终的返回的结果
     *
     * @return
     */
    PelsafenFaceData fetchRemainingTailoredResults();

    /**
     * 获取ID特征
     *
     * @param feature
     * @return
     */
    byte[] getIDFeature(TGFrame feature);

    /**
     * 提取特征
     *
     * @param tgFrame
     * @return
     */
    FeatureExtractResult extractFeature(TGFrame tgFrame);

    /**
     * 获取搜索模型
     *
     * @return
     */
    float[] getSearchModel();

    /**
     * 设置人脸搜索顺序
     */
    void setFaceSearchOrder(ArrayList<String> searchOrders);

    /**
     * 比对人脸特征
     * @param verifyInfo
     * @return
     */
    ImageFeatureVerifyResult verifyFeature(FeatureInfo verifyInfo);

    /**
     * 降级
     */
    void downGrade(int state[]);

    /**
     * Compare the result against the COMPUTE_MODE_ constants above; COMPUTE_MODE_GPU is
     * deprecated.
     */
    int getEffectiveComputeMode();

    /**
     * 设置日志等级
     * @param level
     */
    void setLogLevel(int level);

    /**
     * 底层的算法的传入的指针
     * @return
     */
    long getZFaceWrapperPtr();

    /**
     * 设置底层算法的传入的指针，
     * @param ptr
     */
    void setZFaceWrapperPtr(long ptr);

    /**
     * 释放掉
     */
    void release();

    /**
     * 判断人员是否变化
     * @param simpleFaceFeature
     * @return
     */
    int hasPersonChanged(int simpleFaceFeature);

    /**
     * 得到当前的模型是否被成功加载
     */
    boolean isModelLoaded(String transformedModelName);

    /**
     * 是否能加载AB测试模型文件
     * @return
     */
    boolean canLoadedABTestModelFiles();


    /**
     * 批量导入人脸
     *
     * @param facelistparticaldata
     * @return
     */
    FeatureStoreResult insertFaceFeature(String id, List<FaceFeature> facelistparticaldata);

    /**
     * 释放掉人脸
     * @param faceId
     * @return
     */
    boolean releaseFaceFeature(String faceId);

    /**
     * 存储人脸
     * @param id
     * @param facelistparticaldata
     * @return
     */
    FeatureStoreResult storeFaceFeature(String id, List<FaceFeature> facelistparticaldata);

    /**
     * 移除人脸
     * @param faceId
     * @param faceIds
     * @return
     */
    FeatureStoreResult removeFaceFeature(String faceId, List<String> faceIds);

    /**
     * 将payload插入JPEG图片
     * @param img
     * @param payload
     * @return
     */
    byte[] insertPayloadToJPEG(byte[] img, byte[] payload);

    void doIDVerify(TGFrame tgFrame, HashMap<String, byte[]> resultImages);

    /**
     * 取消获取客户流水
     */
    void cancelGetCustomerFlow();

}
