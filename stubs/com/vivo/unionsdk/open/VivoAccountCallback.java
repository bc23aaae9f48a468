package com.vivo.unionsdk.open;

/** Stand-in for the store SDK's account callback, with the calls the connector receives. */
public interface VivoAccountCallback {
    void onVivoAccountLogin(String account, String openId, String authToken);

    void onVivoAccountLogout(int code);

    void onVivoAccountLoginCancel();
}
