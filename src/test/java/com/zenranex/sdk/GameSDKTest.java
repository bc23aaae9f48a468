/*
 * Robolectric tests of the GameSDK static entry points, wired to the vivo store stubs and a local
 * ConnectorBackend. setUp starts a fresh backend, resets the stub store's paid flag and account,
 * and creates an Activity. It then runs GameSDK.onCreate and init and waits for the initCb
 * message; tearDown stops the backend. Tests drive login, pay, missed orders, role stats, exit,
 * agreements and lifecycle calls. They check the messages sent to the game, the request bodies the
 * backend recorded, and log lines under the VivoUnionSDK and Zenranex tags; asynchronous steps are
 * awaited or idled first.
 */
package com.zenranex.sdk;

import static example.GameBridgeExample.await;
import static example.GameBridgeExample.idle;
import static example.GameBridgeExample.messages;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import backend.ConnectorBackend;
import com.google.gson.JsonObject;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;
import com.zenranex.connector.domestic.R;
import com.zenranex.connector.domestic.WebViewActivity;
import example.GameBridgeExample;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class GameSDKTest {
    private ConnectorBackend backend;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // A new backend per test means its uid map, order counter and request list start empty, so
        // requests can be read by index with login first.
        backend = GameBridgeExample.startBackend();
        VivoUnionSDK.setPaid(false);
        VivoUnionSDK.setAccount("open-id-1", "auth-token-1");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        GameSDK.onCreate(activity, null);
        GameSDK.init();
        // Waiting here means every test starts after exactly one initCb message has arrived.
        await(() -> !messages("initCb").isEmpty());
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    private static void login() throws InterruptedException {
        GameSDK.login();
        await(() -> !messages("loginCb").isEmpty());
    }

    private static void pay(String productId) throws InterruptedException {
        // The count is taken before paying so the wait ends on this payment's callback, not an
        // earlier one.
        int before = messages("payCb").size();
        GameSDK.pay(productId, "60 gems", "A pouch of gems", 6, 1, 10, "role-1", "Hero", 12, 300, "s1", "Server 1",
                "ext-1", "1700000000");
        await(() -> messages("payCb").size() > before);
    }

    @Test
    public void initTellsTheGame() {
        assertEquals(Collections.singletonList("1"), messages("initCb"));
        assertTrue(GameSDK.IsInited());
        assertTrue(logs("VivoUnionSDK").contains("initSdk appId=105123456 debug=true passPrivacy=true"));
    }

    @Test
    public void loginChecksTheAccountWithTheBackend() throws Exception {
        login();
        String[] fields = messages("loginCb").get(0).split(" ");
        // The callback carries status 1, channel 101, the backend uid and a session. The uid is
        // 10001 because the backend numbers uids from 10001 plus the users it already knows, and
        // there are none yet.
        assertEquals(Arrays.asList("1", "101", "10001"), Arrays.asList(fields).subList(0, 3));
        // The session must be the backend's new one, not the store's token passed straight
        // through.
        assertFalse(fields[3].isEmpty() || fields[3].equals("auth-token-1"));
        assertTrue(GameSDK.SDKisLogin());
        // Login is the backend's first recorded request; the store's open id and token go out as
        // uid and session.
        JsonObject request = backend.requests.get(0);
        assertEquals("login", request.get("action").getAsString());
        assertEquals("open-id-1", request.get("uid").getAsString());
        assertEquals("auth-token-1", request.get("session").getAsString());
        assertEquals("105123456", request.get("appId").getAsString());
        assertEquals("1001", request.get("gameId").getAsString());
        assertEquals("101", request.get("channelId").getAsString());
    }

    @Test
    public void refusedOrFailedLoginShowsWhyAndTellsTheGameNothing() throws Exception {
        // An empty token makes the backend refuse the login, and its refusal message appears as a
        // toast.
        VivoUnionSDK.setAccount("open-id-2", "");
        GameSDK.login();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("uid and session are required", ShadowToast.getTextOfLatestToast());
        // With the backend stopped, the connection itself fails and the exception text is toasted
        // instead; neither path sends loginCb.
        backend.stop();
        VivoUnionSDK.setAccount("open-id-2", "auth-token-2");
        GameSDK.login();
        await(() -> ShadowToast.shownToastCount() == 2);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("java.net.ConnectException"));
        assertTrue(messages("loginCb").isEmpty());
    }

    @Test
    public void unpaidOrderIsReportedFailedWithItsNumberAndPriceInHundredths() throws Exception {
        login();
        pay("gem_60");
        JsonObject order = backend.requests.get(1);
        // A price of 6 goes to the backend in hundredths, as 600.
        assertEquals("600", order.get("productPrice").getAsString());
        assertEquals("10001", order.get("userId").getAsString());
        assertEquals("gem_60", order.get("productId").getAsString());
        assertEquals("60 gems", order.get("productName").getAsString());
        String payCb = messages("payCb").get(0);
        // With the stub store unpaid, payCb is 0 followed by the order number. The backend builds
        // that number from gameId 1001 and an eight-digit counter, for example 100100000001 for
        // the first order.
        assertTrue(payCb, payCb.matches("0 1001\\d{8}"));
        String orderNo = payCb.substring(2);
        // The store's payV2 call gets the same order number and the same amount in hundredths.
        assertTrue(logs("VivoUnionSDK").stream().anyMatch(line -> line.startsWith(
                "payV2 appId=105123456 cpOrderNo=" + orderNo + " orderAmount=600 productName=60 gems")));
    }

    @Test
    public void paidOrderIsReportedPaid() throws Exception {
        login();
        VivoUnionSDK.setPaid(true);
        pay("gem_60");
        // With the paid flag set, the same flow reports 1 before the order number.
        assertTrue(messages("payCb").get(0).matches("1 1001\\d{8}"));
    }

    @Test
    public void orderRefusedByTheBackendIsReportedWithNoNumber() throws Exception {
        login();
        pay("");
        // An empty product id makes the backend refuse the order, so payCb carries 0 and an empty
        // order number.
        assertEquals(Collections.singletonList("0 "), messages("payCb"));
    }

    @Test
    public void missedOrdersAreReplayedOnceAfterLogin() throws Exception {
        // A missed order queued before login is replayed after login as a paid payCb with the
        // game's order number, and the store's trans number is reported complete.
        VivoUnionSDK.addMissOrder(new OrderResultInfo("cp-77", "trans-77"));
        login();
        assertEquals(Collections.singletonList("1 cp-77"), messages("payCb"));
        assertTrue(logs("VivoUnionSDK").contains("reportOrderComplete [trans-77]"));
        // A second login must not replay cp-77 again; only cp-78, queued afterwards, comes through
        // when the query is answered.
        GameSDK.login();
        await(() -> messages("loginCb").size() == 2);
        // The store answers this query only after the backend's login reply.
        VivoUnionSDK.addMissOrder(new OrderResultInfo("cp-78", "trans-78"));
        VivoUnionSDK.queryMissOrderResult("open-id-1");
        assertEquals(Arrays.asList("1 cp-77", "1 cp-78"), messages("payCb"));
    }

    @Test
    public void enteringTheGameReportsTheRoleToTheStore() {
        // Of these three calls, only enterGameStat reports the role to the store, so the single
        // reportRoleInfo line carries level 7.
        GameSDK.createRoleStat("role-1", "Hero", "1", "s1", "Server 1", "1700000000", "0", "1700000000");
        GameSDK.enterGameStat("role-1", "Hero", "7", "s1", "Server 1", "1700000000", "0", "1700000000");
        GameSDK.recordRoleInf("role-1", "Hero", "8", "s1", "Server 1", "1700000000", "0", "1700000100");
        idle();
        assertEquals(Collections.singletonList(
                "reportRoleInfo roleId=role-1 roleLevel=7 roleName=Hero serverId=s1 serverName=Server 1"),
                logs("VivoUnionSDK").stream().filter(line -> line.startsWith("reportRoleInfo")).collect(Collectors.toList()));
    }

    @Test
    public void cancellingExitKeepsTheGameRunning() {
        GameSDK.exit();
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button is the cancel answer: the dialog closes and the connector logs
        // onExitCancel.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertTrue(logs("Zenranex").contains("Connector vivo onExitCancel"));
    }

    @Test
    public void chosenAgreementOpensInTheWebView() {
        GameSDK.showUserAgreement();
        idle();
        // Picking item 1 starts WebViewActivity. Robolectric only records started activities, so
        // the test launches it by hand from the captured intent.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView webView = page.findViewById(R.id.connector_web_view);
        assertEquals("隐私政策", page.getTitle());
        // type=1 in the URL matches the chosen item, next to the channel name, game id and channel
        // id.
        assertEquals("https://sdk.connector.example/agreement?channel=vivo&gameId=1001&channelId=101&type=1",
                shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void lifecycleAndPlainCallsReachTheConnector() {
        GameSDK.onStart();
        GameSDK.onRestart();
        GameSDK.onResume();
        GameSDK.onNewIntent(new Intent());
        GameSDK.onActivityResult(3, Activity.RESULT_OK, null);
        GameSDK.onRequestPermissionsResult(4, new String[0], new int[0]);
        GameSDK.onSaveInstanceState(new Bundle());
        GameSDK.onPause();
        GameSDK.onStop();
        GameSDK.onDestroy();
        GameSDK.logout();
        GameSDK.switchAccount();
        GameSDK.wxLogin();
        GameSDK.enterPlatform();
        GameSDK.otherFun("share", "link");
        idle();
        List<String> logs = logs("Zenranex");
        // Each call is logged under Zenranex with the prefix Connector vivo. onActivityResult logs
        // RESULT_OK as -1, and otherFun logs its two arguments as a map.
        for (String call : Arrays.asList("onCreate channelId 101 gameId 1001 debug true", "onStart", "onRestart",
                "onResume", "onNewIntent", "onActivityResult 3 -1", "onRequestPermissionsResult 4",
                "onSaveInstanceState", "onPause", "onStop", "onDestroy", "logout", "switchAccount", "wxLogin",
                "enterPlatform", "otherFun {otherFunName=share, otherFunParam=link}")) {
            assertTrue(call, logs.contains("Connector vivo " + call));
        }
        // No login ran in this test, so the SDK still reports being logged out.
        assertFalse(GameSDK.SDKisLogin());
    }
}
