/*
 * Shows every colleague teacher of the school as an alphabetically grouped, pull-to-refresh list
 * with a letter sidebar and live search. The colleague list is requested from AddressBookPresenter
 * when the layout loads and on every pull-down. Results arrive in
 * iAddressBookInfoView.setMyColleague, which tags each teacher with a first-letter header, asks
 * for a sort, fills the adapter and rebuilds the sidebar. Typing in the search box switches the
 * adapter into search mode with a filtered copy held in searchResult, while userInfoBeans keeps
 * the full list. Item clicks read from whichever list the adapter is showing, and a title-bar
 * button sends a one-tap invite through the same presenter.
 */
package com.up360.teacher.android.activity.ui.hometoschool;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.AMyColleagueListAdapter;
import com.up360.teacher.android.activity.interfaces.IAddressBookInfoView;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.view.CustomDialog;
import com.up360.teacher.android.activity.view.Sidebar;
import com.up360.teacher.android.activity.view.pulllistview.PullToRefreshBase;
import com.up360.teacher.android.activity.view.pulllistview.PullToRefreshListView;
import com.up360.teacher.android.bean.UserInfoBean;
import com.up360.teacher.android.presenter.AddressBookPresenter;
import com.up360.teacher.android.utils.StringUtils;
import com.up360.teacher.android.utils.TimeUtils;
import com.up360.teacher.android.utils.ToastUtil;
import com.up360.teacher.android.utils.Utils;

import java.util.ArrayList;

