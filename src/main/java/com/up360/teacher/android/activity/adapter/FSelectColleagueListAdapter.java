/*
 * Renders UserInfoBean colleagues as checkable rows and acts as a SectionIndexer for a letter
 * index. getExView has two modes: a search mode with no section headers and an optionally
 * highlighted mobile number, and a normal mode that shows a header wherever a row's header text
 * differs from the previous row. Tapping a row flips that bean's checked flag, redraws the list
 * and then calls the OnSetSelectCount listener. getSections rebuilds the two SparseIntArray maps
 * that getPositionForSection and getSectionForPosition read, so it has to run before either
 * lookup.
 */
package com.up360.teacher.android.activity.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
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

@SuppressLint("ResourceAsColor")
public class FSelectColleagueListAdapter extends AdapterBase<UserInfoBean> implements SectionIndexer {
    private String keyWords;
    private OnSetSelectCount onSetSelectCount;
    private boolean isSearch = false;
    private Context context;
    private int searchType;
    /**
     * Shared holder field that each getExView call overwrites; it only means something during that
     * call.
     */
    private ViewHolder viewHolder = null;
    /**
     * Maps a section index to the position of its first row; filled by getSections.
     */
    private SparseIntArray positionOfSection;
    /**
     * Maps a row position to its section index; filled by getSections.
     */
    private SparseIntArray sectionOfPosition;

    class ViewHolder {
        private TextView nameTextView;
        private TextView inviteTextView;
        private TextView headTextView;
        private LinearLayout headLayout;
        private TextView lineTextView;
        private CircleImageView imageView;
        private ImageView checkImageView;
        private TextView mobileTextView;
    }

    /**
     * Called after every tap that toggles a user's checked flag, so the owner can recount the
     * selection.
     */
    public interface OnSetSelectCount {
        public void setSelectCount();
    }

    public FSelectColleagueListAdapter(Context con) {
        super(con);
        context = con;
    }


