// The https side of the backend stand-in. The JVM's https.proxyHost/https.proxyPort send https
// requests here: this port answers CONNECT, then speaks TLS as the named host with the self-signed
// certificate in stub-keystore.p12 (its hosts in subjectAltName; the run trusts it through
// javax.net.ssl.trustStore=stub-truststore.p12), and hands the decrypted HTTP to the plain port,
// where it is routed by its Host header and path like the plain requests.
package backend;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.concurrent.ExecutorService;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class HttpsProxy {
    public static final String ALIAS = "stub";
    public static final char[] PASSWORD = "stubpass".toCharArray();

    /** the stand-in's key and certificate, under ALIAS */
    public final KeyStore keyStore;
    private final SSLSocketFactory tls;
    /** the port it listens on */
    public final int port;
    private final int plainPort;
    private final ExecutorService executor;

    HttpsProxy(int port, int plainPort, File dir, ExecutorService executor) throws IOException {
        this.plainPort = plainPort;
        this.executor = executor;
        try {
            keyStore = KeyStore.getInstance("PKCS12");
            FileInputStream in = new FileInputStream(new File(dir, "stub-keystore.p12"));
            keyStore.load(in, PASSWORD);
            in.close();
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(keyStore, PASSWORD);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keys.getKeyManagers(), null, null);
            tls = context.getSocketFactory();
        } catch (Exception e) {
            throw new IOException("cannot load the stand-in's certificate", e);
        }
        final ServerSocket server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        this.port = server.getLocalPort();
        Thread accept = new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        final Socket client = server.accept();
                        HttpsProxy.this.executor.execute(new Runnable() {
                            @Override
                            public void run() {
                                tunnel(client);
                            }
                        });
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        }, "https stand-in");
        accept.setDaemon(true);
        accept.start();
    }

    /** CONNECT host:port, then TLS as that host; the decrypted bytes go to and from the plain port. */
    private void tunnel(Socket client) {
        try {
            String head = readHead(client.getInputStream());
            String[] line = head.split(" ");
            if (!line[0].equals("CONNECT")) {
                client.getOutputStream().write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                client.close();
                return;
            }
            client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            String host = line[1].substring(0, line[1].lastIndexOf(':'));
            SSLSocket ssl = (SSLSocket) tls.createSocket(client, host, client.getPort(), true);
            ssl.setUseClientMode(false);
            ssl.startHandshake();
            Socket plain = new Socket("127.0.0.1", plainPort);
            pump(plain.getInputStream(), ssl.getOutputStream(), ssl, plain);
            pump(ssl.getInputStream(), plain.getOutputStream(), ssl, plain);
        } catch (IOException e) {
            // a client that does not trust the certificate ends the handshake here
            close(client, null);
        }
    }

    private void pump(final InputStream in, final OutputStream out, final Socket a, final Socket b) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                byte[] buffer = new byte[8192];
                try {
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                        out.flush();
                    }
                } catch (IOException e) {
                    // the other side closed
                }
                close(a, b);
            }
        });
    }

    private static void close(Socket a, Socket b) {
        for (Socket socket : new Socket[]{a, b}) {
            try {
                if (socket != null) {
                    socket.close();
                }
            } catch (IOException e) {
                // already closed
            }
        }
    }

    /** the request line and headers, up to the empty line */
    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int c;
        int last = 0;
        while ((c = in.read()) != -1) {
            head.write(c);
            last = (last << 8) | c;
            if (last == 0x0d0a0d0a) {
                break;
            }
        }
        return new String(head.toByteArray(), StandardCharsets.ISO_8859_1);
    }
}
