// Stand-in for xUtils 2 (com.lidroid.xutils), which is not served: a small working replacement.
package com.lidroid.xutils.http;

/**
 * What a successful request hands to RequestCallBack.onSuccess: the body text, or the downloaded
 * file.
 */
public final class ResponseInfo<T> {

    /**
     * Holds only the result; xUtils also carries the status code.
     */
    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
