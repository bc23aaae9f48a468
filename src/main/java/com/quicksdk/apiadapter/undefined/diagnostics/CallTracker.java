/*
 * Keeps one counter per host event, raised by its matching void method and read through its
 * getter. The counts start at zero and are only ever raised, never reset. A getter that returns 1
 * right after its event's method therefore means the event has happened once since this tracker
 * was built.
 */
package com.quicksdk.apiadapter.undefined.diagnostics;

/**
 * Counts each host call it is told of. Each count is read right after its own event was counted,
 * so a check gated on "== 1" runs on that event's first occurrence only.
 */
final class CallTracker {
    private int initCount;
    private int createCount;
    private int startCount;
    private int resumeCount;
    private int pauseCount;
    private int stopCount;
    private int destroyCount;
    private int exitCount;
    private int logoutCount;
    private int switchAccountCount;
    private int userCenterCount;
    private int loadCount;
    private int roleInfoCount;
    private int paymentCount;

    /**
     * Each event method adds one and returns nothing; the caller reads the new count through the
     * getter when it needs it.
     */
    void initApplication() {
        initCount++;
    }

    void onCreate() {
        createCount++;
    }

    void onStart() {
        startCount++;
    }

    void onResume() {
        resumeCount++;
    }

    void onPause() {
        pauseCount++;
    }

    void onStop() {
        stopCount++;
    }

    void onDestroy() {
        destroyCount++;
    }

    void onExit() {
        exitCount++;
    }

    void onLogout() {
        logoutCount++;
    }

    void onSwitchAccount() {
        switchAccountCount++;
    }

    void onUserCenter() {
        userCenterCount++;
    }

    void onLoad() {
        loadCount++;
    }

    void onRoleInfo() {
        roleInfoCount++;
    }

    void onPayment() {
        paymentCount++;
    }

    int getInitCount() {
        return initCount;
    }

    int getCreateCount() {
        return createCount;
    }

    int getStartCount() {
        return startCount;
    }

    int getResumeCount() {
        return resumeCount;
    }

    int getRoleInfoCount() {
        return roleInfoCount;
    }

    int getPauseCount() {
        return pauseCount;
    }

    int getExitCount() {
        return exitCount;
    }

    int getDestroyCount() {
        return destroyCount;
    }

    int getPaymentCount() {
        return paymentCount;
    }
}
