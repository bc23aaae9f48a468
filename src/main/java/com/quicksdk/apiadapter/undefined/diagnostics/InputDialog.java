/*
 * Provides an input dialog styled by a theme that is looked up by name, plus a builder that stores
 * the title, button texts and listeners and applies them to an InputView only when create runs.
 * Clicking the positive button sends the typed text to InputSubmitter and then calls the positive
 * listener, leaving the dialog open. The negative button calls its listener and then dismisses.
 * The extra button hides the dialog and shows a CallbackDialog whose callback shows the same
 * dialog again.
 */
package com.quicksdk.apiadapter.undefined.diagnostics;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

/*
  自定义输入框
  
 */
public final class InputDialog extends Dialog {
  /**
   * If the style name is not found, getIdentifier returns 0 and the dialog uses the default theme;
   * touches outside the dialog do not close it.
   */
  public InputDialog(Context context) {
    super(context, context.getResources().getIdentifier("qk_game_style_loading", "style", context.getPackageName()));
    setCanceledOnTouchOutside(false);
  }

  /**
   * Looks up the view with id 10001 in the dialog content; throws a NullPointerException if no
   * such EditText is attached.
   */
  public final String getInputText() {
    // input id is 10001;
    EditText txt = findViewById(10001);
    return txt.getText().toString();
  }

  public static final class InputBuilder {
    private InputDialog dialog;
    private Context context;
    private String positiveText;
    private String negativeText;
    private String title;
    private InputView contentView;
    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;

    public InputBuilder(Context context) {
      this.context = context;
      dialog = new InputDialog(context);
      contentView = new InputView(context);
    }

    /**
     * getText returns a CharSequence that is cast to String, so the resource must be plain
     * unstyled text.
     */
    private InputBuilder setTitleRes(int resId) {
      title = (String) context.getText(resId);
      return this;
    }

    public final InputBuilder setTitle(String paramTitle) {
      title = paramTitle;
      return this;
    }

    private InputBuilder setPositiveRes(int resId,
        DialogInterface.OnClickListener listener) {
      positiveText = (String) this.context.getText(resId);
      positiveListener = listener;
      return this;
    }

    public final InputBuilder setPositiveButton(String paramText,
        DialogInterface.OnClickListener listener) {
      positiveText = paramText;
      positiveListener = listener;
      return this;
    }

    private InputBuilder setNegativeRes(int resId,
        DialogInterface.OnClickListener listener) {
      negativeText = (String) this.context.getText(resId);
      negativeListener = listener;
      return this;
    }

    public final InputBuilder setNegativeButton(String paramText,
        DialogInterface.OnClickListener listener) {
      negativeText = paramText;
      negativeListener = listener;
      return this;
    }

    /**
     * Unlike the text setters, this acts on the dialog at once instead of waiting for create.
     */
    public final InputBuilder setOnCancelListener(
        DialogInterface.OnCancelListener listener) {
      dialog.setOnCancelListener(listener);
      return this;
    }

    /**
     * The setters must be called first, because their values are copied into the view here; a
     * button whose listener was never set throws a NullPointerException when clicked.
     */
    public final InputDialog create() {
      contentView.titleView.setText(title);
      contentView.positiveButton.setText(positiveText);

      contentView.positiveButton.setOnClickListener(new View.OnClickListener() {
        public final void onClick(final View view) {
          (new InputSubmitter(context)).submit(contentView.editText.getText().toString());
          // No dismiss follows, so the dialog stays open unless the listener closes it.
          positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        }
      });

      contentView.negativeButton.setOnClickListener(new View.OnClickListener() {
        public final void onClick(final View view) {
          negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
          dialog.dismiss();
        }
      });

      contentView.getExtraButton().setOnClickListener(new View.OnClickListener() {
        public final void onClick(View view) {
          CallbackDialog callbackDialog = new CallbackDialog(new InputDialogContext(context)) {
            @Override
            public final void onCallback() {
              dialog.show();
            }
          };
          // The dialog is dismissed before the callback dialog appears, and onCallback shows this
          // same instance again.
          dialog.dismiss();
          callbackDialog.show();
        }
      });
      contentView.negativeButton.setText(negativeText);
      // The content view is attached last, after every text and listener is in place.
      dialog.setContentView(contentView, contentView.getLayoutParams());
      return dialog;
    }
  }
}
