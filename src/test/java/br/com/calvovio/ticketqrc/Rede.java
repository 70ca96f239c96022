/*
 * Robolectric runs posted callbacks only when the main looper is idled, so tests poll with
 * esperar, and responderUDP gives server discovery a peer to answer it.
 */
package br.com.calvovio.ticketqrc;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.function.BooleanSupplier;

/** Test helpers: a one-shot UDP discovery responder on 127.0.0.1:15000, and a bounded wait. */
public class Rede {

    public static void responderUDP(final String resposta) throws IOException {
        // Bound before the thread starts, so the port is already listening when the test opens a
        // dialog that sends its query.
        final DatagramSocket socket = new DatagramSocket(15000, InetAddress.getByName("127.0.0.1"));
        // Bounds the wait: with no query, receive throws after five seconds, and
        // try-with-resources then frees port 15000 for the next test.
        socket.setSoTimeout(5000);
        new Thread(() -> {
            try (socket) {
                DatagramPacket pedido = new DatagramPacket(new byte[100], 100);
                socket.receive(pedido);
                // Answers only this exact query text; any other datagram ends the thread without a
                // reply.
                if ("PDV7:WS2".equals(new String(pedido.getData(), 0, pedido.getLength()))) {
                    socket.send(new DatagramPacket(resposta.getBytes(), resposta.length(), pedido.getSocketAddress()));
                }
            } catch (IOException e) {
                // no one asked
            }
        }).start();
    }

    /** Runs the main looper until pronto holds or five seconds have passed. */
    public static boolean esperar(BooleanSupplier pronto) throws InterruptedException {
        for (int i = 0; i < 500 && !pronto.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return pronto.getAsBoolean();
    }
}
