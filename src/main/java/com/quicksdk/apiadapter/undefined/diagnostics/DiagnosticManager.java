/*
 * Singleton that receives SDK lifecycle and API callbacks, records each one in a CallTracker,
 * passes some of them on to a GameEventLogger, and shows the logger's lists in a dialog.
 * initialize must run before any callback, because it creates both collaborators and gives the
 * logger the same tracker, so the two share one record of calls. Callbacks such as onCreate or
 * onResume only touch the tracker. initApplication, onPause, onExit, onDestroy, reportPayment and
 * reportRoleInfo also call the logger, always after the tracker. showReportDialog reads the
 * logger's four lists through buildReport.
 */
package com.quicksdk.apiadapter.undefined.diagnostics;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.utility.AppConfig;

import java.util.List;

public final class DiagnosticManager implements DiagnosticListener {

    /**
     * Holder for lazy initialization: INSTANCE is built when getInstance first touches
     * SingletonHolder, and the JVM's class initialization runs that construction once, even across
     * threads.
     */
    static final class SingletonHolder {
        /** 单例     */
        static DiagnosticManager INSTANCE	= new DiagnosticManager();

        private SingletonHolder() {
        }
    }

    private CallTracker tracker;
    private GameEventLogger reporter;

    public static DiagnosticManager getInstance () {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 初始化诊断工具
     */
    public final void initialize (Context context) {
        // Only the first call creates the collaborators, so later calls with another Context are
        // ignored. The tracker is built first because the logger's constructor takes it. Until
        // this runs both fields are null, and every callback below except initApplication throws
        // NullPointerException.
        if (this.reporter == null) {

            // 初始化检测器
            tracker = new CallTracker();

            // 初始化日志记录器
            reporter = new GameEventLogger(context, tracker);
        }
    }

    /**
     * 接收QuickSdkApplication中发出的InitApplication事件
     */
    @Override
    public final void initApplication () {
        // Any exception, including the NullPointerException raised when initialize was never
        // called, is caught here and written as an error log line instead of reaching the caller.
        try {
            tracker.initApplication();
            reporter.logInit();
        } catch (Exception e) {
            Log.e("quicksdk", "\u53d1\u73b0\u63a5\u5165\u95ee\u9898\uff1a\u672a\u7ee7\u627fQuickSdkApplication");
        }
    }

    /**
     * 接收到sdk回调的onCreate方法
     */
    @Override
    public final void onCreate () {
        tracker.onCreate();
    }

    /**
     * 接收到sdk回调的onPause方法
     */
    @Override
    public final void onPause () {
        tracker.onPause();
        // Pausing is the point where the init-called check is logged, after the tracker has
        // recorded the pause.
        this.reporter.logInitCalled();
    }

    /**
     * 接收到sdk回调的onStart方法
     */
    @Override
    public final void onStart () {
        tracker.onStart();
    }

    /**
     * 接收到sdk回调的onStop方法
     */
    @Override
    public final void onStop () {
        tracker.onStop();
    }

    /**
     * 接收到sdk回调的onResume方法
     */
    @Override
    public final void onResume () {
        tracker.onResume();
    }

    /**
     * 接收到sdk回调的onExit方法
     */
    @Override
    public final void onExit () {
        // The tracker records the exit before the logger flushes its init logs.
        tracker.onExit();
        this.reporter.flushInitLogs();
    }

    /**
     * 接收到sdk回调的onLogout方法
     */
    @Override
    public final void onLogout () {
        tracker.onLogout();
    }

    /**
     * 接收到sdk支付回调
     */
    public final void reportPayment(String code, OrderInfo info, GameRoleInfo gameRoleInfo) {
        // The payment is recorded in the tracker before the code, order and role are handed to the
        // logger.
        tracker.onPayment();
        this.reporter.logPay(code, info, gameRoleInfo);
    }

    /**
     * 接收到sdk回调的onDestroy方法
     */
    @Override
    public final void onDestroy() {
        // Destroy is the callback that makes the logger record a logout, after the tracker has
        // recorded the destroy.
        tracker.onDestroy();
        this.reporter.logLogout();
    }

    /**
     * 接收到sdk回调的onSwitchAccount方法
     */
    @Override
    public final void onSwitchAccount () {
        tracker.onSwitchAccount();
    }

    /**
     * 接收到sdk回调的setGameRoleInfo方法
     */
    public final void reportRoleInfo (GameRoleInfo gameRoleInfo, boolean roleFlag) {
        // The tracker records the role-info call before the role and its flag are handed to the
        // logger.
        tracker.onRoleInfo();
        this.reporter.setGameRoleInfo(gameRoleInfo, roleFlag);
    }

    /**
     * 接收到sdk回调的onUserCenter方法
     */
    @Override
    public final void onUserCenter() {
        tracker.onUserCenter();
    }

    /**
     * 接收到sdk回调的onLoad方法
     */
    @Override
    public final void onLoad () {
        tracker.onLoad();
    }

    /**
     * Returns the reporter's init list directly. Each getter here returns the reporter's list of
     * the same name, as buildReport reads them.
     */
    public final List<String> getInitLogs() {
        return this.reporter.getInitLogs();
    }

    public final List<String> getPayLogs() {
        return this.reporter.getPayLogs();
    }

    private List<String> getLogoutLogs() {
        return this.reporter.getLogoutLogs();
    }

    private List<String> getRoleLogs() {
        return this.reporter.getRoleLogs();
    }

    public final void showReportDialog(Activity activity) {
        // The dialog is built and shown once with the report as its message, so its view tree
        // exists before text sizes are changed below.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(buildReport())
                .setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
        // Walks the whole decor view and sets every TextView, including the message and button
        // text, to 12; TextView.setTextSize takes scaled pixels.
        setTextSizeRecursive(dialog.getWindow().getDecorView(), 12);
        // The report is built again from the current lists and set as the message before the
        // dialog is shown a second time.
        dialog.setMessage(buildReport());
        dialog.show();
    }

    private void setTextSizeRecursive (View view, int size) {
        // Depth-first walk: ViewGroups are only descended into, leaf views are resized only when
        // they are TextViews, and other views are left as they are.
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i ++) {
                View childView = viewGroup.getChildAt(i);
                setTextSizeRecursive(childView, size);
            }
        } else {
            if (view instanceof TextView) {
                ((TextView)view).setTextSize(size);
            }
        }
    }

    /**
     * Builds the text as blocks, each opened by a "----" line and closed by CRLF: product code,
     * product key, then every init, pay, logout and role entry in that order. With product code C,
     * key K, one init entry "x" and the other lists empty, the result is "----\r\nproductCode:
     * C\r\n----\r\nproductKey: K\r\n----\r\nx\r\n". Empty lists add nothing.
     */
    private String buildReport () {
        StringBuilder stringBuilder = new StringBuilder();
        List<String> logs = this.reporter.getInitLogs();
        String productCode = AppConfig.getInstance().getProductCode();
        String productKey = AppConfig.getInstance().getProductKey();
        stringBuilder.append("----\r\nproductCode: ");
        stringBuilder.append(productCode);
        stringBuilder.append("\r\n");
        stringBuilder.append("----\r\nproductKey: ");
        stringBuilder.append(productKey);
        stringBuilder.append("\r\n");
        int i = 0;
        while (i < logs.size()) {
            stringBuilder.append("----\r\n");
            stringBuilder.append(logs.get(i));
            stringBuilder.append("\r\n");
            ++ i;
        }

        logs = this.reporter.getPayLogs();
        i = 0;
        while (i < logs.size()) {
            stringBuilder.append("----\r\n");
            stringBuilder.append(logs.get(i));
            stringBuilder.append("\r\n");
            ++ i;
        }

        logs = this.reporter.getLogoutLogs();
        i = 0;
        while (i < logs.size()) {
            stringBuilder.append("----\r\n");
            stringBuilder.append(logs.get(i));
            stringBuilder.append("\r\n");
            ++ i;
        }

        logs = this.reporter.getRoleLogs();
        i = 0;
        while (i < logs.size()) {
            stringBuilder.append("----\r\n");
            stringBuilder.append(logs.get(i));
            stringBuilder.append("\r\n");
            ++i;
        }
        return stringBuilder.toString();
    }
}
