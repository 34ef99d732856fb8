/*
 * Keeps static model-file tables and a device-model flag, and checks a liveness configuration
 * against the camera's supported frame types. The static block flags the device when Build.MODEL
 * is in a fixed set of names. It fills three lists of model data file names, maps each data file
 * name to a model file name, and sets modelMode to 2. checkLivenessConfig reads modelMode and the
 * camera state, reports mismatches through reportModelMismatch, and may store the config in shared
 * preferences or rewrite it in place. getInstance creates the single instance lazily, and
 * isBaseModelLoaded delegates to the boot model manager.
 */
package app.face.verify;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BehaviorLogger;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.SharedPreferenceUtils;
import com.alipay.zoloz.hardware.camera.CameraInterface;
import com.alipay.zoloz.pelsafen.algorithm.PelsafenLivenessConfig;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceServiceBootModelManager;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceServiceConfig;

import app.text.LogHelper2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

@MpaasClassInfo(ExportJarName="unknown", BundleName="iot-component-scanfaceservice", Level="product", Product="业务组件")
public class ModelManager {
    private static final String TAG = "ModelManager";
    public static final boolean unsupportedDevice;
    public static final Map<String, String> modelFileNames;
    public static ModelManager instance;
    public static List<String> baseModelFiles;
    public static List<String> elasticModelFiles;
    public static List<String> haiqingModelFiles;
    public static int modelMode;
    public boolean enabled = true;
    public boolean pendingReconfig;

    static {
        HashSet<String> deviceModels = new HashSet<String>();
        deviceModels.add("AlipayBoxF6");
        deviceModels.add("AlipayBoxF6E");
        deviceModels.add("AlipayBoxP1");
        deviceModels.add("AlipayBoxF6C");
        deviceModels.add("AlipayBoxFP1C");
        deviceModels.add("hqfs036");
        deviceModels.add("A800Z");
        // The match is exact and case-sensitive, and it is evaluated once when the class loads.
        unsupportedDevice = deviceModels.contains(Build.MODEL);
        baseModelFiles = new ArrayList<String>(5);
        elasticModelFiles = new ArrayList<String>(5);
        haiqingModelFiles = new ArrayList<String>(5);
        // checkLivenessConfig only branches on 2 and 4; any other value makes it return true
        // without checking or reporting.
        modelMode = 2;
        modelFileNames = new HashMap<String, String>();
        baseModelFiles.add("pelsafen.face.dat");
        baseModelFiles.add("pelsafen.elastic.rgb.feature.dat");
        baseModelFiles.add("pelsafen.elastic.depth.feature.dat");
        baseModelFiles.add("pelsafen.elastic.liveness.dat");
        elasticModelFiles.add("pelsafen.face.dat");
        elasticModelFiles.add("pelsafen.face.ir.dat");
        elasticModelFiles.add("pelsafen.elastic.rgb.feature.dat");
        elasticModelFiles.add("pelsafen.ir.feature.dat");
        elasticModelFiles.add("pelsafen.elastic.liveness.dat");
        haiqingModelFiles.add("pelsafen.face.ir.dat");
        haiqingModelFiles.add("pelsafen.haiqingvpu.face.dat");
        haiqingModelFiles.add("pelsafen.haiqingir.feature.dat");
        haiqingModelFiles.add("pelsafen.local.rgb.haiqingvpu.feature.dat");
        haiqingModelFiles.add("pelsafen.haiqingvpu.liveness.dat");
        // Every file named in the three lists has an entry here; the map also holds data file
        // names that appear in none of the lists.
        modelFileNames.put("pelsafen.face.dat", "zface.model");
        modelFileNames.put("pelsafen.haiqingvpu.face.dat", "zface_haiqingvpu.model");
        modelFileNames.put("pelsafen.elastic.rgb.feature.dat", "zface_elastic_rgb_feature.model");
        modelFileNames.put("pelsafen.elastic.guard.rgb.feature.dat", "zface_elastic_guard_rgb_feature.model");
        modelFileNames.put("pelsafen.elastic.light.rgb.feature.dat", "zface_elastic_light_rgb_feature.model");
        modelFileNames.put("pelsafen.elastic.rgb.vpu.feature.dat", "zface_elastic_rgb_vpu_feature.model");
        modelFileNames.put("pelsafen.elastic.guard.rgb.vpu.feature.dat", "zface_elastic_guard_rgb_vpu_feature.model");
        modelFileNames.put("pelsafen.local.rgb.feature.dat", "zface_local_rgb_feature.model");
        modelFileNames.put("pelsafen.elastic.depth.feature.dat", "zface_elastic_depth_feature.model");
        modelFileNames.put("pelsafen.elastic.light.depth.feature.dat", "zface_elastic_light_depth_feature.model");
        modelFileNames.put("pelsafen.local.depth.feature.dat", "zface_local_depth_feature.model");
        modelFileNames.put("pelsafen.face.ir.dat", "zface_ir.model");
        modelFileNames.put("pelsafen.ir.feature.dat", "zface_ir_feature.model");
        modelFileNames.put("pelsafen.local.liveness.dat", "zface_local_liveness.model");
        modelFileNames.put("pelsafen.elastic.liveness.dat", "zface_elastic_liveness.model");
        modelFileNames.put("pelsafen.local.rgb.vpu.feature.dat", "zface_local_rgb_vpu_feature.model");
        modelFileNames.put("pelsafen.haiqingir.feature.dat", "zface_haiqingir_feature.model");
        modelFileNames.put("pelsafen.local.rgb.haiqingvpu.feature.dat", "zface_local_rgb_haiqingvpu_feature.model");
        modelFileNames.put("pelsafen.haiqingvpu.liveness.dat", "zface_haiqingvpu_liveness.model");
    }

