/*
 * Shows an order confirmation dialog on an OrderView. Its builder formats order and role fields
 * into one text block, then copies that block, the title, the button texts and the listeners into
 * the view when create runs. Both buttons call their listener and then dismiss. The extra button
 * hides the dialog and opens a CallbackDialog built on an OrderDialogContext, whose callback shows
 * the same dialog again.
 */
package com.quicksdk.apiadapter.undefined.diagnostics;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

public final class OrderDialog extends Dialog {
  /**
   * If the named style is missing, the id is 0 and the default theme applies; outside touches do
   * not close the dialog.
   */
  public OrderDialog(Context context) {
    super(context, context.getResources().getIdentifier("qk_game_style_loading", "style", context.getPackageName()));
    setCanceledOnTouchOutside(false);
  }

  public static final class OrderBuilder {
    private OrderDialog dialog;
    private Context context;
    /**
     * Null until setOrderDetails runs, and create passes it to the view as it is.
     */
    private String orderDetails;
    private String positiveText;
    private String negativeText;
    private String title;
    private OrderView contentView;
    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;

    public OrderBuilder(Context context) {
      this.context = context;
      dialog = new OrderDialog(context);
      contentView = new OrderView(context);
    }

    /**
     * Expects plain resource text, since the CharSequence from getText is cast to String.
     */
    private OrderBuilder setTitleRes(int resId) {
      title = (String) context.getText(resId);
      return this;
    }
    public final OrderBuilder setTitle(String paramTitle) {
      title = paramTitle;
      return this;
    }

    /**
     * Joins nine name=value pairs with \n and leaves no trailing newline; for a goods name Gem and
     * a count of 2, the text starts goodsName=Gem on one line, then goodsID=, then count=2, and so
     * on through serverName. Both arguments must be non-null, because every getter is called
     * without a check.
     */
    public final OrderBuilder setOrderDetails(OrderInfo orderInfo, GameRoleInfo roleInfo) {
      StringBuilder detailsBuilder = new StringBuilder("goodsName=");
      detailsBuilder.append(orderInfo.getGoodsName());
      detailsBuilder.append("\n");
      detailsBuilder.append("goodsID=");
      detailsBuilder.append(orderInfo.getGoodsID());
      detailsBuilder.append("\n");
      detailsBuilder.append("count=");
      detailsBuilder.append(orderInfo.getCount());
      detailsBuilder.append("\n");
      detailsBuilder.append("amount=");
      detailsBuilder.append(orderInfo.getAmount());
      detailsBuilder.append("\n");
      detailsBuilder.append("gameRoleID=");
      detailsBuilder.append(roleInfo.getGameRoleID());
      detailsBuilder.append("\n");
      detailsBuilder.append("gameRoleName=");
      detailsBuilder.append(roleInfo.getGameRoleName());
      detailsBuilder.append("\n");
      detailsBuilder.append("gameRoleLevel=");
      detailsBuilder.append(roleInfo.getGameRoleLevel());
      detailsBuilder.append("\n");
      detailsBuilder.append("serverID=");
      detailsBuilder.append(roleInfo.getServerID());
      detailsBuilder.append("\n");
      detailsBuilder.append("serverName=");
      detailsBuilder.append(roleInfo.getServerName());
      orderDetails = detailsBuilder.toString();
      return this;
    }

    private OrderBuilder setPositiveRes(int resId, DialogInterface.OnClickListener listener) {
      positiveText = (String) context.getText(resId);
      positiveListener = listener;
      return this;
    }
    public final OrderBuilder setPositiveButton(String paramText, DialogInterface.OnClickListener listener) {
      positiveText = paramText;
      positiveListener = listener;
      return this;
    }

    private OrderBuilder setNegativeRes(int resId, DialogInterface.OnClickListener listener) {
      negativeText = (String) context.getText(resId);
      negativeListener = listener;
      return this;
    }
    public final OrderBuilder setNegativeButton(String paramText, DialogInterface.OnClickListener listener) {
      negativeText = paramText;
      negativeListener = listener;
      return this;
    }

    /**
     * Attached to the dialog immediately rather than at create.
     */
    public final OrderBuilder setOnCancelListener(DialogInterface.OnCancelListener listener) {
      dialog.setOnCancelListener(listener);
      return this;
    }

    /**
     * Call setOrderDetails and the button setters before this, because their values are read here;
     * an unset listener throws a NullPointerException when its button is clicked.
     */
    public final OrderDialog create() {
      contentView.titleView.setText(title);
      contentView.positiveButton.setText(positiveText);
      contentView.setOrderDetails(orderDetails);
      contentView.positiveButton.setOnClickListener(new View.OnClickListener() {
        public final void onClick(View view) {
          positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
          // Dismiss follows the listener, so the listener runs while the dialog is still showing.
          dialog.dismiss();
        }
      });
      contentView.negativeButton.setOnClickListener(new View.OnClickListener() {
        public final void onClick(View view) {
          negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
          dialog.dismiss();
        }
      });

      contentView.getExtraButton().setOnClickListener(new View.OnClickListener() {
        public final void onClick(View view) {
          // The callback dialog receives an OrderDialogContext wrapping the builder's context, not
          // the context itself.
          CallbackDialog callbackDialog = new CallbackDialog(new OrderDialogContext(context)) {
            @Override
            public final void onCallback() {
              dialog.show();
            }
          };
          // Hidden before the callback dialog shows, and onCallback shows this same instance
          // again.
          dialog.dismiss();
          callbackDialog.show();
        }
      });

      contentView.negativeButton.setText(negativeText);
      // The content view is attached only after every text and listener has been set on it.
      dialog.setContentView(contentView, contentView.getLayoutParams());
      return dialog;
    }
  }
}
