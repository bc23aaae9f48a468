/*
 * Builds a two-button message dialog on a MessageView, and the builder holds the title, texts and
 * listeners until create wires them in. The positive button only calls its listener and leaves the
 * dialog open, while the negative button calls its listener and then dismisses. The cancel
 * listener setter is private, so outside code cannot attach one through this builder.
 */
package com.quicksdk.apiadapter.undefined.diagnostics;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public final class MessageDialog extends Dialog {
  /**
   * A missing style name gives id 0, so the dialog uses the default theme; outside touches do not
   * cancel it.
   */
  public MessageDialog(Context context) {
    super(context, context.getResources().getIdentifier("qk_game_style_loading", "style", context.getPackageName()));
    setCanceledOnTouchOutside(false);
  }

  public static final class MessageBuilder {
    private MessageDialog dialog;
    private Context context;
    private MessageView contentView;
    private String positiveText;
    private String negativeText;
    private String title;
    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;

    public MessageBuilder(Context context) {
      this.context = context;
      dialog = new MessageDialog(context);
      contentView = new MessageView(context);
    }

    /**
     * Expects plain resource text, because the getText result is cast to String.
     */
    private MessageBuilder setTitleRes(int resId) {
      title = (String) context.getText(resId);
      return this;
    }
    public final MessageBuilder setTitle(String paramTitle) {
      title = paramTitle;
      return this;
    }

    private MessageBuilder setPositiveRes(int resId, DialogInterface.OnClickListener listener) {
      positiveText = (String) context.getText(resId);
      positiveListener = listener;
      return this;
    }
    public final MessageBuilder setPositiveButton(String paramText, DialogInterface.OnClickListener listener) {
      positiveText = paramText;
      positiveListener = listener;
      return this;
    }

    private MessageBuilder setNegativeRes(int resId, DialogInterface.OnClickListener listener) {
      negativeText = (String) context.getText(resId);
      negativeListener = listener;
      return this;
    }
    public final MessageBuilder setNegativeButton(String paramText, DialogInterface.OnClickListener listener) {
      negativeText = paramText;
      negativeListener = listener;
      return this;
    }

    /**
     * Private and applied to the dialog at once, so only code in this builder can set a cancel
     * listener.
     */
    private MessageBuilder setOnCancelListener(DialogInterface.OnCancelListener listener) {
      dialog.setOnCancelListener(listener);
      return this;
    }

    /**
     * Texts are copied here, and listeners are captured for the click handlers; a button whose
     * listener is unset throws a NullPointerException when clicked.
     */
    public final MessageDialog create() {
      contentView.titleView.setText(title);
      contentView.positiveButton.setText(positiveText);
      contentView.positiveButton.setOnClickListener(new View.OnClickListener() {
        public final void onClick(View view) {
          // No dismiss here, so closing after a positive click is left to the listener.
          positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        }
      });
      contentView.negativeButton.setOnClickListener(new View.OnClickListener() {
        public final void onClick(View view) {
          negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
          dialog.dismiss();
        }
      });
      contentView.negativeButton.setText(negativeText);
      dialog.setContentView(contentView, contentView.getLayoutParams());
      return dialog;
    }
  }
}
