/*
 * Lets a teacher pick colleagues inside FSelectTeacherActivity, keeping all selection state in the
 * parent's userInfoBeans list. When that list is empty the fragment fetches it through
 * AddressBookPresenter. Otherwise it shows the list it already has. The adapter's row toggles, the
 * select-all row and the search screen's result all change that shared list, and each then calls
 * setSelectCountText. That method recounts the checked beans, updates the parent's colleague label
 * and brings isSelectAll and the select-all button back in line with the list. Search is handed to
 * FSelectColleagueSearchResultActivity, and on RESULT_OK its returned list replaces the parent's
 * list.
 */
package com.up360.teacher.android.activity.ui.familytoshcool.notice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.FSelectColleagueListAdapter;
import com.up360.teacher.android.activity.interfaces.IAddressBookInfoView;
import com.up360.teacher.android.activity.ui.fragment.BaseFragment;
import com.up360.teacher.android.activity.view.Sidebar;
import com.up360.teacher.android.activity.view.pulllistview.PullToRefreshBase;
import com.up360.teacher.android.activity.view.pulllistview.PullToRefreshListView;
import com.up360.teacher.android.bean.UserInfoBean;
import com.up360.teacher.android.presenter.AddressBookPresenter;
import com.up360.teacher.android.utils.TimeUtils;
import com.up360.teacher.android.utils.Utils;

import java.util.ArrayList;

public class FSelectColleagueFragment extends BaseFragment implements View.OnClickListener, FSelectColleagueListAdapter.OnSetSelectCount {

    /**
     * Set in onAttach by casting the host, so this fragment can only be attached to an
     * FSelectTeacherActivity; its userInfoBeans and myColleagueText are read and written
     * throughout.
     */
    private FSelectTeacherActivity parentActivity;

    private View contentView;

    @ViewInject(R.id.select_my_colleague_list)
    private PullToRefreshListView pullToRefreshListView;
    @ViewInject(R.id.select_colleague_sidebar)
    private Sidebar sidebar;
    @ViewInject(R.id.search_layout)
    public RelativeLayout queryLayout;
    @ViewInject(R.id.select_all_layout)
    private RelativeLayout selectAllLayout;
    @ViewInject(R.id.select_all_colleague_btn)
    private TextView selectAllBtn;
    @ViewInject(R.id.select_all_check_img)
    private ImageView checkImage;
    @ViewInject(R.id.select_colleague_search_hint_text)
    private TextView searchHintText;
    private ListView listView;
    private FSelectColleagueListAdapter adapter;

