package com.quicksdk.apiadapter.undefined.diagnostics;

import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

/**
 * Content of OrderDialog: the order details under the title, and an extra button beside the
 * other two.
 */
final class OrderView extends MessageView {
  private final TextView detailsView;
  private final Button extraButton;

  OrderView(Context context) {
    super(context);
    detailsView = new TextView(context);
    // The details go just above the button row.
    addContent(detailsView);
    extraButton = new Button(context);
    extraButton.setText("More");
    // The extra button joins the row after the negative button. The example finds it by its text
    // "More".
    buttonRow.addView(extraButton);
  }

  void setOrderDetails(String orderDetails) {
    detailsView.setText(orderDetails);
  }

  Button getExtraButton() {
    return extraButton;
  }
}
