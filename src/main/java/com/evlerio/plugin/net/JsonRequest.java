/*
 * Sends JSON POST requests through one shared KJHttp client and turns each reply into
 * ActionCallBack calls. request checks connectivity first and either fails at once with NO_NETWORK
 * or hands off to sendRequest, which posts the JSON body and unwraps the server's Response
 * envelope. Code SUCCESS yields the data re-serialized as a JSON string; any other code yields
 * onFailure with the server's code and message. Transport errors are mapped to NetConstants codes
 * and localized messages, looked up through the Context stored by the latest request call. The
 * JsonRequest and the KJHttp client are both lazily created singletons held in SingleHolder.
 */
package com.evlerio.plugin.net;

import android.content.Context;
import android.util.Log;

import com.evlerio.plugin.net.util.GsonUtils;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.http.Request;
import org.kymjs.kjframe.utils.StringUtils;

public class JsonRequest
{

    private String url = "";
    /**
     * Data of the latest parsed reply as JSON; written and read within the same success callback.
     */
    private String data;
    /**
     * Handle of the most recently started request, from either jsonPost or post; getUrl reads its
     * URL from here.
     */
    private Request request;
    /**
     * Set on every request call and read later by the async failure handler to load string
     * resources, so it holds the most recent caller's Context.
     */
    private Context context;

    public static JsonRequest getInstance()
    {
        return SingleHolder.getInstance();
    }

    /**
     * 功能描述:请求异步<br>
     * 默认内容类型为json<br>
     *
     * @return void
     */
    private JsonRequest()
    {
        // cacheTime 0, together with the cleanCache call in onPreStart, keeps replies from being
        // served out of cache.
        HttpConfig httpConfig = new HttpConfig();
		
		/*
         * 这里进行了一个设定，设置为永远不缓存
		 * 
		 */
        httpConfig.cacheTime = 0;

        // TIMEOUT is a static field, so the 45000 ms value applies to the library globally, not
        // only to this config object.
        HttpConfig.TIMEOUT = 45 * 1000;// 45秒超时时间
        // getKJInstance creates the shared client here if it does not exist yet, so the client
        // built on this path carries this config.
        SingleHolder.getKJInstance().setConfig(httpConfig);
    }

    /**
     * 功能描述:请求会执行网络请求<br>
     *
     * @param url
     * @param jsonParams
     * @param actionCallBack
     * @return void
     */
    public void request(Context mContext, final String apiName, String url, String jsonParams, ActionCallBack actionCallBack)
    {
        this.context = mContext;
		// With no network, no request is sent and the callback still receives onFailure then
		// onFinish, the same order the async path produces.
		if(NetUtil.getNetworkState(mContext)==NetUtil.NETWORK_NONE)
		{
			if (actionCallBack != null)
			{
				actionCallBack.onFailure(apiName, NetConstants.NO_NETWORK, mContext.getString(R.string.no_network));
				actionCallBack.onFinish();
			}
		} else
		{
			sendRequest(apiName, url, jsonParams, actionCallBack);
		}
    }

