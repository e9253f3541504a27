/*
 * Feeds a list of class members (UserInfoBean) to a list view, drawing one row per member with
 * avatar, shortened name, optional group header and a status or invite label, and supplies the
 * section data SectionIndexer asks for. getSections rebuilds two position/section maps from the
 * current items, and the two index lookups only read those maps, so getSections must run after
 * each data change and before any lookup. Row drawing also depends on the isSearch flag, set from
 * outside, which hides every group header. Clicking a row's label may pass that row's position to
 * the registered OnInviteListener.
 */
package com.up360.teacher.android.activity.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.view.CircleImageView;
import com.up360.teacher.android.bean.UserInfoBean;
import com.up360.teacher.android.utils.SharedPreferencesUtils;
import com.up360.teacher.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class HClassMemberListviewAdapter extends AdapterBase<UserInfoBean> implements SectionIndexer {

    /** 导航字母和显示元素之间的关系 */
    private SparseIntArray positionOfSection;
    /** 显示元素和导航字母之间的关系 */
    private SparseIntArray sectionOfPosition;
    /** 是不是搜索导致的数据变化  */
    private boolean isSearch = false;

    /**
     * One holder field shared by all rows and reassigned on every getExView call, so it only
     * points at the row being bound during that call.
     */
    private ViewHolder viewHolder = null;

    /**
     * Supplies the stored "userId" that rows compare against to find the signed-in teacher.
     */
    private SharedPreferencesUtils sharedPreferencesUtils;

    public HClassMemberListviewAdapter(  Context con) {
        super(con);
        sharedPreferencesUtils=new SharedPreferencesUtils(con);
    }

    @Override
    public int getPositionForSection(int section) {
        // SparseIntArray.get returns 0 for an unknown key, so a section index past the built range
        // maps to the first row.
        return positionOfSection.get(section);
    }

    @Override
    public int getSectionForPosition(int position) {
        return sectionOfPosition.get(position);
    }

    @Override
    public Object[] getSections() {
        // Fresh maps on each call, so entries left over from older, longer data do not survive.
        positionOfSection = new SparseIntArray();
        sectionOfPosition = new SparseIntArray();
        int count = getCount();
        List<String> list = new ArrayList<String>();
        list.add(context.getString(R.string.search_header));
        // Section 0 is the search header label and is pinned to list position 0.
        positionOfSection.put(0, 0);
        sectionOfPosition.put(0, 0);
        // Starting at 1 means item 0's header never opens its own section; item 0 always counts as
        // section 0.
        for (int i = 1; i < count; i++) {
            UserInfoBean  u = getItem(i);

            String  letter = u.getHeader();
            // Trace with headers [A, A, B, null, C]: list becomes [search, B, C],
            // positionOfSection is {0:0, 1:2, 2:4}, and sectionOfPosition is {0:0, 1:0, 2:1, 3:1,
            // 4:2}, since index 1 repeats nothing new and the null row joins B.
            if (letter != null && !letter.equals(list.get(list.size() - 1))) {
                list.add(letter);
                positionOfSection.put(list.size() - 1, i);
            }
            // Every row, including one with a null or repeated header, is mapped to the most
            // recently added section.
            sectionOfPosition.put(i, list.size() - 1);
        }
        return list.toArray(new String[list.size()]);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected View getExView(final int position, View convertView, ViewGroup parent)
    {
        // A recycled row already carries its holder as a tag, so the child views are only looked
        // up when a row is first inflated.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_list_addressbook_mycolleague,
                    null);
            viewHolder.imageView = (CircleImageView) convertView.findViewById(R.id.item_addressbook_head_img);
            viewHolder.nameTextView = (TextView) convertView.findViewById(R.id.item_addressbook_colleague_name_text);
            viewHolder.inviteTextView = (TextView) convertView.findViewById(R.id.item_addressbook_invite_text);
            viewHolder.headLayout = (LinearLayout) convertView.findViewById(R.id.header_layout);
            viewHolder.headTextView = (TextView) convertView.findViewById(R.id.header);
            viewHolder.lineTextView = (TextView) convertView.findViewById(R.id.line);
            viewHolder.subjectTextView = (TextView) convertView.findViewById(R.id.item_addressbook_subject_text);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final UserInfoBean user = getItem(position);

        bitmapUtils.display(viewHolder.imageView, user.getAvatar());
        String header = user.getHeader();
        // In search mode group headers are hidden and only the divider separates rows, with none
        // above the first row.
        if (isSearch) {
            if (position == 0) {
                viewHolder.lineTextView.setVisibility(View.GONE);
            } else {
                viewHolder.lineTextView.setVisibility(View.VISIBLE);
            }
            viewHolder.headLayout.setVisibility(View.GONE);
        } else {
            // A group starts at row 0 or where a non-null header differs from the previous row's
            // header; a null header never starts one, but a non-null header right after a null one
            // does.
            if (position == 0 || (header != null && !header.equals(getItem(position-1).getHeader()))) {
                // A group with an empty or null header gets no header bar, only a divider, and row
                // 0 gets neither.
                if (header == null || "".equals(header)) {
                    viewHolder.headLayout.setVisibility(View.GONE);
                    viewHolder.lineTextView.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
                } else {
                    viewHolder.headLayout.setVisibility(View.VISIBLE);
                    viewHolder.lineTextView.setVisibility(View.GONE);
                    // The star header is shown as a fixed label instead of the raw character.
                    if (header.equals("★")) {
                        viewHolder.headTextView.setText("任课老师");
                    } else {
                        viewHolder.headTextView.setText(header);
                    }
                }
            } else {
                viewHolder.headLayout.setVisibility(View.GONE);
                viewHolder.lineTextView.setVisibility(View.VISIBLE);
            }
        }
        // The name is passed through StringUtils.getStringLength with a limit of 6, the subject
        // below with 8.
        viewHolder.nameTextView.setText(StringUtils.getStringLength(user.getRealName(),6));
        // Rows of user type "T" show a subject line; every other type hides it and follows the
        // isInvite branch below.
        if (user.getUserType().equals("T")) {
            viewHolder.subjectTextView.setVisibility(View.VISIBLE);
            // An isChargeUser value of "1" prefixes the subject with a fixed title.
            if(user.getIsChargeUser().equals("1")) {
                viewHolder.subjectTextView.setText("班主任  " +StringUtils.getStringLength(user.getSubject(),8));
            }else{
                viewHolder.subjectTextView.setText(StringUtils.getStringLength(user.getSubject(),8));
            }
            // The current user's row shows a plain gray label instead of any invite state.
            if(String.valueOf(user.getUserId()).equals(sharedPreferencesUtils.getStringValues("userId"))){
                viewHolder.inviteTextView.setVisibility(View.VISIBLE);
                viewHolder.inviteTextView.setBackgroundResource(R.color.white);
                viewHolder.inviteTextView.setText("本人");
                viewHolder.inviteTextView.setTextColor(context.getResources().getColor(R.color.dark_gray));
                viewHolder.inviteTextView.setPadding(0, 0, 0, 0);
            }else {
                // Teacher label cases: empty mobile with isHxUser "0" shows a gray no-contact
                // label, a mobile with isHxUser "0" shows the green invite button, and any other
                // isHxUser value hides the label.
                if ("".equals(user.getMobile())) {
                    if (user.getIsHxUser().equals("0")) {
                        viewHolder.inviteTextView.setVisibility(View.VISIBLE);
                        viewHolder.inviteTextView.setBackgroundResource(R.color.white);
                        viewHolder.inviteTextView.setText("无联系方式");
                        viewHolder.inviteTextView.setTextColor(context.getResources().getColor(R.color.dark_gray));
                        viewHolder.inviteTextView.setPadding(0, 0, 0, 0);
                    } else {
                        viewHolder.inviteTextView.setVisibility(View.GONE);
                        viewHolder.inviteTextView.setText("");
                    }
                } else {
                    if (user.getIsHxUser().equals("0")) {
                        viewHolder.inviteTextView.setVisibility(View.VISIBLE);
                        viewHolder.inviteTextView.setBackgroundResource(R.drawable.btn_invite);
                        viewHolder.inviteTextView.setText("邀请");
                        viewHolder.inviteTextView.setTextColor(context.getResources().getColor(R.color.green));
                        // setPadding takes pixels, so the button padding does not scale with
                        // screen density.
                        viewHolder.inviteTextView.setPadding(30, 15, 30, 15);
                    } else {
                        viewHolder.inviteTextView.setVisibility(View.GONE);
                        viewHolder.inviteTextView.setText("");
                    }
                }
            }
        } else {
            viewHolder.subjectTextView.setVisibility(View.GONE);
            // Non-teacher rows show a label only when isInvite is "1", choosing no-contact or
            // invite by whether the mobile is empty.
            if (user.getIsInvite().equals("1")) {
                if ("".equals(user.getMobile())) {
                    viewHolder.inviteTextView.setVisibility(View.VISIBLE);
                    viewHolder.inviteTextView.setBackgroundResource(R.color.white);
                    viewHolder.inviteTextView.setText("无联系方式");
                    viewHolder.inviteTextView.setTextColor(context.getResources().getColor(R.color.dark_gray));
                    viewHolder.inviteTextView.setPadding(0, 0, 0, 0);
                }else {
                    viewHolder.inviteTextView.setVisibility(View.VISIBLE);
                    viewHolder.inviteTextView.setBackgroundResource(R.drawable.btn_invite);
                    viewHolder.inviteTextView.setText("邀请");
                    viewHolder.inviteTextView.setTextColor(context.getResources().getColor(R.color.green));
                    viewHolder.inviteTextView.setPadding(30, 15, 30, 15);
                }

            } else {
                // Text is cleared as well as hidden because this view is reused for other rows.
                viewHolder.inviteTextView.setVisibility(View.GONE);
                viewHolder.inviteTextView.setText("");
            }

        }

        // A new listener is set on every bind, replacing the one from the row's earlier use, and
        // captures this row's user and position.
        viewHolder.inviteTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 点击邀请
                if(!"".equals(user.getMobile())) {
                    // The click only repeats the mobile and self checks; the isHxUser and isInvite
                    // rules apply only through whether the label is visible, and a view that is
                    // gone takes no clicks.
                    if (!String.valueOf(user.getUserId()).equals(sharedPreferencesUtils.getStringValues("userId"))) {
                        // The callback gets the row position, not the user, so the caller must
                        // read the item from its own copy of the same data.
                        onInviteListener.onInviteListener(position);
                    }
                }
            }
        });
        return convertView;
    }

    public boolean isSearch() {
        return isSearch;
    }

    /**
     * Only rows drawn after the change read this flag; getSections does not look at it.
     */
    public void setSearch(boolean isSearch) {
        this.isSearch = isSearch;
    }

    class ViewHolder {
        private CircleImageView imageView;
        private TextView nameTextView;
        private LinearLayout headLayout;
        private TextView headTextView;
        private TextView lineTextView;
        private TextView subjectTextView;
        private TextView inviteTextView;
    }

    public OnInviteListener getOnInviteListener() {
        return onInviteListener;
    }

    public void setOnInviteListener(OnInviteListener onInviteListener) {
        this.onInviteListener = onInviteListener;
    }

    /**
     * Public and also reachable through the setter; it is null until one of them assigns it.
     */
    public OnInviteListener onInviteListener;

    /**
     * Single callback that receives the list position of a row whose invite label was clicked.
     */
    public interface OnInviteListener{
        public void onInviteListener(int index);
    }

}
