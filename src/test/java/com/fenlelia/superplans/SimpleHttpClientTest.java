/*
 * Tests SimpleHttpClient.executeHttpPost as a plain JUnit test against a JDK HttpServer on a free
 * loopback port. Before each test the server starts and records the method, content type and body
 * of the request it gets in received. It answers every path with the same JSON array, with status
 * 500 on /fail and 200 elsewhere. One test checks that fields go out as a UTF-8 URL-encoded form
 * and the body comes back verbatim. The other checks that an error status makes the call throw.
 */
package com.fenlelia.superplans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class SimpleHttpClientTest {

    HttpServer server;
    String url;
    /**
     * Written on the server's handler thread and read by the test after executeHttpPost returns.
     */
    String received;

    /** A server on loopback that notes the request it was sent and answers it, with 500 on /fail. */
    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, which is read back to build url.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            // Reads the body until the stream reports end, with no length assumed.
            for (int n; (n = in.read(buffer)) > 0; ) body.write(buffer, 0, n);
            // Recorded as "METHOD content-type body", for example "POST
            // application/x-www-form-urlencoded; charset=UTF-8 email=agent%40mail.in&id=7".
            received = exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("Content-Type")
                    + " " + body.toString("UTF-8");
            byte[] reply = "[{\"title\":\"Hello\"}]".getBytes(StandardCharsets.UTF_8);
            // The reply length is sent up front, so the response has a fixed length rather than
            // chunks.
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/fail") ? 500 : 200, reply.length);
            OutputStream out = exchange.getResponseBody();
            out.write(reply);
            out.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        // Stops with no delay, so each test starts with a fresh server and a new port.
        server.stop(0);
    }

    @Test
    public void postsTheFieldsAsAFormAndReturnsTheBody() throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("email", "agent@mail.in"));
        params.add(new BasicNameValuePair("id", "7"));
        assertEquals("[{\"title\":\"Hello\"}]", SimpleHttpClient.executeHttpPost(url + "/mobinor/mobinor.php", params));
        // Fields keep their order, and the @ in the e-mail address is encoded as %40.
        assertEquals("POST application/x-www-form-urlencoded; charset=UTF-8 email=agent%40mail.in&id=7", received);
    }

    @Test
    public void aRefusedRequestThrowsToTheCaller() {
        // fail() throws AssertionError, an Error rather than an Exception, so the catch below lets
        // it through and the test fails if the call returns normally.
        try {
            SimpleHttpClient.executeHttpPost(url + "/fail", new ArrayList<NameValuePair>());
            fail();
        } catch (Exception expected) {
        }
    }
}
