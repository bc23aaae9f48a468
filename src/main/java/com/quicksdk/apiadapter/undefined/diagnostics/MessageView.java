package com.quicksdk.apiadapter.undefined.diagnostics;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Content of MessageDialog, built in code: a title over a row of a positive and a negative
 * button. A button given no text shows its hint word. The other dialogs' views put their own
 * content between the title and the buttons with addContent.
 */
class MessageView extends LinearLayout {
  final TextView titleView;
  final Button positiveButton;
  final Button negativeButton;
  final LinearLayout buttonRow;

  MessageView(Context context) {
    super(context);
    setOrientation(VERTICAL);
    // This is 16dp in pixels, rounded down. For example, density 2.0 gives 32 px and 1.5 gives 24
    // px.
    int padding = (int) (16 * getResources().getDisplayMetrics().density);
    setPadding(padding, padding, padding, padding);
    setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    titleView = new TextView(context);
    addView(titleView);
    positiveButton = new Button(context);
    // These are hints rather than text, so a builder that sets no text still shows a word.
    positiveButton.setHint("OK");
    negativeButton = new Button(context);
    negativeButton.setHint("Cancel");
    buttonRow = new LinearLayout(context);
    buttonRow.addView(positiveButton);
    buttonRow.addView(negativeButton);
    addView(buttonRow);
  }

  final void addContent(View view) {
    // Inserts before the last child, the button row, so content stays between title and buttons.
    // Repeated calls keep their order.
    addView(view, getChildCount() - 1);
  }
}
