/*
 * Stand-in for the public "what is my IP" service (checkip) that PublicIpFetcher asks: a small program on
 * the JDK's com.sun.net.httpserver on a free 127.0.0.1 port that answers each request with the address it
 * came from, one line, as the real service does. Setting the Java system property telnovo.checkip.url to
 * url() points PublicIpFetcher here.
 */
package com.telnovo.stub.ip;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class PublicIpServer {

    public static final String URL_PROPERTY = "telnovo.checkip.url";

    private HttpServer server;

    public synchronized PublicIpServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = (exchange.getRemoteAddress().getAddress().getHostAddress() + "\n")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return this;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }
}
