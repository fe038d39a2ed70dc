// Stands in for the app's servers: the JVM's HTTP/HTTPS proxy on 127.0.0.1 that answers every host itself.
package com.valrobex.standin;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * Plain requests come as "POST http://host/path", TLS ones as "CONNECT host:port" followed by TLS
 * with the build-time key store (target/standin.p12, SAN for every host the code names). The app's
 * URLs stay as they are: -Dhttp(s).proxyHost/-Dhttp(s).proxyPort point the JVM here.
 */
public final class StandIn {
    private static StandIn instance;

    /** One line per request seen, e.g. "POST https://mobapp.citycard.example/web/AppServlet3_4 6318". */
    private static final long LATENCY_MS = 100;
    public final List<String> log = new CopyOnWriteArrayList<>();
    public final State state;
    public final Routes routes;
    public final int port;
    private final SSLContext tls;

    /** Starts the stand-in once per class loader; later calls return the running one. */
    public static synchronized StandIn ensureStarted() throws Exception {
        if (instance == null) {
            instance = new StandIn();
        }
        return instance;
    }

    public static void main(String[] args) throws Exception {
        ensureStarted();
        Thread.currentThread().join();
    }

    private StandIn() throws Exception {
        state = new State();
        routes = new Routes(state);
        port = Integer.parseInt(System.getProperty("standin.port", System.getProperty("https.proxyPort", "18443")));

        char[] password = "changeit".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("standin.keystore", "target/standin.p12"))) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        // default provider on purpose: Conscrypt under Robolectric (SunJSSE's server side breaks there)
        tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);

        ServerSocket server;
        try {
            server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        } catch (BindException e) {
            // another sandbox's copy already listens on the port and answers in its place
            System.out.println("[stand-in] port " + port + " busy, not listening: " + e.getMessage());
            return;
        }
        Thread acceptor = new Thread(() -> {
            while (true) {
                try {
                    Socket s = server.accept();
                    Thread t = new Thread(() -> handle(s), "stand-in-conn");
                    t.setDaemon(true);
                    t.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "stand-in-accept");
        acceptor.setDaemon(true);
        acceptor.start();
        System.out.println("[stand-in] HTTP/HTTPS proxy stand-in on 127.0.0.1:" + port);
    }

    private void handle(Socket raw) {
        try (Socket s = raw) {
            InputStream in = s.getInputStream();
            String[] line = readLine(in).split(" ");
            Map<String, String> headers = readHeaders(in);
            if ("CONNECT".equals(line[0])) {
                String host = line[1].substring(0, line[1].lastIndexOf(':'));
                OutputStream out = s.getOutputStream();
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                out.flush();
                try (SSLSocket ssl = (SSLSocket) tls.getSocketFactory().createSocket(s, host, s.getPort(), true)) {
                    ssl.setUseClientMode(false);
                    InputStream tin = ssl.getInputStream();
                    String[] inner = readLine(tin).split(" ");
                    serve(inner[0], "https", host, inner[1], readHeaders(tin), tin, ssl.getOutputStream());
                }
            } else if (line[1].startsWith("http://")) {
                String rest = line[1].substring(7);
                int slash = rest.indexOf('/');
                String host = slash < 0 ? rest : rest.substring(0, slash);
                serve(line[0], "http", host.replaceAll(":\\d+$", ""), slash < 0 ? "/" : rest.substring(slash), headers, in, s.getOutputStream());
            } else {
                // asked directly (e.g. curl to the port): the Host header names the server
                serve(line[0], "http", headers.getOrDefault("host", "localhost").replaceAll(":\\d+$", ""), line[1], headers, in, s.getOutputStream());
            }
        } catch (Exception e) {
            System.out.println("[stand-in] connection failed: " + e);
        }
    }

    private void serve(String method, String scheme, String host, String target, Map<String, String> headers,
                       InputStream in, OutputStream out) throws IOException {
        byte[] body;
        if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
            ByteArrayOutputStream all = new ByteArrayOutputStream();
            for (int n; (n = Integer.parseInt(readLine(in).replaceAll(";.*", "").trim(), 16)) > 0; readLine(in)) {
                all.write(in.readNBytes(n));
            }
            readHeaders(in);
            body = all.toByteArray();
        } else {
            body = in.readNBytes(Integer.parseInt(headers.getOrDefault("content-length", "0").trim()));
        }
        Routes.Answer answer = routes.answer(method, host, target, headers, new String(body, StandardCharsets.UTF_8));
        if (!target.contains("AppServletConfigure")) {
            // The key service answers at once, the business servlets a moment later, as on the real
            // network: the app drops requests made while a key exchange is open (CommendRequestQueue).
            try {
                Thread.sleep(LATENCY_MS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        log.add(method + " " + scheme + "://" + host + target.replaceAll("\\?.*", "") + " " + answer.code);
        System.out.println("[stand-in] " + log.get(log.size() - 1) + " -> " + answer.status);
        // Every status other than 200 goes out with the reason phrase "Bad Request", whatever its
        // number. Each connection then carries this one answer and is closed (Connection: close),
        // whereas an HTTP/1.1 server may keep it open for further requests.
        String head = "HTTP/1.1 " + answer.status + (answer.status == 200 ? " OK" : " Bad Request") + "\r\n"
                + "Content-Type: " + answer.type + "\r\n"
                + "Content-Length: " + answer.body.length + "\r\n"
                + "Connection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.US_ASCII));
        out.write(answer.body);
        out.flush();
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c; (c = in.read()) != -1 && c != '\n'; ) {
            if (c != '\r') {
                line.write(c);
            }
        }
        return line.toString(StandardCharsets.UTF_8);
    }

    private static Map<String, String> readHeaders(InputStream in) throws IOException {
        Map<String, String> headers = new LinkedHashMap<>();
        for (String h = readLine(in); !h.isEmpty(); h = readLine(in)) {
            int colon = h.indexOf(':');
            if (colon > 0) {
                headers.put(h.substring(0, colon).trim().toLowerCase(Locale.ROOT), h.substring(colon + 1).trim());
            }
        }
        return headers;
    }
}
