/*
 * Holds the input and results of one ping. The fields are package-private so that PingNet, in the
 * same package, reads the target and fills in the results.
 */
package com.beldelin.platform.android.klTracking;

/**
 * One ping run: what to ping and, after PingNet.ping, its output, time (ms) and TTL ("" when no
 * reply came).
 */
public class PingNetEntity {
    String host;
    int pingCount;
    int timeOut;
    /**
     * The caller's own buffer is stored by reference, not copied.
     */
    StringBuffer resultBuffer;
    String pingTime = "";
    String pingTTL = "";

    public PingNetEntity(String host, int pingCount, int timeOut, StringBuffer resultBuffer) {
        this.host = host;
        this.pingCount = pingCount;
        this.timeOut = timeOut;
        this.resultBuffer = resultBuffer;
    }

    public String getPingTime() { return pingTime; }
    public String getPingTTL() { return pingTTL; }
}
