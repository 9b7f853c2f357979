// Stand-in for xUtils 2 (com.lidroid.xutils), which is not served: a small working replacement.
package com.lidroid.xutils.http;

/**
 * The handle of one request sent by HttpUtils. After cancel() no more callbacks are delivered,
 * and a download stops writing.
 */
public class HttpHandler<T> {

    private volatile boolean cancelled;

    public void cancel() {
        // Only sets a flag; xUtils also aborts the running request.
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