    @Override
    protected View getExView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_list_addressbook_mycolleague, null);
            viewHolder.checkImageView = (ImageView) convertView.findViewById(R.id.item_select_colleague_check_img);
            // The check image is always shown and the invite text always hidden in this list, so
            // both are set once when the row is created.
            viewHolder.checkImageView.setVisibility(View.VISIBLE);
            viewHolder.imageView = (CircleImageView) convertView.findViewById(R.id.item_addressbook_head_img);
            viewHolder.nameTextView = (TextView) convertView.findViewById(R.id.item_addressbook_colleague_name_text);
            viewHolder.inviteTextView = (TextView) convertView.findViewById(R.id.item_addressbook_invite_text);
            viewHolder.inviteTextView.setVisibility(View.GONE);
            viewHolder.headLayout = (LinearLayout) convertView.findViewById(R.id.header_layout);
            viewHolder.headTextView = (TextView) convertView.findViewById(R.id.header);
            viewHolder.lineTextView = (TextView) convertView.findViewById(R.id.line);
            viewHolder.mobileTextView = (TextView) convertView.findViewById(R.id.item_addressbook_colleague_mobile_text);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final UserInfoBean user = getItem(position);
        String header = user.getHeader();
        // 搜索时不显示header；按mobile搜索时高亮keywords
        if (isSearch) {
            // In search results the first row has no divider; every later row does.
            if (position == 0) {
                viewHolder.lineTextView.setVisibility(View.GONE);
            } else {
                viewHolder.lineTextView.setVisibility(View.VISIBLE);
            }
            viewHolder.headLayout.setVisibility(View.GONE);
            // With searchType 0 the span colours characters 0 to keyWords.length(), so keyWords
            // must be set and no longer than the mobile number. For example, mobile "13800001111"
            // with keywords "138" colours the first three digits.
            if (searchType == 0) {
                viewHolder.mobileTextView.setVisibility(View.VISIBLE);
                SpannableStringBuilder style = new SpannableStringBuilder(user.getMobile());
                style.setSpan(new ForegroundColorSpan(Color.parseColor("#63A309")), 0, keyWords.length(),
                        android.text.Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                viewHolder.mobileTextView.setText(style);
            } else {
                viewHolder.mobileTextView.setVisibility(View.GONE);
            }

        } else {
            viewHolder.mobileTextView.setVisibility(View.GONE);
            // The header shows only where the text changes. With headers A, A, B, row 1 hides its
            // header and shows the divider, while row 2 shows "B". A null header is treated as no
            // change.
            if (position != 0 && (null == header || header.equals(getItem(position - 1).getHeader()))) {
                viewHolder.headLayout.setVisibility(View.GONE);
                viewHolder.lineTextView.setVisibility(View.VISIBLE);
            } else {
                // A first row, or a row starting a new group, that has an empty header shows no
                // header block. It gets a divider unless it is row 0.
                if ("".equals(header)) {
                    viewHolder.headLayout.setVisibility(View.GONE);
                    viewHolder.lineTextView.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
                } else {
                    viewHolder.headLayout.setVisibility(View.VISIBLE);
                    viewHolder.headTextView.setText(header);
                    viewHolder.lineTextView.setVisibility(View.GONE);
                }
            }
        }
        bitmapUtils.display(viewHolder.imageView, user.getAvatar());
        // The real name is passed through StringUtils.getStringLength with a limit of 6 before
        // display.
        viewHolder.nameTextView.setText(StringUtils.getStringLength(user.getRealName(), 6));
        if (user.isChecked()) {
            viewHolder.checkImageView.setBackgroundResource(R.drawable.img_classes_check_press);
            convertView.setBackgroundColor(Color.rgb(245,245,245));
        } else {
            viewHolder.checkImageView.setBackgroundResource(R.drawable.img_classes_check_normal);
            convertView.setBackgroundColor(Color.WHITE);
        }
        // A new listener is attached on every bind and captures this row's final user, so a
        // recycled view toggles the bean now shown in it.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (user.isChecked()) {
                    user.setChecked(false);
                } else {
                    user.setChecked(true);
                }
                // Redraws the check marks before the listener runs, so the listener sees the
                // updated flags.
                notifyDataSetChanged();
                if (onSetSelectCount != null) {
                    onSetSelectCount.setSelectCount();
                }
            }
        });
        return convertView;
    }

    @Override
    public int getPositionForSection(int section) {
        // SparseIntArray.get returns 0 for a missing key, so an unknown section resolves to row 0.
        return positionOfSection.get(section);
    }

    @Override
    public int getSectionForPosition(int position) {
        return sectionOfPosition.get(position);
    }

    @Override
    public Object[] getSections() {
        // Section 0 is always the search entry pointing at row 0, whatever row 0's own header is.
        positionOfSection = new SparseIntArray();
        sectionOfPosition = new SparseIntArray();
        int count = getCount();
        // 插入搜索section
        List<String> list = new ArrayList<String>();
        list.add(context.getString(R.string.search_header));
        positionOfSection.put(0, 0);
        sectionOfPosition.put(0, 0);

        // The loop starts at row 1. A new section opens only when a non-null header differs from
        // the last section title. With rows 1–3 headed A, A, B the sections are [search, A, B],
        // positionOfSection is {0:0, 1:1, 2:3} and sectionOfPosition is {0:0, 1:1, 2:1, 3:2}. A
        // header that comes back later opens a second section.
        for (int i = 1; i < count; i++) {
            UserInfoBean u = getItem(i);
            String letter = (u.getHeader());
            int section = list.size() - 1;
            if (letter != null && !letter.equals(list.get(section))) {
                list.add(letter);
                section++;
                positionOfSection.put(section, i);
            }
            sectionOfPosition.put(i, section);
        }
        return list.toArray(new String[list.size()]);
    }

    public boolean isSearch() {
        return isSearch;
    }

    public void setSearch(boolean isSearch) {
        this.isSearch = isSearch;
    }

    public int getSearchType() {
        return searchType;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    public String getKeyWords() {
        return keyWords;
    }

    /**
     * Must be set before a search-mode render with searchType 0, because that branch reads
     * keyWords.length().
     */
    public void setKeyWords(String keyWords) {
        this.keyWords = keyWords;
    }

    public void setOnSetSelectCount(OnSetSelectCount onSetSelectCount) {
        this.onSetSelectCount = onSetSelectCount;
    }
}
