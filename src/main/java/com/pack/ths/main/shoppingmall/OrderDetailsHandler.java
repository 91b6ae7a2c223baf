/*
 * Turns messages posted to this Handler into updates of an order-details screen, reading and
 * writing the owning activity's fields directly. Code 931 fills the screen from the activity's
 * orderInfo: it decides whether the refund row shows, formats prices by purchase type, maps the
 * card type code to a name and picture, and lists the exchange codes. Code 950 computes the refund
 * for the codes the user picked and shows it, posting 960 back to the activity's handler if a
 * number will not parse. The other codes close the loading state and refund dialog and show a
 * dialog, or (961) broadcast a list refresh and close the activity. orderInfo, ifReturn,
 * verifyCodes and the views must already be set on the activity before 931 arrives.
 */
package com.pack.ths.main.shoppingmall;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;

import com.pack.adapter.VerifyCodeAdapter;
import com.pack.model.OrderItem;
import com.pack.tool.DecimalUtils;
import com.pack.tool.customViews.MessageDialogs;
import com.pack.tool.http.ListViewHelper;
import com.pack.ths.main.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

class OrderDetailsHandler extends Handler {
    /**
     * Owning activity, whose package-visible fields this handler reads (order data, screen size)
     * and writes (views, returnedList, selectedCodes, refundAmount); the handler keeps a strong
     * reference to it.
     */
    final Activity_OrderList_Details detailsActivity;

    /**
     * The implicit super() is Handler's no-argument constructor, so messages are handled on the
     * looper of the thread that creates this object.
     */
    OrderDetailsHandler(Activity_OrderList_Details activity_orderList_details) {
        this.detailsActivity = activity_orderList_details;
    }

