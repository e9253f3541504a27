/*
 * Shows the members of one class as a contact list grouped by header letter. The class arrives in
 * the launching intent under "classBean", and its id is sent to AddressBookPresenter. The
 * presenter's callback, iAddressBookInfoView, rebuilds memberList, sorts it by header and hands it
 * to the inner adapter. Teachers get the header "★" so they sort first; students get the header
 * that Utils.getFirstLetter returns for their name. The Sidebar moves the list through the
 * adapter's SectionIndexer maps, pull-down refresh repeats the member request, and tapping a row
 * opens ClassMemberInfoActivity with that member and the class.
 */
package com.up360.teacher.android.activity.ui.hometoschool;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.AdapterBase;
import com.up360.teacher.android.activity.interfaces.IAddressBookInfoView;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.view.RoundAngleImageView;
import com.up360.teacher.android.activity.view.Sidebar;
import com.up360.teacher.android.activity.view.pulllistview.PullToRefreshBase;
import com.up360.teacher.android.activity.view.pulllistview.PullToRefreshListView;
import com.up360.teacher.android.bean.AllClassMembers;
import com.up360.teacher.android.bean.ClassBean;
import com.up360.teacher.android.bean.UserInfoBean;
import com.up360.teacher.android.presenter.AddressBookPresenter;
import com.up360.teacher.android.utils.SharedPreferencesUtils;
import com.up360.teacher.android.utils.TimeUtils;
import com.up360.teacher.android.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 通讯录
 */
public class AddressBookItemActivity extends BaseActivity {

    @ViewInject(R.id.title_bar_layout)
    private RelativeLayout titleBarLayout;
    @ViewInject(R.id.search_img)
    private ImageView searchImg;
    @ViewInject(R.id.address_book_sidebar)
    private Sidebar sidebar;
    @ViewInject(R.id.address_book_listview)
    private PullToRefreshListView pullToRefreshListView;

