package com.quicksdk.apiadapter.undefined.diagnostics;

import android.content.Context;

/**
 * Keeps the text last submitted in an input dialog, in the app's preferences.
 */
final class InputSubmitter {
  private final Context context;

  InputSubmitter(Context context) {
    this.context = context;
  }

  void submit(String text) {
    // Each submit replaces the text under "input". apply writes in the background, but later reads
    // in this process see the new value at once.
    context.getSharedPreferences("quicksdk_diagnostics", Context.MODE_PRIVATE).edit()
        .putString("input", text).apply();
  }
}
