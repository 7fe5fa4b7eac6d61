/*
 * Probes whether a host accepts TCP connections, without sending any request.
 */
package com.ew.commonlogsdk.util.net;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;

public final class HostChecker {
    private HostChecker() {
    }

    /**
     * Whether a TCP connection to the URL's host and port opens within the time.
     */
    public static boolean isReachable(String url, int timeoutMs) {
        Socket socket = new Socket();
        try {
            URL target = new URL(url);
            // A URL with no explicit port uses its scheme's default: 443 for https, 80 for http.
            int port = target.getPort() == -1 ? target.getDefaultPort() : target.getPort();
            socket.connect(new InetSocketAddress(target.getHost(), port), timeoutMs);
            return true;
        } catch (Exception e) {
            // Malformed URLs, unknown hosts, refused connections and timeouts all give false.
            return false;
        } finally {
            try {
                socket.close();
            } catch (Exception ignored) {
            }
        }
    }
}
