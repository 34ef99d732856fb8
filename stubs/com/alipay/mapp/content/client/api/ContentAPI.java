// Stand-in for the ad content client SDK (the content service app is not rebuilt): what RocketPoster calls.
package com.alipay.mapp.content.client.api;

/** Shows ad content of the content service in a target view. */
public interface ContentAPI {
    void setConfig(ConfigParam config);

    void init(InitParam param);

    void startDisplayContent(DisplayParam param);

    void pauseDisplayContent(DisplayParam param);

    void resumeDisplayContent(DisplayParam param);

    void destroyDisplayContent(DisplayParam param);

    void setContentAudibility(DisplayParam param);
}
