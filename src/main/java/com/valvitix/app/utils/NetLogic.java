/*
 * Writes a multipart/form-data body by hand over a single HttpURLConnection. The headers are set
 * first, then the form fields and files are streamed, the body is closed, and only then is the
 * response code read. IOExceptions from the connection, any file or the response are caught, and
 * null is returned. params and files must not be null, since a NullPointerException is not caught.
 */
package com.valvitix.app.utils;

import com.mireno.android.util.TXHttpUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * Blocking multipart upload: posts the form values and the files in one request, with the same
 * user, token and version headers as the other requests. Run it off the main thread.
 */
public class NetLogic {

    /**
     * Separator written before each part and, with a trailing "--", after the last one; the
     * Content-Type header names it so the server can split the body.
     */
    private static final String BOUNDARY = "----FormBoundary7MA4YWxkTrZu0gW";
    private static final String LINE_END = "\r\n";

    /**
     * Sends each map entry as a form field and each file as a part named "file0", "file1", ...
     *
     * @return the response body on HTTP 200, else null; null too when the request fails
     */
    public static String submitFormAndFile(String url, List<String> files, Map<String, Object> params,
                                           String userId, String token, String appVersion) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(TXHttpUtil.serverUrl(url)).openConnection();
            // All request properties must be set before getOutputStream, which connects and fixes
            // the headers.
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
            conn.setRequestProperty(TXHttpUtil.HEADER_USER_ID, userId);
            conn.setRequestProperty(TXHttpUtil.HEADER_TOKEN, token);
            conn.setRequestProperty(TXHttpUtil.HEADER_VERSION, appVersion);

            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                out.writeBytes("--" + BOUNDARY + LINE_END);
                out.writeBytes("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END);
                out.writeBytes("Content-Type: text/plain; charset=UTF-8" + LINE_END + LINE_END);
                // String.valueOf turns a null value into "null". The bytes are written as UTF-8
                // because writeBytes keeps only the low byte of each char.
                out.write(String.valueOf(entry.getValue()).getBytes("UTF-8"));
                out.writeBytes(LINE_END);
            }
            for (int i = 0; i < files.size(); i++) {
                File file = new File(files.get(i));
                out.writeBytes("--" + BOUNDARY + LINE_END);
                // The file name goes out as UTF-8 too, since it may hold non-Latin characters.
                out.write(("Content-Disposition: form-data; name=\"file" + i + "\"; filename=\""
                        + file.getName() + "\"" + LINE_END).getBytes("UTF-8"));
                out.writeBytes("Content-Type: application/octet-stream" + LINE_END + LINE_END);
                // A missing file throws here and the whole upload returns null. The finally block
                // closes the stream even if copying fails.
                InputStream in = new FileInputStream(file);
                try {
                    copy(in, out);
                } finally {
                    in.close();
                }
                out.writeBytes(LINE_END);
            }
            out.writeBytes("--" + BOUNDARY + "--" + LINE_END);
            out.flush();
            out.close();

            // Any status but 200, even another 2xx, gives null.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            copy(in, body);
            in.close();
            // The reply is decoded as UTF-8 whatever charset the server declares.
            return body.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on success, on an error status and on an exception alike.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Copies in 8 KB chunks until end of stream; it closes neither stream, so the callers do.
     */
    private static void copy(InputStream in, java.io.OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
    }
}
