/*
 * Declares native methods implemented in the lptcpjin library. loadNativeLibrary must succeed
 * before any of them is called, or each call throws UnsatisfiedLinkError.
 */
package com.syvodor.push.tool;

public class Client {
    public static boolean loadNativeLibrary() {
        boolean loaded = true;
        try {
            System.loadLibrary("lptcpjin");
        } catch (UnsatisfiedLinkError unsatisfiedlinkerror) {
            Logger.debug("Log", "找不到so库...");
            loaded = false;
        }
        return loaded;
    }

    public static native String init0(String s);

    public native int LPTcpSelect();

    public native int LPTcpSend(String s, int i);

    public native String LPTcpConnect(String s);

    public native String LPTcpRecv();

    public native void LPTcpCloseConnect();
}
