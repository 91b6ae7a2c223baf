/*
 * Main-thread side of the transaction details flow, switching on codes posted by the fetcher and
 * the pull tasks. Success codes turn the fetcher's parallel string lists into maps, append them to
 * detailItems and refresh the totals. Error codes close the loading dialog and open a message
 * dialog or a logout dialog. Codes 90 and -90 clear state and call loadData to fetch again.
 */
package com.pack.ths.main.new_version_fragment2_mine;

import android.os.Handler;
import android.os.Message;

import com.pack.tool.customViews.ToastUtil;

import java.util.HashMap;
import java.util.Map;

class TransDetailsHandler extends Handler {
    final New_MainTransDetails_Activity activity;
    
    TransDetailsHandler(New_MainTransDetails_Activity transDetails_Activity) {
        activity = transDetails_Activity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
        case -228:
            // The dialog is opened before the text is set, because each show method points
            // dialogMessage at the new dialog's view.
            activity.hideProgress();
            activity.showMessageDialog();
            activity.dialogMessage.setText("数据解析错误!");
            break;
            
        case 128:
            // 首次加载数据成功
            activity.hideProgress();
            // Totals and balance are redrawn from the fields the fetcher filled.
            activity.totalIncomeView.setText("总收入合适币：" + activity.totalIncome);
            activity.totalExpenseView.setText("总支出合适币：" + activity.totalExpense);
            activity.balanceView.setText(activity.balanceTitle + "合适币");
            
            // The four lists must be the same length. Row i of each becomes one map keyed
            // Description, Date, Amount and State, the keys the adapter reads.
            for (int i = 0; i < activity.descriptions.size(); i++) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("Description", activity.descriptions.get(i).toString());
                map.put("Date", activity.dates.get(i).toString());
                map.put("Amount", activity.amounts.get(i).toString());
                map.put("State", activity.states.get(i).toString());
                activity.detailItems.add(map);
            }
            activity.transAdapter.notifyDataSetChanged();
            // Only this first-page case attaches the adapter to the list; later pages rely on
            // notifyDataSetChanged.
            activity.listView.setAdapter(activity.transAdapter);
            break;
            
        case 179:
            // 加载更多数据成功
            activity.hideProgress();
            activity.totalIncomeView.setText("总收入合适币：" + activity.totalIncome);
            activity.totalExpenseView.setText("总支出合适币：" + activity.totalExpense);
            activity.balanceView.setText(activity.balanceTitle + "合适币");
            
            // The per-page lists were emptied by -90 before this fetch, so only the new rows are
            // appended; for example, 10 shown rows plus a 4-row page give 14.
            for (int i = 0; i < activity.descriptions.size(); i++) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("Description", activity.descriptions.get(i).toString());
                map.put("Date", activity.dates.get(i).toString());
                map.put("Amount", activity.amounts.get(i).toString());
                map.put("State", activity.states.get(i).toString());
                activity.detailItems.add(map);
            }
            activity.transAdapter.notifyDataSetChanged();
            break;
            
        case 97:
            // 数据解析错误
            activity.hideProgress();
            activity.showMessageDialog();
            activity.dialogMessage.setText("网络异常!");
            break;
            
        case -128:
            // errorcode不为0时由此处理
            activity.hideProgress();
            // The check uses contains, not equals, so any code with 1000 inside it, such as
            // "10001", goes to the logout dialog.
            if (activity.errorCode.contains("1000")) {
                activity.showLogoutDialog();
                activity.dialogMessage.setText(activity.message + "\n" + activity.userInfo.messageCodeKey + activity.errorCode);
            } else {
                activity.showMessageDialog();
                activity.dialogMessage.setText(activity.message + "\n" + activity.userInfo.messageCodeKey + activity.errorCode);
            }
            break;
            
        case 188:
            // 服务器错误
            activity.hideProgress();
            activity.showMessageDialog();
            // For this case the dialog shows statusCode as the code.
            activity.dialogMessage.setText("服务器错误!" + "\n" + activity.userInfo.messageCodeKey + activity.statusCode);
            break;
            
        case 90:
            // 下拉发送获得新消息
            activity.offset = 0;
            activity.detailItems.clear();
            activity.descriptions.clear();
            activity.dates.clear();
            activity.amounts.clear();
            activity.states.clear();
            activity.transAdapter.notifyDataSetChanged();
            activity.loadData();
            break;
            
        case -90:
            // 上拉加载更多数据
            activity.descriptions.clear();
            activity.dates.clear();
            activity.amounts.clear();
            activity.states.clear();
            activity.transAdapter.notifyDataSetChanged();
            activity.loadData();
            break;
            
        case 154:
            // 没有更多数据
            ToastUtil.showToast(activity, "没有更多了!");
            break;
        }
        super.handleMessage(message);
    }
    
}