public class SchoolAllTeacherActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.my_colleague_list)
    private PullToRefreshListView pullToRefreshListView;
    @ViewInject(R.id.my_colleague_sidebar)
    private Sidebar sidebar;
    @ViewInject(R.id.search_layout)
    public SearchView queryLayout;
    @ViewInject(R.id.title_bar_layout)
    private RelativeLayout titleBarLayout;
    @ViewInject(R.id.search_img)
    private ImageView searchImg;

    private ListView listView;
    private AMyColleagueListAdapter adapter;
    private AddressBookPresenter addressBookPresenter;
    /**
     * Full colleague list as last delivered by the presenter, with headers set; null until the
     * first response, which search treats as no matches.
     */
    private ArrayList<UserInfoBean> userInfoBeans;
    /**
     * Result of the latest filtering search; click positions index into it while the adapter is in
     * search mode.
     */
    private ArrayList<UserInfoBean> searchResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_hometoschool_all_teacher);
        ViewUtils.inject(this);
        init();
    }

    @Override
    protected void loadViewLayout() {
        setTitleText("全校老师");
        pullToRefreshListView.setScrollLoadEnabled(false);
        listView = pullToRefreshListView.getRefreshableView();
        pullToRefreshListView.setLastUpdatedLabel(TimeUtils.getCurrentTime(TimeUtils.dateFormat));
        adapter = new AMyColleagueListAdapter(context);
        listView.setAdapter(adapter);
        addressBookPresenter = new AddressBookPresenter(context, iAddressBookInfoView);
        // First load; the data comes back later through iAddressBookInfoView.setMyColleague, not
        // as a return value.
        addressBookPresenter.getMyColleague();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setListener() {

        sidebar.setOnTouchingChangedListener(new Sidebar.OnTouchingChangedListener() {
            @Override
            public void onTouchingChangedListener(String s) {
                if (adapter != null) {
                    // Sections are walked from last to first, so the jump goes to the
                    // highest-index section whose label equals the touched letter; any exception
                    // from the lookup is printed and the list stays where it is.
                    String[] mSections = (String[]) adapter.getSections();
                    try {
                        for (int i = mSections.length - 1; i > -1; i--) {
                            if (mSections[i].equals(s)) {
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

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions are relative to the list the adapter currently shows, so the source
                // list must match its mode: in search mode position 0 is the first search hit, not
                // the first teacher overall.
                if (adapter.isSearch()) {
                    onListItemClick(searchResult, position);
                } else {
                    onListItemClick(userInfoBeans, position);
                }
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                //刷新
                adapter.setSearch(false);
                // The sidebar only applies to the full list, so it is shown again here; the
                // pull-down state is ended in setMyColleague once the presenter answers.
                sidebar.setVisibility(View.VISIBLE);
                addressBookPresenter.getMyColleague();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        queryLayout.setmTextChageCallback(new SearchView.TextChageCallback() {
            public void change(CharSequence text, int start, int before, int count) {
                //通讯录搜索中是动态搜索功能  需要将侧栏隐藏掉
                if ("".equals(text.toString())) {
                    // An empty query restores full mode: the adapter goes back to userInfoBeans
                    // and the sidebar reappears.
                    adapter.setSearch(false);
                    sidebar.setVisibility(View.VISIBLE);
                    adapter.clearTo(userInfoBeans);
                } else {
                    // A purely numeric query shorter than two digits does not filter, so at least
                    // two digits are needed to match mobile numbers. The adapter keeps its current
                    // mode and list at this point.
                    if (StringUtils.isNumeric(text.toString()) && text.toString().length() < 2) {
                        return;
                    }
                    // Each keystroke reruns the search over the full list, not over the previous
                    // result, so deleting characters widens the match again; for example "138" and
                    // then "13" both search userInfoBeans.
                    adapter.setSearch(true);
                    sidebar.setVisibility(View.GONE);
                    searchResult = search(text.toString());
                    adapter.clearTo(searchResult);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the title bar's right button is handled here; it asks for confirmation before
        // inviting.
        if (id == R.id.title_bar_right_btn) {
            showInviteDialog();
        }
    }

    /**
     * Builds a confirm dialog whose positive button calls inviteAllColleague, with success later
     * shown as a toast by setInvite. Showing is skipped when the activity is destroyed or
     * finishing, since a dialog cannot be attached to a window that is going away; the isDestroyed
     * check is limited to API levels above JELLY_BEAN because that method exists only from API 17.
     */
    public void showInviteDialog() {

        final CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setTitle("一键邀请");
        builder.setMessage("确定邀请我的同事中所有未安装\"向上网APP\"的老师");

        builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                addressBookPresenter.inviteAllColleague();
                dialog.dismiss();
            }
        });

        builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        CustomDialog customDialog = builder.create();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN)
            if (context.isDestroyed()) {
                return;
            }

        if (context.isFinishing()) {
            return;
        }

        customDialog.show();
    }

    /**
     * Opens the member detail screen for the entry at position, except in two cases that do
     * nothing: the entry is the signed-in user (its id, turned into a string, equals the stored
     * userId preference), or its isHxUser flag is "0" and its mobile is empty.
     */
    private void onListItemClick(ArrayList<UserInfoBean> userInfoBeans, int position) {
        //点击的是自己时不跳转
        if (String.valueOf(userInfoBeans.get(position).getUserId()).equals(sharedPreferencesUtils.getStringValues("userId"))) {
            return;
        }
        if (userInfoBeans.get(position).getIsHxUser().equals("0")
                && "".equals(userInfoBeans.get(position).getMobile())) {
            return;
        }
        // The whole bean travels as a Serializable extra under userInfoBean to
        // ClassMemberInfoActivity.
        Bundle bundle = new Bundle();
        bundle.putSerializable("userInfoBean", userInfoBeans.get(position));
        activityIntentUtils.turnToActivity(ClassMemberInfoActivity.class, bundle);
    }

    /**
     * Filters the full list into a new list, keeping its order, and tells the adapter how to
     * render hits. An all-digit query matches anywhere inside the mobile number (search type 0,
     * with the query kept as keywords); anything else matches anywhere inside the real name (type
     * 1). Entries lacking the searched field are skipped. Example: mobiles 13800001111 and
     * 15900002222 with query 0000 both match, while 1380 keeps only the first.
     */
    private ArrayList<UserInfoBean> search(String text) {
        ArrayList<UserInfoBean> userInfoBeans = new ArrayList<>();
        // With no data loaded yet the search yields an empty list rather than failing.
        if (this.userInfoBeans == null) {
            return userInfoBeans;
        }
        if (StringUtils.isNumeric(text)) { //输入为数字
            for (int i = 0; i < this.userInfoBeans.size(); i++) {
                if (this.userInfoBeans.get(i).getMobile() == null)
                    continue;
                if (this.userInfoBeans.get(i).getMobile().indexOf(text) >= 0) {
                    userInfoBeans.add(this.userInfoBeans.get(i));
                }
            }

            adapter.setSearchType(0);
            adapter.setKeyWords(text);
        } else {  //输入不是纯数字，按姓名搜索
            for (int i = 0; i < this.userInfoBeans.size(); i++) {
                if (this.userInfoBeans.get(i).getRealName() == null)
                    continue;
                if (this.userInfoBeans.get(i).getRealName().indexOf(text) >= 0) {
                    userInfoBeans.add(this.userInfoBeans.get(i));
                }
            }
            adapter.setSearchType(1);
        }
        return userInfoBeans;
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    /**
     * Receives the presenter's callbacks for this screen.
     */
    private IAddressBookInfoView iAddressBookInfoView = new IAddressBookInfoView() {
        @Override
        public void setMyColleague(ArrayList<UserInfoBean> userInfoBeans) {
            // Each teacher gets the first letter of the real name as header, because the sort and
            // the sidebar both group by header.
            for (int i = 0; i < userInfoBeans.size(); i++) {
                //通讯录插入拼音首字母  等 排序处理
                userInfoBeans.get(i).setHeader(Utils.getFirstLetter(userInfoBeans.get(i).getRealName()));
            }
            SchoolAllTeacherActivity.this.userInfoBeans = userInfoBeans;
            // The stored list is handed to the presenter for sorting by header and then given to
            // the adapter in full mode.
            addressBookPresenter.sortUserInfoBeansByHeader(SchoolAllTeacherActivity.this.userInfoBeans);

            adapter.setSearch(false);
            adapter.clearTo(SchoolAllTeacherActivity.this.userInfoBeans);

            // Distinct headers in order of first appearance; with the list sorted by header this
            // is the sidebar order, e.g. headers A, A, B, D give [A, B, D].
            ArrayList<String> headers = new ArrayList<>();
            for (UserInfoBean userInfoBean : SchoolAllTeacherActivity.this.userInfoBeans) {
                if (!headers.contains(userInfoBean.getHeader())) {
                    headers.add(userInfoBean.getHeader());
                }
            }

            queryLayout.measure(0, 0);
            titleBarLayout.measure(0, 0);
            // Offset 0 centers the sidebar vertically in heightScreen with the search icon just
            // above it; the helper also makes the icon visible, so it is hidden again on the next
            // line. With no headers the helper changes nothing.
            SearchUtils.setSidebarCenter(context, heightScreen, headers, searchImg, sidebar, 0);
            searchImg.setVisibility(View.GONE);
            // Both refresh states are closed because this callback serves the first load and every
            // pull-down alike.
            pullToRefreshListView.onPullDownRefreshComplete();
            pullToRefreshListView.onPullUpRefreshComplete();
            pullToRefreshListView.setLastUpdatedLabel(TimeUtils.getCurrentTime(TimeUtils.dateFormat));
        }

        @Override
        public void setInvite() {
            // Shown once the presenter reports the invite as done.
            ToastUtil.show(context, "邀请成功");
        }
    };
}
