/* Replacement for KJFrame's HttpCallBack: KJHttp calls onPreStart before sending, then on the
   main thread onSuccess (2xx) or onFailure, then onFinish. */
package org.kymjs.kjframe.http;

public abstract class HttpCallBack {

    public void onPreStart() {
    }

    /** The response body of a 2xx answer. */
    public void onSuccess(String t) {
    }

    /**
     * errorNo is the HTTP status for an answer outside 2xx (strMsg its reason phrase), or -1 when
     * no answer came (strMsg is the exception's toString()).
     */
    public void onFailure(int errorNo, String strMsg) {
    }

    /** Always called last, unless the request was cancelled. */
    public void onFinish() {
    }
}
