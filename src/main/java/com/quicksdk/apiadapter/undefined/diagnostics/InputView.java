package com.quicksdk.apiadapter.undefined.diagnostics;

import android.content.Context;
import android.widget.Button;
import android.widget.EditText;

/**
 * Content of InputDialog: a text field with id 10001 under the title, and an extra button beside
 * the other two.
 */
final class InputView extends MessageView {
  final EditText editText;
  private final Button extraButton;

  InputView(Context context) {
    super(context);
    editText = new EditText(context);
    // The example finds this field by 10001, so the id and that lookup must change together.
    editText.setId(10001);
    addContent(editText);
    extraButton = new Button(context);
    extraButton.setText("More");
    // The button is added to the row after the two buttons, so it sits to the right of the
    // negative one.
    buttonRow.addView(extraButton);
  }

  Button getExtraButton() {
    return extraButton;
  }
}
