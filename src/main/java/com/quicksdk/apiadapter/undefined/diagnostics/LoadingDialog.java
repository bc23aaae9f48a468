/*
 * Provides a loading dialog that uses the same named theme, with a builder that keeps the title,
 * message, button texts and listeners until create copies them into a LoadingView. Both buttons
 * call their listener and then dismiss the dialog.
 */
package com.quicksdk.apiadapter.undefined.diagnostics;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public final class LoadingDialog extends Dialog {
  /**
   * A missing style name gives id 0, so the dialog falls back to the default theme.
   */
  public LoadingDialog(Context context) {
    super(context, context.getResources().getIdentifier("qk_game_style_loading", "style", context.getPackageName()));
    setCanceledOnTouchOutside(false);
  }


  public static final class LoadingBuilder {
    private LoadingDialog dialog;
    private Context context;
    /**
     * Read only in create, so a change made after create does not reach the built view.
     */
    private String message;
    private LoadingView contentView;
    private String positiveText;
    private String negativeText;
    private String title;
    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;

    public LoadingBuilder(Context context) {
      this.context = context;
      dialog = new LoadingDialog(context);
      contentView = new LoadingView(context);
    }

    /**
     * The resource must be plain text, because the CharSequence from getText is cast to String.
     */
    private LoadingBuilder setTitleRes(int resId) {
      title = (String) context.getText(resId);
      return this;
    }
    public final LoadingBuilder setTitle(String paramTitle) {
      title = paramTitle;
      return this;
    }
    public final LoadingBuilder setMessage(String paramMessage) {
      message = paramMessage;
      return this;
    }

    private LoadingBuilder setPositiveRes(int resId,
        DialogInterface.OnClickListener listener) {
      positiveText = (String) context.getText(resId);
      positiveListener = listener;
      return this;
    }
    public final LoadingBuilder setPositiveButton(String paramText,
        DialogInterface.OnClickListener listener) {
      positiveText = paramText;
      positiveListener = listener;
      return this;
    }

    private LoadingBuilder setNegativeRes(int resId,
        DialogInterface.OnClickListener listener) {
      negativeText = (String) context.getText(resId);
      negativeListener = listener;
      return this;
    }
    public final LoadingBuilder setNegativeButton(String paramText,
        DialogInterface.OnClickListener listener) {
      negativeText = paramText;
      negativeListener = listener;
      return this;
    }
    /**
     * Applied to the dialog immediately, not deferred to create.
     */
    public final LoadingBuilder setOnCancelListener(
        DialogInterface.OnCancelListener listener) {
      dialog.setOnCancelListener(listener);
      return this;
    }
    /**
     * Call the setters before this; title, message, texts and listeners are copied or captured
     * here, and an unset listener throws a NullPointerException when its button is clicked.
     */
    public final LoadingDialog create() {
      contentView.titleView.setText(title);
      contentView.positiveButton.setText(positiveText);
      contentView.setMessage(message);
      contentView.positiveButton.setOnClickListener(new View.OnClickListener() {
        public final void onClick(View view) {
          positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
          // Dismiss runs after the listener, so the listener still sees the dialog showing.
          dialog.dismiss();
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
