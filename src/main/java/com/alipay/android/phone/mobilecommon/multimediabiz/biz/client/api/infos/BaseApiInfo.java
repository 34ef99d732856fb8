/*
 * Describes one HTTP endpoint. Its server type picks a host and port from the environment's
 * address set, and its path is appended to build an http URL. The constructor fills host and port
 * through initServerAddress, so every URL getter depends on that step having run.
 */
package com.alipay.android.phone.mobilecommon.multimediabiz.biz.client.api.infos;

import android.text.TextUtils;

import com.alipay.android.phone.mobilecommon.multimediabiz.biz.client.config.EnvSwitcher;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.client.config.ServerAddress;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public class  BaseApiInfo{
    protected String host;
    protected String api;
    protected String urlApi;
    protected ArrayList<String> ips;
    protected HttpMethod httpMethod;
    protected String apiPath;
    protected ServerAddress.ServerType serverType;
    protected int port = 80;


    /**
     * Shared by all instances and read once at class load; new instances keep using it unless
     * initServerAddress is called again with another address.
     */
    private static ServerAddress add = null;
    static {
        add = EnvSwitcher.getCurrentEnv().getServerAddress();
    }



    public BaseApiInfo(ServerAddress.ServerType serverType,String apiPath, HttpMethod httpMethod){
        this.serverType=serverType;
        this.apiPath = apiPath;
        this.httpMethod = httpMethod;
        initServerAddress(add);
    }

    public void initServerAddress(ServerAddress add){
        // A null serverType makes this switch throw NullPointerException.
        switch(serverType){
            case UPLOAD:
                port = add.getUploadServerPort();
                host = add.getUploadServerHost();
                break;
            case DOWNLOAD:
                port = add.getDownloandServerPort();
                host = add.getDownloadServerHost();
                break;
            case API:
                port = add.getApiServerPort();
                host = add.getApiServerHost();
            default:
                break;
        }
    }


    public String getApi() {
        api= String.format("http://%1$s/%2$s", getHost(), apiPath);
        return api;
    }

    public String getHost() {
        return host;
    }

    public String getUrlApi() {
        if(TextUtils.isEmpty(urlApi)){
            urlApi = String.format("http://%1$s/%2$s", getHost(),apiPath);
        }
        return urlApi;
    }
    /**
     * Yields the host itself, since the lookup only wraps it in a list.
     */
    public String getIp(){
        ips = ApiInfoUtil.getIpInfosByHost(host);
        return ips.get(0);
    }

    public HttpMethod getHttpMethod(){
        return httpMethod;
    }


}
