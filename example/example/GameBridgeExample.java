package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;

import backend.ConnectorBackend;
import com.zenranex.connector.domestic.R;
import com.zenranex.connector.domestic.WebViewActivity;
import com.zenranex.sdk.GameSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

/**
 * Does the game engine's part for GameSDK, under Robolectric: starts the backend stand-in, points
 * the connector_url setting at it, calls GameSDK as a game does, and prints every message that
 * reached the game. Run it with: mvn test -Dtest=GameBridgeExample
 */
@RunWith(RobolectricTestRunner.class)
public class GameBridgeExample {
    static final String OBJECT_PREFIX = "SDKCallBack ";

    @Test
    public void run() throws Exception {
        // The backend is started and connector_url written before any GameSDK call is made.
        ConnectorBackend backend = startBackend();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GameSDK.onCreate(activity, null);
        GameSDK.onStart();
        GameSDK.onResume();
        GameSDK.init();
        // Each step waits for its callback's message rather than a fixed time, since the replies
        // come back from another thread.
        await(() -> !messages("initCb").isEmpty());
        GameSDK.login();
        await(() -> !messages("loginCb").isEmpty());
        GameSDK.pay("gem_60", "60 gems", "A pouch of 60 gems", 6, 1, 10, "role-1", "Hero", 12, 300,
                "s1", "Server 1", "ext-1", "1700000000");
        // The counts are absolute: the second pay waits for a second payCb message, so the first
        // reply cannot pass for it.
        await(() -> messages("payCb").size() == 1);
        // This pay repeats the first with an empty product id and its own ext.
        GameSDK.pay("", "60 gems", "A pouch of 60 gems", 6, 1, 10, "role-1", "Hero", 12, 300,
                "s1", "Server 1", "ext-2", "1700000000");
        await(() -> messages("payCb").size() == 2);
        GameSDK.createRoleStat("role-1", "Hero", "1", "s1", "Server 1", "1700000000", "0", "1700000000");
        // These calls are followed by idle rather than await, so only work already posted to the
        // main looper runs before the next call.
        idle();
        GameSDK.enterGameStat("role-1", "Hero", "1", "s1", "Server 1", "1700000000", "0", "1700000000");
        idle();
        GameSDK.recordRoleInf("role-1", "Hero", "2", "s1", "Server 1", "1700000000", "50", "1700000100");
        GameSDK.showUserAgreement();
        idle();
        // Clicks the first item of the latest AlertDialog. Robolectric only records the activity
        // that click starts, so the next line builds WebViewActivity from that recorded intent and
        // runs it through setup.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        WebViewActivity page = Robolectric
                .buildActivity(WebViewActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        WebView webView = page.findViewById(R.id.connector_web_view);
        System.out.println("agreement page: " + page.getTitle() + " " + shadowOf(webView).getLastLoadedUrl());
        GameSDK.exit();
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        GameSDK.logout();
        idle();
        GameSDK.onPause();
        GameSDK.onStop();
        GameSDK.onDestroy();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnityPlayer")) {
            System.out.println("to the game: " + item.msg);
        }
        backend.stop();
    }

    /** Starts the backend stand-in with the manifest's game key and points the app at it. */
    public static ConnectorBackend startBackend() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The setting goes into the meta-data Bundle of Robolectric's mutable package info, the
        // same Bundle the manifest's connector_game_key is read from on the next line.
        Bundle settings = shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        ConnectorBackend backend = new ConnectorBackend(settings.getString("connector_game_key"));
        settings.putString("connector_url", backend.url());
        return backend;
    }

    /** The payloads of the messages the game received for one of its callbacks, oldest first. */
    public static List<String> messages(String method) {
        // The trailing space keeps one callback name from matching a longer one: for "payCb" the
        // prefix is "SDKCallBack payCb ", and a line "SDKCallBack payCb {...}" yields "{...}".
        String prefix = OBJECT_PREFIX + method + " ";
        return ShadowLog.getLogsForTag("UnityPlayer").stream().map(item -> item.msg)
                .filter(msg -> msg.startsWith(prefix)).map(msg -> msg.substring(prefix.length()))
                .collect(Collectors.toList());
    }

    /** Runs the main looper until done holds, for ten seconds at most. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // await never fails on timeout; after ten seconds it simply returns and the caller goes
        // on.
        long end = System.currentTimeMillis() + 10_000;
        idle();
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // The short sleep gives worker threads, such as the ones DomesticHttpClient posts
            // replies from, time to queue work on the main looper; idle then runs it.
            Thread.sleep(10);
            idle();
        }
    }

    public static void idle() {
        // Runs every task already queued on the main looper; tasks that other threads post
        // afterwards need another call.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
