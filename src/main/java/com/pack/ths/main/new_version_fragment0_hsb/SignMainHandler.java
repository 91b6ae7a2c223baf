/*
 * Updates the sign-in screen from handler messages, dispatching on the what code. Error codes show
 * a fixed message dialog, 921 forwards a chosen prize to signApi.fetchStore, and 931 fills the day
 * count, the calendar adapter and the rules page. Code 932 turns the comma-joined dateList into
 * maps for the prize grid and sizes the grid from the item count and screen size, 933 sets the
 * sign button's state, and 934 opens the reward popup. Every matched case except 932 closes the
 * loading indicator first.
 */
package com.pack.ths.main.new_version_fragment0_hsb;

import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;

import com.pack.adapter.SignCalendarAdapter;
import com.pack.adapter.SignGridAdapter;
import com.pack.tool.customViews.MessageDialogs;
import com.pack.tool.http.ServerConfig;
import com.pack.ths.main.R;

import java.util.HashMap;

class SignMainHandler extends Handler {
    final NewSignMainActivity activity;

    SignMainHandler(NewSignMainActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Codes -933, -931 and 97 only close loading and show fixed text; SignDataLoader sends
            // -931 when ErrCode is not "0" and 97 when it fails.
            case -933:
                activity.dismissLoading();
                MessageDialogs.show(activity, "数据请求错误", activity.screenWidth, activity.screenHeight);
                return;
            case -931:
                activity.dismissLoading();
                MessageDialogs.show(activity, "服务器繁忙", activity.screenWidth, activity.screenHeight);
                return;
            case 97:
                activity.dismissLoading();
                MessageDialogs.show(activity, "数据解析错误", activity.screenWidth, activity.screenHeight);
                return;
            case 921:
                activity.dismissLoading();
                try {
                    // 921 carries the tapped prize's image_id and touch_pos, which go to
                    // fetchStore with the stored MacKey and UserCode; fetchStore also gets
                    // activity.handler, so its results can arrive here as further messages.
                    String str_rule_id = msg.getData().getString("image_id");
                    String pos = msg.getData().getString("touch_pos");
                    activity.signApi.fetchStore(activity.handler, activity.prefs.getUserValue(activity, "MacKey"), activity.prefs.getUserValue(activity, "UserCode"), str_rule_id, pos);
                    return;
                } catch (Exception e) {
                    MessageDialogs.show(activity, "服务器繁忙", activity.screenWidth, activity.screenHeight);
                    return;
                }
            case 931:
                activity.dismissLoading();
                try {
                    // SignDays goes to a new SignCalendarAdapter, which also gets the handler, and
                    // TotalDays fills the counter text.
                    String signDays = msg.getData().getString("SignDays");
                    activity.countView.setText(msg.getData().getString("TotalDays"));
                    activity.signInfo = new SignCalendarAdapter(activity, activity.handler, signDays, activity.screenWidth, activity.screenHeight);
                    activity.signGrid.setAdapter(activity.signInfo);
                    // The rules page URL is built from ServerConfig's host and context path plus a
                    // fixed page path.
                    String url = "http://" + ServerConfig.getHost() + ServerConfig.getContextPath() + "/html/signrule.html";
                    activity.bannerWebView.loadUrl(url);
                    return;
                } catch (Exception e2) {
                    MessageDialogs.show(activity, "数据解析错误!", activity.screenWidth, activity.screenHeight);
                    return;
                }
            case 932:
                try {
                    // Each dateList entry written by SignDataLoader becomes a map keyed image_id,
                    // text_name, image_url and isget; an entry with fewer than four parts throws
                    // and lands in the catch.
                    for (int i = 0; i < activity.dateList.size(); i++) {
                        HashMap map = new HashMap();
                        String[] ary = ((String) activity.dateList.get(i)).split(",");
                        map.put("image_id", ary[0]);
                        map.put("text_name", ary[1]);
                        map.put("image_url", ary[2]);
                        map.put("isget", ary[3]);
                        activity.signItems.add(map);
                    }
                    Integer itemCount = Integer.valueOf(activity.dateList.size());
                    activity.signAdapter = new SignGridAdapter(activity, activity.handler, activity.signItems, activity.scrollView);
                    LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) activity.signDaysGrid.getLayoutParams();
                    // Grid height is a share of screen height: more than five items use 0.375,
                    // 0.33 or 0.43, one to five items roughly half that (0.185, 0.16, 0.21), and
                    // none gives 0. For example, 6 items on a 1280-high, 720-wide screen take the
                    // last branch: 1280 × 0.43 = 550.4, truncated to 550.
                    if (itemCount.intValue() > 5) {
                        if (activity.screenHeight < 720) {
                            linearParams.height = (int) (((double) activity.screenHeight) * 0.375d);
                        } else if (activity.screenWidth == 1184) {
                            linearParams.height = (int) (((double) activity.screenHeight) * 0.33d);
                        } else {
                            linearParams.height = (int) (((double) activity.screenHeight) * 0.43d);
                        }
                    } else if (itemCount.intValue() < 1) {
                        linearParams.height = 0;
                    } else if (activity.screenHeight < 720) {
                        linearParams.height = (int) (((double) activity.screenHeight) * 0.185d);
                    } else if (activity.screenWidth == 1184) {
                        linearParams.height = (int) (((double) activity.screenHeight) * 0.16d);
                    } else {
                        linearParams.height = (int) (((double) activity.screenHeight) * 0.21d);
                    }
                    activity.signDaysGrid.setLayoutParams(linearParams);
                    // Column width shrinks as items grow: one or two items get a third of screen
                    // height, three a quarter, four a fifth, and five or more a sixth; for
                    // example, 4 items on a 1280-high screen give 1280 / 5 = 256.
                    switch (itemCount.intValue()) {
                        case 1:
                            activity.signDaysGrid.setColumnWidth(activity.screenHeight / 3);
                            break;
                        case 2:
                            activity.signDaysGrid.setColumnWidth(activity.screenHeight / 3);
                            break;
                        case 3:
                            activity.signDaysGrid.setColumnWidth(activity.screenHeight / 4);
                            break;
                        case 4:
                            activity.signDaysGrid.setColumnWidth(activity.screenHeight / 5);
                            break;
                        case 5:
                            activity.signDaysGrid.setColumnWidth(activity.screenHeight / 6);
                            break;
                        case 6:
                            activity.signDaysGrid.setColumnWidth(activity.screenHeight / 6);
                            break;
                        default:
                            activity.signDaysGrid.setColumnWidth(activity.screenHeight / 6);
                            break;
                    }
                    activity.signDaysGrid.setAdapter(activity.signAdapter);
                    // Unlike the other cases, loading is closed only after the grid adapter is
                    // set.
                    activity.dismissLoading();
                    return;
                } catch (Exception e3) {
                    MessageDialogs.show(activity, "数据请求错误!", activity.screenWidth, activity.screenHeight);
                    return;
                }
            case 933:
                activity.dismissLoading();
                try {
                    // 933 sets the sign button from SignState, LiveNum, isSignOther and
                    // inner_message; nothing changes unless isSignOther is non-empty and not the
                    // text "null" and inner_message is non-empty.
                    String signState = msg.getData().getString("SignState");
                    String liveNum = msg.getData().getString("LiveNum");
                    String isSignOter = msg.getData().getString("isSignOther");
                    String inner_message = msg.getData().getString("inner_message");
                    if (isSignOter != null && !"".equals(isSignOter) && !isSignOter.equals("null") && !inner_message.equals("") && inner_message != null && "" != inner_message) {
                        // When isSignOther is "0", SignState "0" with LiveNum of at least 1 gives
                        // the active background; any other combination, such as SignState "1" or
                        // LiveNum "0", gives the finished background. LiveNum is parsed only when
                        // SignState is "0" and must then be an integer.
                        if (isSignOter.equals("0")) {
                            if (!signState.equals("0") || Integer.valueOf(liveNum).intValue() < 1) {
                                activity.signButton.setEnabled(true);
                                activity.signButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.sign_finish_btn_bg));
                                // -1 is the ARGB int for opaque white.
                                activity.signButton.setTextColor(-1);
                                return;
                            }
                            activity.signButton.setEnabled(true);
                            activity.signButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.sign_btn_bg));
                            activity.signButton.setTextColor(-1);
                            // With no network, the button looks active but gets no click listener
                            // here, and a connection error is shown instead.
                            if (NewSignMainActivity.isNetworkAvailable(activity)) {
                                activity.signButton.setOnClickListener(activity);
                                return;
                            } else {
                                MessageDialogs.show(activity, "网络连接异常,请检查网络连接", activity.screenWidth, activity.screenHeight);
                                return;
                            }
                        }
                        // Any isSignOther other than "0" shows the finished background with
                        // inner_message as the button text.
                        activity.signButton.setEnabled(true);
                        activity.signButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.sign_finish_btn_bg));
                        activity.signButton.setText(inner_message);
                        activity.signButton.setTextColor(-1);
                        return;
                    }
                    return;
                } catch (Exception e4) {
                    MessageDialogs.show(activity, "数据请求错误!", activity.screenWidth, activity.screenHeight);
                    return;
                }
            case 934:
                //签到弹出框
                activity.dismissLoading();
                // 934 hands Amount, AmountPic, PropPic, PropNum and position to showSignPopup
                // unchanged; a missing key arrives as null.
                String amount = msg.getData().getString("Amount");
                String amountPic = msg.getData().getString("AmountPic");
                String propPic = msg.getData().getString("PropPic");
                String type = msg.getData().getString("PropNum");
                String position = msg.getData().getString("position");
                activity.showSignPopup(amount, amountPic, propPic, type, position);
                return;
            default:
                return;
        }
    }
}
