package com.vivo.unionsdk.open;

/** Stand-in for the store SDK's exit callback: the user's answer in the exit dialog. */
public interface VivoExitCallback {
    void onExitConfirm();

    void onExitCancel();
}
