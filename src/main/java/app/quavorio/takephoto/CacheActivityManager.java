/*
 * Process-wide holder, created lazily, for a cached camera preview view, an activity stack and
 * cached view geometry. The geometry fields start at -1 and the counters at 0 until callers set
 * them. recreateCameraView swaps the cached CameraSurfaceView for a new one in the same slot of
 * its parent, copying its three render flags and its layout params.
 */
package app.quavorio.takephoto;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.iot.middleware.uiflow.api.adaptive.ViewPositionInfo;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.hardware.camera.preview.CameraSurfaceView;

import java.util.Stack;

@MpaasClassInfo(
    BundleName = "iot-component-scanfaceui",
    ExportJarName = "unknown",
    Level = "product",
    Product = "业务组件"
)
public class CacheActivityManager {

    private static final String TAG = "CacheActivityManager";
    public static volatile CacheActivityManager instance;
    public CameraSurfaceView cameraView = null;
    public static volatile boolean enabled = true;

    public Stack<Activity> activityStack;
    public int cachedWidth;
    public int cachedHeight;
    public int cachedX;
    public int cachedY;
    public int viewIndex;
    public int viewCount;
    public ViewPositionInfo positionInfo;

    public CacheActivityManager() {
        cachedWidth = -1;
        cachedHeight = -1;
        cachedX = -1;
        cachedY = -1;
        viewIndex = 0;
        viewCount = 0;
        positionInfo = null;
        activityStack = new Stack<>();
    }

    /**
     * Double-checked locking: the volatile field publishes a fully built object, and the second
     * check inside the lock stops two threads from each creating one.
     */
    public static CacheActivityManager getInstance() {
        if (null == instance) {
            synchronized (CacheActivityManager.class) {
                if (null == instance) {
                    instance = new CacheActivityManager();
                }

            }
        }
        return instance;
    }

    /**
     * Precondition: cameraView is set and has a parent. If it is not found among the parent's
     * children, index stays -1 and addView appends the new view at the end; the old view is hidden
     * and the field then points to the new view.
     */
    public CameraSurfaceView recreateCameraView() {
        CameraSurfaceView cameraSurfaceView = new CameraSurfaceView(this.cameraView.getContext());
        cameraSurfaceView.setRenderCapturing(this.cameraView.isRenderCapturing());
        cameraSurfaceView.setRenderFaceRegions(this.cameraView.isRenderFaceRegions());
        cameraSurfaceView.setRenderPromptMask(this.cameraView.isRenderPromptMask());
        final ViewGroup parent = (ViewGroup) this.cameraView.getParent();
        int index = -1;
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i) == this.cameraView) {
                index = i;
                break;
            }
        }
        if (-1 != index) {
            parent.removeViewAt(index);
        }
        parent.addView(cameraSurfaceView, index, this.cameraView.getLayoutParams());
        this.cameraView.setVisibility(View.GONE);
        this.cameraView = cameraSurfaceView;
        return cameraSurfaceView;
    }
}
