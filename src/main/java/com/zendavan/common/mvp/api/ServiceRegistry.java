/*
 * Base for the request factories: register passes a result class and a request object straight to
 * ApiClient.sendRequest.
 */
package com.zendavan.common.mvp.api;

import com.zendavan.beas.interfaces.mvp.BaseModel;
import com.zendavan.common.callback.view.ApiRequest;
import com.zendavan.common.http.callback.ApiClient;

/**
 * 描述：模型基类，将请求交给 ApiClient 发送
 */
public class ServiceRegistry implements BaseModel {


    public   <T>   void  register(Class<T> cls,ApiRequest<T> callback){
        ApiClient.sendRequest(cls,callback);
    }


}
