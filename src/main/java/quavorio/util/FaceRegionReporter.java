/*
 * Reports detected face boxes as a serially dispatched SmileEvent when the local config asks for
 * them, and reads four capture switches from ConfigService. reportFaceRegions combines each face
 * pair's region edges and distance with the camera preview size, adjusted for rotation, into a
 * JSON array string stored under the event's region key. Each switch reader returns true when no
 * ConfigService is registered and passes true as the config default.
 */
package quavorio.util;

import app.calling.SmileEventDispatcher;
import app.facescan.ui.BizLocalConfig;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.scanfaceservice.zim.service.BioServiceManager;
import com.alipay.iot.scanfaceservice.zim.service.ConfigService;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.hardware.camera.CameraInterface;
import com.alipay.zoloz.hardware.camera.param.ColorCameraParam;
import com.alipay.zoloz.smile2pay.event.SmileEvent;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceAttr;
import com.alipay.zoloz.pelsafen.face.PelsafenFacePair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public final class FaceRegionReporter {
    /**
     * facePairs needs a non-null second on every pair, because each pair's region is read before
     * the config check.
     */
    public static void reportFaceRegions(@NonNull List<PelsafenFacePair> facePairs) {
        List<Object> faceRegions = new ArrayList<>();
        for (PelsafenFacePair facePair : facePairs) {
            PelsafenFaceAttr faceAttr = facePair.second;
            Object faceRegion = faceAttr.region();
            faceRegions.add(faceRegion);
        }
        // Nothing is built or dispatched unless needFaceRegion is set.
        if (BizLocalConfig.instance.needFaceRegion) {
            ColorCameraParam cameraParams = CameraInterface.getInstance().getCameraParams(1).colorParam;
            int previewWidth = cameraParams.width;
            int previewHeight = cameraParams.height;
            int rotate = cameraParams.rotate;
            // A 90 or 270 rotation swaps the reported size to match the rotated frame, e.g. a
            // 640x480 preview at 90 is reported as width 480, height 640.
            if (90 == rotate || 270 == rotate) {
                int param = previewWidth;
                previewWidth = previewHeight;
                previewHeight = param;
            }
            JSONArray result = new JSONArray();
            for (PelsafenFacePair recognizeResult : facePairs) {
                JSONObject face = new JSONObject();
                face.put("left", recognizeResult.second.region().left);
                face.put("top", recognizeResult.second.region().top);
                face.put("right", recognizeResult.second.region().right);
                face.put("bottom", recognizeResult.second.region().bottom);
                // Every face entry repeats the same preview size next to its own edges and
                // distance.
                face.put("width", previewWidth);
                face.put("height", previewHeight);
                face.put("distance", recognizeResult.second.distance);
                result.add(face);
            }
            SmileEvent event = new SmileEvent();
            event.status = "faceRegion";
            // A fresh SmileEvent may have no ext map, so one is created before the region string
            // is added.
            if (event.ext == null) {
                event.ext = new HashMap<>();
            }
            event.ext.put("region", result.toJSONString());
            SmileEventDispatcher.instance.dispatchSerially(event);
        }
    }

    /**
     * Reads capture/assistAds; the three methods below follow the same pattern with their own
     * keys.
     */
    public static boolean isAssistAdsEnabled() {
        ConfigService configService = (ConfigService) BioServiceManager.getInstance().getBioService(ConfigService.class);
        if (null != configService) {
            Boolean enabled = (Boolean) configService.getConfig("capture", "assistAds", true);
            return enabled;
        } else {
            return true;
        }
    }

    /**
     * Same pattern, keyed by assistAccountAuth.
     */
    public static boolean isAssistAccountAuthEnabled() {
        ConfigService configService = (ConfigService) BioServiceManager.getInstance().getBioService(ConfigService.class);
        if (null != configService) {
            Boolean enabled = (Boolean) configService.getConfig("capture", "assistAccountAuth", true);
            return enabled;
        } else {
            return true;
        }
    }

    /**
     * Same pattern, keyed by assistAccountMulti.
     */
    public static boolean isAssistAccountMultiEnabled() {
        ConfigService configService = (ConfigService) BioServiceManager.getInstance().getBioService(ConfigService.class);
        if (null != configService) {
            Boolean enabled = (Boolean) configService.getConfig("capture", "assistAccountMulti", true);
            return enabled;
        } else {
            return true;
        }
    }

    /**
     * Same default-true rule, keyed by assistPeople0.
     */
    public static boolean isAssistPeopleEnabled() {
        ConfigService configService = (ConfigService) BioServiceManager.getInstance().getBioService(ConfigService.class);
        if (null != configService) {
            Boolean enabled = (Boolean) configService.getConfig("capture", "assistPeople0", true);
            return enabled;
        } else {
            return true;
        }
    }
}
