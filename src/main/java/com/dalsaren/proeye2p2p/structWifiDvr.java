/*
 * Same pattern as the fuller record, with only an address and a port, each held as text beside an
 * int that its Length getter returns; values are kept exactly as passed.
 */
package com.dalsaren.proeye2p2p;

class structWifiDvr {
    String strIp;
    String strPort;
    int nIp;
    int nPort;

    public structWifiDvr(String strIp, String strPort, int nIp, int nPort) {
        this.strIp = strIp;
        this.strPort = strPort;
        this.nIp = nIp;
        this.nPort = nPort;
    }

    String getIP() {
        return strIp;
    }

    String getPort() {
        return strPort;
    }

    int getIPLength() {
        return nIp;
    }

    int getPortLength() {
        return nPort;
    }

}
