// Stand-in for ksoap2's KeepAliveHttpTransportSE (HttpTransportSE that asks to keep the connection open).
package org.ksoap2.transport;

public class KeepAliveHttpTransportSE extends HttpTransportSE {

    public KeepAliveHttpTransportSE(String url, int timeout) {
        super(url, timeout);
        connection = "keep-alive";
    }
}
