/* Replacement for KJFrame's HttpConfig: the settings KJHttp reads. Nothing is cached, so
   cacheTime is only kept. */
package org.kymjs.kjframe.http;

public class HttpConfig {

    /** Connect and read timeout of every request, in milliseconds. */
    public static int TIMEOUT = 10 * 1000;

    /** Minutes a response may be cached; this replacement never caches. */
    public int cacheTime = 0;
}
