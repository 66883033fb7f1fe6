/*
 * Uploads one file together with form fields. start copies the settings, then a background thread
 * builds the whole multipart body in memory, posts it with the given headers, and returns the
 * response text. HttpLoader.execute hands that text to the listener or turns the failure into an
 * error code.
 */
package com.m3839.sdk.common.file;

import com.m3839.sdk.common.http.loader.HttpLoader;
import com.m3839.sdk.common.util.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Posts the params and the file (part "file") as multipart/form-data to fileUrl; onSuccess gets
 * the answer's body on the main Looper.
 */
public final class FileUploadProcessor extends FileProcessor {
    public String filePath;
    public HashMap<String, Object> paramMap;
    public HashMap<String, String> headerMap;

    public final void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public final void setParamMap(HashMap<String, Object> paramMap) {
        this.paramMap = paramMap;
    }

    public final void setHeaderMap(HashMap<String, String> headerMap) {
        this.headerMap = headerMap;
    }

    public final void start() {
        final String url = fileUrl;
        final String path = filePath;
        final HashMap<String, Object> params = paramMap;
        final HashMap<String, String> headers = headerMap;
        final int timeout = readTimeout;
        HttpLoader.execute(new HttpLoader.Task() {
            @Override
            public Object call() throws Exception {
                // The boundary comes from the clock, so it differs per upload; the same string
                // goes into every part delimiter and into the Content-Type header below.
                String boundary = "----" + System.currentTimeMillis();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                StringBuilder head = new StringBuilder();
                // Each param becomes its own text part using the String form of its value; a null
                // map sends only the file part.
                if (params != null) {
                    for (Map.Entry<String, Object> entry : params.entrySet()) {
                        head.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"")
                                .append(entry.getKey()).append("\"\r\n\r\n").append(entry.getValue()).append("\r\n");
                    }
                }
                // Example: path "/x/y/3_abc" gives filename "3_abc" in the file part's header.
                head.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"file\"; filename=\"")
                        .append(new File(path).getName()).append("\"\r\nContent-Type: application/octet-stream\r\n\r\n");
                body.write(head.toString().getBytes(StandardCharsets.UTF_8));
                // The file is read whole, and its raw bytes follow the part headers with no
                // encoding.
                body.write(FileUtils.getBytesByFile(path));
                // The closing delimiter ends in "--", which marks the last part.
                body.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));

                // Caller headers are set first, so any Content-Type among them is replaced by the
                // multipart one.
                HttpURLConnection conn = HttpLoader.open(url, "POST", headers, timeout);
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                // The body must be written before readResponse, because asking for the status code
                // sends the request.
                conn.getOutputStream().write(body.toByteArray());
                return new String(HttpLoader.readResponse(conn), StandardCharsets.UTF_8);
            }
        }, listener);
    }
}
