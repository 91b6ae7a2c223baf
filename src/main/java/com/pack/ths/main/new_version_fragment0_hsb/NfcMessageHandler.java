/*
 * Drives the card top-up screen from messages posted to the activity's handler, keyed by msg.what.
 * Message data arrives in Bundles and is written into fields of NFC_MainActivity, such as
 * order_id, orderStatus, medTransferAmount, cmd_class and canUserOutCash, which later messages and
 * the click listeners read back. Codes 931 and 933 set up the amount entry and the confirm button.
 * Code 932 runs server-sent commands on the card and picks the next step from cmd_class, and 921
 * uploads the replies. Code 934 starts an order and 935 reports a cancel, while the negative codes
 * report failures.
 */
package com.pack.ths.main.new_version_fragment0_hsb;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;

import com.pack.ths.main.R;
import com.pack.tool.customViews.ToastUtil;
import com.pack.tool.http.ArrayStringUtil;

// 处理圈存流程各阶段返回的消息
class NfcMessageHandler extends Handler {

    /**
     * Every branch reads and writes state through this activity; the handler keeps no state of its
     * own.
     */
    final NFC_MainActivity activity;

    NfcMessageHandler(NFC_MainActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("NewApi")
    @Override
    public void handleMessage(Message msg) {
        Bundle b;
        Message m;
        switch (msg.what) {
            // msg.obj must be set here, since toString is called on it before it is appended to
            // the log view.
            case 9999:
                activity.logView.setText(activity.logView.getText()
                        + msg.obj.toString());
                break;

            case 931:
                b = msg.getData();
                // exists 为 0 说明没有未完成的订单
                if ("0".equals(b.getString("exists"))) {
                    // The presence of a click listener separates the first pass, where the button
                    // is still bare, from later passes after CardRetryListener has been attached
                    // below.
                    if (!activity.btnConfirm.hasOnClickListeners()) {
                        activity.hideDialogs();

                        // 如果可退余额小于1元则禁用确认按钮!
                        if (activity.canUserOutCash < 1) {

                            // Below 1 the button is greyed and disabled and no listener is
                            // attached, so the next 931 with exists 0 takes this first-pass branch
                            // again.
                            activity.btnConfirm.setClickable(false);
                            activity.btnConfirm.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.image_dialog_button_false_press));
                            activity.btnConfirm.setTextColor(activity.getResources().getColor(R.color.Color_Black_90));

                        } else {
                            // 保证confirm button 能正常显示.
                            activity.btnConfirm.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.newdialog_btnclick_y));
                            activity.btnConfirm.setTextColor(activity.getResources().getColor(R.color.Color_White));
                            activity.btnConfirm.setClickable(true);

                            // Showing the amount field and attaching CardRetryListener moves the
                            // screen into amount entry. The attached listener makes later 931
                            // replies run the validation branch instead.
                            activity.showAmountView();

                            activity.reponseInsight.setText("卡信息读取成功,请填写圈存金额,\n并移开卡片,按照提示信息操作!");
                            activity.btnConfirm.setOnClickListener(new CardRetryListener(this));
                        }
                    } else { // 如果btnConfirm有onClickEvent

                        // 检查金额是否符合条件
                        if (activity.etAmount.getText().length() < 1 && !".".equals(activity.etAmount.getText().toString())) {
                            // Taken only when the field is empty; other text that cannot be parsed
                            // is caught by the range check below.
                            ToastUtil.showToast(activity, "数据需要是数字");
                            activity.hideDialogs();
                            break;
                        }

                        // 检查金额类型以及最大值
                        int amount = 0;
                        try {
                            // Converts yuan to cents with Math.rint, which rounds halves to even:
                            // "0.125" gives 12.5 and then 12. Text that fails to parse leaves 0.
                            amount = (int) Math.rint(Double.parseDouble(String.valueOf(activity.etAmount.getText())) * 100);
                        } catch (NumberFormatException ignored) {

                        }
                        // Accepts 1 to 99999 cents, and no more than canUserOutCash in cents; with
                        // canUserOutCash 49 the largest accepted amount is 4900.
                        if (!(amount >= 1 && amount < 100000 && amount <= activity.canUserOutCash * 100)) {
                            ToastUtil.showToast(activity, "数据输入不合法!");
                            activity.hideDialogs();
                            break;
                        }

                        // 设置支付金额
                        activity.medTransferAmount = amount;

                        // 获取订单号
                        activity.nfcRequest.addNewOrder(activity.handler, activity.ranDatas.getUserValue(activity, "UserCode"),
                                activity.ranDatas.getUserValue(activity, "PhoneModel"), activity.ranDatas.getUserValue(activity, "OsVersion"),
                                activity.ranDatas.getUserValue(activity, "BbVersion"), String.valueOf(activity.medTransferAmount), activity.ranDatas.getUserValue(activity, "IMEI"), activity.ranDatas.getUserValue(activity, "MacKey"));
                    }
                } else {
                    // 有正在进行的订单

                    // 解析订单
                    activity.order_id = Integer.parseInt(b.getString("order_id"));
                    // The resumed amount is kept in whole cents, the same unit the validation
                    // branch stores. Integer.parseInt throws if the bundle value is absent or not
                    // numeric.
                    activity.medTransferAmount = Integer.parseInt(b.getString("amount"));
                    String order_status = b.getString("status");
                    String.format("存在未完成的订单，订单号: %d, 金额: %.02f, 卡号: %s, 订单状态: %s", activity.order_id, activity.medTransferAmount / 100.0, b.getString("card_number"), order_status);
                    // 赋予状态
                    activity.orderStatus = Integer.parseInt(order_status);

                    // 该状态可以隐藏掉所有Dialog了
                    activity.hideDialogs();

                    // 开始卡中流程
                    activity.cmd_class = "start";
                    // While cmd_class stays "start", a 932 reply falls to the default case of its
                    // step switch and picks no next step.
                    activity.showOrderDialog(activity.orderStatus);

                }
                break;
            case 932:
                b = msg.getData();
                // Commands arrive as one "|"-joined string. split drops trailing empty parts, and
                // the loop stops at the first empty one, so "A||B" runs only A and leaves the
                // later slots of the reply array null.
                String[] nfc_cmds = b.getString("commands").split("\\|");
                String[] nfc_cmds_new = new String[nfc_cmds.length];
                // more_step decides below both whether a 921 upload is queued and whether a next
                // step is chosen.
                activity.moreCmdCounts = Integer.parseInt(b.getString("more_step"));
                for (int i = 0; i < nfc_cmds.length; ++i) {
                    if (nfc_cmds[i].equals("")) {
                        break;
                    }
                    // Each command is sent to the card in order and its reply is kept at the same
                    // index, so the joined replies line up with the commands.
                    nfc_cmds_new[i] = activity.cardInfo.transceive(nfc_cmds[i]);
                }
                activity.excuteCmds = ArrayStringUtil.joinArray(nfc_cmds_new, "|");

                // 上传计数+1
                activity.taskCount += 1;

                // A positive more_step queues 921, which uploads excuteCmds together with the
                // raised taskCount and the current cmd_class through fetchFullDetail.
                if (activity.moreCmdCounts > 0) {
                    m = new Message();
                    m.what = 921;
                    activity.handler.sendMessage(m);
                }

                // A null join result ends handling here with the error view, before any next step
                // is started.
                if (activity.excuteCmds == null) {
                    activity.hideDialogs();
                    activity.showErrorView();

                    activity.reponseInsight.setText("异常信息:卡信息读取失败\n请立即进行补圈操作,补圈成功之前请勿在线下进行充值或者消费操作");
                    return;
                }

                // 如果没有甚至发送，说明执行完毕，已经不需要甚至了，接下来的流程需要与服务器确认,把命令和命令类型都发过去即可
                if (activity.moreCmdCounts < 1) {
                    // 发送执行命令结果
                    switch (activity.cmd_class) {
                        // Each finished step starts the next one: init leads to qcaddr, qcaddr and
                        // qcbc lead to qcresult, and qcresult branches on the order status.
                        case "init":
                            activity.showMessage(" 圈存初始化完成" + "即将进行圈存...");
                            activity.startStep("qcaddr");
                            break;
                        case "qcaddr":
                            activity.showMessage("圈存指令已经执行完毕" + "与服务器通讯中...");
                            activity.startStep("qcresult");
                            break;
                        case "qcbc":
                            activity.showMessage(" 补圈存指令执行完毕" + "与服务器通讯中...");
                            activity.startStep("qcresult");
                            break;
                        case "qcresult":

                            // 赋予全局状态
                            activity.orderStatus = b.getString("order_status").length() > 0 ? Integer.parseInt(b.getString("order_status")) : activity.orderStatus;

                            // An empty order_status keeps the previous orderStatus. Status 6
                            // starts qcbc, 10 and 12 hide the dialogs and show the result view,
                            // and any other value resets orderStatus to -1 without starting a
                            // step.
                            switch (activity.orderStatus) {
                                case 6:
                                    activity.showMessage(" 圈存未完成且允许进行补圈存，\n执行补圈存流程" + "与服务器通讯中...");
                                    activity.startStep("qcbc");
                                    break;
                                case 10:
                                case 12:
                                    activity.showMessage(" 您已经成功完成圈存" + "");

                                    activity.hideDialogs();
                                    activity.showResultView();

                                    activity.reponseInsight.setText(" 您已经成功完成圈存");

                                    break;

                                default:
                                    activity.orderStatus = -1;
                                    break;
                            }

                            break;

                        default:
                            break;
                    }

                }
                break;
            case 933:
                // Starts the unfinished-order check with the stored user code, phone model, OS
                // version and mac key, then reads the card balance from the bundle.
                activity.nfcRequest.checkUnfinishedOrders(activity.handler, activity.ranDatas.getUserValue(activity, "UserCode"),
                        activity.ranDatas.getUserValue(activity, "PhoneModel"), activity.ranDatas.getUserValue(activity, "OsVersion"),
                        activity.ranDatas.getUserValue(activity, "MacKey"));
                b = msg.getData();
                // CardBalance must parse as a double; the same string is shown unchanged in
                // onlineBalanceView.
                activity.canUserInCash = Double.parseDouble(b.getString("CardBalance"));
                // 设置余额显示
                activity.onlineBalanceView.setText(b.getString("CardBalance"));

                // 设置卡内能退出的余额
                if (activity.canUserInCash > (int) (1000 - activity.offlineBalance)) {
                    // The refundable amount is capped at 1000 minus offlineBalance, cut to whole
                    // units. With offlineBalance 950.5 the cap is 49, so a balance of 80 gives 49
                    // and a balance of 30.9 gives 30.
                    activity.canUserOutCash = (int) (1000 - activity.offlineBalance);
                } else {
                    activity.canUserOutCash = (int) activity.canUserInCash;
                }

                // 如果可退余额小于1元则禁用确认按钮!
                if (activity.canUserOutCash < 1) {

                    // Below 1 the hint shows one of two messages: a balance under 999 gets the
                    // first text, otherwise the second. The hint is drawn at 10 dip.
                    SpannableString ss;
                    // 提示错误
                    if (activity.canUserInCash < 999) {
                        ss = new SpannableString("消费钱包余额不足,请在\"快捷充值\"里充值!");
                    } else {
                        ss = new SpannableString("乘车钱包余额已到上限!");
                    }

                    AbsoluteSizeSpan ass = new AbsoluteSizeSpan(10, true);
                    ss.setSpan(ass, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    SpannedString ss2 = new SpannedString(ss);
                    activity.etAmount.setHint(ss2);


                    // The button is greyed and disabled, as in the first-pass branch of 931.
                    activity.btnConfirm.setClickable(false);
                    activity.btnConfirm.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.image_dialog_button_false_press));
                    activity.btnConfirm.setTextColor(activity.getResources().getColor(R.color.Color_Black_90));

                } else {
                    // 保证confirm button 能正常显示.
                    activity.btnConfirm.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.newdialog_btnclick_y));
                    activity.btnConfirm.setTextColor(activity.getResources().getColor(R.color.Color_White));
                    activity.btnConfirm.setClickable(true);

                    // 设置提示信息
                    SpannableString ss = new SpannableString("请输入 1.0 ~ " + activity.canUserOutCash + " 之间的金额!");
                    // The hint states the range from 1.0 up to canUserOutCash and is drawn at 13
                    // dip.
                    AbsoluteSizeSpan ass = new AbsoluteSizeSpan(13, true);
                    ss.setSpan(ass, 0, ss.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    SpannedString ss2 = new SpannedString(ss);
                    activity.etAmount.setHint(ss2);
                }
                break;
            default:
                // The remaining codes sit in a nested switch, and any code not listed falls to its
                // empty default.
                switch (msg.what) {

                    case 934:
                        // 934 starts a new order: cmd_class becomes "start", order_id is read from
                        // the bundle and orderStatus resets to 0.
                        activity.cmd_class = "start";
                        // 开始正常的卡中流程。
                        activity.showMessage("请将卡片贴于手机背面!\n圈存成功之前请勿移开卡片");

                        b = msg.getData();
                        activity.order_id = Integer.parseInt(b.getString("order_id"));

                        activity.orderStatus = 0;
                        break;
                    case 935:
                        // 935 reports a successful cancel: orderStatus becomes -1, the value the
                        // qcresult branch also sets for an unrecognised status, and the dialog is
                        // dismissed after hideDialogs.
                        activity.hideDialogs();
                        ToastUtil.showToast(activity, "成功取消");

                        // 隐藏信息
                        activity.orderStatus = -1;
                        activity.dialog.dismiss();

                        break;
                    // -935, -934, -933 and -931 are handled alike: hide the dialogs and toast the
                    // bundle's Message text.
                    case -935:
                        activity.hideDialogs();
                        b = msg.getData();
                        ToastUtil.showToast(activity, b.getString("Message"));
                        break;
                    case -934:
                        activity.hideDialogs();

                        b = msg.getData();

                        ToastUtil.showToast(activity, b.getString("Message"));

                        break;
                    case -933:
                        activity.hideDialogs();

                        b = msg.getData();

                        ToastUtil.showToast(activity, b.getString("Message"));

                        break;
                    case -931:
                        activity.hideDialogs();

                        b = msg.getData();
                        ToastUtil.showToast(activity, b.getString("Message"));
                        break;
                    case 921:
                        // 921 uploads the joined card replies from 932 together with order_id,
                        // uid, taskCount, the card number and the current cmd_class.
                        activity.nfcRequest.fetchFullDetail(activity.handler, activity.ranDatas.getUserValue(activity, "UserCode"),
                                String.valueOf(activity.order_id), activity.uid,
                                String.valueOf(activity.taskCount), activity.excuteCmds, activity.cardInfo.getCardNumber(),
                                activity.cmd_class, activity.ranDatas.getUserValue(activity, "MacKey"));
                        break;
                    case -932:
                        // 补圈//关闭弹框之类的操作.
                        activity.hideDialogs();

                        // 取决于当前所在阶段.
                        switch (activity.cmd_class) {
                            // On failure, orderStatus is set from the step that was running: init
                            // gives 0, qcaddr 4, qcresult 3 and qcbc 7. Any other cmd_class leaves
                            // it unchanged.
                            case "init":
                                activity.orderStatus = 0;
                                break;
                            case "qcaddr":
                                activity.orderStatus = 4;
                                break;
                            case "qcresult":
                                activity.orderStatus = 3;
                                break;
                            case "qcbc":
                                activity.orderStatus = 7;
                                break;
                            default:
                                break;
                        }
                        String info = msg.getData().getString("Message");

                        // One specific Message text switches to the error view with an extra
                        // notice appended and returns. Any other text is shown as it is in the
                        // result view.
                        if ("卡返回值解析不正确".equals(info)) {
                            activity.showErrorView();
                            activity.reponseInsight.setText("异常信息:" + msg.getData().getString("Message") + "\n请立即进行补圈操作,补圈成功之前请勿在线下进行充值或者消费操作");
                            return;
                        }
                        activity.showResultView();
                        activity.reponseInsight.setText(msg.getData().getString("Message"));

                        break;
                    default:
                        break;
                }
                break;
        }
    }
}
