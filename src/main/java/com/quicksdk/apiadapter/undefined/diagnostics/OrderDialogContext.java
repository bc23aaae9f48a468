package com.quicksdk.apiadapter.undefined.diagnostics;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * The context a callback dialog opened from an order dialog runs in.
 */
final class OrderDialogContext extends ContextWrapper {
  OrderDialogContext(Context base) {
    super(base);
  }
}
