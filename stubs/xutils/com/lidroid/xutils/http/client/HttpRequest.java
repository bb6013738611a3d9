// Stand-in for com.lidroid.xutils.http.client.HttpRequest of the xUtils library (its HttpMethod).
package com.lidroid.xutils.http.client;

/**
 * Holds the request methods that HttpUtils.send takes.
 */
public class HttpRequest {

    public enum HttpMethod {
        GET, POST
    }
}
