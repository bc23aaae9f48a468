package com.quicksdk.apiadapter.undefined.diagnostics;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

/**
 * Opened from another dialog's extra button; however it closes, by its button or by back, it
 * calls onCallback, which returns to the dialog that opened it.
 */
public abstract class CallbackDialog extends Dialog {
  public CallbackDialog(Context context) {
    super(context);
    // The lone Back button is the whole content. It only dismisses, so the button and back-press
    // take the same path.
    Button backButton = new Button(context);
    backButton.setText("Back");
    backButton.setOnClickListener(new View.OnClickListener() {
      public final void onClick(View view) {
        dismiss();
      }
    });
    setContentView(backButton);
    // onCallback hangs off dismiss rather than off the button, so it runs on every dismissal,
    // whatever closed the dialog.
    setOnDismissListener(new DialogInterface.OnDismissListener() {
      public final void onDismiss(DialogInterface dialog) {
        onCallback();
      }
    });
  }

  public abstract void onCallback();
}
