/*
 * Robolectric tests of DiagnosticManager's integration checks. setUp fills the AppConfig and User
 * singletons and initializes a new manager with the application, then each test drives init,
 * lifecycle, role and payment calls. Results are read two ways: from the error lists that
 * getInitLogs and getPayLogs return, and from the lines the Connect stub logs, in call order. Each
 * expected line pins which check number a call runs, whether it passed (1) or failed (0), and its
 * detail.
 */
package com.quicksdk.apiadapter.undefined.diagnostics;

import static example.DiagnosticsExample.button;
import static example.DiagnosticsExample.order;
import static example.DiagnosticsExample.role;
import static example.DiagnosticsExample.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;

import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.utility.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class DiagnosticManagerTest {
    private DiagnosticManager manager;

    @Before
    public void setUp() {
        // AppConfig and User are process-wide singletons, so every field a test relies on is set
        // again before each test; landscape false is the baseline that one test switches on.
        AppConfig.getInstance().setProductCode("12345678");
        AppConfig.getInstance().setProductKey("product-key-1");
        AppConfig.getInstance().setLandScape(false);
        UserInfo user = new UserInfo();
        user.setUserName("player-1");
        user.setUID("u-1");
        User.getInstance().setUserInfo(user);
        manager = new DiagnosticManager();
        manager.initialize(RuntimeEnvironment.getApplication());
    }

    /** The check results sent through Connect, oldest first. */
    private static List<String> reports() {
        // Each entry has the form check=N result=R detail=D, as the Connect stub formats it.
        return ShadowLog.getLogsForTag("Connect").stream().map(item -> item.msg).collect(Collectors.toList());
    }

    private static long count(List<String> lines, String part) {
        return lines.stream().filter(line -> line.contains(part)).count();
    }

    private void startSession() {
        manager.onCreate();
        manager.onStart();
        manager.onResume();
    }

    @Test
    public void initApplicationRunsTheInitChecks() {
        // Check 7 passes here because initApplication runs on the test's main thread;
        // initOffTheMainThreadIsReported shows the same check failing when init runs on a worker
        // thread.
        AppConfig.getInstance().setLandScape(true);
        manager.initApplication();
        List<String> errors = manager.getInitLogs();
        assertEquals(2, errors.size());
        assertEquals(1, count(errors, "setIsLandScape"));
        assertEquals(1, count(errors, "targetSDKVersion"));
        assertEquals(Arrays.asList("check=5 result=0 detail=null", "check=7 result=1 detail=null"), reports());
    }

    @Test
    public void lifecycleChecksAreFlushedOnPauseExitAndDestroy() {
        manager.onCreate();
        manager.onPause();
        manager.onExit();
        manager.onDestroy();
        List<String> errors = manager.getInitLogs();
        assertEquals(3, errors.size());
        assertTrue(errors.get(0).startsWith("init"));
        assertTrue(errors.get(1).startsWith("onStart"));
        assertTrue(errors.get(2).startsWith("onResume"));
        assertEquals(Arrays.asList("check=1 result=1 detail=null", "check=2 result=1 detail=onCreate",
                "check=3 result=0 detail=onStart", "check=4 result=0 detail=onResume", "check=7 result=1 detail=null"),
                reports());
    }

    @Test
    public void eachCheckRunsOnItsEventsFirstOccurrenceOnly() {
        // Repeated calls add nothing. init yields check 5 and check 7 once, and the full session
        // then yields checks 1 to 4 and check 7 once more, seven lines in all.
        manager.initApplication();
        manager.initApplication();
        startSession();
        for (int i = 0; i < 2; i++) {
            manager.onPause();
            manager.onExit();
            manager.onDestroy();
        }
        // Only the two init errors remain, since the complete onCreate, onStart, onResume sequence
        // lets checks 2 to 4 pass.
        assertEquals(2, manager.getInitLogs().size());
        assertEquals(Arrays.asList("check=5 result=0 detail=null", "check=7 result=1 detail=null",
                "check=1 result=0 detail=null", "check=2 result=1 detail=onCreate", "check=3 result=1 detail=onStart",
                "check=4 result=1 detail=onResume", "check=7 result=1 detail=null"), reports());
    }

    @Test
    public void initOffTheMainThreadIsReported() throws Exception {
        // join makes the worker's init finish before the assertions read the error list and the
        // reports.
        Thread worker = new Thread(manager::initApplication);
        worker.start();
        worker.join();
        List<String> errors = manager.getInitLogs();
        assertTrue(errors.get(errors.size() - 1).startsWith("init"));
        assertTrue(reports().contains("check=7 result=0 detail=null"));
    }

    @Test
    public void roleReportShowsTheRoleAndCountsIt() {
        manager.reportRoleInfo(role(), true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        String shown = texts(dialog).get(0);
        // The role text uses \r\n line breaks. The first report names the user and uid from the
        // User singleton, and the call counter after 调用次数 starts at 1.
        assertTrue(shown, shown.startsWith("setGameRoleInfo\r\n( user: player-1  uid: u-1 )\r\n"));
        assertTrue(shown, shown.contains("调用次数:1\r\ncreateRole: true\r\n"));
        assertTrue(shown, shown.endsWith("GameRoleName: Hero\r\nPartyName: Guild\r\nVipLevel: 2\r\nServerID: s1\r\nServerName: Server 1"));
        button(dialog, "OK").performClick();
        assertFalse(dialog.isShowing());
        manager.reportRoleInfo(role(), false);
        String second = texts(ShadowDialog.getLatestDialog()).get(0);
        // The second report has no user line and shows the counter at 2, so the manager keeps the
        // count between reports.
        assertTrue(second, second.startsWith("setGameRoleInfo\r\n调用次数:2\r\ncreateRole: false\r\n"));
    }

    @Test
    public void payChecksPassOnceTheRoleIsReported() {
        startSession();
        // Paying before any role report leaves one pay error naming setGameRoleInfo. After the
        // role is reported, the next payment leaves the list empty and checks 6 and 9 pass.
        manager.reportPayment("order-1", order("60 gems"), role());
        assertEquals(1, manager.getPayLogs().size());
        assertEquals(1, count(manager.getPayLogs(), "setGameRoleInfo"));
        manager.reportRoleInfo(role(), false);
        manager.reportPayment("order-2", order("60 gems"), role());
        assertEquals(Collections.emptyList(), manager.getPayLogs());
        assertTrue(reports().contains("check=6 result=1 detail=null"));
        assertTrue(reports().contains("check=9 result=1 detail=null"));
    }

    @Test
    public void missingRoleAndOrderFieldsAreEachReported() {
        startSession();
        manager.reportRoleInfo(role(), false);
        // Blank strings count as missing just as nulls do. The empty partyName and goodsName fail
        // like the null vipLevel and CpOrderID, and each adds one pay error and one result=0 line
        // with the field as detail.
        GameRoleInfo role = role();
        role.setPartyName("");
        role.setVipLevel(null);
        OrderInfo order = order("");
        order.setCpOrderID(null);
        manager.reportPayment("order-1", order, role);
        List<String> payLogs = manager.getPayLogs();
        assertEquals(4, payLogs.size());
        for (String field : Arrays.asList("partyName", "vipLevel", "GoodsName", "CpOrderID")) {
            assertEquals(field, 1, count(payLogs, field));
            assertEquals(field, 1, count(reports(), "result=0 detail=" + field));
        }
        // With any field missing, check 9 is not reported as passed.
        assertFalse(reports().contains("check=9 result=1 detail=null"));
    }

    @Test
    public void reportDialogListsTheSessionInOrder() {
        manager.initApplication();
        startSession();
        manager.reportRoleInfo(role(), true);
        // The empty goods name adds the GoodsName pay error, whose position the report check below
        // uses.
        manager.reportPayment("order-1", order(""), role());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        manager.showReportDialog(activity);
        String report = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        // The report opens with the product code and key from AppConfig, and ---- with \r\n
        // separates each section.
        assertTrue(report, report.startsWith("----\r\nproductCode: 12345678\r\n----\r\nproductKey: product-key-1\r\n----\r\n"));
        int init = report.indexOf("targetSDKVersion");
        int pay = report.indexOf("GoodsName");
        int role = report.indexOf("----\r\nsetGameRoleInfo\r\n");
        int payRecord = report.indexOf("----\r\npay\r\n( user: player-1  uid: u-1 )\r\norderId: order-1\r\n");
        // The sections must come in this order: init errors, pay errors, the role record, then the
        // pay record with user and order id.
        assertTrue(report, 0 < init && init < pay && pay < role && role < payRecord);
    }
}
