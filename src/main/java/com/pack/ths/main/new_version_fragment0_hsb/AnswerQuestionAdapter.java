/*
 * Feeds the question list view from the activity's shared itemMaps, one row per map. getView
 * reuses a recycled row when it gets one and reads its cached TextViews from the row's tag;
 * otherwise it inflates a new row and caches them. It then fills in the name, the reward text and
 * the status. The holder for the row being bound is kept in the activity's helper field, so that
 * field always points at the last row bound.
 */
package com.pack.ths.main.new_version_fragment0_hsb;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pack.ths.main.R;

class AnswerQuestionAdapter extends BaseAdapter {
    private LayoutInflater inflater;// 视图容器
    /**
     * Owns the data this adapter reads: count, items and row contents all come from
     * activity.itemMaps, so changes to that list show after the next redraw.
     */
    final AnswerQuestionList_Activity activity;

    public AnswerQuestionAdapter(AnswerQuestionList_Activity paramActivity, Context context) {
        this.activity = paramActivity;
        // 初始化
        inflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return this.activity.itemMaps.size();
    }

    public Object getItem(int i) {
        return this.activity.itemMaps.get(i);
    }

    /**
     * The row position doubles as its id, so ids are not stable across reloads of itemMaps.
     */
    public long getItemId(int i) {
        return i;
    }

    public View getView(int i, View convertView, ViewGroup parent) {
        // 自定义视图
        if (convertView == null) {
            // Inflating with a null parent skips the parent's layout params, so the row's root
            // uses default ones.
            convertView = inflater.inflate(R.layout.item_aq_listview, null);
            // 获取控件对象
            this.activity.helper = new ViewHolder(this.activity);
            this.activity.helper.nameView = (TextView) convertView.findViewById(R.id.textView_item_answer_name);
            this.activity.helper.moneyView = (TextView) convertView.findViewById(R.id.textView_item_answer_money);
            this.activity.helper.statusView = (TextView) convertView.findViewById(R.id.textView_item_answer_Status);
            // Storing the holder as the tag lets a recycled row skip the findViewById lookups.
            convertView.setTag(this.activity.helper);
        } else {
            // 取出holder
            this.activity.helper = (ViewHolder) convertView.getTag();
        }

        // 设置文字
        this.activity.helper.nameView.setText(this.activity.itemMaps.get(i).get("QuestionName").toString());
        // Each map must hold QuestionName and QuestionAmount; a missing key makes toString throw.
        this.activity.helper.moneyView.setText("任务奖励" + this.activity.itemMaps.get(i).get("QuestionAmount").toString() + "合适币");

        // 答题状态
        if ("0".equals(this.activity.itemMaps.get(i).get("QuestionState").toString())) {
            // States "0", "1" and "2" each get their own colour and label; for any other state
            // neither is set here, so a reused row keeps whatever it last showed.
            this.activity.helper.statusView.setTextColor(this.activity.getResources().getColor(R.color.Color_Orange));
            this.activity.helper.statusView.setText("未回答");
        } else if ("1".equals(this.activity.itemMaps.get(i).get("QuestionState").toString())) {
            this.activity.helper.statusView.setTextColor(this.activity.getResources().getColor(R.color.Color_Green));
            this.activity.helper.statusView.setText("继续答题");
        } else if ("2".equals(this.activity.itemMaps.get(i).get("QuestionState").toString())) {
            this.activity.helper.statusView.setTextColor(this.activity.getResources().getColor(R.color.Color_Black_50));
            this.activity.helper.statusView.setText("已答完");
        }

        return convertView;
    }
}
