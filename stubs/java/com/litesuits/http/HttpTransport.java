/* Part of the stand-in for LiteHttp (not served by any registry): sends one request with HttpURLConnection (http and
 * https) and reads the answer; runs asynchronous work on a pool and hands results to the main thread. */
package com.litesuits.http;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.litesuits.http.exception.HttpException;
import com.litesuits.http.request.content.HttpBody;
import com.litesuits.http.response.Response;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class HttpTransport {
    private static final String TAG = "LiteHttp";
    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    private HttpTransport() {
    }

    /**
     * Percent-encodes (UTF-8) what a client library does not put raw into the request line: non-ASCII characters and
     * spaces, e.g. a Chinese name in the query that the app appends unencoded.
     */
    static String escape(String url) {
        StringBuilder sb = new StringBuilder();
        for (byte b : url.getBytes(StandardCharsets.UTF_8)) {
            int c = b & 0xff;
            sb.append(c <= 0x20 || c >= 0x7f ? String.format("%%%02X", c) : String.valueOf((char) c));
        }
        return sb.toString();
    }

    /** Sends the request; a failure (no answer, I/O error, status outside 2xx) gives a Response with no result. */
    public static Response<String> send(String url, String method, HttpBody body) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(escape(url)).openConnection();
            conn.setConnectTimeout(20000);
            conn.setReadTimeout(30000);
            conn.setRequestMethod(method);
            if ("POST".equals(method) && body != null) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                body.writeTo(buf);
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", body.getContentType());
                conn.setFixedLengthStreamingMode(buf.size());
                OutputStream out = conn.getOutputStream();
                buf.writeTo(out);
                out.close();
            }
            int status = conn.getResponseCode();
            if (status < 200 || status > 299) {
                Log.w(TAG, method + " " + url + " -> HTTP " + status);
                return new Response<String>(status, null,
                        new HttpException("HTTP " + status + " " + conn.getResponseMessage(), status));
            }
            return new Response<String>(status, read(conn.getInputStream(), charset(conn.getContentType())), null);
        } catch (IOException e) {
            Log.w(TAG, method + " " + url + " failed: " + e);
            return new Response<String>(0, null, new HttpException(e));
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    public static void runAsync(Runnable work) {
        POOL.execute(work);
    }

    public static void runOnMain(Runnable work) {
        new Handler(Looper.getMainLooper()).post(work);
    }

    private static String charset(String contentType) {
        if (contentType != null) {
            for (String p : contentType.split(";")) {
                p = p.trim();
                if (p.toLowerCase().startsWith("charset=")) {
                    return p.substring(8).replace("\"", "");
                }
            }
        }
        return "UTF-8";
    }

    private static String read(InputStream in, String charset) throws IOException {
        try {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            int n;
            while ((n = in.read(b)) > 0) {
                buf.write(b, 0, n);
            }
            return buf.toString(charset);
        } finally {
            in.close();
        }
    }
}