    public boolean checkLivenessConfig(PelsafenFaceServiceConfig pelsafenFaceServiceConfig) {
        // An empty or null livenessElastic falls back to livenessCombinations, and whichever
        // string is chosen is the one tested below.
        String livenessElastic = pelsafenFaceServiceConfig.livenessConfig.livenessElastic;
        if (TextUtils.isEmpty(livenessElastic)) {
            livenessElastic = pelsafenFaceServiceConfig.livenessConfig.livenessCombinations;
        }
        String cameraName = CameraInterface.getInstance().getCameraName();
        // The value is used as a bit mask: the checks test bit values 2 and 4, and one case also
        // requires exact equality with 7.
        int supportFrameTypes = CameraInterface.getInstance().getSupportFrameTypes();
        Context context = ServiceManager.getInstance().getApplicationContext();
        if (modelMode == 2) {
            // Example in mode 2: the config "FireFlyLiveness" with frame types 5 is reported here
            // because it contains FireFlyLiveness. It is then saved below because bit 4 is set.
            // With a non-matching camera, the method returns false.
            if (livenessElastic.contains("FireFlyLiveness") || (supportFrameTypes & 2) == 0) {
                this.reportModelMismatch(modelMode, cameraName, supportFrameTypes, livenessElastic);
            }
            if (livenessElastic.contains("FireFlyLiveness") && (supportFrameTypes & 4) > 0) {
                SharedPreferenceUtils.put(context, "key_last_pelsafen_liveness_config", livenessElastic);
                // A value of 7 means bits 1, 2 and 4 are all set; any other mask, or another
                // camera name, returns false after the config is saved.
                if ("AntX1".equalsIgnoreCase(cameraName) && supportFrameTypes == 7) {
                    PelsafenLivenessConfig pelsafenLivenessConfig = pelsafenFaceServiceConfig.livenessConfig;
                    // Only the field the check read is rewritten; the other stays as it was.
                    if (TextUtils.isEmpty(pelsafenLivenessConfig.livenessElastic)) {
                        pelsafenLivenessConfig.livenessCombinations = pelsafenLivenessConfig.livenessCombinations.replace("FireFlyLiveness", "BatLiveness");
                    } else {
                        pelsafenLivenessConfig.livenessElastic = pelsafenLivenessConfig.livenessElastic.replace("FireFlyLiveness", "BatLiveness");
                    }
                    BioLog.w(TAG, LogHelper2.create("adjust livenessConfig to livenessCombinations=").append(pelsafenFaceServiceConfig.livenessConfig.livenessCombinations).append(",livenessElastic=").append(pelsafenFaceServiceConfig.livenessConfig.livenessElastic).toString());
                    // The prefs entry keeps the config as it was before this rewrite, because it
                    // was stored before the replacement.
                    return true;
                }
                return false;
            }
        } else if (modelMode == 4) {
            if (livenessElastic.contains("BatLiveness") || (supportFrameTypes & 4) == 0) {
                this.reportModelMismatch(modelMode, cameraName, supportFrameTypes, livenessElastic);
            }
            // Example in mode 4: "BatLiveness" with frame types 3 is reported above because bit 4
            // is clear. Bit 2 is set, so the config is stored with every FireFlyLiveness substring
            // removed, and the method returns false.
            if (livenessElastic.contains("BatLiveness") && (supportFrameTypes & 2) > 0) {
                SharedPreferenceUtils.put(context, "key_last_pelsafen_liveness_config", livenessElastic.replace("FireFlyLiveness", ""));
                return false;
            }
        }
        // Reached in mode 2 when the config lacks FireFlyLiveness or bit 4 is clear, and in mode 4
        // when the config lacks BatLiveness or bit 2 is clear. Also reached for any other
        // modelMode.
        return true;
    }

    public static ModelManager getInstance() {
        // Creation is guarded by the class lock, so concurrent first calls build only one
        // instance.
        synchronized (ModelManager.class) {
            if (instance == null) {
                instance = new ModelManager();
            }
        }
        return instance;
    }

    /**
     * Submits one behavior event carrying the mode, camera name, frame-type mask and the checked
     * config string as params 1 to 4.
     */
    public final void reportModelMismatch(int mode, String cameraName, int supportFrameTypes, String livenessConfig) {
        ((BehaviorLogger)((BehaviorLogger)((BehaviorLogger)((BehaviorLogger)AlipayLoggerFactory.getBehaviorLogger().add("zf_pelsafen_model_mismatch_camera").param1(String.valueOf(mode))).param2(cameraName)).param3(String.valueOf(supportFrameTypes))).param4(livenessConfig)).submit();
    }

    public boolean isBaseModelLoaded() {
        return PelsafenFaceServiceBootModelManager.getInstance().baseModelsLoaded();
    }
}
