// Stand-in for the ad content client SDK: the content service is a folder of the app (files/content/<position>/), whose first image a position shows.
package com.alipay.mapp.content.client.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alipay.mapp.content.client.api.ConfigParam;
import com.alipay.mapp.content.client.api.ContentAPI;
import com.alipay.mapp.content.client.api.DisplayParam;
import com.alipay.mapp.content.client.api.InitParam;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ContentAPIFactory {
    private ContentAPIFactory() {
    }

    /** Where the content of an ad position is served from. */
    public static File contentDir(Context context, String posType) {
        return new File(new File(context.getFilesDir(), "content"), posType);
    }

    public static ContentAPI get(Context context) {
        return new ContentAPI() {
            private final List<String> positions = new ArrayList<>();

            @Override
            public void setConfig(ConfigParam config) {
            }

            @Override
            public void init(InitParam param) {
                if (param.attributes != null && param.attributes.adPosTypes != null) {
                    positions.addAll(param.attributes.adPosTypes);
                }
                if (param.callback != null) {
                    param.callback.onFinish(true, null);
                }
            }

            @Override
            public void startDisplayContent(DisplayParam param) {
                Bitmap content = positions.contains(param.posType) ? firstImage(contentDir(param.context, param.posType)) : null;
                if (content != null && param.targetView != null) {
                    ImageView view = new ImageView(param.context);
                    view.setTag(param.posType);
                    view.setImageBitmap(content);
                    param.targetView.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
                if (param.callback != null) {
                    param.callback.onFinish(content != null, content != null ? null : "no content");
                }
                if (param.onContentChangeListener != null) {
                    param.onContentChangeListener.onChange(content != null);
                }
            }

            @Override
            public void pauseDisplayContent(DisplayParam param) {
            }

            @Override
            public void resumeDisplayContent(DisplayParam param) {
            }

            @Override
            public void destroyDisplayContent(DisplayParam param) {
                if (param.targetView != null && param.targetView.findViewWithTag(param.posType) != null) {
                    param.targetView.removeView(param.targetView.findViewWithTag(param.posType));
                }
            }

            @Override
            public void setContentAudibility(DisplayParam param) {
            }
        };
    }

    private static Bitmap firstImage(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return null;
        }
        Arrays.sort(files);
        for (File file : files) {
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            if (bitmap != null) {
                return bitmap;
            }
        }
        return null;
    }
}
