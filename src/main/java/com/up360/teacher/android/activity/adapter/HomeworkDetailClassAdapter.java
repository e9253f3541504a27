/*
 * Binds one list row per class for a homework's statistics. Each row shows the class name and a
 * finished/published count with a matching progress bar. Depending on the homework type, it also
 * shows a colour-banded average score, a pass ratio, or no score block. State and type are fixed
 * in the constructor and read on every bind, so all rows of one adapter render the same way.
 */
package com.up360.teacher.android.activity.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.bean.OnlineHomeworkDetailClassBean;

/**
 * 作业统计 详情 年级 适配器
 */


public class HomeworkDetailClassAdapter extends AdapterBase<OnlineHomeworkDetailClassBean> {

    public static final int HOMEWORK_STATE_NOTSTART = 0;
    public static final int HOMEWORK_STATE_ONGOING = 1;
    public static final int HOMEWORK_STATE_FINISHED = 2;

    public static final int TYPE_ONLINE = 0;
    public static final int TYPE_OFFLINE = 1;
    public static final int TYPE_ENGLISHSPEAK = 2;
    public static final int TYPE_ORAL_CALC = 4;//口算
    /**
     * Type value 3 has no constant, so the constructor maps it, like any other unknown value, to
     * TYPE_ONLINE.
     */
    private int mType = TYPE_ONLINE;

    private int mHomeworkState = HOMEWORK_STATE_NOTSTART;

    public HomeworkDetailClassAdapter(Context con) {
        super(con);
    }
    /**
     * Out-of-range arguments fall back to defaults instead of failing; for example, a state of 5
     * becomes HOMEWORK_STATE_NOTSTART and a type of 3 becomes TYPE_ONLINE.
     */
    public HomeworkDetailClassAdapter(Context con,int homework_state,int homeworkType) {
        super(con);
        if (homework_state == HOMEWORK_STATE_NOTSTART || homework_state == HOMEWORK_STATE_ONGOING || homework_state == HOMEWORK_STATE_FINISHED) {
            this.mHomeworkState = homework_state;
        } else {
            this.mHomeworkState = HOMEWORK_STATE_NOTSTART;
        }
        if (homeworkType == TYPE_ONLINE || homeworkType == TYPE_OFFLINE || homeworkType == TYPE_ENGLISHSPEAK||homeworkType==TYPE_ORAL_CALC) {
            this.mType = homeworkType;
        } else {
            this.mType = TYPE_ONLINE;
        }
    }

    @Override
    protected View getExView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_listview_homework_online_finish_state, null);
            holder.textview_class = (TextView) convertView.findViewById(R.id.textview_class);
            holder.textview_finish_count = (TextView) convertView.findViewById(R.id.textview_finish_count);
            holder.textview_average = (TextView) convertView.findViewById(R.id.textview_average);
            holder.progress_finish_count = (ProgressBar) convertView.findViewById(R.id.progress_finish_count);
            holder.right_arrow = (LinearLayout) convertView.findViewById(R.id.right_arrow_layout);
            holder.score_layout = (LinearLayout) convertView.findViewById(R.id.score_layout);
            holder.score_label= (TextView) convertView.findViewById(R.id.score_label);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        OnlineHomeworkDetailClassBean bean = getItem(position);
        holder.textview_class.setText(bean.getClassName());
        // For example, 12 finished out of 30 published renders as "[ 12/30 ]".
        holder.textview_finish_count.setText("[ " + bean.getFinishCount() + "/" + bean.getPublishCount() + " ]");

        if(mType == TYPE_ONLINE){
            holder.score_layout.setVisibility(View.VISIBLE);
            // The average arrives as a string and must hold a whole number, since Integer.valueOf
            // throws on anything else, such as "85.5".
            int score = Integer.valueOf(bean.getAverageScore());
            String color="#4a90e2";
            // Below 60, negatives included, takes the final colour; 60–79 and 90 or more get their
            // own colours; 80–89 keeps the initial default, so 85 stays "#4a90e2".
            if (score>=60&&score<80) {
                color="#f5a623";
            }else if (score>=80&&score<90) {
                color="#4a90e2";
            }else if (score>=90) {
                color="#55b651";
            }else{
                color="#fc6156";
            }
            holder.textview_average.setText(Html.fromHtml("<font color=\""+color+"\">" + bean.getAverageScore() + "</font>"));
        }else if (mType==TYPE_ENGLISHSPEAK) {
            holder.score_layout.setVisibility(View.VISIBLE);
            // Scores outside 0–100 keep the "-" placeholder and the default colour. 70–84 shows
            // the number but also keeps that default colour, so 75 renders as 75 in "#808080".
            String aveScore="-";
            String color="#808080";
            int average = Integer.valueOf(bean.getAverageScore());
            if (average>=85&&average<=100) {
                aveScore = average+"";
                color="#55b651";
            }else if (average>=70&&average<=84) {
                aveScore = average+"";
            }else if (average>=60&&average<=69) {
                aveScore = average+"";
                color="#f56a23";
            }else if (average>=0&&average<=59) {
                aveScore = average+"";
                color="#fc6156";
            }
            holder.textview_average.setText(Html.fromHtml("<font color=\""+color+"\"><big>" + aveScore + "</big></font>"));
        }else if(mType == TYPE_ORAL_CALC){
            holder.score_layout.setVisibility(View.VISIBLE);
            holder.score_label.setText("达标比例：");
            // Counts are taken as floats so the ratio is not lost to integer division; 7 level-ups
            // out of 20 published gives 7/20 × 100 = 35.
            float upCount = bean.getLevelUpCount();
            float pubCount = bean.getPublishCount();
            if(mHomeworkState == HOMEWORK_STATE_NOTSTART){
                holder.textview_average.setText(Html.fromHtml("<font color=\"#a6a6a6\">&nbsp;-&nbsp;</font>"));
            } else {
                // The cast truncates rather than rounds, so 2 of 3 shows 66%, not 67%.
                int percent = (int) (upCount/pubCount*100);
                holder.textview_average.setText(Html.fromHtml("<font color=\"#a6a6a6\">"+percent+"%</font>"));
            }
        } else {
            holder.score_layout.setVisibility(View.GONE);
        }

        // Max is set before progress because ProgressBar clamps progress to the current max; 12 of
        // 30 then fills the bar to 40%.
        holder.progress_finish_count.setMax(bean.getPublishCount());
        holder.progress_finish_count.setProgress(bean.getFinishCount());

        // Visibility is reset on every bind in both directions, so a recycled row never keeps an
        // arrow from its previous state.
        if (mHomeworkState != HOMEWORK_STATE_NOTSTART){
            holder.right_arrow.setVisibility(View.VISIBLE);
        }else{
            holder.right_arrow.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Caches the row's child views so recycled rows skip repeated findViewById lookups.
     */
    public class ViewHolder {
        private TextView textview_class;
        private TextView textview_finish_count;
        private TextView textview_average;
        private TextView score_label;
        private ProgressBar progress_finish_count;
        private LinearLayout right_arrow;
        private LinearLayout score_layout;
    }
}
