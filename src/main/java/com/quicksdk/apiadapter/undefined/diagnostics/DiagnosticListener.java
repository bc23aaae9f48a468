package com.quicksdk.apiadapter.undefined.diagnostics;

/**
 * The host SDK's events that the diagnostics follow.
 */
public interface DiagnosticListener {
    /**
     * These match CallTracker's counters, except role info and payment, which are not listener
     * events here.
     */
    void initApplication();

    void onCreate();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onExit();

    void onLogout();

    void onSwitchAccount();

    void onUserCenter();

    void onLoad();
}
