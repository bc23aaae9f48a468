package com.quicksdk.apiadapter.undefined.diagnostics;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * The context a callback dialog opened from an input dialog runs in.
 */
final class InputDialogContext extends ContextWrapper {
  /**
   * Overrides nothing, so every Context call goes through to base.
   */
  InputDialogContext(Context base) {
    super(base);
  }
}
