/*
 * Records diagnostics for SDK calls in four string lists, and hands the actual checks to an
 * InitChecker that appends its findings to whichever list it is given. The init, pause, exit and
 * logout hooks read CallTracker counts, so their checks run only while the matching count equals
 * 1. A role report builds a text summary, shows it in a MessageBox, keeps it in roleLogs and
 * remembers the role so a later payment can be checked against it. A payment adds its own summary
 * to roleLogs and then rebuilds payLogs from scratch with the payment checks.
 */
package com.quicksdk.apiadapter.undefined.diagnostics;

import android.content.Context;

import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

import java.util.ArrayList;
import java.util.List;

public final class GameEventLogger {
    private Context context;
    /**
     * Last role passed to setGameRoleInfo; it stays null until the first role report, and until
     * then logPay skips the upload check.
     */
    private GameRoleInfo currentRoleInfo;
    private CallTracker tracker;
    /**
     * Shared by logInit, logInitCalled and flushInitLogs, so it grows across init, pause and exit
     * and is never cleared in this class.
     */
    private List<String> initLogs;
    private List<String> logoutLogs;
    private boolean roleCreated;
    /**
     * Holds role report summaries and payment summaries together, in the order the calls arrive.
     */
    private List<String> roleLogs;
    /**
     * Emptied at the start of each payment's checks, so it only reflects the most recent logPay.
     */
    private List<String> payLogs;
    private InitChecker checker;

    /**
     * All four lists start empty, and the getters return these same list objects, so a caller
     * holding one sees later additions.
     */
    public GameEventLogger(Context context, CallTracker tracker) {
        this.tracker = tracker;
        this.context = context;
        checker = new InitChecker(context, tracker);
        initLogs = new ArrayList<String>();
        payLogs = new ArrayList<String>();
        logoutLogs = new ArrayList<String>();
        roleLogs = new ArrayList<String>();
    }
    /**
     * Runs the repeat and lifecycle checks only on the first exit; a later exit leaves initLogs
     * untouched.
     */
    public final void flushInitLogs() {
        if (tracker.getExitCount() == 1) {
            checker.checkInitRepeated(initLogs);
            checker.checkLifecycle(initLogs);
        }
    }

    /**
     * The summary goes to roleLogs first, and only then is payLogs emptied and refilled; a payment
     * made before any role report still gets every check except the upload one.
     */
    public final void logPay(String orderId, OrderInfo orderInfo, GameRoleInfo roleInfo) {
        addPayLog(orderId, orderInfo, roleInfo);
        payLogs.clear();
        checker.checkGameRoleInfo(payLogs);
        checker.checkLifecycle(payLogs);
        if (currentRoleInfo != null) {
            checker.checkUploadRoleInfo(payLogs, currentRoleInfo);
        }
        // Checks the role passed with this payment, separately from the remembered
        // currentRoleInfo.
        checker.checkPayRoleInfo(payLogs, roleInfo);
        checker.checkOrderInfo(payLogs, orderInfo);
    }
    /**
     * Appends the init-called check to initLogs on the first pause.
     */
    public final void logInitCalled() {
        if (tracker.getPauseCount() == 1) {
            checker.checkInitCalled(initLogs);
        }
    }
    /**
     * The orientation, target SDK and main-thread checks run only while the tracker's init count
     * is exactly 1; a count of 0 or 2 adds nothing to initLogs.
     */
    public final void logInit() {
        if (tracker.getInitCount() == 1) {
            checker.checkOrientation(initLogs);
            checker.checkTargetSdk(initLogs);
            checker.checkMainThread(initLogs, "init");
        }
    }

    /**
     * The dialog reads roleInfo before currentRoleInfo is replaced, so roleInfo must be non-null
     * or showRoleDialog throws.
     */
    public final void setGameRoleInfo(GameRoleInfo roleInfo, boolean createRole) {
        showRoleDialog(roleInfo, createRole);
        currentRoleInfo = roleInfo;
        roleCreated = createRole;
    }

    /**
     * Gated on the destroy count rather than a logout count, so the main-thread check is recorded
     * only while that count is 1.
     */
    public final void logLogout() {
        if (tracker.getDestroyCount() == 1) {
            checker.checkMainThread(logoutLogs, "logout");
        }
    }
    /**
     * Returns the live list rather than a copy.
     */
    public final List<String> getInitLogs() {
        return initLogs;
    }
    public final List<String> getPayLogs() {
        return payLogs;
    }
    public final List<String> getLogoutLogs() {
        return logoutLogs;
    }