    /**
     * Inner list of pullToRefreshListView, assigned in loadViewLayout, so that method must run
     * before initData calls setAdapter on it.
     */
    private ListView listView;
    private AddressBookPresenter mAddressBookPresenter;
    /**
     * Class whose members are shown. It is read from the intent or set through setClassBean, and
     * pull-down refresh needs it to be non-null.
     */
    private ClassBean mClassBean;
    private AddressBookAdapter adapter;
    /**
     * Shared buffer rebuilt on each presenter callback: it is cleared, refilled with teachers and
     * then students, sorted, and passed to the adapter.
     */
    private ArrayList<UserInfoBean> memberList = new ArrayList<UserInfoBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_hometoschool_addressbook_item);
        ViewUtils.inject(this);
        init();
    }

    protected void loadViewLayout() {
        listView = pullToRefreshListView.getRefreshableView();
    }

    /**
     * Creates the presenter and adapter. The first member request starts only when the intent
     * carries a non-null "classBean"; without one the title stays "详细资料" and the list stays empty.
     */
    protected void initData() {
        setTitleText("详细资料");
        pullToRefreshListView.setScrollLoadEnabled(false);
        pullToRefreshListView.setLastUpdatedLabel(TimeUtils.getCurrentTime(TimeUtils.dateFormat));
        mAddressBookPresenter = new AddressBookPresenter(context, iAddressBookInfoView);
        adapter = new AddressBookAdapter(context);
        listView.setAdapter(adapter);
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            mClassBean = (ClassBean) bundle.getSerializable("classBean");
            if (mClassBean != null) {
                this.setTitleText(mClassBean.getClassName() + "通讯录");
                mAddressBookPresenter.getClassMembers(mClassBean.getClassId());
            }
        }
        listView.setAdapter(adapter);
    }

    @Override
    protected void setListener() {
        // getSections rebuilds both section maps from the current rows on every touch. The loop
        // then searches the labels from the end and scrolls to the first row of the matching
        // section. Example: rows with headers ★, ★, A, A, B give sections ["1","★","A","B"], so
        // touching "A" matches index 2, whose first row is position 2. A letter with no section
        // leaves the list where it is.
        sidebar.setOnTouchingChangedListener(new Sidebar.OnTouchingChangedListener() {
            @Override
            public void onTouchingChangedListener(String s) {
                if (adapter != null) {
                    String[] sts = (String[]) adapter.getSections();
                    try {
                        for (int i = sts.length - 1; i > -1; i--) {
                            if (sts[i].equals(s)) {
                                listView.setSelection(adapter.getPositionForSection(i));
                                break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Repeats the initial request for the current mClassBean; the presenter callback
                // below ends the refresh indicator.
                mAddressBookPresenter.getClassMembers(mClassBean.getClassId());
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });

    }

    /**
     * Lets a caller supply the class instead of the intent; pull-down refresh uses whatever value
     * is set here.
     */
    public void setClassBean(ClassBean classBean) {
        this.mClassBean = classBean;
    }

    private IAddressBookInfoView iAddressBookInfoView = new IAddressBookInfoView() {

        @Override
        public void setClassMemeber(AllClassMembers allClassMembers) {
            memberList.clear();
            if (allClassMembers.getTeachers() != null) {
                for (UserInfoBean bean : allClassMembers.getTeachers()) {
                    // ★ marks teachers. The comparator maps it to 0 so every teacher sorts ahead
                    // of every student, and the sidebar label list below skips it.
                    bean.setHeader("★");
                    bean.setUserType("T");
                    bean.setSubject(bean.getSubject());
                    bean.setRealName(bean.getRealName());
                    memberList.add(bean);
                }
            }

            if (allClassMembers.getStudents() != null) {
                for (UserInfoBean bean : allClassMembers.getStudents()) {
                    bean.setRealName(bean.getRealName());
                    bean.setUserType("S");
                    // Students are grouped by this header, and the comparator looks only at its
                    // first character.
                    bean.setHeader(Utils.getFirstLetter(bean.getRealName()));
                    memberList.add(bean);
                }
            }

            // Sorting before clearTo puts the adapter rows in header order, which the section maps
            // and the group header and divider logic in getExView depend on.
            sortUserInfoBeansByHeader(memberList);

            adapter.clearTo(memberList);

            // Distinct non-teacher headers in sorted order, used as the sidebar letters; for
            // headers ★, A, A, C it holds A, C.
            final ArrayList<String> list2 = new ArrayList();
            for (UserInfoBean bean : memberList) {
                String header = bean.getHeader();
                if (!list2.contains(header) && !"★".equals(header)) {
                    list2.add(header);
                }
            }

            // 处理屏幕居中
            titleBarLayout.measure(0,0);
            // The measure(0,0) call above uses unspecified size specs to give the title bar a
            // measured height before layout, which setSidebarCenter needs together with the screen
            // height.
            SearchUtils.setSidebarCenter(context, heightScreen, list2, searchImg, sidebar,titleBarLayout.getMeasuredHeight()) ;
            searchImg.setVisibility(View.GONE);

            // Ends both refresh indicators, whether this load came from initData or from a
            // pull-down, and stamps the update time.
            pullToRefreshListView.onPullDownRefreshComplete();
            pullToRefreshListView.onPullUpRefreshComplete();
            pullToRefreshListView.setLastUpdatedLabel(TimeUtils.getCurrentTime(TimeUtils.dateFormat));
        }
    };

    /**
     * Stable sort on the first character of each header: ★ counts as 0, # as 100, and anything
     * else as its own char code. Rows with equal keys keep their incoming order, so teachers stay
     * in the order received. Example: headers B, ★, #, A become ★, A, B, # because A=65 and B=66
     * are below 100; a lowercase header would sort after #.
     */
    private void sortUserInfoBeansByHeader(List<UserInfoBean> memberList) {
        Collections.sort(memberList, new Comparator<UserInfoBean>() {
            @Override
            public int compare(final UserInfoBean user1, final UserInfoBean user2) {
                String header1 = user1.getHeader();
                String header2 = user2.getHeader();
                char c1 = getRightChar(header1);
                char c2 = getRightChar(header2);

                int result;
                if (c1 == c2) {
                    result = 0;
                } else if (c1 > c2) {
                    result = 1;
                } else {
                    result = -1;
                }
                return result;
            }

            private char getRightChar(String s) {
                char result;
                if (s.equals("★"))
                    result = 0;
                else if (s.equals("#")) {
                    result = 100;
                } else {
                    result = s.charAt(0);
                }
                return result;
            }
        });

    }

    /**
     * Row adapter that also implements SectionIndexer for the sidebar; it assumes its rows are
     * already sorted by header.
     */
    class AddressBookAdapter extends AdapterBase<UserInfoBean> implements SectionIndexer {

        private SharedPreferencesUtils sharedPreferencesUtils;

        public AddressBookAdapter(Context con) {
            super(con);
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.default_head_teacher_rectangle_72);
            bitmapUtils.configDefaultLoadingImage(R.drawable.default_head_teacher_rectangle_72);
            sharedPreferencesUtils = new SharedPreferencesUtils(con);
        }

        /**
         * Maps from section index to first row position and from row position to section index.
         * Both are rebuilt by each getSections call and stay null until the first one.
         */
        private SparseIntArray positionOfSection;
        private SparseIntArray sectionOfPosition;

        /**
         * Walks the rows in order and starts a new section each time a header differs from the
         * latest label. Section 0 is a placeholder labelled "1" and mapped to row 0, so real
         * headers start at index 1. The labels are returned as a String[], which the sidebar
         * listener casts to.
         */
        public Object[] getSections() {

            positionOfSection = new SparseIntArray();
            sectionOfPosition = new SparseIntArray();
            int count = getCount();

            List<String> list = new ArrayList<String>();
            list.add("1");
            positionOfSection.put(0, 0);
            sectionOfPosition.put(0, 0);

            for (int i = 0; i < count; i++) {
                String header = getItem(i).getHeader();
                int size = list.size();
                int section = size - 1;
                if (list.get(size - 1) != null && !list.get(size - 1).equals(header)) {
                    list.add(header);
                    section = size;
                    positionOfSection.put(size, i);
                }

                sectionOfPosition.put(i, section);
            }

            return list.toArray(new String[list.size()]);
        }

        @Override
        public int getPositionForSection(int sectionIndex) {
            // SparseIntArray returns 0 for an unknown key, so an index with no section scrolls to
            // the top.
            return positionOfSection.get(sectionIndex);
        }

        @Override
        public int getSectionForPosition(int position) {
            return 0;
        }

        @Override
        public View getExView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;

            View view = null;
            if (convertView == null) {

                holder = new ViewHolder();
                view = inflater.inflate(R.layout.item_addressbook_class_member, null);
                holder.headerLayout = (LinearLayout) view.findViewById(R.id.class_member_header_layout);
                holder.firstLine = view.findViewById(R.id.class_member_first_line);
                holder.header = (TextView) view.findViewById(R.id.class_member_header);
                holder.icon = (RoundAngleImageView) view.findViewById(R.id.class_member_icon);
                holder.name = (TextView) view.findViewById(R.id.class_member_name);
                holder.classTeacher = (TextView) view.findViewById(R.id.class_member_class_teacher);
                holder.line = view.findViewById(R.id.class_member_line);
                holder.baseLine = view.findViewById(R.id.base_line);
                holder.infoLayout = (RelativeLayout) view.findViewById(R.id.class_member_info_layout);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }

            final UserInfoBean user = getItem(position);

            bitmapUtils.display(holder.icon, user.getAvatar());
            String name = user.getRealName();
            String header = user.getHeader();

            // Teachers sort first, so only row 0 carries the "老师" header. The subject is appended
            // in full-width brackets when present.
            if (user.getUserType().equals("T")) {
                if (position == 0) {
                    holder.headerLayout.setVisibility(View.VISIBLE);
                    holder.header.setText("老师");
                } else {
                    holder.headerLayout.setVisibility(View.GONE);
                }

                if (TextUtils.isEmpty(user.getSubject()))
                    holder.name.setText(name);
                else
                    holder.name.setText(name + "（" + user.getSubject() + "）");
            } else {
                if (!TextUtils.isEmpty(header) && !"★".equals(header)) {

                    // A student group header appears on the first row of each letter group, that
                    // is, at row 0 or where the previous row's header differs.
                    if (position == 0 || !header.equals(getItem(position - 1).getHeader())) {
                        holder.headerLayout.setVisibility(View.VISIBLE);
                        holder.header.setText(header+"（学生）");
                    } else {
                        holder.headerLayout.setVisibility(View.GONE);
                    }
                } else {
                    holder.headerLayout.setVisibility(View.GONE);
                }
                holder.name.setText(name);
            }

            // An isChargeUser value of "1" shows the class-teacher badge; null or any other value
            // hides it.
            if (user.getIsChargeUser() != null && user.getIsChargeUser().equals("1")) {
                holder.classTeacher.setVisibility(View.VISIBLE);
            } else {
                holder.classTeacher.setVisibility(View.GONE);
            }

            // The divider under a row shows only when the next row is in the same group, so each
            // group ends without one; the last row shows baseLine instead.
            if (getCount() > (position + 1)) {
                if (!header.equals(getItem(position + 1).getHeader())) {
                    holder.line.setVisibility(View.GONE);
                } else {
                    holder.line.setVisibility(View.VISIBLE);
                }
            } else {
                holder.line.setVisibility(View.GONE);
            }

            if (position == (getCount() - 1)) {
                holder.baseLine.setVisibility(View.VISIBLE);
            } else {
                holder.baseLine.setVisibility(View.GONE);
            }

            // Set on every bind so the click carries this row's user rather than the one the
            // recycled view showed before.
            holder.infoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle b = new Bundle();
                    b.putSerializable("userInfoBean", user);
                    b.putSerializable("classBean", mClassBean);
                    activityIntentUtils.turnToActivity(ClassMemberInfoActivity.class, b);
                }
            });

            // Only row 0 hides the top separator.
            if (position == 0) {
                holder.firstLine.setVisibility(View.GONE);
            } else {
                holder.firstLine.setVisibility(View.VISIBLE);
            }
            return view;
        }

        class ViewHolder {
            public LinearLayout headerLayout;
            public View firstLine;
            public TextView header;
            public RoundAngleImageView icon;
            public TextView name;
            public TextView classTeacher;
            public View line;
            public View baseLine;
            public RelativeLayout infoLayout;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

}
