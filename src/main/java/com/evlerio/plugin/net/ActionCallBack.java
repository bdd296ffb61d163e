package com.evlerio.plugin.net;

/**
 * In JsonRequest, the first argument of every callback is the apiName given to request(), not a
 * server result code.
 */
public interface ActionCallBack
{

    /**
     * 功能描述:获取数据成功<br>
     *
     * @param apiName
     * @param resultObj
     * @return void
     */
    void onSuccess(String apiName, String resultObj);

    /**
     * 功能描述:失败事件处理<br>
     * <p/>
     * 1:Response.code!= 000000;
     * 2:系统用户无权限访问
     * 3:无网络连接时扔出异常
     * 4:网络不好时扔出异常
     * 5:请求超时扔出异常
     * 6:响应超时扔出异常
     *
     * @param apiName
     * @param errorCode
     * @param message
     * @return void
     */
    void onFailure(String apiName, String errorCode, String message);


    /**
     * 功能描述:请求时的回调函数根据需求重写<br>
     *
     * @return void
     */
    void onFinish();
}
