/*
 * Stand-in for the store's sign-in and billing SDK, with only the calls the connector makes; it
 * logs each call under the tag VivoUnionSDK. Login signs in with the account it holds. Pay answers
 * unpaid unless a test's own call sets it paid. Missed orders exist only when a test's own call
 * adds them. Exit asks in a plain confirm/cancel dialog.
 */
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class VivoUnionSDK {
    private static final String TAG = "VivoUnionSDK";
    private static String openId = "open-id-1";
    private static String authToken = "auth-token-1";
    private static boolean paid;
    private static final List<OrderResultInfo> missOrders = new ArrayList<>();
    private static VivoAccountCallback accountCallback;
    private static MissOrderEventHandler missOrderHandler;

    private VivoUnionSDK() {
    }

    /** For a test: the account that login signs in with. */
    public static void setAccount(String openId, String authToken) {
        VivoUnionSDK.openId = openId;
        VivoUnionSDK.authToken = authToken;
    }

    /** For a test: whether payV2 reports the order paid. */
    public static void setPaid(boolean paid) {
        VivoUnionSDK.paid = paid;
    }

    /** For a test: an order paid earlier that the game has not confirmed. */
    public static void addMissOrder(OrderResultInfo info) {
        missOrders.add(info);
    }

    public static void initSdk(Context context, String appId, boolean debug, VivoConfigInfo configInfo) {
        Log.i(TAG, "initSdk appId=" + appId + " debug=" + debug + " passPrivacy=" + configInfo.passPrivacy);
    }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        accountCallback = callback;
    }

    public static void registerMissOrderEventHandler(Context context, MissOrderEventHandler handler) {
        missOrderHandler = handler;
    }

    public static void login(Activity activity) {
        Log.i(TAG, "login openId=" + openId);
        accountCallback.onVivoAccountLogin("account-" + openId, openId, authToken);
    }

    public static void queryMissOrderResult(String openId) {
        if (!missOrders.isEmpty()) {
            missOrderHandler.process(new ArrayList<>(missOrders));
        }
    }

    /** Confirmed orders are no longer missed. */
    public static void reportOrderComplete(List<String> transNos, boolean fromMissOrder) {
        Log.i(TAG, "reportOrderComplete " + transNos);
        missOrders.removeIf(info -> transNos.contains(info.getTransNo()));
    }

    public static void payV2(Activity activity, VivoPayInfo info, VivoPayCallback callback) {
        Log.i(TAG, "payV2 appId=" + info.appId + " cpOrderNo=" + info.cpOrderNo + " orderAmount=" + info.orderAmount
                + " productName=" + info.productName + " signature=" + info.vivoSignature + " extUid=" + info.extUid
                + " notifyUrl=" + info.notifyUrl);
        callback.onVivoPayResult(paid ? 0 : -1, paid ? "paid" : "unpaid");
    }

    public static void reportRoleInfo(VivoRoleInfo roleInfo) {
        Log.i(TAG, "reportRoleInfo " + roleInfo);
    }

    public static void exit(Activity activity, VivoExitCallback callback) {
        new AlertDialog.Builder(activity)
                .setMessage("Exit the game?")
                .setPositiveButton("Exit", (dialog, which) -> callback.onExitConfirm())
                .setNegativeButton("Cancel", (dialog, which) -> callback.onExitCancel())
                .show();
    }
}
