/*
 * Feeds an expandable list of homework history. Each group is one HomeworkHistoryListBean, and
 * that bean's getHomeworks() list supplies the group's children, so every count and view is looked
 * up by position in one backing list. clearTo swaps that list's contents and notifies the list.
 * Group headers describe the batch from its flag, and child rows show a single homework with its
 * icons and finish state. Both row kinds reuse inflated views through holder objects kept in the
 * view tag.
 */
package com.up360.teacher.android.activity.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.bean.HomeworkBean;
import com.up360.teacher.android.bean.HomeworkHistoryListBean;

import java.util.ArrayList;

@SuppressLint({ "ResourceAsColor", "NewApi" })
public class AArrangementHistoryExListviewAdapter extends BaseExpandableListAdapter{
    private LayoutInflater inflater;
    private Context context;
    // Assigned only here and changed only in place by clearTo, so the reference stays the same for
    // the adapter's whole life.
    private ArrayList<HomeworkHistoryListBean> homeworkHistoryList = new ArrayList<HomeworkHistoryListBean>();

    public AArrangementHistoryExListviewAdapter(Context con) {
        super();
        this.context = con;
        inflater = LayoutInflater.from(con);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return homeworkHistoryList.get(groupPosition).getHomeworks().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are just positions. Because hasStableIds returns false, the list does not expect
        // them to survive data changes.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder;
        // Layout inflation and view lookups happen only when no recycled row is offered. The
        // holder stored as the tag lets the else branch skip findViewById on reuse.
        if (convertView == null) {
            childViewHolder = new ChildViewHolder();
            convertView = inflater.inflate(R.layout.item_listview_a_homework_history, null);

            childViewHolder.line = convertView.findViewById(R.id.line1);
            // The divider is hidden once, at inflation. Nothing here shows it again, so it stays
            // hidden on every recycled child row.
            childViewHolder.line.setVisibility(View.GONE);

            childViewHolder.homeworkNameText = (TextView) convertView.findViewById(R.id.item_homework_name_text);
            childViewHolder.homeworkObjectText = (TextView) convertView.findViewById(R.id.item_homework_object_text);
            childViewHolder.homeworkDateText = (TextView) convertView.findViewById(R.id.item_homework_date_text);
            childViewHolder.homeworkFinishStateText = (TextView) convertView.findViewById(R.id.item_homework_finish_state_text);
            childViewHolder.memoImageView = (ImageView) convertView.findViewById(R.id.item_homework_memo_image);
            childViewHolder.annexImageView = (ImageView) convertView.findViewById(R.id.item_homework_annex_image);
            childViewHolder.uploadImageView = (ImageView) convertView.findViewById(R.id.item_homework_upload_image);

            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }

        final HomeworkBean homeworkBean = homeworkHistoryList.get(groupPosition).getHomeworks().get(childPosition);
        childViewHolder.homeworkNameText.setText(homeworkBean.getHomeworkName());
        childViewHolder.homeworkObjectText.setText(homeworkBean.getObject());
        // The end time is parsed as HTML together with a grey "截止" suffix, so any markup
        // characters inside the end time are interpreted rather than shown.
        childViewHolder.homeworkDateText.setText(Html.fromHtml(homeworkBean.getEndTime() + "<font color=\"#787878\">截止</font>"));
        // Each indicator is set in both branches because a recycled row still carries the previous
        // child's visibility. An empty memo hides the note icon, and a null memo would throw on
        // equals.
        if (homeworkBean.getMemo().equals("")) {
            childViewHolder.memoImageView.setVisibility(View.GONE);
        } else {
            childViewHolder.memoImageView.setVisibility(View.VISIBLE);
        }
        // The attachment icon shows only when the image list is non-empty.
        if (homeworkBean.getImages().size() == 0) {
            childViewHolder.annexImageView.setVisibility(View.GONE);
        } else {
            childViewHolder.annexImageView.setVisibility(View.VISIBLE);
        }
        // The upload icon shows only for the exact flag "1". Any other value hides it.
        if (homeworkBean.getImageFlag().equals("1")) {
            childViewHolder.uploadImageView.setVisibility(View.VISIBLE);
        } else {
            childViewHolder.uploadImageView.setVisibility(View.GONE);
        }
        childViewHolder.homeworkFinishStateText.setVisibility(View.VISIBLE);
        // A positive count, e.g. 3, reads "3人 未完成" in orange. Zero or less falls to "全部完成" in
        // green.
        if (homeworkBean.getUnfinishedCount() > 0) {
            childViewHolder.homeworkFinishStateText.setText(homeworkBean.getUnfinishedCount() + "人 未完成");
            childViewHolder.homeworkFinishStateText.setTextColor(context.getResources().getColor(R.color.orange));
        } else {
            childViewHolder.homeworkFinishStateText.setText("全部完成");
            childViewHolder.homeworkFinishStateText.setTextColor(context.getResources().getColor(R.color.green));
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return homeworkHistoryList.get(groupPosition).getHomeworks().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return homeworkHistoryList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return homeworkHistoryList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder;
        if (convertView == null) {
            groupViewHolder = new GroupViewHolder();
            convertView = inflater.inflate(R.layout.item_listview_homework_history_group, null);
            // The background alpha is 30 out of 255. It is set only on fresh inflation, and
            // recycled headers keep it. The layout's background must exist, or this call throws.
            convertView.getBackground().setAlpha(30);
            groupViewHolder.homeworkCountText = (TextView) convertView.findViewById(R.id.homework_count_text);
            groupViewHolder.arrowImageView = (ImageView) convertView.findViewById(R.id.homework_arrow_image);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        // Flag "1" reads date + "布置了" + count + "项作业". Flag "2" chooses "已过期" or "未过期" by
        // isExpired(). Any other flag sets no text in this method.
        if(homeworkHistoryList.get(groupPosition).getFlag().equals("1")){
            groupViewHolder.homeworkCountText.setText(homeworkHistoryList.get(groupPosition).getDate() + "布置了" + homeworkHistoryList.get(groupPosition).getCount() + "项作业");
        }else if(homeworkHistoryList.get(groupPosition).getFlag().equals("2")){
            if(homeworkHistoryList.get(groupPosition).isExpired()){
                groupViewHolder.homeworkCountText.setText("已过期共有" + homeworkHistoryList.get(groupPosition).getCount()+"项作业");
            }else{
                groupViewHolder.homeworkCountText.setText("未过期共有" + homeworkHistoryList.get(groupPosition).getCount()+"项作业");
            }
        }
        // The arrow is rebound on every call because expansion can change without any data change.
        if (isExpanded)
            groupViewHolder.arrowImageView.setBackgroundResource(R.drawable.img_arrow_down);
        else
            groupViewHolder.arrowImageView.setBackgroundResource(R.drawable.img_arrow_up);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child-click listeners on the list fire.
        return true;
    }

    class GroupViewHolder {
        private TextView homeworkCountText;
        private ImageView arrowImageView;
    }

    class ChildViewHolder {
        private View line;
        private TextView homeworkNameText;
        private TextView homeworkObjectText;
        private TextView homeworkDateText;
        private TextView homeworkFinishStateText;
        private ImageView memoImageView;
        private ImageView annexImageView;
        private ImageView uploadImageView;
    }

    // Replaces contents in place rather than the reference, copying the given elements, so later
    // structural changes to the argument don't reach the adapter. It notifies once after clearing
    // and again after refilling. A null argument makes addAll throw after the list is already
    // emptied.
    public void clearTo(ArrayList<HomeworkHistoryListBean> homeworkHistoryLists){
        if (homeworkHistoryList != null) {
            homeworkHistoryList.clear();
            notifyDataSetChanged();
            homeworkHistoryList.addAll(homeworkHistoryLists);
            notifyDataSetChanged();
        }
    }

}
