/* Replacement for KJFrame's Request: one request sent by KJHttp; cancelling it stops its
   callbacks. */
package org.kymjs.kjframe.http;

import java.net.HttpURLConnection;

public class Request {

    private final String url;
    private volatile boolean canceled;
    private volatile HttpURLConnection connection;

    public Request(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public boolean isCanceled() {
        return canceled;
    }

    /** No callback is called after this; an open connection is closed. */
    public void cancel() {
        canceled = true;
        HttpURLConnection conn = connection;
        if (conn != null) {
            conn.disconnect();
        }
    }

    public void setConnection(HttpURLConnection connection) {
        this.connection = connection;
    }
}
