// Stand-in for xUtils 2 (com.lidroid.xutils), which is not served: a small working replacement.
package com.lidroid.xutils.http.client;

/**
 * Holds the request methods that HttpUtils sends.
 */
public class HttpRequest {

    public enum HttpMethod {
        /**
         * Only GET and POST here; xUtils also has PUT, DELETE and others.
         */
        GET, POST
    }
}
