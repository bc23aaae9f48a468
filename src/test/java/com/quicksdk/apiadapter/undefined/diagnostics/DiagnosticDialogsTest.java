/*
 * Robolectric tests for the diagnostic dialogs that the MessageDialog, LoadingDialog, InputDialog
 * and OrderDialog builders create. Each test builds its dialogs on an Activity made fresh in
 * setUp, compares the texts each dialog shows in order, and clicks its buttons. A shared clicks
 * list records which listener fired and with which button code. The input and order dialogs also
 * have a More button that swaps to a CallbackDialog and back again, and the input dialog keeps
 * submitted text in shared preferences.
 */
package com.quicksdk.apiadapter.undefined.diagnostics;

import static example.DiagnosticsExample.button;
import static example.DiagnosticsExample.order;
import static example.DiagnosticsExample.role;
import static example.DiagnosticsExample.texts;
import static example.GameBridgeExample.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DiagnosticDialogsTest {
    /**
     * Each entry is the listener name followed by the DialogInterface button code, so a positive
     * click reads -1 (BUTTON_POSITIVE) and a negative click reads -2 (BUTTON_NEGATIVE).
     */
    private final List<String> clicks = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private DialogInterface.OnClickListener record(String name) {
        return (dialog, which) -> clicks.add(name + " " + which);
    }

    private InputDialog input() {
        return new InputDialog.InputBuilder(activity).setTitle("Your name")
                .setPositiveButton("Submit", record("submit")).setNegativeButton("Cancel", record("cancel")).create();
    }

    private OrderDialog orderDialog() {
        return new OrderDialog.OrderBuilder(activity).setTitle("Confirm").setOrderDetails(order("60 gems"), role())
                .setPositiveButton("Pay", record("pay")).setNegativeButton("Cancel", record("cancel")).create();
    }

    /** Shows the dialog, checks what it shows, then clicks positive and negative. */
    private void check(Dialog dialog, List<String> shown, boolean positiveCloses) {
        dialog.show();
        assertEquals(shown, texts(dialog));
        // The positive button is taken to be the text just before Cancel, so Saved, Yes, Cancel
        // gives Yes; this relies on the positive text coming directly before the negative one.
        button(dialog, shown.get(shown.indexOf("Cancel") - 1)).performClick();
        // positiveCloses false means the dialog must stay up after the positive click, as the
        // message and input dialogs do here, while the loading and order dialogs close.
        assertEquals(!positiveCloses, dialog.isShowing());
        // The dialog is shown again so the negative click is still tested after a positive click
        // has closed it.
        dialog.show();
        button(dialog, "Cancel").performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void buildersBindTextsButtonsAndListeners() {
        check(new MessageDialog.MessageBuilder(activity).setTitle("Saved").setPositiveButton("Yes", record("yes"))
                .setNegativeButton("Cancel", record("cancel")).create(), Arrays.asList("Saved", "Yes", "Cancel"), false);
        check(new LoadingDialog.LoadingBuilder(activity).setTitle("Wait").setMessage("Loading the shop")
                .setPositiveButton("Hide", record("hide")).setNegativeButton("Cancel", record("cancel")).create(),
                Arrays.asList("Wait", "Loading the shop", "Hide", "Cancel"), true);
        check(input(), Arrays.asList("Your name", "Submit", "Cancel", "More"), false);
        // The order dialog lists the order and role fields as key=value lines joined by newlines;
        // the values come from the order and role helpers.
        check(orderDialog(), Arrays.asList("Confirm", "goodsName=60 gems\ngoodsID=gem_60\ncount=1\namount=6.0\n"
                + "gameRoleID=role-1\ngameRoleName=Hero\ngameRoleLevel=12\nserverID=s1\nserverName=Server 1", "Pay",
                "Cancel", "More"), true);
        // There are two entries per dialog in the order check ran, each positive (-1) before
        // negative (-2).
        assertEquals(Arrays.asList("yes -1", "cancel -2", "hide -1", "cancel -2", "submit -1", "cancel -2", "pay -1",
                "cancel -2"), clicks);
    }

    @Test
    public void extraButtonOpensTheCallbackDialogAndComesBack() {
        for (Dialog dialog : Arrays.asList(input(), orderDialog())) {
            dialog.show();
            button(dialog, "More").performClick();
            Dialog callback = ShadowDialog.getLatestDialog();
            assertTrue(callback instanceof CallbackDialog && callback.isShowing());
            assertFalse(dialog.isShowing());
            button(callback, "Back").performClick();
            // The return is asserted only after idle, so reshowing the first dialog is not
            // expected to happen within the Back click itself.
            idle();
            assertTrue(dialog.isShowing());
        }
    }

    @Test
    public void inputIsSubmittedAndKept() {
        InputDialog dialog = input();
        dialog.show();
        ((EditText) dialog.findViewById(10001)).setText("Hero");
        button(dialog, "Submit").performClick();
        assertEquals("Hero", dialog.getInputText());
        // Submitting must also store the text in the quicksdk_diagnostics preferences under the
        // key input, not only on the dialog.
        assertEquals("Hero", activity.getSharedPreferences("quicksdk_diagnostics", Context.MODE_PRIVATE)
                .getString("input", null));
        assertEquals(Arrays.asList("submit -1"), clicks);
    }
}