    /**
     * Request code passed to startActivityForResult when opening the search screen.
     */
    private final int SEARCH_RESULT = 0;
    private AddressBookPresenter addressBookPresenter;
    /**
     * Tracks whether every colleague is checked; setSelectCountText recomputes it and onClick uses
     * it to decide which way the select-all row toggles.
     */
    private boolean isSelectAll = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        parentActivity = (FSelectTeacherActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_f_select_colleague, container, false);
        // Fills the @ViewInject fields from contentView; it has to run before init() so the views
        // are set when the setup methods touch them.
        ViewUtils.inject(this, contentView);
        init();
        return contentView;
    }

    @Override
    protected void initData() {
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    protected void loadViewLayout() {
        // Only pull-down refresh is used, so scroll-to-load is turned off.
        pullToRefreshListView.setScrollLoadEnabled(false);
        listView = pullToRefreshListView.getRefreshableView();
        pullToRefreshListView.setLastUpdatedLabel(TimeUtils.getCurrentTime(TimeUtils.dateFormat));
        adapter = new FSelectColleagueListAdapter(parentActivity);
        adapter.setOnSetSelectCount(this);
        listView.setAdapter(adapter);
        addressBookPresenter = new AddressBookPresenter(context, iAddressBookInfoView);
        // A non-empty parent list is reused as is, keeping earlier checks; only an empty one
        // triggers a server fetch.
        if (parentActivity.userInfoBeans.size() > 0) {
            adapter.clearTo(parentActivity.userInfoBeans);
            setSelectCountText();
        } else {
            addressBookPresenter.getMyColleague();
        }
    }

    @Override
    protected void setListener() {
        selectAllLayout.setOnClickListener(this);
        queryLayout.setOnClickListener(this);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down refetches the colleagues, and setMyColleague then replaces the
                // parent's list and ends the refresh.
                addressBookPresenter.getMyColleague();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        sidebar.setOnTouchingChangedListener(new Sidebar.OnTouchingChangedListener() {
            @Override
            public void onTouchingChangedListener(String headerString) {
                if (adapter != null) {
                    // The cast assumes the adapter returns a String array of section headers.
                    String[] sections = (String[]) adapter.getSections();
                    try {
                        // Scans the sections from last to first and jumps to the first row of the
                        // section whose header equals the touched letter; no match leaves the list
                        // where it is, and any exception is only printed.
                        for (int i = sections.length - 1; i > -1; i--) {
                            if (sections[i].equals(headerString)) {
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
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_layout:
                Bundle bundle = new Bundle();
                // The whole list is sent, and onActivityResult swaps in the list the search screen
                // returns.
                bundle.putSerializable("userInfoBeans", parentActivity.userInfoBeans);
                Intent intent = new Intent(context, FSelectColleagueSearchResultActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, SEARCH_RESULT);
                break;
            case R.id.select_all_layout:
                // Toggles every bean according to the current isSelectAll, then sets the button
                // text and check image to the new state.
                if (isSelectAll) {
                    for (int i = 0; i < parentActivity.userInfoBeans.size(); i++) {
                        parentActivity.userInfoBeans.get(i).setChecked(false);
                    }
                    isSelectAll = false;
                    selectAllBtn.setText("选择全部同事");
                    checkImage.setBackgroundResource(R.drawable.img_classes_check_normal);
                } else {
                    for (int i = 0; i < parentActivity.userInfoBeans.size(); i++) {
                        parentActivity.userInfoBeans.get(i).setChecked(true);
                    }
                    isSelectAll = true;
                    selectAllBtn.setText("取消选择全部同事");
                    checkImage.setBackgroundResource(R.drawable.img_classes_check_press);
                }
                adapter.notifyDataSetChanged();
                // Recomputes the count label after a bulk change; it arrives at the same
                // select-all state set just above.
                setSelectCountText();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK replaces the list, so a cancelled search keeps the current selection; in
        // that case data must carry the "userInfoBeans" extra.
        if (resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            parentActivity.userInfoBeans = (ArrayList<UserInfoBean>) bundle.getSerializable("userInfoBeans");
            adapter.clearTo(parentActivity.userInfoBeans);
            setSelectCountText();
        }
    }

    /**
     * Presenter callback that receives the fetched colleagues and rebuilds the shared list from
     * them.
     */
    private IAddressBookInfoView iAddressBookInfoView = new IAddressBookInfoView() {
        @Override
        public void setMyColleague(ArrayList<UserInfoBean> userInfoBeanList) {
            for (int i = 0; i < userInfoBeanList.size(); i++) {
                // Each bean's header is the first letter of its real name, which feeds both the
                // sort and the sidebar sections.
                userInfoBeanList.get(i).setHeader(Utils.getFirstLetter(userInfoBeanList.get(i).getRealName()));
            }
            parentActivity.userInfoBeans = userInfoBeanList;
            // Sorting by header keeps each letter's colleagues contiguous, so
            // getPositionForSection lands on the right row.
            addressBookPresenter.sortUserInfoBeansByHeader(parentActivity.userInfoBeans);
            for (int i = 0; i < parentActivity.userInfoBeans.size(); i++) {
                // Drops the logged-in teacher by comparing against the "userId" preference;
                // Long.parseLong throws NumberFormatException if that value is absent or not
                // numeric.
                if (userInfoBeanList.get(i).getUserId() == Long.parseLong(parentActivity.sharedPreferencesUtils.getStringValues("userId"))) {
                    userInfoBeanList.remove(i);
                }
            }
            adapter.clearTo(parentActivity.userInfoBeans);
            // Both refresh states are ended because this callback serves the first load as well as
            // a pull-down.
            pullToRefreshListView.onPullDownRefreshComplete();
            pullToRefreshListView.onPullUpRefreshComplete();
            pullToRefreshListView.setLastUpdatedLabel(TimeUtils.getCurrentTime(TimeUtils.dateFormat));
            setSelectCountText();
        }
    };

    /**
     * 设置选择同事的数量
     */
    public void setSelectCountText() {
        // Counts checked beans for the label, e.g. five colleagues with two checked gives a count
        // of 2.
        int count = 0;
        for (int i = 0; i < parentActivity.userInfoBeans.size(); i++) {
            if (parentActivity.userInfoBeans.get(i).isChecked()) {
                count++;
            }
        }
        parentActivity.myColleagueText.setText("我的同事 [" + count + "]");
        // Starts true and clears on the first unchecked bean, so an empty list counts as all
        // checked and shows the deselect state.
        boolean isAllChecked = true;
        for (int i = 0; i < parentActivity.userInfoBeans.size(); i++) {
            if (!parentActivity.userInfoBeans.get(i).isChecked()) {
                isAllChecked = false;
            }
        }
        if (isAllChecked) {
            isSelectAll = true;
            selectAllBtn.setText("取消选择全部同事");
            checkImage.setBackgroundResource(R.drawable.img_classes_check_press);
        } else {
            isSelectAll = false;
            selectAllBtn.setText("选择全部同事");
            checkImage.setBackgroundResource(R.drawable.img_classes_check_normal);
        }
    }

    @Override
    public void setSelectCount() {
        setSelectCountText();
    }

}
