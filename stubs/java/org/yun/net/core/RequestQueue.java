/*
 * Stand-in for the HTTP request library the app was built with: the request queue. Written from
 * the app's callers only. One worker thread per queue runs the requests one at a time, lowest
 * first int first and in arrival order among equals, over HttpURLConnection: POST form-urlencoded
 * when there are params, else GET on the URL as given. It sends YunNet.cookie and keeps the
 * NAME=VALUE of any Set-Cookie. Listeners are called on the main looper of the context.
 */
package org.yun.net.core;

import android.content.Context;
import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.PriorityBlockingQueue;

import org.apache.http.NameValuePair;

public class RequestQueue {

    private static final int CONNECT_TIMEOUT = 15000;
    private static final int READ_TIMEOUT = 30000;

    private final Handler handler;
    private final PriorityBlockingQueue<Request<?>> pending = new PriorityBlockingQueue<Request<?>>(11,
            new Comparator<Request<?>>() {
                @Override
                public int compare(Request<?> a, Request<?> b) {
                    if (a.priority != b.priority) {
                        return a.priority < b.priority ? -1 : 1;
                    }
                    return Long.compare(a.order, b.order);
                }
            });
    private final Thread worker;
    private long counter;
    private volatile boolean stopped;

    RequestQueue(Context context) {
        handler = new Handler(context.getMainLooper());
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!stopped) {
                    Request<?> request;
                    try {
                        request = pending.take();
                    } catch (InterruptedException e) {
                        return;
                    }
                    execute(request);
                }
            }
        }, "RequestQueue");
        worker.setDaemon(true);
        worker.start();
    }

    /**
     * Enqueues the request and returns at once.
     */
    public void addRequest(Request<?> request) {
        if (stopped) {
            return;
        }
        synchronized (this) {
            request.order = counter++;
        }
        pending.add(request);
    }

    /**
     * Drops the requests not yet started; the queue stays usable.
     */
    public void clear() {
        pending.clear();
    }

    /**
     * Ends the worker, drops pending requests and suppresses any further callback.
     */
    public void stop() {
        stopped = true;
        pending.clear();
        worker.interrupt();
    }

    private <T> void execute(Request<T> request) {
        String body;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(request.url).openConnection();
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            String cookie = YunNet.cookie;
            if (cookie != null && !cookie.isEmpty()) {
                conn.setRequestProperty("Cookie", cookie);
            }
            if (request.params != null && !request.params.isEmpty()) {
                byte[] form = formBody(request.params).getBytes("UTF-8");
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                conn.setFixedLengthStreamingMode(form.length);
                OutputStream out = conn.getOutputStream();
                out.write(form);
                out.close();
            }
            int code = conn.getResponseCode();
            saveCookie(conn);
            if (code < 200 || code >= 300) {
                postError(request, "HTTP error " + code);
                return;
            }
            body = read(conn.getInputStream());
        } catch (Exception e) {
            postError(request, e.toString());
            return;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        T response;
        try {
            response = request.parse(body);
        } catch (Exception e) {
            postError(request, e.getMessage());
            return;
        }
        postComplete(request, response);
    }

    /** name=value pairs joined by '&', each form-encoded once; a null value gives a bare name. */
    private static String formBody(List<NameValuePair> params) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (NameValuePair pair : params) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(pair.getName(), "UTF-8"));
            if (pair.getValue() != null) {
                sb.append('=').append(URLEncoder.encode(pair.getValue(), "UTF-8"));
            }
        }
        return sb.toString();
    }

    private static void saveCookie(HttpURLConnection conn) {
        for (Map.Entry<String, List<String>> header : conn.getHeaderFields().entrySet()) {
            if (!"Set-Cookie".equalsIgnoreCase(header.getKey())) {
                continue;
            }
            for (String value : header.getValue()) {
                int end = value.indexOf(';');
                YunNet.cookie = (end < 0 ? value : value.substring(0, end)).trim();
            }
        }
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }

    private <T> void postComplete(final Request<T> request, final T response) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!stopped) {
                    request.listener.onComlete(response, request.tag);
                }
            }
        });
    }

    private void postError(final Request<?> request, final String error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!stopped) {
                    request.listener.onError(error, request.tag);
                }
            }
        });
    }
}
