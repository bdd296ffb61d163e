/*
 * Result codes that JsonRequest passes to ActionCallBack.onFailure, plus SUCCESS, the code a
 * server Response must carry to count as success.
 */
package com.evlerio.plugin.net;

public class NetConstants
{
    public static final String NO_NETWORK = "999999";//无网络连接
    public static final String NO_CONNECTION_ERROR = "000889";// 无连接
    public static final String REQUEST_FAILURE = "000999";// 请求故障，一般异常
    public static final String TIMEOUT_EX = "000888";// 请求超时
    public static final String AUTH_ERROR = "000777";// 授权错误

    public static final String SUCCESS = "000000";//正确

}
