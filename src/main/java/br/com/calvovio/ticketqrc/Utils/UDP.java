/*
 * Broadcasts a text message over UDP on a new background thread and waits for one reply. The reply
 * is passed to the callback on that same thread, so callers must switch to the UI thread before
 * touching views.
 */
package br.com.calvovio.ticketqrc.Utils;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class UDP {


    public interface IUDPResult {
        void Receive(String result);
    }

    public static  void SendMessage(final String message, final IUDPResult callback)
    {
        Thread thread = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                DatagramSocket socket = null;
                try
                {
                    socket = new DatagramSocket();
                    // Receive waits at most 3000 ms. On timeout the exception is caught below, and
                    // the callback is never called.
                    socket.setSoTimeout(3000);

                    // The target comes from the udp.broadcast system property and falls back to
                    // the limited broadcast address; the port is 15000.
                    InetAddress serverAddr =  InetAddress.getByName(System.getProperty("udp.broadcast", "255.255.255.255"));
                    DatagramPacket dp = new DatagramPacket(message.getBytes(), message.length(), serverAddr, 15000);
                    socket.send(dp);

                    // A reply longer than 1000 bytes is cut to its first 1000 bytes.
                    byte[] lMsg = new byte[1000];
                    DatagramPacket dp1 = new DatagramPacket(lMsg, lMsg.length);
                    socket.receive(dp1);
                    String result = new String(lMsg, 0, dp1.getLength());
                    callback.Receive(result);

                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
                finally
                {
                    if (socket != null)
                    {
                        socket.close();
                    }
                }
            }
        });
        thread.start();
    }
}
