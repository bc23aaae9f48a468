package com.quicksdk.apiadapter.undefined.diagnostics;

import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Content of LoadingDialog: a spinner and a message between the title and the buttons.
 */
final class LoadingView extends MessageView {
  private final TextView messageView;

  LoadingView(Context context) {
    super(context);
    // Each addContent lands just above the button row, so the spinner comes first and the message
    // follows it.
    addContent(new ProgressBar(context));
    messageView = new TextView(context);
    addContent(messageView);
  }

  void setMessage(String message) {
    messageView.setText(message);
  }
}