    public final List<String> getRoleLogs() {
        return roleLogs;
    }

    /**
     * Lines are joined with CRLF, and the user line appears only on the first role report: with a
     * count of 1 the text starts with setGameRoleInfo, then the user line, then 调用次数:1, while a
     * count of 2 skips the user line and prints 调用次数:2.
     */
    private void showRoleDialog(GameRoleInfo roleInfo, boolean createRole) {
        StringBuilder stringLogBuilder = new StringBuilder("setGameRoleInfo\r\n");
        if (tracker.getRoleInfoCount() == 1) {
            // User info is dereferenced without a null check, so a user must be available by the
            // first role report.
            stringLogBuilder.append("( user: ").append(User.getInstance().getUserInfo().getUserName()).append("  uid: ").append(User.getInstance().getUserInfo().getUID()).append(" )\r\n");
        }
        if (createRole) {
            stringLogBuilder.append("创建角色\r\n");
        }
        // The "调用次数" line prints the tracker's role report count, not a counter kept by this
        // class.
        stringLogBuilder.append("调用次数:").append(tracker.getRoleInfoCount()).append("\r\ncreateRole: ").append(createRole).append("\r\ncreateRoleTime: ").append(roleInfo.getRoleCreateTime());
        stringLogBuilder.append("\r\nServerID: ").append(roleInfo.getServerID()).append("\r\nGameBalance: ").append(roleInfo.getGameBalance());
        stringLogBuilder.append("\r\nGameRoleID: ").append(roleInfo.getGameRoleID()).append("\r\nGameRoleLevel: ").append(roleInfo.getGameRoleLevel());
        stringLogBuilder.append("\r\nGameRoleName: ").append(roleInfo.getGameRoleName()).append("\r\nPartyName: ").append(roleInfo.getPartyName());
        stringLogBuilder.append("\r\nVipLevel: ").append(roleInfo.getVipLevel()).append("\r\nServerID: ").append(roleInfo.getServerID());
        stringLogBuilder.append("\r\nServerName: ").append(roleInfo.getServerName());
        String log = stringLogBuilder.toString();
        // A box is shown on every role report, and the text is stored in roleLogs only after the
        // box is shown.
        showMessage(log);
        roleLogs.add(log);
    }

    /**
     * Both orderInfo and roleInfo are read unconditionally, so neither may be null; the text lands
     * in roleLogs, not in payLogs, which logPay clears right after.
     */
    private void addPayLog(String orderId, OrderInfo orderInfo, GameRoleInfo roleInfo) {
        StringBuilder logBuilder = new StringBuilder("pay\r\n");
        // The user line is written on the first payment only, counted apart from role reports.
        if (tracker.getPaymentCount() == 1) {
            logBuilder.append("( user: ");
            logBuilder.append(User.getInstance().getUserInfo().getUserName());
            logBuilder.append("  uid: ");
            logBuilder.append(User.getInstance().getUserInfo().getUID());
            logBuilder.append(" )\r\n");
        }
        logBuilder.append("orderId: ");
        logBuilder.append(orderId);
        logBuilder.append("\r\namount: ");
        logBuilder.append(orderInfo.getAmount());
        logBuilder.append("\r\ncount: ");
        logBuilder.append(orderInfo.getCount());
        logBuilder.append("\r\ncpOrderId: ");
        logBuilder.append(orderInfo.getCpOrderID());
        logBuilder.append("\r\ngoodsId: ");
        logBuilder.append(orderInfo.getGoodsID());
        logBuilder.append("\r\ngoodsName: ");
        logBuilder.append(orderInfo.getGoodsName());
        logBuilder.append("\r\nServerID: ");
        logBuilder.append(roleInfo.getServerID());
        logBuilder.append("\r\nServerName: ");
        logBuilder.append(roleInfo.getServerName());
        String log = logBuilder.toString();
        roleLogs.add(log);
    }


    /**
     * Builds and shows a new MessageBox on each call, using the context given to the constructor.
     */
    private void showMessage(String message) {
        MessageBox.build(context, message).show();
    }
}
