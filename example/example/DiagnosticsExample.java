/*
 * Drives the diagnostics classes under Robolectric the way a host SDK would, and prints what they
 * show. run first fills AppConfig and the current User. It then walks DiagnosticManager through a
 * lifecycle with one role and two payments, opens its report dialog, and prints the report and
 * every log line under the tag Connect. Next it builds a message, a loading, an input and an order
 * dialog and prints their visible texts. For the input and order dialogs it also opens the
 * callback dialog behind More and closes it with Back. The static helpers below find texts and
 * buttons by walking a dialog's view tree.
 */
package example;

import static example.GameBridgeExample.idle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quicksdk.User;
import com.quicksdk.apiadapter.undefined.diagnostics.DiagnosticManager;
import com.quicksdk.apiadapter.undefined.diagnostics.InputDialog;
import com.quicksdk.apiadapter.undefined.diagnostics.LoadingDialog;
import com.quicksdk.apiadapter.undefined.diagnostics.MessageDialog;
import com.quicksdk.apiadapter.undefined.diagnostics.OrderDialog;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.utility.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Does the host SDK's part for the integration checker, under Robolectric: reports a session to
 * DiagnosticManager, prints the report, then builds and clicks the four dialogs.
 * Run it with: mvn test -Dtest=DiagnosticsExample
 */
@RunWith(RobolectricTestRunner.class)
public class DiagnosticsExample {
    @Test
    public void run() {
        // The product code and key go into AppConfig before the manager is initialized.
        AppConfig.getInstance().setProductCode("12345678");
        AppConfig.getInstance().setProductKey("product-key-1");
        DiagnosticManager manager = DiagnosticManager.getInstance();
        manager.initialize(RuntimeEnvironment.getApplication());
        // The lifecycle calls come in the order a host makes them: application init, create,
        // start, resume; pause and exit follow only after the role and payments are reported.
        manager.initApplication();
        manager.onCreate();
        manager.onStart();
        manager.onResume();
        UserInfo user = new UserInfo();
        user.setUserName("player-1");
        user.setUID("u-1");
        // The user is set on the shared User instance, not on the manager, before any role or
        // payment is reported.
        User.getInstance().setUserInfo(user);
        GameRoleInfo role = role();
        manager.reportRoleInfo(role, true);
        manager.reportPayment("order-1", order("60 gems"), role);
        // order-2 differs from order-1 only in its empty goods name, as order() fills every other
        // field the same way.
        manager.reportPayment("order-2", order(""), role);
        manager.onPause();
        manager.onExit();
        // setup() takes the activity through create, start and resume, so dialogs can be shown on
        // it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        manager.showReportDialog(activity);
        // Prints the message of the latest AlertDialog Robolectric saw shown; it is read right
        // after showReportDialog, so no other dialog comes in between.
        System.out.println("report:\n" + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Connect")) {
            System.out.println("check reported: " + item.msg);
        }

        // One listener serves every button; which is the DialogInterface button constant, so each
        // click prints the button it came from.
        DialogInterface.OnClickListener print = (dialog, which) -> System.out.println("clicked " + which);
        show("message", new MessageDialog.MessageBuilder(activity).setTitle("Saved")
                .setPositiveButton("OK", print).setNegativeButton("Close", print).create());
        show("loading", new LoadingDialog.LoadingBuilder(activity).setTitle("Please wait")
                .setMessage("Loading the shop").setPositiveButton("Hide", print).setNegativeButton("Stop", print).create());
        InputDialog input = new InputDialog.InputBuilder(activity).setTitle("Your name")
                .setPositiveButton("Submit", print).setNegativeButton("Cancel", print).create();
        // The field is found by id 10001, the id InputView gives its EditText, and what is typed
        // there is read back through getInputText after Submit is clicked.
        show("input", input);
        ((EditText) input.findViewById(10001)).setText("Hero");
        button(input, "Submit").performClick();
        System.out.println("typed: " + input.getInputText());
        openExtraAndComeBack("input", input);
        OrderDialog order = new OrderDialog.OrderBuilder(activity).setTitle("Confirm order")
                .setOrderDetails(order("60 gems"), role).setPositiveButton("Pay", print).setNegativeButton("Cancel", print)
                .create();
        show("order", order);
        openExtraAndComeBack("order", order);
    }

