/*
 * Builds, without showing, a MessageDialog whose title is the report text and whose two buttons
 * both dismiss it.
 */
package com.quicksdk.apiadapter.undefined.diagnostics;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Shows a report text in a MessageDialog; either button closes it.
 */
final class MessageBox {
  private MessageBox() {
  }

  static MessageDialog build(Context context, String message) {
    DialogInterface.OnClickListener close = new DialogInterface.OnClickListener() {
      public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
      }
    };
    // Both button texts are null, so the labels are left to MessageView's hints.
    return new MessageDialog.MessageBuilder(context).setTitle(message)
        .setPositiveButton(null, close).setNegativeButton(null, close).create();
  }
}
