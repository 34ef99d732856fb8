package com.alipay.mobile.mars.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

/** The view a scene player draws into; it reports its surface's life to the player. */
public class MarsTextureView extends TextureView implements TextureView.SurfaceTextureListener {
    public interface MarsSurfaceListener {
        void onSurfaceCreated(Surface surface);

        void onSurfaceResize(int width, int height);

        void onSurfaceDestroyed();
    }

    private final MarsSurfaceListener mListener;
    private Surface mSurface;

    public MarsTextureView(Context context, MarsSurfaceListener listener) {
        super(context);
        mListener = listener;
        setOpaque(false);
        setSurfaceTextureListener(this);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        mSurface = new Surface(texture);
        mListener.onSurfaceCreated(mSurface);
        mListener.onSurfaceResize(width, height);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
        mListener.onSurfaceResize(width, height);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        mListener.onSurfaceDestroyed();
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
