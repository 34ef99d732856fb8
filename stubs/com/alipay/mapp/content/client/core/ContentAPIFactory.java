// Stand-in for the ad content client SDK: no content service runs here, so every position has no content.
package com.alipay.mapp.content.client.core;

import android.content.Context;

import com.alipay.mapp.content.client.api.ConfigParam;
import com.alipay.mapp.content.client.api.ContentAPI;
import com.alipay.mapp.content.client.api.DisplayParam;
import com.alipay.mapp.content.client.api.InitParam;

public final class ContentAPIFactory {
    private ContentAPIFactory() {
    }

    public static ContentAPI get(Context context) {
        return new ContentAPI() {
            @Override
            public void setConfig(ConfigParam config) {
            }

            @Override
            public void init(InitParam param) {
                if (param.callback != null) {
                    param.callback.onFinish(true, null);
                }
            }

            @Override
            public void startDisplayContent(DisplayParam param) {
                if (param.callback != null) {
                    param.callback.onFinish(true, null);
                }
                if (param.onContentChangeListener != null) {
                    param.onContentChangeListener.onChange(false);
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
            }

            @Override
            public void setContentAudibility(DisplayParam param) {
            }
        };
    }
}
