package com.zalvenex.foreign.sdk.tools.kiss.utils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/** 网络相关 */
public class NetworkUtil {

    /**
     * First non-loopback address of this device, IPv4 or IPv6 as asked; "" when there is none.
     */
    public static String getIPAddress(boolean useIPv4) {
        try {
            // getNetworkInterfaces can return null, and Collections.list then throws; the catch
            // below turns that into "".
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!ni.isUp() || ni.isLoopback()) continue;
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (address.isLoopbackAddress()) continue;
                    boolean isIPv4 = address instanceof Inet4Address;
                    // The first match in interface order wins, so with several interfaces up the
                    // result depends on that order.
                    if (useIPv4 == isIPv4) {
                        String host = address.getHostAddress();
                        // an IPv6 address may end with a zone such as "%wlan0"
                        int zone = host.indexOf('%');
                        return zone < 0 ? host : host.substring(0, zone);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
