package com.vivo.unionsdk.open;

/** Stand-in for the store SDK's pay callback: code 0 is paid, any other code is not. */
public interface VivoPayCallback {
    void onVivoPayResult(int code, String message);
}
