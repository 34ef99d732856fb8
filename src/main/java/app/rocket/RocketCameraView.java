/*
 * Camera platform view that creates one CameraSurfaceView on the first getView call and returns
 * that same surface on later calls. It then copies the rendering flags and pause state from JSON
 * update arguments onto the surface. Updates that arrive before getView has run are ignored,
 * because there is no surface to apply them to yet.
 */
package app.rocket;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.alipay.iot.iotiny.cl.CLBaseRocket;
import com.alipay.iot.iotiny.cl.component.camera.CLCameraPlatformView;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.hardware.camera.preview.CameraSurfaceView;

import org.json.JSONObject;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product",
        Product = "业务组件")

public class RocketCameraView extends CLCameraPlatformView {
    public CameraSurfaceView cameraSurfaceView;

    public RocketCameraView(@NonNull CLBaseRocket rocket, int viewId, @NonNull String viewType,
                            @Nullable JSONObject args) {
        super(rocket, viewId, viewType, args);
    }

    @NonNull
    @Override
    public View getView(Context context) {
        // The surface is built only once, so a later call with a different context still returns
        // the surface built with the first context.
        if (cameraSurfaceView == null) {
            cameraSurfaceView = new CameraSurfaceView(context);
        }
        return cameraSurfaceView;
    }


    @Override
    public void onUpdate(JSONObject args) {
        super.onUpdate(args);
        // Each key is applied only when present, so a partial update such as {"pause":true} leaves
        // the render flags as they were.
        if (args == null || cameraSurfaceView == null) return;
        if (args.has("renderCapturing"))
            cameraSurfaceView.setRenderCapturing(args.optBoolean("renderCapturing", cameraSurfaceView.isRenderCapturing()));
        if (args.has("renderPromptMask"))
            cameraSurfaceView.setRenderPromptMask(args.optBoolean("renderPromptMask", cameraSurfaceView.isRenderCapturing()));
        if (args.has("renderFaceRegions"))
            cameraSurfaceView.setRenderFaceRegions(args.optBoolean("renderFaceRegions", cameraSurfaceView.isRenderFaceRegions()));
        // optBoolean with no fallback yields false for a value that is neither a boolean nor a
        // boolean string.
        if (args.has("pause"))
            cameraSurfaceView.setPause(args.optBoolean("pause"));
    }
}
