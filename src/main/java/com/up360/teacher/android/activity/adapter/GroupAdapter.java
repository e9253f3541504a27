/*
 * Binds group rows for a list, each showing a name cut to eight characters, a member count and an
 * avatar. Groups of type "1" show one round image whose address is looked up in the class list
 * given through setClassBeans. Every other group shows a composite of its avatar list, padded to
 * at least three entries. The divider under each row is indented except under the last row. The
 * class list must be set before rows for type "1" groups are bound, or their image address stays
 * empty.
 */
package com.up360.teacher.android.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.view.CircleImageView;
import com.up360.teacher.android.activity.view.MyGroupLayout;
import com.up360.teacher.android.bean.ClassBean;
import com.up360.teacher.android.bean.GroupBean;
import com.up360.teacher.android.utils.ViewHolderUtils;

import java.util.ArrayList;
import java.util.List;

public class GroupAdapter<T> extends AdapterBase<GroupBean> {

    /**
     * Lookup source for getClassGroupAvatar, matched by group id; stays null until setClassBeans
     * is called.
     */
    private ArrayList<ClassBean> classBeans;

    public GroupAdapter(Context con) {
        super(con);
        // The same default drawable serves as the loading and the load-failed image for avatars
        // shown through the inherited bitmapUtils.
        bitmapUtils.configDefaultLoadingImage(R.drawable.img_default);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.img_default);
    }

    @Override
    protected View getExView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_groups, null);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // A recycled row without a holder in its tag is bound here as well, so the cast above may
        // return null without harm.
        if (holder == null) {
            holder = new ViewHolder();
            holder.groupLayout = ViewHolderUtils.get(convertView, R.id.myGroupLayout);
            holder.headImageView = ViewHolderUtils.get(convertView, R.id.item_group_list_head_img);
            holder.group_name = ViewHolderUtils.get(convertView, R.id.group_name);
            holder.group_num = ViewHolderUtils.get(convertView, R.id.group_num);
            holder.line = convertView.findViewById(R.id.line);
            convertView.setTag(holder);
        }
        GroupBean group = getItem(position);
        if (group != null) {
            // Names longer than eight characters keep their first eight plus "...": a
            // ten-character name shows eight characters and the ellipsis, while an eight-character
            // name is shown whole.
            if (group.getGroupName().length() > 8) {
                holder.group_name.setText(group.getGroupName().substring(0, 8) + "...");
            } else {
                holder.group_name.setText(group.getGroupName());
            }
            holder.group_num.setText("("+ group.getUserCount() + "人)");
            // Type "1" uses the single round image and hides the composite layout, and the other
            // branch does the reverse, so only one of the two is visible on a recycled row.
            if (group.getGroupType().equals("1")) {
                holder.headImageView.setVisibility(View.VISIBLE);
                holder.groupLayout.setVisibility(View.GONE);
                bitmapUtils.display(holder.headImageView, getClassGroupAvatar(group.getHxGroupId()));
            } else {
                holder.headImageView.setVisibility(View.GONE);
                holder.groupLayout.setVisibility(View.VISIBLE);
                holder.groupLayout.setPics(getGroupImage(group.getAvatars()));
            }
        }

        RelativeLayout.LayoutParams lp =(RelativeLayout.LayoutParams)holder.line.getLayoutParams();
        // The last row's divider spans the full width with no margin; other rows get a left margin
        // of 120.
        if (position == getCount() - 1) {
            lp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            lp.leftMargin = 0;
        } else {
            lp.leftMargin = 120;
        }
        holder.line.setLayoutParams(lp);
        return convertView;
    }

    /**
     * Pads the list up to three entries with a fixed placeholder string. One avatar gets two
     * added, giving three, and five avatars are left as they are. Entries are added to the list
     * object passed in, and a null list is replaced by a new one.
     */
    private List<String> getGroupImage(List<String> picsList) {
        if (null == picsList) {
            picsList = new ArrayList<>();
        }
        while (picsList.size() < 3) {
            picsList.add("http://123");
        }
        return picsList;
    }

    private class ViewHolder {
        MyGroupLayout groupLayout;
        CircleImageView headImageView;
        TextView group_name, group_num;
        View line;
    }

    public void setClassBeans(ArrayList<ClassBean> classBeans) {
        this.classBeans = classBeans;
    }

    /**
     * Scans every class and does not stop at a match, so the last class with an equal group id
     * wins. It returns an empty string when classBeans is null or nothing matches.
     */
    private String getClassGroupAvatar(String groupId) {
        String avatar = "";
        if (classBeans != null) {
            for (int i = 0; i < classBeans.size(); i++) {
                if (classBeans.get(i).getHxGroupId().equals(groupId)) {
                    avatar = classBeans.get(i).getAvatar();
                }
            }
            return avatar;
        }
        return avatar;
    }

}
