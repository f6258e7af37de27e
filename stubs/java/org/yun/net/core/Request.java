/*
 * Stand-in for the HTTP request library the app was built with: the base of a queued request.
 * Written from the app's callers only. A request carries its queue order, URL, form params, the
 * caller's tag and listener; a subclass turns the response body into the listener's type.
 */
package org.yun.net.core;

import java.util.List;

import org.apache.http.NameValuePair;

public abstract class Request<T> {

    /**
     * Called on the main thread with the parsed response, or with the error text.
     */
    public interface RequestListenter<T> {
        void onComlete(T response, int tag);

        void onError(String error, int tag);
    }

    final int priority;
    final String url;
    final List<NameValuePair> params;
    final int tag;
    final RequestListenter<T> listener;
    /** Arrival order in the queue, set by RequestQueue.addRequest. */
    long order;

    protected Request(int priority, String url, List<NameValuePair> params, int tag,
            RequestListenter<T> listener) {
        this.priority = priority;
        this.url = url;
        this.params = params;
        this.tag = tag;
        this.listener = listener;
    }

    /**
     * Turns a 2xx response body into the response. Throws an exception whose message is the
     * text to hand to onError when the body does not fit.
     */
    protected abstract T parse(String body) throws Exception;
}
