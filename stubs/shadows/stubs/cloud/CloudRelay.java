/*
 * Part of the cloud stand-in (CloudServer): the port the program connects to. The app's HTTP client (OkHttp) leaves
 * characters such as { } | ^ unencoded in query values (a JSON text sent as a GET parameter), as the vendor's servers
 * accept them; the JDK's HttpServer, which CloudServer is built on, refuses such a request line (java.net.URI) with
 * HTTP 400 before any handler sees it. This relay listens on the public port, percent-encodes those characters in
 * each request line and passes the requests, and the answers unchanged, through to the HttpServer on its own port;
 * a web socket upgrade to the NAT broker, which the HttpServer can't take, it hands to CloudNat.
 */
package stubs.cloud;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

final class CloudRelay {

    private final ServerSocket listener;
    private final int backendPort;
    private final Thread acceptor;

    CloudRelay(int port, int backendPort) throws IOException {
        this(new ServerSocket(), port, backendPort);
    }

    /** The same relay on a listener of the caller's (CloudServer's TLS listener, whose requests arrive decrypted). */
    CloudRelay(ServerSocket listener, int port, int backendPort) throws IOException {
        this.backendPort = backendPort;
        this.listener = listener;
        listener.setReuseAddress(true);
        listener.bind(new InetSocketAddress(InetAddress.getByName(CloudSettings.HOST), port));
        acceptor = daemon(this::accept, "cloud-stand-in-relay");
    }

    int port() {
        return listener.getLocalPort();
    }

    void close() {
        try {
            listener.close();
        } catch (IOException ignored) {
            // already closed
        }
        // a thread blocked in accept holds the port until its call returns: the next start binds it once it has
        try {
            acceptor.join(5000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static Thread daemon(Runnable work, String name) {
        Thread t = new Thread(work, name);
        t.setDaemon(true);
        t.start();
        return t;
    }

    private void accept() {
        while (!listener.isClosed()) {
            try {
                Socket client = listener.accept();
                daemon(() -> relay(client), "cloud-stand-in-relay");
            } catch (IOException closed) {
                return;
            }
        }
    }

    private void relay(Socket client) {
        try (Socket c = client; Socket backend = new Socket(InetAddress.getLoopbackAddress(), backendPort)) {
            InputStream answers = backend.getInputStream();
            OutputStream toClient = c.getOutputStream();
            daemon(() -> pipe(answers, toClient, c), "cloud-stand-in-relay");
            InputStream in = new BufferedInputStream(c.getInputStream());
            OutputStream out = backend.getOutputStream();
            String line;
            while ((line = readLine(in)) != null) {
                if (line.isEmpty()) continue;
                String requestLine = line;
                List<String> headers = new ArrayList<>();
                long length = 0;
                boolean chunked = false;
                while ((line = readLine(in)) != null && !line.isEmpty()) {
                    String lower = line.toLowerCase(Locale.ROOT);
                    if (lower.startsWith("content-length:")) length = Long.parseLong(line.substring(15).trim());
                    if (lower.startsWith("transfer-encoding:") && lower.contains("chunked")) chunked = true;
                    headers.add(line);
                }
                // the relay web server's NAT broker is a web socket, which the JDK's server can't take
                if (CloudNat.isUpgrade(requestLine, headers)) {
                    CloudNat.serve(requestLine, headers, in, c.getOutputStream());
                    return;
                }
                out.write((fixRequestLine(requestLine) + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
                for (String header : headers) {
                    out.write((header + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
                }
                out.write("\r\n".getBytes(StandardCharsets.ISO_8859_1));
                if (chunked) {
                    long size;
                    do {
                        line = readLine(in);
                        if (line == null) return;
                        out.write((line + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
                        size = Long.parseLong(line.split(";")[0].trim(), 16);
                        copy(in, out, size == 0 ? 0 : size + 2);
                    } while (size > 0);
                    while ((line = readLine(in)) != null) {
                        out.write((line + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
                        if (line.isEmpty()) break;
                    }
                } else {
                    copy(in, out, length);
                }
                out.flush();
            }
        } catch (IOException | RuntimeException | org.json.JSONException ended) {
            // the connection was closed by either side
        }
    }

    /** "GET /path?q={..} HTTP/1.1" with the characters that java.net.URI refuses percent-encoded. */
    static String fixRequestLine(String line) {
        int first = line.indexOf(' ');
        int last = line.lastIndexOf(' ');
        if (first < 0 || last <= first) return line;
        StringBuilder target = new StringBuilder();
        for (byte b : line.substring(first + 1, last).getBytes(StandardCharsets.UTF_8)) {
            int ch = b & 0xff;
            if (ch <= 0x20 || ch >= 0x7f || "{}|\\^`<>\"".indexOf(ch) >= 0) {
                target.append('%').append(String.format("%02X", ch));
            } else {
                target.append((char) ch);
            }
        }
        return line.substring(0, first + 1) + target + line.substring(last);
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) >= 0) {
            if (b == '\n') {
                byte[] bytes = line.toByteArray();
                int n = bytes.length > 0 && bytes[bytes.length - 1] == '\r' ? bytes.length - 1 : bytes.length;
                return new String(bytes, 0, n, StandardCharsets.ISO_8859_1);
            }
            line.write(b);
        }
        return line.size() == 0 ? null : line.toString(StandardCharsets.ISO_8859_1.name());
    }

    private static void copy(InputStream in, OutputStream out, long n) throws IOException {
        byte[] buf = new byte[8192];
        while (n > 0) {
            int r = in.read(buf, 0, (int) Math.min(buf.length, n));
            if (r < 0) throw new IOException("closed");
            out.write(buf, 0, r);
            n -= r;
        }
    }

    private static void pipe(InputStream in, OutputStream out, Socket client) {
        byte[] buf = new byte[8192];
        try {
            int r;
            while ((r = in.read(buf)) >= 0) {
                out.write(buf, 0, r);
                out.flush();
            }
        } catch (IOException ended) {
            // the connection was closed by either side
        } finally {
            try {
                client.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }
}