    private void sendRequest(final String apiName, String url, String jsonParams, final ActionCallBack actionCallBack)
    {
        HttpParams params = new HttpParams();
        // The body is the caller's JSON string as given; it is not validated here.
        params.putJsonParams(jsonParams);

        Log.i("request", "Url：" + url);
        Log.i("request", "Params：" + jsonParams);

        request = SingleHolder.getKJInstance().jsonPost(url, params,
                new HttpCallBack()
                {
                    @Override
                    public void onPreStart()
                    {
                        super.onPreStart();
                        SingleHolder.getKJInstance().cleanCache();
                    }

                    @Override
                    public void onSuccess(String t)
                    {
                        super.onSuccess(t);
                        Log.i("response", "onSuccess: " + t);

                        // If the reply can't be parsed into a Response, object is null, so code
                        // stays "" and the callback gets onFailure with an empty code and message.
                        Response object = GsonUtils.getInstance().changeGsonToBean(t, Response.class);
                        String msg = "";
                        String code = "";
                        if (object != null)
                        {
                            data = GsonUtils.getInstance().toJsonString(object.getData());
                            code = object.getCode();
                            msg = object.getMsg();
                        }
                        if (actionCallBack != null)
                        {
                            if (code.equals(NetConstants.SUCCESS))
                            {
                                //否则返回Response的data全部解析后的String，以便JSON解析
                                if (StringUtils.isEmpty(data) || data.equals("\"\""))
                                {
                                    actionCallBack.onSuccess(apiName, "");
                                } else
                                {
                                    actionCallBack.onSuccess(apiName, data);
                                }
                            } else
                            {
                                actionCallBack.onFailure(apiName, code, msg);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg)
                    {
                        super.onFailure(errorNo, strMsg);
                        String failMessage = errorNo + "_" + strMsg;
                        Log.e("response", "fail msg：" + failMessage);

                        if (actionCallBack != null)
                        {
                            // Only errorNo -1 is classified by message text. The checks run in
                            // order, so a message containing auth, error and Timeout is reported
                            // as AUTH_ERROR, while "java.net.SocketTimeoutException" alone gives
                            // TIMEOUT_EX.
                            if (errorNo == -1)
                            {
                                if (StringUtils.isEmpty(strMsg))
                                {
                                    actionCallBack.onFailure(apiName, NetConstants.REQUEST_FAILURE, context.getString(R.string.network_too_bad));
                                } else
                                {
                                    if (strMsg.contains("auth") && strMsg.contains("error"))
                                    {
                                        actionCallBack.onFailure(apiName, NetConstants.AUTH_ERROR, context.getString(R.string.auth_error));
                                    } else if (strMsg.contains("Timeout") || strMsg.contains("net.SocketTimeoutException"))
                                    {
                                        actionCallBack.onFailure(apiName, NetConstants.TIMEOUT_EX, context.getString(R.string.timeout_ex));
                                    } else if (strMsg.contains("NoConnection") && strMsg.contains("error"))
                                    {
                                        actionCallBack.onFailure(apiName, NetConstants.NO_CONNECTION_ERROR, context.getString(R.string.no_connection_error));
                                    } else
                                    {
                                        actionCallBack.onFailure(apiName, NetConstants.REQUEST_FAILURE, context.getString(R.string.network_too_bad));

                                    }
                                }
                            } else
                            {
                                // Any other error number is passed on as REQUEST_FAILURE with the
                                // text errorNo_strMsg; for example, 500 and "x" give "500_x".
                                actionCallBack.onFailure(apiName, NetConstants.REQUEST_FAILURE, failMessage);
                            }
                        }
                    }

                    @Override
                    public void onFinish()
                    {
                        super.onFinish();
                        Log.i("response", "request finish!");
                        if (actionCallBack != null)
                        {
                            actionCallBack.onFinish();
                        }
                    }
                });
    }

    /**
     * 功能描述:有文件上传<br>
     *
     * @param url
     * @param params
     * @param httpCallBack
     * @return void
     */
    public void postWithFile(String url, HttpParams params, HttpCallBack httpCallBack)
    {
        // Skips the network check and the Response unwrapping, so the caller's HttpCallBack
        // receives the raw library callbacks; it also replaces the request recorded for getUrl.
        request = SingleHolder.getKJInstance().post(url, params, httpCallBack);
    }

    /**
     * 功能描述:取消指定的Url请求<br>
     *
     * @param url
     * @return void
     */
    public void cancel(String url)
    {
        // The null check avoids creating a client just to cancel; requests are only started
        // through getKJInstance, so with no client there is nothing to cancel.
        if (SingleHolder.kjHttp != null)
        {
            SingleHolder.kjHttp.cancel(url);
        }
    }

    /**
     * 功能描述:取消全部请求<br>
     *
     * @return void
     */
    public void cancelAll()
    {
        if (SingleHolder.kjHttp != null)
        {
            SingleHolder.kjHttp.cancelAll();
        }
    }

    /**
     * Creates each shared instance lazily on first access and returns the same one afterwards.
     */
    private static class SingleHolder
    {
        private static JsonRequest jsonRequest = null;
        private static KJHttp kjHttp = null;

        public static JsonRequest getInstance()
        {
            if (jsonRequest == null)
            {
                jsonRequest = new JsonRequest();
            }
            return jsonRequest;
        }

        public static KJHttp getKJInstance()
        {
            if (kjHttp == null)
            {
                kjHttp = new KJHttp();
            }
            return kjHttp;
        }
    }

    /**
     * 功能描述:获取最近一次请求的URL <br>
     *
     * @return String
     */
    public String getUrl()
    {
        // Before any request this returns the initial ""; after one, the latest request's URL is
        // copied into url, so it stays readable.
        if (request != null)
        {
            url = request.getUrl();
        }
        return url;
    }
}
