/*
 * Stand-in for the upload library the app was built with: a multipart/form-data POST of text and
 * file parts, sent with the session cookie (YunNet.cookie) on a background thread. Written from the
 * app's callers only. The answer is the server's {status, showMessage, data} envelope; the listener
 * is called on the main thread.
 */
package com.yun.upload;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.yun.net.core.YunNet;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class FileUpLoadTask {

    private final String url;
    /** Part names and values (String or File), in the order added. */
    private final List<String> names = new ArrayList<String>();
    private final List<Object> values = new ArrayList<Object>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ProgressHttpEntity.ProgressListenter listenter;

    public FileUpLoadTask(String url) {
        this.url = url;
    }

    /** A text part, sent as UTF-8 exactly as given. */
    public void addPart(String name, String value) {
        names.add(name);
        values.add(value == null ? "" : value);
    }

    /** A file part, named after the file, typed by its extension. */
    public void addPart(String name, File file) {
        names.add(name);
        values.add(file);
    }

    /**
     * This stub never calls progressChange, so the listener only ever hears success, showMessage
     * or error; an upload library's progress listener would also be told how far the upload has
     * got.
     */
    public void setProgressListenter(ProgressHttpEntity.ProgressListenter listenter) {
        this.listenter = listenter;
    }

    /** Starts the upload on a background thread and returns at once. */
    public void execute() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                upload();
            }
        }, "FileUpLoadTask");
        thread.setDaemon(true);
        thread.start();
    }

    private void upload() {
        try {
            String boundary = "----" + UUID.randomUUID().toString().replace("-", "");
            byte[] body = multipart(boundary);
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            try {
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(60000);
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                String cookie = YunNet.cookie;
                if (cookie != null && !cookie.isEmpty()) {
                    conn.setRequestProperty("Cookie", cookie);
                }
                conn.setFixedLengthStreamingMode(body.length);
                OutputStream out = conn.getOutputStream();
                out.write(body);
                out.close();
                int code = conn.getResponseCode();
                if (code < 200 || code >= 300) {
                    throw new IOException("HTTP error " + code);
                }
                String text = new String(readAll(conn.getInputStream()), "UTF-8");
                JsonObject answer = JsonParser.parseString(text).getAsJsonObject();
                JsonElement status = answer.get("status");
                if (status != null && status.isJsonPrimitive() && status.getAsInt() == 1) {
                    post(null, true);
                } else {
                    JsonElement message = answer.get("showMessage");
                    post(message != null && message.isJsonPrimitive() ? message.getAsString() : text, false);
                }
            } finally {
                conn.disconnect();
            }
        } catch (Exception e) {
            post(null, false);
        }
    }

    private byte[] multipart(String boundary) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < names.size(); i++) {
            Object value = values.get(i);
            StringBuilder head = new StringBuilder();
            head.append("--").append(boundary).append("\r\n");
            head.append("Content-Disposition: form-data; name=\"").append(names.get(i)).append('"');
            if (value instanceof File) {
                File file = (File) value;
                head.append("; filename=\"").append(file.getName()).append("\"\r\n");
                head.append("Content-Type: ").append(contentType(file.getName())).append("\r\n\r\n");
                out.write(head.toString().getBytes("UTF-8"));
                out.write(readAll(new FileInputStream(file)));
            } else {
                head.append("\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n");
                out.write(head.toString().getBytes("UTF-8"));
                out.write(((String) value).getBytes("UTF-8"));
            }
            out.write("\r\n".getBytes("UTF-8"));
        }
        out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        return out.toByteArray();
    }

    private static String contentType(String fileName) {
        String name = fileName.toLowerCase();
        if (name.endsWith(".jpg") || name.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        if (name.endsWith(".png")) {
            return "image/png";
        }
        return "application/octet-stream";
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /** success() when ok; else showMessage(message) when there is one, else error(). */
    private void post(final String message, final boolean ok) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    listenter.success();
                } else if (message != null) {
                    listenter.showMessage(message);
                } else {
                    listenter.error();
                }
            }
        });
    }
}
