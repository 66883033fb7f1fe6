/*
 * Sends HTTP requests for the SDK. requestGet and requestPost encode the params and join the path
 * to the host, then go through execute. execute runs a Task on a new thread and posts the outcome
 * to the main Looper. open and readResponse are shared with the file download and upload, so all
 * of them report failures with the same codes.
 */
package com.m3839.sdk.common.http.loader;

import com.m3839.sdk.common.ApiConfig;
import com.m3839.sdk.common.file.OnFileProcessListener;
import com.m3839.sdk.common.http.listener.OnHttpRequestListener;
import com.m3839.sdk.common.util.FileUtils;
import com.m3839.sdk.common.util.HandlerUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Requests to one of the SDK's hosts. The work runs off the main thread and the answer reaches
 * the listener on the main Looper: -4000 when the request cannot be made, -4001 for a status
 * other than 200 or when the listener fails on the answer.
 */
public final class HttpLoader {
    /**
     * The host is read when each request is made, so a change to currentHost applies to later
     * requests.
     */
    public final ApiConfig.Host host;

    public HttpLoader(ApiConfig.Host host) {
        this.host = host;
    }

    /**
     * One piece of background work; IOException means the request could not be made.
     */
    public interface Task {
        Object call() throws Exception;
    }

    public final void requestGet(String path, HashMap<String, Object> params, HashMap<String, String> headers,
                                 OnHttpRequestListener listener) {
        // Example: params {a=1} with path "list" give "list?a=1"; null or empty params leave the
        // path unchanged.
        String query = encodeParams(params);
        request("GET", query.isEmpty() ? path : path + "?" + query, null, headers, listener);
    }

    public final void requestPost(String path, HashMap<String, Object> params, HashMap<String, String> headers,
                                  OnHttpRequestListener listener) {
        // POST always sends the params as a form body; with no params the body is empty but still
        // sets doOutput and the form Content-Type.
        request("POST", path, encodeParams(params), headers, listener);
    }

    private void request(final String method, String path, final String body, final HashMap<String, String> headers,
                         final OnHttpRequestListener listener) {
        // Plain concatenation, so currentHost must end in "/"; an unset host makes the URL start
        // with "null", new URL then fails, and the result is -4000.
        final String url = host.currentHost + path;
        execute(new Task() {
            @Override
            public Object call() throws Exception {
                // Read timeout is fixed at 15000 ms here, unlike the file transfers, which take
                // theirs from FileProcessor.
                HttpURLConnection conn = open(url, method, headers, 15000);
                if (body != null) {
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    conn.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
                }
                return new String(readResponse(conn), StandardCharsets.UTF_8);
            }
        }, new OnFileProcessListener() {
            @Override
            public void onSuccess(Object obj) {
                try {
                    // Runs on the main Looper; any exception the listener throws while handling
                    // the body becomes -4001 with its message.
                    listener.onResponseSuccess((String) obj);
                } catch (Exception e) {
                    listener.onResponseError(-4001, e.getMessage());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                listener.onResponseError(code, msg);
            }
        });
    }

    public static String encodeParams(HashMap<String, Object> params) {
        StringBuilder builder = new StringBuilder();
        if (params != null) {
            try {
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    // The separator goes only between pairs. Keys and values are URL-encoded, so a
                    // space becomes "+". Pair order follows HashMap iteration, which is not fixed.
                    builder.append(builder.length() == 0 ? "" : "&")
                            .append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
                }
            } catch (UnsupportedEncodingException e) {
                // Every Java platform supports UTF-8, so this is not expected to happen.
                throw new IllegalStateException(e);
            }
        }
        return builder.toString();
    }

    public static HttpURLConnection open(String url, String method, HashMap<String, String> headers,
                                         int readTimeout) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod(method);
        // The connect timeout is 15000 ms for every caller; only the read timeout varies.
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(readTimeout);
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                // Headers are set in map order; a later setRequestProperty with the same name
                // replaces the value.
                conn.setRequestProperty(entry.getKey(), entry.getValue());
            }
        }
        return conn;
    }

    /**
     * The answer's body; a status other than 200 is an Exception, not an IOException.
     */
    public static byte[] readResponse(HttpURLConnection conn) throws Exception {
        try {
            // getResponseCode sends the request if it has not gone out yet and waits for the
            // status.
            int status = conn.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                // Thrown as a plain Exception so execute reports -4001, not the -4000 it uses for
                // IOException; e.g. a 404 gives -4001 with "http status 404".
                throw new Exception("http status " + status);
            }
            return FileUtils.readBytes(conn.getInputStream());
        } finally {
            // The connection is dropped whether or not the body was read.
            conn.disconnect();
        }
    }

    public static void execute(final Task task, final OnFileProcessListener listener) {
        // Each call starts its own thread, so requests run in parallel and may finish in any
        // order.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Object result = null;
                int code = 0;
                String msg = null;
                try {
                    // An IOException, such as a malformed URL or a timeout, maps to -4000; any
                    // other exception, such as a non-200 status or a failed file read, maps to
                    // -4001.
                    result = task.call();
                } catch (IOException e) {
                    code = -4000;
                    msg = e.getMessage();
                } catch (Exception e) {
                    code = -4001;
                    msg = e.getMessage();
                }
                // The results are copied to finals for the posted Runnable; a task that returns
                // null without throwing still counts as success.
                final Object value = result;
                final int errorCode = code;
                final String errorMsg = msg;
                // Zero delay: the listener runs as soon as the main Looper reaches it, never on
                // this worker thread.
                HandlerUtils.runPostDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Code 0 means success; the failure codes set above are always negative.
                        if (errorCode == 0) {
                            listener.onSuccess(value);
                        } else {
                            listener.onFailure(errorCode, errorMsg);
                        }
                    }
                }, 0);
            }
        }).start();
    }
}