    public static GameRoleInfo role() {
        GameRoleInfo role = new GameRoleInfo();
        role.setServerID("s1");
        role.setServerName("Server 1");
        role.setGameRoleID("role-1");
        role.setGameRoleName("Hero");
        role.setGameRoleLevel("12");
        role.setGameBalance("300");
        role.setVipLevel("2");
        role.setPartyName("Guild");
        role.setRoleCreateTime("1700000000");
        return role;
    }

    public static OrderInfo order(String goodsName) {
        OrderInfo order = new OrderInfo();
        order.setCpOrderID("cp-1");
        order.setGoodsID("gem_60");
        order.setGoodsName(goodsName);
        order.setGoodsDesc("A pouch of gems");
        order.setCount(1);
        order.setAmount(6.0);
        return order;
    }

    private static void show(String name, Dialog dialog) {
        // The dialog is shown before its texts are read, so what is printed is what the shown
        // window holds.
        dialog.show();
        System.out.println(name + " dialog shows: " + texts(dialog));
    }

    private static void openExtraAndComeBack(String name, Dialog dialog) {
        // idle runs what the More click posted to the main looper, and getLatestDialog then
        // returns the newest dialog shown, which is taken as the callback dialog.
        button(dialog, "More").performClick();
        idle();
        Dialog callback = ShadowDialog.getLatestDialog();
        System.out.println(name + " extra button: " + name + " showing " + dialog.isShowing() + ", callback dialog shows "
                + texts(callback));
        // Back dismisses the callback dialog, whose dismiss listener calls onCallback; idle lets
        // that run before the first dialog's isShowing is printed.
        button(callback, "Back").performClick();
        idle();
        System.out.println(name + " dialog showing again: " + dialog.isShowing());
    }

    /** The texts a dialog shows, a view with no text giving its hint. */
    public static List<String> texts(Dialog dialog) {
        List<String> texts = new ArrayList<>();
        // Texts come in depth-first view order. For a bare MessageView with an empty title and no
        // button texts, the empty title is skipped and the result is [OK, Cancel] from the hints.
        for (TextView view : textViews(dialog.getWindow().getDecorView(), new ArrayList<>())) {
            texts.add(text(view).toString());
        }
        return texts;
    }

    /**
     * Returns the first Button in depth-first order whose text, or hint when the text is empty,
     * equals the given text exactly. So button(d, "OK") also finds a positive button that shows
     * only its hint.
     */
    public static Button button(Dialog dialog, String text) {
        for (TextView view : textViews(dialog.getWindow().getDecorView(), new ArrayList<>())) {
            if (view instanceof Button && text.contentEquals(text(view))) {
                return (Button) view;
            }
        }
        // When nothing matches, the error lists the texts the dialog does show, so a renamed
        // button is easy to spot.
        throw new AssertionError("no button " + text + " in " + texts(dialog));
    }

    private static CharSequence text(TextView view) {
        // A view with empty text falls back to its hint, which may be null; textViews drops such
        // views through TextUtils.isEmpty, so texts never calls toString on null.
        return view.getText().length() > 0 ? view.getText() : view.getHint();
    }

    private static List<TextView> textViews(View view, List<TextView> found) {
        // ViewGroups are only walked, never added, and their own visibility is not checked. A leaf
        // is added only if it is a TextView, Buttons included, that is itself VISIBLE and shows
        // text or a hint.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                textViews(((ViewGroup) view).getChildAt(i), found);
            }
        } else if (view instanceof TextView && view.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(text((TextView) view))) {
            found.add((TextView) view);
        }
        return found;
    }
}
