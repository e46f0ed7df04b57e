/*
 * Stand-in for the network scale that GatheringDataActivity, OtherRubbishActivity and SetUpCalibrationActivity read
 * over TCP (through TcpHelper): a listener on 127.0.0.1 that, once a connection has sent "WS0000EF", sends the
 * 8-byte frame 'W' 'D' <AD value, int32 little-endian> 'E' 'F' four times a second until the connection closes.
 * Start: java backend.Scale [port=18081] [AD value=3000]
 */
package backend;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class Scale {

    public static void main(String[] args) throws InterruptedException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 18081, args.length > 1 ? Integer.parseInt(args[1]) : 3000);
        Thread.currentThread().join();
    }

    /**
     * Listens on 127.0.0.1:port once per JVM; a later call only changes the AD value sent. Both live in system
     * properties, as test sandboxes may load this class again.
     */
    public static synchronized void start(int port, int ad) {
        System.setProperty("backend.scale.ad", String.valueOf(ad));
        if (System.getProperty("backend.scale") != null) {
            return;
        }
        ServerSocket listener;
        try {
            listener = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        System.setProperty("backend.scale", "127.0.0.1:" + port);
        daemon(() -> {
            try {
                while (true) {
                    Socket s = listener.accept();
                    daemon(() -> serve(s));
                }
            } catch (IOException e) {
                // listener closed
            }
        });
    }

    private static void serve(Socket s) {
        try (Socket c = s) {
            InputStream in = c.getInputStream();
            StringBuilder got = new StringBuilder();
            while (got.indexOf("WS0000EF") < 0) {
                int b = in.read();
                if (b < 0) return;
                got.append((char) b);
            }
            OutputStream out = c.getOutputStream();
            while (true) {
                int v = Integer.getInteger("backend.scale.ad");
                out.write(new byte[]{'W', 'D', (byte) v, (byte) (v >> 8), (byte) (v >> 16), (byte) (v >> 24), 'E', 'F'});
                out.flush();
                Thread.sleep(250);
            }
        } catch (IOException | InterruptedException e) {
            // the app closed the connection
        }
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r);
        t.setDaemon(true);
        t.start();
    }
}
