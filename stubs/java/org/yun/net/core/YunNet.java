/*
 * Stand-in for the HTTP request library the app was built with: holds the session cookie and
 * makes request queues. Written from the app's callers only.
 */
package org.yun.net.core;

import android.content.Context;

public class YunNet {

    /**
     * The server session as one NAME=VALUE pair, taken from the last Set-Cookie the server sent
     * and sent back as the Cookie header. Null or empty means no session.
     */
    public static volatile String cookie = "";

    /**
     * A new queue with its own worker thread; callbacks go to the context's main looper.
     */
    public static RequestQueue createRequestQueue(Context ctx) {
        return new RequestQueue(ctx);
    }
}
