/*
 * Lists students from AdapterBase's list in one row layout. An alphabet header is shown on the
 * first row of each run of equal getHeader values. It also implements SectionIndexer for a
 * fast-scroll index. getSections scans the list once, opening a new section whenever a header
 * differs from the last section's letter, and fills the two maps that getPositionForSection and
 * getSectionForPosition read. Those maps start null, so getSections has to run before either
 * lookup. The check state comes from isChecked on each UserInfoBean and drives only the check
 * image and the row background.
 */
package com.up360.teacher.android.activity.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.view.CircleImageView;
import com.up360.teacher.android.bean.UserInfoBean;
import com.up360.teacher.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择学生列表：按首字母分组显示，勾选状态放在学生对象里（由页面的点击事件切换）。
 */
public class FSelectStudentListAdapter extends AdapterBase<UserInfoBean> implements SectionIndexer {
    /**
     * Maps a section index to the list position of its first row.
     */
    private SparseIntArray positionOfSection;
    /**
     * Maps every list position to its section index.
     */
    private SparseIntArray sectionOfPosition;

    class ViewHolder {
        private TextView nameTextView;
        private TextView headTextView;
        private LinearLayout headLayout;
        private TextView lineTextView;
        private CircleImageView imageView;
        private ImageView checkImageView;
    }

    public FSelectStudentListAdapter(Context con) {
        super(con);
    }

    @Override
    protected View getExView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_list_addressbook_mycolleague, null);
            viewHolder.checkImageView = (ImageView) convertView.findViewById(R.id.item_select_colleague_check_img);
            // The check image is made visible and the invite and mobile views are hidden once at
            // inflate time, because they never vary per row.
            viewHolder.checkImageView.setVisibility(View.VISIBLE);
            viewHolder.imageView = (CircleImageView) convertView.findViewById(R.id.item_addressbook_head_img);
            viewHolder.nameTextView = (TextView) convertView.findViewById(R.id.item_addressbook_colleague_name_text);
            convertView.findViewById(R.id.item_addressbook_invite_text).setVisibility(View.GONE);
            convertView.findViewById(R.id.item_addressbook_colleague_mobile_text).setVisibility(View.GONE);
            viewHolder.headLayout = (LinearLayout) convertView.findViewById(R.id.header_layout);
            viewHolder.headTextView = (TextView) convertView.findViewById(R.id.header);
            viewHolder.lineTextView = (TextView) convertView.findViewById(R.id.line);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        UserInfoBean user = getItem(position);
        String header = user.getHeader();
        // 与上一行首字母相同则不显示分组头
        if (position != 0 && (header == null || header.equals(getItem(position - 1).getHeader()))) {
            viewHolder.headLayout.setVisibility(View.GONE);
            viewHolder.lineTextView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.headLayout.setVisibility(View.VISIBLE);
            viewHolder.headTextView.setText(header);
            viewHolder.lineTextView.setVisibility(View.GONE);
        }
        bitmapUtils.display(viewHolder.imageView, user.getAvatar());
        viewHolder.nameTextView.setText(StringUtils.getStringLength(user.getRealName(), 6));
        // Both branches set the check image and the background, so a recycled row never keeps the
        // previous student's state.
        if (user.isChecked()) {
            viewHolder.checkImageView.setBackgroundResource(R.drawable.img_classes_check_press);
            convertView.setBackgroundColor(Color.rgb(245, 245, 245));
        } else {
            viewHolder.checkImageView.setBackgroundResource(R.drawable.img_classes_check_normal);
            convertView.setBackgroundColor(Color.WHITE);
        }
        return convertView;
    }

    @Override
    public int getPositionForSection(int section) {
        // SparseIntArray.get returns 0 for a missing key, so an unknown section maps to position
        // 0.
        return positionOfSection.get(section);
    }

    @Override
    public int getSectionForPosition(int position) {
        // Likewise an unknown position maps to section 0.
        return sectionOfPosition.get(position);
    }

    /** 每个首字母一个分组，记下分组与位置的对应关系。 */
    @Override
    public Object[] getSections() {
        positionOfSection = new SparseIntArray();
        sectionOfPosition = new SparseIntArray();
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < getCount(); i++) {
            String letter = getItem(i).getHeader();
            // Headers A, A, B, C, C give sections [A, B, C], with positionOfSection {0:0, 1:2,
            // 2:3} and sectionOfPosition {0:0, 1:0, 2:1, 3:2, 4:2}.
            if (list.isEmpty() || !list.get(list.size() - 1).equals(letter)) {
                list.add(letter);
                positionOfSection.put(list.size() - 1, i);
            }
            sectionOfPosition.put(i, list.size() - 1);
        }
        // The array order matches the section indexes stored in both maps.
        return list.toArray(new String[list.size()]);
    }
}
