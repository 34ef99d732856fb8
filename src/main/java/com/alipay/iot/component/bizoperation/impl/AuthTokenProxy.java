package com.alipay.iot.component.bizoperation.impl;

import com.alipay.bizoperation.framework.auth.api.AuthTokenCallback;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Interface for fetching alipay user auth token(uid) from zoloz faceToken.
 * */
@MpaasClassInfo( BundleName = "iot-component-bizoperation", ExportJarName = "api", Level = "product", Product = "业务组件")
public interface AuthTokenProxy {

  /**
   * Just get {@code AuthToken} from faceToken.
   *
   * @param args  faceToken, recType and device information
   * @param callback see {@link AuthTokenCallback}
   */
  void getAuthToken(AuthTokenInfo args, AuthTokenCallback callback);
}