    @Override
    public void handleMessage(Message message) {
        // Starts at 0 so that card type code "2", whose case assigns nothing, ends up as 0 and
        // shares a display with "02".
        int cardType = 0;
        switch (message.what) {
            case 931:
                this.detailsActivity.hideLoading();
                // A break inside the if/else below leaves this inner switch, not the outer one, so
                // the code after it still runs for every ifReturn value.
                switch (this.detailsActivity.ifReturn) {
                    case "0":
                        // The refund row is hidden when there are no exchange codes or when the
                        // purchase type is "零元购" or "1"; other types fall through to the next
                        // checks.
                        if (this.detailsActivity.orderInfo.getExchangeCodes().size() < 1 || "零元购".equals(this.detailsActivity.orderInfo.getByType()) || "1".equals(this.detailsActivity.orderInfo.getByType())) {
                            this.detailsActivity.applyRefundRow.setVisibility(View.GONE);
                            break;
                        } else if ("币囤".equals(this.detailsActivity.orderInfo.getByType()) && (this.detailsActivity.verifyCodes.lastIndexOf("1") == 2 || this.detailsActivity.verifyCodes.lastIndexOf("1") == 3)) {
                            this.detailsActivity.applyRefundRow.setVisibility(View.GONE);
                            break;
                        } else {
                            this.detailsActivity.applyRefundRow.setVisibility(View.VISIBLE);
                            break;
                        }
                    case "1":
                        this.detailsActivity.applyRefundRow.setVisibility(View.GONE);
                        break;
                    default:
                        this.detailsActivity.applyRefundRow.setVisibility(View.GONE);
                        break;
                }
                // Applied after the ifReturn switch so this state hides the row whatever that
                // switch decided.
                if ("已验证".equals(this.detailsActivity.howState)) {
                    this.detailsActivity.applyRefundRow.setVisibility(View.GONE);
                }
                // Collects the exchange code of each item whose status is "未验证"; these are the
                // codes still open to a refund.
                for (int payTypeEnableRefund = 0; payTypeEnableRefund < this.detailsActivity.orderInfo.getExchangeCodes().size(); ++payTypeEnableRefund) {
                    if ("未验证".equals(((OrderItem) this.detailsActivity.orderInfo.getExchangeCodes().get(payTypeEnableRefund)).getOrStatus())) {
                        this.detailsActivity.returnedList.add(((OrderItem) this.detailsActivity.orderInfo.getExchangeCodes().get(payTypeEnableRefund)).getExchangeCode());
                    }
                }
                // Final visibility check: even when every earlier rule showed the row, it is
                // hidden if no code was collected.
                if (this.detailsActivity.returnedList.size() < 1) {
                    this.detailsActivity.applyRefundRow.setVisibility(View.GONE);
                }
                this.detailsActivity.orderNumText.setText(String.format("订单号:%s", this.detailsActivity.orderInfo.getOrderNum()));
                this.detailsActivity.imageLoader.displayImage(this.detailsActivity.orderInfo.getPicAddr(), this.detailsActivity.goodsImage, this.detailsActivity.imageOptions);
                this.detailsActivity.goodsNameText.setText(String.format("%s", this.detailsActivity.orderInfo.getItemName()));
                this.detailsActivity.buyNumsText.setText(String.format("数量:%s", this.detailsActivity.orderInfo.getQuantity()));
                // append keeps whatever text the view already holds, such as a label, and adds the
                // time after it.
                this.detailsActivity.buyTimeText.append(this.detailsActivity.orderInfo.getAddTime());
                this.detailsActivity.buyMessageText.setText(this.detailsActivity.orderInfo.getBuName());
                this.detailsActivity.payCardMessageText.setText(String.format("绑定卡号:%s", this.detailsActivity.orderInfo.getCardPrintNum()));
                // Always prints two decimals and at least one integer digit: 5 becomes "5.00" and
                // 0.5 becomes "0.50".
                DecimalFormat doubleDecimalFormat0 = new DecimalFormat("#####0.00");
                switch (this.detailsActivity.orderInfo.getByType()) {
                    case "聚合适":
                    case "摇一摇":
                        this.detailsActivity.payImageLayout.setVisibility(View.VISIBLE);
                        this.detailsActivity.unfreezeTimeText.setVisibility(View.GONE);
                        // Double.parseDouble throws on non-numeric text, so the catch shows the
                        // raw amount strings instead of the formatted ones.
                        try {
                            this.detailsActivity.singlePriceText.setText(String.format("单价:￥%s", doubleDecimalFormat0.format(Double.parseDouble(this.detailsActivity.orderInfo.getAmount()))));
                            this.detailsActivity.totalPriceText.setText(String.format("合计:￥%s", doubleDecimalFormat0.format(Double.parseDouble(this.detailsActivity.orderInfo.getTotalPrice()))));
                        } catch (Exception e12) {
                            e12.printStackTrace();
                            this.detailsActivity.singlePriceText.setText(String.format("单价:￥%s", this.detailsActivity.orderInfo.getAmount()));
                            this.detailsActivity.totalPriceText.setText(String.format("合计:￥%s", this.detailsActivity.orderInfo.getTotalPrice()));
                            break;
                        }
                        break;
                    // No cash-only formatting here: the strings carry an HTML font tag and are
                    // passed through Html.fromHtml so the price shows in colour.
                    case "币囤":
                        this.detailsActivity.unfreezeTimeText.setVisibility(View.GONE);
                        this.detailsActivity.payImageLayout.setVisibility(View.GONE);
                        String singleCouponText;
                        String totalPriceText;
                        // Positions 0 and 1 show a cash amount plus a coupon or coin count, 2 and
                        // 3 show the count alone, and any other result (including -1 when no "1"
                        // is found) shows the error text in red.
                        switch (this.detailsActivity.verifyCodes.lastIndexOf("1")) {
                            case 0:
                                singleCouponText = "单价:<html><font color=\"#FF8334\">￥" + this.detailsActivity.orderInfo.getAmount() + "+" + this.detailsActivity.orderInfo.getPbAmount() + "兑换券</font></html>";
                                totalPriceText = "合计:<html><font color=\"#FF8334\">￥" + this.detailsActivity.orderInfo.getTotalAmount() + "+" + this.detailsActivity.orderInfo.getTotalPb() + "兑换券</font></html>";
                                break;
                            case 1:
                                singleCouponText = "单价:<html><font color=\"#FF8334\">￥" + this.detailsActivity.orderInfo.getAmount() + "+" + this.detailsActivity.orderInfo.getPbAmount() + "合适币</font></html>";
                                totalPriceText = "合计:<html><font color=\"#FF8334\">￥" + this.detailsActivity.orderInfo.getTotalAmount() + "+" + this.detailsActivity.orderInfo.getTotalPb() + "合适币</font></html>";
                                break;
                            case 2:
                                singleCouponText = "单价:<html><font color=\"#FF8334\">" + this.detailsActivity.orderInfo.getPbAmount() + "兑换券</font></html>";
                                totalPriceText = "合计:<html><font color=\"#FF8334\">" + this.detailsActivity.orderInfo.getTotalPb() + "兑换券</font></html>";
                                break;
                            case 3:
                                singleCouponText = "单价:<html><font color=\"#FF8334\">" + this.detailsActivity.orderInfo.getPbAmount() + "合适币</font></html>";
                                totalPriceText = "合计:<html><font color=\"#FF8334\">" + this.detailsActivity.orderInfo.getTotalPb() + "合适币</font></html>";
                                break;
                            default:
                                singleCouponText = "单价:<html><font color=\"#C0403D\">数据错误</font></html>";
                                totalPriceText = "合计:<html><font color=\"#C0403D\">数据错误</font></html>";
                                break;
                        }
                        this.detailsActivity.singlePriceText.setText(Html.fromHtml(singleCouponText));
                        this.detailsActivity.totalPriceText.setText(Html.fromHtml(totalPriceText));
                        break;
                    case "零元购":
                        this.detailsActivity.payImageLayout.setVisibility(View.VISIBLE);
                        this.detailsActivity.unfreezeTimeText.setVisibility(View.VISIBLE);
                        // The pattern expects a tab character between date and time; an add time
                        // in any other shape makes parse throw and lands in the catch, which shows
                        // "数据错误" as the unfreeze time.
                        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd'\t'HH:mm:ss");
                        try {
                            Date parseData1 = simpleDateFormat1.parse(this.detailsActivity.orderInfo.getAddTime());
                            int days = Integer.parseInt(this.detailsActivity.orderInfo.getProDay());
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTime(parseData1);
                            // Adds getProDay() days to the day of month; Calendar's default
                            // lenient mode rolls overflow into later months, so day 30 plus 5 days
                            // moves into the next month.
                            calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + days);
                            String parseString = simpleDateFormat1.format(calendar.getTime());
                            // Like the buy time, the computed time is appended after the view's
                            // existing text rather than replacing it.
                            this.detailsActivity.unfreezeTimeText.append(parseString);
                            this.detailsActivity.singlePriceText.setText(String.format("单价:￥%s", doubleDecimalFormat0.format(Double.parseDouble(this.detailsActivity.orderInfo.getAmount()))));
                            this.detailsActivity.totalPriceText.setText(String.format("合计:预存%s元%s天", doubleDecimalFormat0.format(Double.parseDouble(this.detailsActivity.orderInfo.getProAmount())), this.detailsActivity.orderInfo.getProDay()));
                        } catch (Exception e13) {
                            e13.printStackTrace();
                            this.detailsActivity.singlePriceText.setText(String.format("单价:￥%s", this.detailsActivity.orderInfo.getAmount()));
                            this.detailsActivity.totalPriceText.setText(String.format("合计:预存%s元%s天", this.detailsActivity.orderInfo.getProAmount(), this.detailsActivity.orderInfo.getProDay()));
                            this.detailsActivity.unfreezeTimeText.setText("数据错误");
                        }
                        // Flag value 16 is Paint.STRIKE_THRU_TEXT_FLAG, so the unit price is drawn
                        // struck through in both the success and the fallback path.
                        this.detailsActivity.singlePriceText.getPaint().setFlags(16);
                        break;
                    // Any purchase type not matched above hides both optional rows and shows the
                    // error text for both prices.
                    default:
                        this.detailsActivity.unfreezeTimeText.setVisibility(View.GONE);
                        this.detailsActivity.payImageLayout.setVisibility(View.GONE);
                        this.detailsActivity.singlePriceText.setText(Html.fromHtml("单价:<html><font color=\"#C0403D\">数据错误</font></html>"));
                        this.detailsActivity.totalPriceText.setText(Html.fromHtml("合计:<html><font color=\"#C0403D\">数据错误</font></html>"));
                        break;
                }
                // map the card type code to the kind of card shown; unknown codes become -1
                switch (this.detailsActivity.orderInfo.getCardTypeNum()) {
                    case "2":
                        break;
                    case "3":
                        cardType = 2;
                        break;
                    case "9":
                        cardType = 4;
                        break;
                    case "02":
                        cardType = 1;
                        break;
                    case "03":
                        cardType = 3;
                        break;
                    case "09":
                        cardType = 5;
                        break;
                    case "97":
                        cardType = 7;
                        break;
                    case "99":
                        cardType = 6;
                        break;
                    default:
                        cardType = -1;
                        break;
                }
                // Codes come in pairs that share a display: 0 and 1, 2 and 3, 4 and 5; 6 and 7
                // each have their own, and -1 falls to the error default.
                switch (cardType) {
                    case 1:
                    case 0:
                        this.detailsActivity.payCardNameText.setText("凤凰公交A卡");
                        this.detailsActivity.payImage.setImageResource(R.drawable.pic_phoeniccard_a);
                        break;
                    case 3:
                    case 2:
                        this.detailsActivity.payCardNameText.setText("车友卡");
                        this.detailsActivity.payImage.setImageResource(R.drawable.pic_phoenixcard_car);
                        break;
                    case 5:
                    case 4:
                        this.detailsActivity.payCardNameText.setText("青年卡");
                        this.detailsActivity.payImage.setImageResource(R.drawable.pic_phoenixcard_qingnianka);
                        break;
                    case 7:
                        this.detailsActivity.payCardNameText.setText("合适币");
                        this.detailsActivity.payImage.setImageResource(R.drawable.pic_phoeniccard_hsb);
                        // Clears the bound card number set earlier from getCardPrintNum, since no
                        // card number is shown for this type.
                        this.detailsActivity.payCardMessageText.setText("");
                        break;
                    case 6:
                        this.detailsActivity.payCardNameText.setText("支付宝");
                        this.detailsActivity.payImage.setImageResource(R.drawable.pic_zhifubao);
                        // Same clearing as the previous case.
                        this.detailsActivity.payCardMessageText.setText("");
                        break;
                    default:
                        this.detailsActivity.payCardNameText.setText("数据错误,无此卡");
                        this.detailsActivity.payImage.setImageResource(R.drawable.image_default_ka);
                        // Overwrites the card number line with the error text too, so the user
                        // sees no card number for an unknown type.
                        this.detailsActivity.payCardMessageText.setText("数据错误");
                        break;
                }
                this.detailsActivity.notesText.setText(this.detailsActivity.orderInfo.getUseNotes());
                this.detailsActivity.valTimeText.setText(this.detailsActivity.orderInfo.getValidPeriod());
                // The adapter gets the full exchange-code list, not just the unverified codes
                // gathered in returnedList.
                VerifyCodeAdapter verifyCodeAdapter1 = new VerifyCodeAdapter(this.detailsActivity.context, this.detailsActivity.orderInfo.getExchangeCodes(), this.detailsActivity.screenWidth, this.detailsActivity.screenHeight);
                this.detailsActivity.verifyCodeList.setAdapter(verifyCodeAdapter1);
                // Called after setAdapter, so the helper is applied to the list with the codes
                // just attached.
                ListViewHelper.setListViewHeight(this.detailsActivity.verifyCodeList);
                break;
            // Codes 932 and 933 are handled identically.
            case 932:
                this.detailsActivity.hideLoading();
                this.detailsActivity.refundDialog.dismiss();
                // This overload of show also gets the activity's handler, unlike the plain error
                // dialogs below.
                MessageDialogs.show(this.detailsActivity, this.detailsActivity.handler, "退款已达成,请耐心等待系统消息通知", this.detailsActivity.screenWidth, this.detailsActivity.screenHeight);
                break;
            case 933:
                this.detailsActivity.hideLoading();
                this.detailsActivity.refundDialog.dismiss();
                MessageDialogs.show(this.detailsActivity, this.detailsActivity.handler, "退款已达成,请耐心等待系统消息通知", this.detailsActivity.screenWidth, this.detailsActivity.screenHeight);
                break;
            case 960:
                // Sent back from the 950 case when parsing fails; it shows only the error dialog
                // and does not hide loading or dismiss the refund dialog.
                MessageDialogs.show(this.detailsActivity, "数据错误!", this.detailsActivity.screenWidth, this.detailsActivity.screenHeight);
                break;
            case 961:
                // Broadcasts action "RefreshList" with isRefresh true before finish(), so
                // receivers can reload the order list while this screen closes.
                this.detailsActivity.intent = new Intent("RefreshList");
                this.detailsActivity.intent.putExtra("isRefresh", true);
                this.detailsActivity.sendBroadcast(this.detailsActivity.intent);
                this.detailsActivity.finish();
                break;
            case -933:
                this.detailsActivity.hideLoading();
                this.detailsActivity.refundDialog.dismiss();
                // Both branches pass the same arguments; the cast to Context only changes the
                // static type, which can make Java pick a different show overload.
                if ("1".equals(message.getData().getString("MessageCode"))) {
                    MessageDialogs.show((Context) this.detailsActivity, message.getData().getString("Message"), this.detailsActivity.screenWidth, this.detailsActivity.screenHeight);
                } else {
                    MessageDialogs.show(this.detailsActivity, message.getData().getString("Message"), this.detailsActivity.screenWidth, this.detailsActivity.screenHeight);
                }
                break;
            // Handled the same way as -933.
            case -932:
                this.detailsActivity.hideLoading();
                this.detailsActivity.refundDialog.dismiss();
                if ("1".equals(message.getData().getString("MessageCode"))) {
                    MessageDialogs.show((Context) this.detailsActivity, message.getData().getString("Message"), this.detailsActivity.screenWidth, this.detailsActivity.screenHeight);
                } else {
                    MessageDialogs.show(this.detailsActivity, message.getData().getString("Message"), this.detailsActivity.screenWidth, this.detailsActivity.screenHeight);
                }
                break;
            // Unlike the refund failures, no refund dialog is open here, so only loading is
            // hidden.
            case -931:
                this.detailsActivity.hideLoading();
                MessageDialogs.show(this.detailsActivity, message.getData().getString("Message"), this.detailsActivity.screenWidth, this.detailsActivity.screenHeight);
                break;
            case 950:
                // Stores the codes picked in the refund dialog; their count is the multiplier in
                // the refund amount below.
                this.detailsActivity.selectedCodes = message.getData().getStringArrayList("arrayListVcode");
                try {
                    // refund = unit price * selected codes * (1 - discount)
                    double singlePrice = Double.parseDouble(this.detailsActivity.orderInfo.getAmount());
                    // Keeps three decimals of the discount through DecimalUtils.divide on a value
                    // scaled by 1000 and truncated to int, so a discount of 0.1234 becomes 123 and
                    // then 0.123; digits past the third are dropped, not rounded.
                    double discount = DecimalUtils.divide((int) DecimalUtils.round(Double.parseDouble(this.detailsActivity.orderInfo.getRetirePercent()) * 1000.0d, 6), 1000.0d, 3);
                    // Worked example: amount "10", 3 selected codes and a discount of 0.1 give 10
                    // * 3 * 0.9 = 27.0.
                    this.detailsActivity.refundAmount = singlePrice * this.detailsActivity.selectedCodes.size() * (1.0d - discount);
                    // The same scale-and-int-cast step as the discount, at two decimals: 8.76123
                    // becomes 876.123, then 876, then 8.76, so fractions of a cent are dropped.
                    this.detailsActivity.refundAmount = DecimalUtils.divide((int) DecimalUtils.round(this.detailsActivity.refundAmount * 100.0d, 6), 100.0d, 2);
                } catch (NumberFormatException e21) {
                    // On a parse failure the amount is reset to 0, code 960 is posted to the
                    // activity's handler, and the early return skips both the refund text update
                    // and super.handleMessage.
                    this.detailsActivity.refundAmount = 0.0d;
                    Message message13 = new Message();
                    message13.what = 960;
                    this.detailsActivity.handler.sendMessage(message13);
                    e21.printStackTrace();
                    return;
                }
                DecimalFormat doubleDecimalFormat = new DecimalFormat("#####0.00");
                // The catch falls back to Double's default toString, so the text would show
                // without the two-decimal format.
                try {
                    this.detailsActivity.returnedMoneyText.setText(doubleDecimalFormat.format(this.detailsActivity.refundAmount) + "元");
                    break;
                } catch (NumberFormatException e3) {
                    e3.printStackTrace();
                    this.detailsActivity.returnedMoneyText.setText(this.detailsActivity.refundAmount + "元");
                    break;
                }
        }
        // Handler's own handleMessage does nothing; it is reached after every case except the
        // early return in the 950 case.
        super.handleMessage(message);
    }
}
