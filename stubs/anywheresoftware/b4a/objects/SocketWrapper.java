// Stand-in for the Basic4Android Network library's sockets: the server socket, used by the app to
// learn the device's IP addresses.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import anywheresoftware.b4a.BA;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.SocketException;
import java.util.Enumeration;

public class SocketWrapper {
    public static class ServerSocketWrapper {
        private ServerSocket socket;

        public ServerSocketWrapper() {
        }

        /** Opens a server socket on the port (0 = any free port); the app never listens on it, so no events. */
        public void Initialize(BA ba, int port, String eventName) throws IOException {
            socket = new ServerSocket(port);
        }

        public void Close() throws IOException {
            if (socket != null)
                socket.close();
            socket = null;
        }

        /** The first IPv4 address of the network interfaces that is not a loopback address. */
        public String GetMyIP() throws SocketException {
            Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
            while (nis != null && nis.hasMoreElements()) {
                Enumeration<InetAddress> addresses = nis.nextElement().getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress a = addresses.nextElement();
                    if (a instanceof Inet4Address && !a.isLoopbackAddress())
                        return a.getHostAddress();
                }
            }
            return "127.0.0.1";
        }

        /** The Wi-Fi address of the device, or 127.0.0.1 when it has none. */
        public String GetMyWifiIP() {
            WifiManager wm = (WifiManager) BA.applicationContext.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm == null ? null : wm.getConnectionInfo();
            int ip = info == null ? 0 : info.getIpAddress();
            if (ip == 0)
                return "127.0.0.1";
            // the int holds the address in little-endian order
            return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff);
        }
    }
}
