/*
 * Performs one blocking HTTP exchange and returns its status and body text as an HttpResponse.
 * Error statuses come back as responses; only a failure to connect, send or read throws.
 */
package com.ew.commonlogsdk.util.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public final class HttpClient {
    /**
     * Used for both connect and read, so each phase gives up after 10 seconds.
     */
    private static final int TIMEOUT_MS = 10000;

    private HttpClient() {
    }

    /**
     * Sends one request; throws IOException when the server gives no answer.
     */
    public static HttpResponse request(RequestConfig config) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(config.getUrl()).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod(config.getMethod().name());
            for (Map.Entry<String, String> header : config.getHeaders().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            // Only a POST with a body writes output; setDoOutput must come before getOutputStream.
            if (config.getMethod() == RequestMethod.POST && config.getBody() != null) {
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(config.getBody().getBytes(StandardCharsets.UTF_8));
                out.close();
            }
            int code = connection.getResponseCode();
            // Codes of 400 and above carry their body in the error stream, which is null when
            // there is none; the body is then empty.
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            return new HttpResponse(code, in == null ? "" : readText(in));
        } finally {
            // In finally, so the connection is released on success and on exceptions alike.
            connection.disconnect();
        }
    }

    private static String readText(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }
}
