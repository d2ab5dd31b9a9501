/*
 * Tests HttpPoster against a JDK HttpServer bound to a free loopback port. The handler echoes the
 * request body, prefixed with "posted ", under the status code named by the URL path, so /200 and
 * /404 choose the answer. The assertions expect post() to send the body a=a and to return the
 * response body on 200. They also expect an empty string on 404, and null when the connection is
 * refused.
 */
package com.VelriRa.PhotoMaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

public class HttpPosterTest {

    @Test
    public void postGivesTheBodyOnOkEmptyOnOtherStatusNullWhenNothingListens() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // answers with what was posted, under the status the path names
        server.createContext("/", exchange -> {
            ByteArrayOutputStream posted = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                int b;
                while ((b = in.read()) != -1) {
                    posted.write(b);
                }
            }
            byte[] body = ("posted " + posted).getBytes();
            // For example, path /404 becomes substring 404 and status 404. The body's byte count
            // is sent as a fixed content length.
            exchange.sendResponseHeaders(Integer.parseInt(exchange.getRequestURI().getPath().substring(1)), body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            assertEquals("posted a=a", new HttpPoster(url + "/200").post());
            assertEquals("", new HttpPoster(url + "/404").post());
        } finally {
            // stop(0) shuts the server down without waiting for open exchanges.
            server.stop(0);
        }

        int closedPort;
        // The socket binds a free port and closes it at once, leaving a port that nothing should
        // be listening on for the refused-connection case.
        try (ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
            closedPort = socket.getLocalPort();
        }
        assertNull(new HttpPoster("http://127.0.0.1:" + closedPort + "/200").post());
    }
}
