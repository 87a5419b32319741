/*
 * Performs POST requests over HttpURLConnection. Each call to post queues a Runnable on one static
 * pool that all instances share. The worker builds the connection, chooses a url-encoded or
 * multipart body from HttpParams, checks the status and reads the reply as UTF-8 text. Success and
 * failure reach HttpCallBack only through the main-looper handler.
 */
package org.kymjs.kjframe;

import android.os.Handler;
import android.os.Looper;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.http.HttpParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Sends requests on a small pool of background threads and hands the answer to the callback on
 * the main thread.
 */
public class KJHttp {
    /**
     * Fifteen seconds, applied separately to connecting and to each read wait, so a slow reply is
     * not capped as a whole.
     */
    private static final int TIMEOUT = 15 * 1000;
    /**
     * Static, so every KJHttp shares these four threads and a fifth request waits in the queue.
     * Daemon threads do not keep the process from ending.
     */
    private static final ExecutorService executor = Executors.newFixedThreadPool(4, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "KJHttp");
            thread.setDaemon(true);
            return thread;
        }
    });

    private final HttpConfig config;
    /**
     * Bound to the main looper whatever thread creates this KJHttp, so callbacks may touch views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public KJHttp(HttpConfig config) {
        this.config = config;
    }

    /**
     * 表单POST请求；含文件时以multipart/form-data发送
     */
    public void post(final String url, final HttpParams params, final HttpCallBack callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Stays -1 when the failure comes before a status arrives, such as a bad URL or a
                // refused connection; that value reaches onFailure as errorNo.
                int code = -1;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    if (config.allowAllHostNameVerifier && conn instanceof HttpsURLConnection) {
                        ((HttpsURLConnection) conn).setHostnameVerifier(new HostnameVerifier() {
                            @Override
                            public boolean verify(String hostname, SSLSession session) {
                                return true;
                            }
                        });
                    }
                    conn.setConnectTimeout(TIMEOUT);
                    conn.setReadTimeout(TIMEOUT);
                    conn.setRequestMethod("POST");
                    // Needed before getOutputStream can be used to write the body.
                    conn.setDoOutput(true);
                    conn.setUseCaches(false);
                    try {
                        // Text fields alone, e.g. name=a, give a url-encoded form. One file makes
                        // the whole request multipart, text fields included.
                        if (params.fileParams.isEmpty()) {
                            writeForm(conn, params);
                        } else {
                            writeMultipart(conn, params);
                        }
                        // Sends the request if it has not been sent yet and blocks until the
                        // status line arrives.
                        code = conn.getResponseCode();
                        // A 404, say, throws here after code is already set, so onFailure gets
                        // errorNo 404 and the server's reason phrase as its message.
                        if (code < 200 || code >= 300) {
                            throw new IOException(conn.getResponseMessage());
                        }
                        final int status = code;
                        // Read inside the try so the body is complete before the disconnect in
                        // finally.
                        final String body = readText(conn.getInputStream());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(status, body);
                            }
                        });
                    } finally {
                        // Runs on success and on failure alike; an exception still goes on to the
                        // outer catch.
                        conn.disconnect();
                    }
                } catch (final Exception e) {
                    // code is reassigned after its declaration, so the posted Runnable can only
                    // capture a final copy.
                    final int errorNo = code;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(e, errorNo, e.getMessage());
                        }
                    });
                }
            }
        });
    }

    private static void writeForm(HttpURLConnection conn, HttpParams params) throws IOException {
        StringBuilder form = new StringBuilder();
        // For the pairs a,1 and b,"x y" this builds a=1&b=x+y, since URLEncoder writes spaces as
        // +. An empty list sends an empty body.
        for (String[] param : params.urlParams) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(param[0], "UTF-8")).append('=')
                    .append(URLEncoder.encode(param[1], "UTF-8"));
        }
        byte[] bytes = form.toString().getBytes("UTF-8");
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        // The byte count is known in advance, so a Content-Length header is sent and the body is
        // streamed without extra buffering.
        conn.setFixedLengthStreamingMode(bytes.length);
        OutputStream out = conn.getOutputStream();
        try {
            out.write(bytes);
        } finally {
            out.close();
        }
    }

    private static void writeMultipart(HttpURLConnection conn, HttpParams params) throws IOException {
        // A new boundary is made for each request.
        String boundary = UUID.randomUUID().toString();
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        // A chunk length of 0 picks the default size. Chunked mode means the file sizes need not
        // be summed before writing.
        conn.setChunkedStreamingMode(0);
        OutputStream out = conn.getOutputStream();
        try {
            // Text parts go first, then files. Each part starts with --boundary and its headers,
            // and a blank line separates the headers from the content.
            for (String[] param : params.urlParams) {
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\""
                        + param[0] + "\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n"
                        + param[1] + "\r\n").getBytes("UTF-8"));
            }
            for (Object[] param : params.fileParams) {
                File file = (File) param[1];
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\""
                        + param[0] + "\"; filename=\"" + file.getName()
                        + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                InputStream in = new FileInputStream(file);
                try {
                    copy(in, out);
                } finally {
                    in.close();
                }
                // Ends the file content before the next delimiter.
                out.write("\r\n".getBytes("UTF-8"));
            }
            // The final delimiter carries a trailing -- and closes the body.
            out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }

    private static String readText(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            copy(in, bytes);
        } finally {
            in.close();
        }
        // The whole reply is kept in memory before it is decoded.
        return bytes.toString("UTF-8");
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int len;
        // read returns -1 at end of stream and may fill less than the buffer, so only len bytes
        // are written.
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
    }
}
