/*
 * Shows a teacher's published homework as a paged list that can be filtered, inside MainActivity.
 * Three filter popups set mSubject, mHomeworkType and mStatus. Any change clears homeworkLists and
 * asks OnlineHomeworkPresenter for a first page of 10 rows, and later pages are keyed by the
 * release time of the last loaded row. Results arrive through iHomeworkView, which may put a to-do
 * header row first, appends the page and copies the whole list into HomeworkAdapter. Tapping a row
 * opens the detail screen for its type, and a long press offers deletion. Either path can end in
 * removing the row at mListPositionForDelete.
 */
package com.up360.teacher.android.activity.ui.fragment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.LogUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.interfaces.IOnlineHomeworkView;
import com.up360.teacher.android.activity.ui.MainActivity;
import com.up360.teacher.android.activity.ui.homework2.HomeworkUtil;
import com.up360.teacher.android.activity.ui.homework2.ManagerActivity;
import com.up360.teacher.android.activity.ui.homework2.offline.HomeworkCompleteConditionActivity;
import com.up360.teacher.android.activity.ui.homework2.online.HomeworkDetail;
import com.up360.teacher.android.activity.ui.homework2.sheet.HomeworkSheetActivity;
import com.up360.teacher.android.activity.view.EmptyView;
import com.up360.teacher.android.activity.view.HomeworkSelectPopup;
import com.up360.teacher.android.activity.view.refreshview.XRefreshView;
import com.up360.teacher.android.activity.view.refreshview.XRefreshViewFooter;
import com.up360.teacher.android.bean.HomeworkListBean;
import com.up360.teacher.android.bean.OnlineHomeworkBean;
import com.up360.teacher.android.bean.OnlineHomeworkDetailClassBean;
import com.up360.teacher.android.bean.UserInfoBean;
import com.up360.teacher.android.presenter.OnlineHomeworkPresenter;
import com.up360.teacher.android.presenter.interfaces.IOnlineHomeworkPresenter;
import com.up360.teacher.android.utils.DownloadApkInstallPopupUtil;
import com.up360.teacher.android.utils.TimeUtils;
import com.up360.teacher.android.utils.UPUtility;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Publishing, opening a row and opening the to-do sheet each first check storage permission
 * through the base fragment; without it they call storageTask and do nothing else.
 */
public class Homework2Fragment extends PermissionBaseFragment implements View.OnClickListener {

    @ViewInject(R.id.x_refresh_view)
    private XRefreshView mXRefresh;
    @ViewInject(R.id.main_layout)
    private LinearLayout llMain;
    @ViewInject(R.id.status_layout)
    private LinearLayout llStatus;
    @ViewInject(R.id.homework_layout)
    private LinearLayout llHomework;
    @ViewInject(R.id.subject_layout)
    private LinearLayout llSubject;
    @ViewInject(R.id.title_bar_layout)
    private RelativeLayout rlTitleBar;
    @ViewInject(R.id.title_bar_back_btn)
    private TextView tvBackBtn;
    @ViewInject(R.id.title_bar_right_btn)
    private TextView tvRightBtn;
    @ViewInject(R.id.empty_layout)
    private EmptyView rlEmpty;
    @ViewInject(R.id.select_title_layout)
    private LinearLayout llSelectTitle;
    @ViewInject(R.id.homework_recycler_view)
    private RecyclerView homeworkRecyclerView;

    @ViewInject(R.id.subject_text)
    private TextView tvSubject;
    @ViewInject(R.id.status_text)
    private TextView tvStatus;
    @ViewInject(R.id.homework_text)
    private TextView tvHomework;

    @ViewInject(R.id.subject_arrow)
    private ImageView ivSubjectArrow;
    @ViewInject(R.id.status_arrow)
    private ImageView ivStatusArrow;
    @ViewInject(R.id.homework_arrow)
    private ImageView ivHomeworkArrow;


    /**
     * Host activity, cast once in loadViewLayout; the presenter, the stored user info and the
     * publish request all go through it, so this fragment works only inside MainActivity.
     */
    private MainActivity mMainActivity;
    /**
     * One popup per filter; onClick dismisses the other two before showing one, so at most one is
     * open at a time.
     */
    private HomeworkSelectPopup mSubjectPopup;
    private HomeworkSelectPopup mHomeworkPopup;
    private HomeworkSelectPopup mStatusPopup;

    private IOnlineHomeworkPresenter homeworkPresenter;
    private HomeworkAdapter mHomeworkAdapter;

    /**
     * Paging cursor passed to the presenter: the release time of the last loaded row, or empty to
     * ask for the first page.
     */
    private String lastHomeworkArrangeTime = "";
    /**
     * Rows loaded so far across all pages, with an optional header of item type 1 at index 0; the
     * adapter receives a copy of it through notifyData.
     */
    private ArrayList<OnlineHomeworkBean> homeworkLists = new ArrayList<OnlineHomeworkBean>();

    /**
     * Request codes for the detail screens; onActivityResult treats result code 4 from any of
     * these nine as a deletion of the opened row.
     */
    private final int REQUEST_VIEW_ONLINE_HOMEWORK_DETAIL = 1;
    private final int REQUEST_VIEW_OFFLINE_HOMEWORK_DETAIL = 2;
    private final int REQUEST_VIEW_ENGLISHSPEAK_HOMEWORK_DETAIL = 3;
    private final int REQUEST_VIEW_READ_HOMEWORK_DETAIL = 4;
    private final int REQUEST_VIEW_ORAL_CALCULATION_HOMEWORK = 5;
    private final int REQUEST_VIEW_PICTURE_BOOK_HOMEWORK = 6;
    private final int REQUEST_VIEW_CHINESE_WORD_HOMEWORK = 7;
    private final int REQUEST_VIEW_MICROLECTURE_HOMEWORK = 8;
    private final int REQUEST_VIEW_MATH_MICROLECTURE_HOMEWORK = 9;

    /**
     * Adapter position of the row last tapped or long-pressed, and -1 until then;
     * setHomeworkDelete removes exactly this index from both lists.
     */
    private int mListPositionForDelete = -1;

    /**
     * Comma-separated subject codes from the stored user info; set only when the subject or
     * homework popup is opened with user info present.
     */
    private String mSubjects;
    /**
     * Each filter starts at "0", the value whose label falls back to the generic heading; all
     * three are sent with every page request.
     */
    private String mSubject = "0";
    private String mHomeworkType = "0";
    private String mStatus = "0";
    /**
     * True only when the last page returned at least 10 rows; onLoadMore asks for another page
     * only while it is true.
     */
    private boolean mHasMoreData = false;

    /**
     * Refilled with every type icon from homeworkTypeResId each time the loaded list turns out
     * empty.
     */
    private List<Integer> homeworkImageList = new ArrayList<Integer>();
    private int[] homeworkTypeResId = new int[]{R.drawable.homework_online, R.drawable.homework_chinesereading,
            R.drawable.homework_englishspeak, R.drawable.homework_oralcalculation,
            R.drawable.homework_offline};
    private String[] homeworkText = new String[]{ "同步练习","语文朗读","英语口语","数学口算","自定义任务" };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Injection has to come before init, because every setup step reads the injected views.
        View view = inflater.inflate(R.layout.fragment_homework2, container, false);
        ViewUtils.inject(this, view);
        init();
        return view;
    }

    @Override
    protected void init() {
        // setListener attaches listeners to the popups that loadViewLayout creates, so this order
        // has to hold.
        loadViewLayout();
        initData();
        setListener();
    }

    @Override
    protected void loadViewLayout() {
        // Both gestures start enabled; onHomeworkNewSubListSuccess turns them off again whenever
        // the result is empty.
        mXRefresh.setPullRefreshEnable(true);
        mXRefresh.setPullLoadEnable(true);

        TextView title = (TextView) rlTitleBar.findViewById(R.id.title_bar_text);
        title.setText("练习");

        tvBackBtn.setVisibility(View.GONE);

        mSubjectPopup = new HomeworkSelectPopup(context);
        mHomeworkPopup = new HomeworkSelectPopup(context);
        mStatusPopup = new HomeworkSelectPopup(context);

        // The status filter always offers the same three values, whatever subject is chosen.
        ArrayList<String> list = new ArrayList<String>();
        list.add("1");
        list.add("2");
        list.add("3");
        mStatusPopup.setContent(HomeworkSelectPopup.FLAG_STATUS, list);

        mMainActivity = (MainActivity) getActivity();
        // The presenter reports back through iHomeworkView; the first page is requested here with
        // an empty cursor and all filters at "0".
        homeworkPresenter = new OnlineHomeworkPresenter(mMainActivity,iHomeworkView);
        LogUtils.e("----------getHomeworkHistory-----1---------");
        getHomeworkHistory();

        mXRefresh.getContentView().setContentView(homeworkRecyclerView);

        XRefreshViewFooter footer = new XRefreshViewFooter(context);
        mXRefresh.setCustomFooterView(footer);

        rlEmpty.setImg(R.drawable.no_class);
        rlEmpty.setTips("您未发布过练习\n点击右上角，发布一个试试吧");
        rlEmpty.setContent("");
    }

    @Override
    protected void initData() {

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        homeworkRecyclerView.setLayoutManager(mLayoutManager);

        mHomeworkAdapter = new HomeworkAdapter();
        homeworkRecyclerView.setAdapter(mHomeworkAdapter);

        // Registered on the context here and unregistered in onDestroy; a broadcast with this
        // action reloads the list from the first page.
        receiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.up360.teacher.refresh_homework_list");
        context.registerReceiver(receiver, filter);
    }

    @Override
    protected void setListener() {
        tvRightBtn.setText("发布");
        tvRightBtn.setOnClickListener(this);

        tvRightBtn.setOnClickListener(this);

        llSubject.setOnClickListener(this);
        llHomework.setOnClickListener(this);
        llStatus.setOnClickListener(this);

        mSubjectPopup.setOnItemClick(new HomeworkSelectPopup.Listener() {
            @Override
            public void onItemClick(HomeworkSelectPopup.SelectBean bean) {
                // Choosing the value already selected does nothing, so no request is repeated.
                if (!mSubject.equals(bean.getValue())) {
                    mSubject = bean.getValue();
                    // The homework type filter goes back to "0" because the types on offer depend
                    // on the subject.
                    mHomeworkType = "0";
                    tvHomework.setText("练习");

                    if (!"0".equals(bean.getValue())) {
                        tvSubject.setText(bean.getContent());
                        mHomeworkPopup.setContent(HomeworkSelectPopup.FLAG_HOMEWORK, getHomeworkType(bean.getValue()));
                    } else {
                        tvSubject.setText("科目");
                        // Subject "0" means every subject, so the homework popup gets the merged,
                        // sorted type list for all of the user's subjects.
                        mHomeworkPopup.setContent(HomeworkSelectPopup.FLAG_HOMEWORK, getHomeworkType(mSubjects.split("\\,")));
                    }
                    getHomeworkHistoryAndClearList();
                }
            }
        });

        mHomeworkPopup.setOnItemClick(new HomeworkSelectPopup.Listener() {
            @Override
            public void onItemClick(HomeworkSelectPopup.SelectBean bean) {
                // Only a changed type resets paging and reloads; the label shows the chosen item,
                // or the generic heading for "0".
                if (!mHomeworkType.equals(bean.getValue())) {
                    mHomeworkType = bean.getValue();
                    if (!"0".equals(bean.getValue())) {
                        tvHomework.setText(bean.getContent());
                    } else {
                        tvHomework.setText("练习");
                    }
                    getHomeworkHistoryAndClearList();
                }
            }
        });

        mStatusPopup.setOnItemClick(new HomeworkSelectPopup.Listener() {
            @Override
            public void onItemClick(HomeworkSelectPopup.SelectBean bean) {
                // Same rule as the other filters: a changed value resets paging and reloads from
                // the first page.
                if (!mStatus.equals(bean.getValue())) {
                    mStatus = bean.getValue();

                    if (!"0".equals(bean.getValue())) {
                        tvStatus.setText(bean.getContent());
                    } else {
                        tvStatus.setText("状态");
                    }
                    getHomeworkHistoryAndClearList();
                }
            }
        });

        // The dismiss listeners put back the grey label and the down arrow that onClick changed
        // when the popup was shown.
        mSubjectPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tvSubject.setTextColor(0xff666666);
                ivSubjectArrow.setImageResource(R.drawable.h2_down_arrow_small);
            }
        });

        mHomeworkPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tvHomework.setTextColor(0xff666666);
                ivHomeworkArrow.setImageResource(R.drawable.h2_down_arrow_small);
            }
        });

        mStatusPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tvStatus.setTextColor(0xff666666);
                ivStatusArrow.setImageResource(R.drawable.h2_down_arrow_small);
            }
        });

        mXRefresh.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
                LogUtils.e("----------getHomeworkHistory-----1--3-------");
                // A pull-down discards every loaded row and the cursor, then requests page one;
                // the refresh indicator is stopped right after the request is issued.
                getHomeworkHistoryAndClearList();
                mXRefresh.stopRefresh();
                UPUtility.loge("dev_log", "onRefresh");
            }

            @Override
            public void onRefresh(boolean isPullDown) {
                UPUtility.loge("dev_log", "onRefresh isPullDown " + isPullDown);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // The cursor is taken from the adapter's last row. For example, after 20 rows it
                // is the release time of row 20, so the server returns rows after it and they are
                // appended.
                if (mHasMoreData) {
                    lastHomeworkArrangeTime = mHomeworkAdapter.getReleaseTime();
                    LogUtils.e("----------getHomeworkHistory-----1---1------");
                    getHomeworkHistory();
                } else {
                    // With no further page the footer stops and shows the end-of-list text instead
                    // of sending a request.
                    mXRefresh.stopLoadMore();
                    mXRefresh.setFooterNotData("这是我的底线");
                }
            }

            @Override
            public void onRelease(float direction) {
                UPUtility.loge("dev_log", "onRelease direction " + direction);
            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {
                UPUtility.loge("dev_log", "onHeaderMove");
            }
        });
    }

    /**
     * Receives the presenter's results and deletion callbacks; it is the only place where
     * homeworkLists grows and the adapter is refreshed after a load.
     */
    private IOnlineHomeworkView iHomeworkView = new IOnlineHomeworkView() {
        @Override
        public void setHomeworkList(ArrayList<OnlineHomeworkBean> oblist) {

        }

        @Override
        public void onHomeworkNewSubListSuccess(HomeworkListBean homeworkListBean) {
            // Example: on a refresh with 3 to-do items, homeworkLists is empty, so the header goes
            // in front of the incoming page and is appended with it. On a later page the list
            // already starts with the header, so nothing is added.
            if (homeworkListBean != null) {
                ArrayList<OnlineHomeworkBean> oblist = homeworkListBean.getHomeworks();
                // A missing list is treated as an empty page, so the header and empty-view logic
                // still runs.
                if (oblist == null) {
                    oblist = new ArrayList<OnlineHomeworkBean>();
                }

                // item type 1 is the "to-do paper" header shown at the top of the list
                if (homeworkListBean.getTodoHwCount() > 0) {
                    // The header is put at the front of homeworkLists when it already holds rows,
                    // otherwise at the front of the incoming page, and only when the loaded list
                    // is empty or doesn't already start with one. This keeps
                    // exactly one header, always at position 0, across refreshes and load-more
                    // pages.
                    if (homeworkLists != null && homeworkLists.size() > 0) {
                        if (homeworkLists.get(0).getHomeworkItemType() != 1) {
                            OnlineHomeworkBean ohb = new OnlineHomeworkBean();
                            ohb.setHomeworkItemType(1);
                            ohb.setTodoHwCount(homeworkListBean.getTodoHwCount());
                            homeworkLists.add(0, ohb);
                        }
                    } else {
                        OnlineHomeworkBean ohb = new OnlineHomeworkBean();
                        ohb.setHomeworkItemType(1);
                        ohb.setTodoHwCount(homeworkListBean.getTodoHwCount());
                        oblist.add(0, ohb);
                    }
                } else {
                    // With no to-do items left, a header kept from earlier is removed so the first
                    // row is a homework again.
                    if (homeworkLists != null && homeworkLists.size() > 0 &&
                            homeworkLists.get(0).getHomeworkItemType() == 1) {
                        homeworkLists.remove(0);
                    }
                }

                // The cursor moves to the last incoming row; an empty page leaves it unchanged.
                if (oblist != null && oblist.size() > 0) {
                    lastHomeworkArrangeTime = oblist.get(oblist.size() - 1).getReleaseTime();
                }
                homeworkLists.addAll(oblist);

                // An empty result shows the empty view and turns both pull gestures off; any
                // other result turns them back on.
                if (homeworkLists.size() == 0) {
                    homeworkImageList.clear();
                    for (int i=0; i<homeworkTypeResId.length;i++) {
                        homeworkImageList.add(homeworkTypeResId[i]);
                    }
                    rlEmpty.setVisibility(View.VISIBLE);
                    mXRefresh.setPullLoadEnable(false);
                    mXRefresh.setPullRefreshEnable(false);
                }else{
                    rlEmpty.setVisibility(View.GONE);
                    mXRefresh.setPullLoadEnable(true);
                    mXRefresh.setPullRefreshEnable(true);
                }

                // The adapter copies the list, so its rows and homeworkLists stay index-aligned
                // only while both are changed together.
                mHomeworkAdapter.notifyData(homeworkLists);

                mHasMoreData = false;
                // Example: a page of 10 rows sets mHasMoreData and keeps load-more active; a page
                // of 7 clears it, and the footer shows that no data remains.
                if (oblist.size() >= 10) {
                    mHasMoreData = true;
                }else if (oblist.size() < 10) {
                    mHasMoreData = false;
                }
                mXRefresh.setFooterNotData(!mHasMoreData);
                mXRefresh.stopLoadMore();
            }
        }

        @Override
        public void setHomeworkDelete() {
            if (mListPositionForDelete >= 0) {
                // Removes from both the fragment list and the adapter copy so positions stay
                // aligned until the reload arrives.
                homeworkLists.remove(mListPositionForDelete);
                mHomeworkAdapter.remove(mListPositionForDelete);
                mHomeworkAdapter.notifyDataSetChanged();

                if (homeworkLists.size() > 30
                        && mListPositionForDelete > 30) {
                    return;
                }

                lastHomeworkArrangeTime = "";
                getHomeworkHistoryAndClearList();
            }
        }
    };

    private void getHomeworkHistory() {
        // Always asks for 10 rows after the cursor, filtered by the current subject, type and
        // status values.
        homeworkPresenter.getHomeworkNewPubList(this.lastHomeworkArrangeTime, 10, mSubject, mHomeworkType, mStatus);

    }

    private void getHomeworkHistoryAndClearList() {
        // Resets the paging state and clears the rows before the request, so the response is the
        // new first page.
        mHasMoreData = false;
        lastHomeworkArrangeTime = "";
        homeworkLists.clear();
        getHomeworkHistory();
        LogUtils.e("----------getHomeworkHistory-----1-3--------");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_right_btn:
                // Without storage permission the publish button only asks for it. Otherwise the
                // host activity starts the publishing screen, so its result goes to MainActivity
                // and not to this fragment.
                if (!hasStoragePermission()) {
                    storageTask();
                }else{
                    Intent intent = new Intent(context, ManagerActivity.class);
                    mMainActivity.startActivityForResult(intent, MainActivity.REQUEST_ARRANGE_HOMEWORK);
                }
                break;
            case R.id.subject_layout:
                // Tapping an open popup's bar closes it; tapping a closed one closes the other
                // two, flips the arrow up, colours the label green and shows it under the filter
                // bar.
                if (mSubjectPopup.isShowing()) {
                    mSubjectPopup.dismiss();
                } else {
                    if (mHomeworkPopup.isShowing()) {
                        mHomeworkPopup.dismiss();
                    }
                    if (mStatusPopup.isShowing()) {
                        mStatusPopup.dismiss();
                    }

                    ivSubjectArrow.setImageResource(R.drawable.h2_up_arrow_small);
                    // The subject list is rebuilt from the stored "userInfo" JSON each time the
                    // popup opens; if nothing is stored, the previous content is shown.
                    UserInfoBean userInfoBean = JSON.parseObject(mMainActivity.mSPU.getStringValues("userInfo"), UserInfoBean.class);
                    if (userInfoBean != null) {
                        mSubjects = userInfoBean.getSubjects();
                        String[] subArr = mSubjects.split(",");
                        ArrayList<String> subList = new ArrayList<String>();
                        for (String sub : subArr) {
                            subList.add(sub);
                        }
                        mSubjectPopup.setContent(HomeworkSelectPopup.FLAG_SUBJECT, subList);
                    }
                    mSubjectPopup.showAsDropDown(llSelectTitle, 0, 0);
                    tvSubject.setTextColor(0xff37bb52);

                }
                break;
            case R.id.homework_layout:
                if (mHomeworkPopup.isShowing()) {
                    mHomeworkPopup.dismiss();
                } else {
                    if (mSubjectPopup.isShowing()) {
                        mSubjectPopup.dismiss();
                    }
                    if (mStatusPopup.isShowing()) {
                        mStatusPopup.dismiss();
                    }

                    ivHomeworkArrow.setImageResource(R.drawable.h2_up_arrow_small);
                    // An empty or "0" subject selection offers the merged types for every stored
                    // subject; otherwise only the types of the one selected subject.
                    if (TextUtils.isEmpty(mSubjectPopup.getSelectSubject()) || "0".equals(mSubjectPopup.getSelectSubject())) {
                        UserInfoBean userInfoBean = JSON.parseObject(mMainActivity.mSPU.getStringValues("userInfo"), UserInfoBean.class);
                        if (userInfoBean != null) {
                            mSubjects = userInfoBean.getSubjects();
                            String[] subArr = mSubjects.split(",");
                            ArrayList<String> homeworkList = getHomeworkType(subArr);
                            mHomeworkPopup.setContent(HomeworkSelectPopup.FLAG_HOMEWORK, homeworkList);
                        }
                    } else {
                        String[] subArr = {mSubjectPopup.getSelectSubject()};
                        ArrayList<String> homeworkList = getHomeworkType(subArr);
                        mHomeworkPopup.setContent(HomeworkSelectPopup.FLAG_HOMEWORK, homeworkList);
                    }
                    mHomeworkPopup.showAsDropDown(llSelectTitle, 0, 0);
                    tvHomework.setTextColor(0xff37bb52);
                }
                break;
            case R.id.status_layout:
                if (mStatusPopup.isShowing()) {
                    mStatusPopup.dismiss();
                } else {
                    if (mHomeworkPopup.isShowing()) {
                        mHomeworkPopup.dismiss();
                    }
                    if (mSubjectPopup.isShowing()) {
                        mSubjectPopup.dismiss();
                    }

                    ivStatusArrow.setImageResource(R.drawable.h2_up_arrow_small);
                    mStatusPopup.showAsDropDown(llSelectTitle, 0, 0);
                    tvStatus.setTextColor(0xff37bb52);
                }
                break;
        }
    }

    /**
     * Merges the homework types of several subjects. Example: {"1","3"} yields 1, 4, 99 from
     * subject 1, then adds 2 from subject 3, and sorting gives 1, 2, 4, 99. Unknown codes add
     * nothing.
     */
    public ArrayList<String> getHomeworkType(String[] subArr) {
        ArrayList<String> homeworkList = new ArrayList<String>();
        // collect the homework types offered by all given subjects, without duplicates
        for (String type : subArr) {
            if ("1".equals(type)) {
                if (!homeworkList.contains("1"))
                    homeworkList.add("1");
                if (!homeworkList.contains("4"))
                    homeworkList.add("4");
                if (!homeworkList.contains("99"))
                    homeworkList.add("99");
            } else if ("2".equals(type)) {
                if (!homeworkList.contains("1"))
                    homeworkList.add("1");
                if (!homeworkList.contains("5"))
                    homeworkList.add("5");
                if (!homeworkList.contains("99"))
                    homeworkList.add("99");
            } else if ("3".equals(type)) {
                if (!homeworkList.contains("1"))
                    homeworkList.add("1");
                if (!homeworkList.contains("2"))
                    homeworkList.add("2");
                if (!homeworkList.contains("99"))
                    homeworkList.add("99");
            } else if ("4".equals(type)) {
                if (!homeworkList.contains("1"))
                    homeworkList.add("1");
                if (!homeworkList.contains("99"))
                    homeworkList.add("99");
            }
        }

        // Sorted numerically so the popup shows types in the same order whichever subjects were
        // merged.
        Collections.sort(homeworkList, new SortHomeworkType());

        return homeworkList;
    }

    /**
     * Types for one subject, already in ascending order; an unknown subject code gives an empty
     * list.
     */
    public ArrayList<String> getHomeworkType(String type) {
        ArrayList<String> homeworkList = new ArrayList<String>();
        if ("1".equals(type)) {
            homeworkList.add("1");
            homeworkList.add("4");
            homeworkList.add("99");
        } else if ("2".equals(type)) {
            homeworkList.add("1");
            homeworkList.add("5");
            homeworkList.add("99");
        } else if ("3".equals(type)) {
            homeworkList.add("1");
            homeworkList.add("2");
            homeworkList.add("99");
        } else if ("4".equals(type)) {
            homeworkList.add("1");
            homeworkList.add("99");
        }
        return homeworkList;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == REQUEST_VIEW_ONLINE_HOMEWORK_DETAIL
                || requestCode == REQUEST_VIEW_OFFLINE_HOMEWORK_DETAIL
                || requestCode == REQUEST_VIEW_ENGLISHSPEAK_HOMEWORK_DETAIL
                || requestCode == REQUEST_VIEW_READ_HOMEWORK_DETAIL
                || requestCode == REQUEST_VIEW_ORAL_CALCULATION_HOMEWORK
                || requestCode == REQUEST_VIEW_PICTURE_BOOK_HOMEWORK
                || requestCode == REQUEST_VIEW_CHINESE_WORD_HOMEWORK
                || requestCode == REQUEST_VIEW_MICROLECTURE_HOMEWORK
                || requestCode == REQUEST_VIEW_MATH_MICROLECTURE_HOMEWORK
        )
                && resultCode == 4) {
            iHomeworkView.setHomeworkDelete();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    /**
     * Binds two row kinds, the to-do header and homework rows, from its own copy mArr, which
     * notifyData replaces as a whole.
     */
    class HomeworkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int TYPE_HOMEWORK_PAPER = 1;
        private static final int TYPE_HOMEWORK_LIST = 0;
        private ArrayList<OnlineHomeworkBean> mArr= new ArrayList<>();
        private DateFormat df;
        private SimpleDateFormat sdf_y_M_H_m;
        public HomeworkAdapter() {
            // Start and end times are parsed with the full date-time pattern and shown in the
            // shorter month.day hour:minute form.
            df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            sdf_y_M_H_m = new SimpleDateFormat("M.dd HH:mm");
        }

        public void notifyData(ArrayList<OnlineHomeworkBean> arr) {
            mArr.clear();
            mArr.addAll(arr);
            notifyDataSetChanged();
        }

        /**
         * Out-of-range positions are ignored, but a redraw is requested in every case.
         */
        public void remove(int position) {
            if (mArr.size()>position) {
                mArr.remove(position);
            }
            notifyDataSetChanged();
        }

        /**
         * Release time of the last row, used as the load-more cursor; empty when no rows are
         * loaded.
         */
        public String getReleaseTime() {
            if (this.mArr.size()>0) {
                return this.mArr.get(this.mArr.size() - 1).getReleaseTime();
            }else{
                return "";
            }
        }

        @Override
        public int getItemViewType(int position) {
            if (getItem(position).getHomeworkItemType() == 1) {
                return TYPE_HOMEWORK_PAPER;
            }
            return super.getItemViewType(position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_HOMEWORK_PAPER) {
                View paperView = View.inflate(context, R.layout.item_ui_fragment_homework2_paper, null);
                return new PaperViewHolder(paperView);
            }
            View view = View.inflate(context, R.layout.item_ui_fragment_homework2, null);
            return new ListViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof ListViewHolder) {
                ListViewHolder listViewHolder = (ListViewHolder) holder;
                // The divider above a homework row is hidden only on the first homework row:
                // position 1 when a header sits at 0, otherwise position 0.
                OnlineHomeworkBean onlineHomeworkBean = getItem(0);
                if (onlineHomeworkBean != null) {
                    if (onlineHomeworkBean.getHomeworkItemType() == 1) {
                        if (position == 1) {
                            listViewHolder.lineLayout.setVisibility(View.GONE);
                        } else {
                            listViewHolder.lineLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (position == 0) {
                            listViewHolder.lineLayout.setVisibility(View.GONE);
                        } else {
                            listViewHolder.lineLayout.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    if (position == 0) {
                        listViewHolder.lineLayout.setVisibility(View.GONE);
                    } else {
                        listViewHolder.lineLayout.setVisibility(View.VISIBLE);
                    }
                }

                final OnlineHomeworkBean item = getItem(position);

                if (item != null) {
                    // The title joins the type name from HomeworkUtil with the homework name.
                    String title = HomeworkUtil.getTypeName(item.getHomeworkType()) + " " + item.getHomeworkName();
                    listViewHolder.homeName.setText(title);
                    Date startDate = null;
                    Date endDate = null;
                    // If either time fails to parse, the time text is not set, so a recycled
                    // holder keeps its previous text.
                    try {
                        startDate = df.parse(item.getStartTime());
                        endDate = df.parse(item.getEndTime());
                        String startTime = sdf_y_M_H_m.format(startDate);
                        String endTime = sdf_y_M_H_m.format(endDate);
                        listViewHolder.time.setText(startTime + " - " + endTime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    ArrayList<OnlineHomeworkDetailClassBean> classes = item.getCalsses();
                    // Example: classes A with 5 of 30 done and B with 2 of 28 build "A [5/30]、B
                    // [2/28]", with the done counts in green; the trailing separator is removed
                    // before rendering as HTML.
                    StringBuilder classsb = new StringBuilder();
                    if (classes != null && classes.size() > 0) {
                        for (OnlineHomeworkDetailClassBean ohdcb : classes) {
                            classsb.append(ohdcb.getClassName());
                            classsb.append(" [");
                            classsb.append("<font color=\"#37bb52\">");
                            classsb.append(ohdcb.getFinishCount());
                            classsb.append("</font>");
                            classsb.append("/");
                            classsb.append(ohdcb.getPublishCount());
                            classsb.append("]、");
                        }
                        if (classsb.length() > 0) {
                            classsb.delete(classsb.length() - 1, classsb.length());
                        }
                        listViewHolder.classInfo.setText(Html.fromHtml(classsb.toString()));
                    } else {
                        listViewHolder.classInfo.setText("");
                    }

                    // Status from the current time: before the start it is not started, before the
                    // end it is in progress, otherwise it has ended. Each state has its own colour
                    // and outlined background.
                    long now = System.currentTimeMillis();
                    if (now - TimeUtils.getLongDate(item.getStartTime(), TimeUtils.dateFormat) < 0) {
                        listViewHolder.homeworkStatus.setText("未开始");
                        listViewHolder.homeworkStatus.setTextColor(0xff557FCD);
                        listViewHolder.homeworkStatus.setBackgroundResource(R.drawable.round_corner_stroke_557fcd);
                    } else if (now - TimeUtils.getLongDate(item.getEndTime(), TimeUtils.dateFormat) < 0) {
                        listViewHolder.homeworkStatus.setText("进行中");
                        listViewHolder.homeworkStatus.setTextColor(0xffff9500);
                        listViewHolder.homeworkStatus.setBackgroundResource(R.drawable.round_corner_stroke_ff9500);
                    } else {
                        listViewHolder.homeworkStatus.setText("已结束");
                        listViewHolder.homeworkStatus.setTextColor(0xffaaaaaa);
                        listViewHolder.homeworkStatus.setBackgroundResource(R.drawable.round_corner_stroke_aaaaaa);
                    }
                }

                listViewHolder.content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!hasStoragePermission()) {
                            storageTask();
                        }else{
                            Bundle bundle = new Bundle();
                            bundle.putLong("homeworkId", item.getHomeworkId());
                            LogUtils.e(item.getHomeworkType() + "=====item.getHomeworkType()====");
                            // Stored before dispatch, so a deletion reported back from the detail
                            // screen removes this row.
                            mListPositionForDelete = position;
                            if ("1".equals(item.getHomeworkType())) {

                                // Sync-practice subtypes "11" and "12" each check their own
                                // upgrade key first; other subtypes of type "1" open the detail
                                // screen directly.
                                if("11".equals(item.getHomeworkSubType())){
                                    if(UPUtility.isNeedUpgrade("hw_sync",context)) {
                                        new DownloadApkInstallPopupUtil(context, llMain).show();
                                        return;
                                    }
                                }else if("12".equals(item.getHomeworkSubType())){

                                    if(UPUtility.isNeedUpgrade("hw_high_error",context)) {
                                        new DownloadApkInstallPopupUtil(context, llMain).show();
                                        return;
                                    }
                                }

                                Intent intent = new Intent(context, HomeworkDetail.class);
                                bundle.putString("homework_type", "1");
                                intent.putExtras(bundle);
                                startActivityForResult(intent, REQUEST_VIEW_ONLINE_HOMEWORK_DETAIL);
                            } else if ("99".equals(item.getHomeworkType())
                                    || "97".equals(item.getHomeworkType())) {
                                // Each type checks its own upgrade key; when an upgrade is needed,
                                // the download popup is shown instead of the detail screen.
                                if(UPUtility.isNeedUpgrade("hw_off",context)){
                                    new DownloadApkInstallPopupUtil(context, llMain).show();
                                }else {
                                    Intent intent = new Intent(context, HomeworkCompleteConditionActivity.class);
                                    bundle.putString("homework_type", item.getHomeworkType());
                                    intent.putExtras(bundle);
                                    startActivityForResult(intent, REQUEST_VIEW_OFFLINE_HOMEWORK_DETAIL);
                                }
                            } else if ("2".equals(item.getHomeworkType())) {

                                if(UPUtility.isNeedUpgrade("hw_en",context)){
                                    new DownloadApkInstallPopupUtil(context, llMain).show();
                                }else {
                                    Intent intent = new Intent(context, com.up360.teacher.android.activity.ui.homework2.english.HomeworkDetail.class);
                                    bundle.putString("homework_type", "2");
                                    intent.putExtras(bundle);
                                    startActivityForResult(intent, REQUEST_VIEW_ENGLISHSPEAK_HOMEWORK_DETAIL);
                                }
                            } else if ("4".equals(item.getHomeworkType())) {

                                if(UPUtility.isNeedUpgrade("hw_read",context)){
                                    new DownloadApkInstallPopupUtil(context, llMain).show();
                                }else {
                                    Intent intent = new Intent(context, com.up360.teacher.android.activity.ui.homework2.read.HomeworkDetail.class);
                                    // Types "4" and "5" pass only homeworkId; the other types also
                                    // put a "homework_type" string in the bundle.
                                    intent.putExtras(bundle);
                                    startActivityForResult(intent, REQUEST_VIEW_READ_HOMEWORK_DETAIL);
                                }
                            } else if ("5".equals(item.getHomeworkType())) {
                                if(UPUtility.isNeedUpgrade("hw_calc",context)){
                                    new DownloadApkInstallPopupUtil(context, llMain).show();
                                }else {
                                    Intent intent = new Intent(context, com.up360.teacher.android.activity.ui.homework2.mental.HomeworkDetail.class);
                                    intent.putExtras(bundle);
                                    startActivityForResult(intent, REQUEST_VIEW_ORAL_CALCULATION_HOMEWORK);
                                }
                            } else if ("6".equals(item.getHomeworkType())) {
                                if(UPUtility.isNeedUpgrade("hw_pic_book",context)){
                                    new DownloadApkInstallPopupUtil(context, llMain).show();
                                }else {
                                    Intent intent = new Intent(context, com.up360.teacher.android.activity.ui.homework2.picturebook.HomeworkDetail.class);
                                    bundle.putString("homework_type", "6");
                                    intent.putExtras(bundle);
                                    startActivityForResult(intent, REQUEST_VIEW_PICTURE_BOOK_HOMEWORK);
                                }
                            } else if ("7".equals(item.getHomeworkType())) {
                                if(UPUtility.isNeedUpgrade("hw_ch_word",context)){
                                    new DownloadApkInstallPopupUtil(context, llMain).show();
                                }else {
                                    Intent intent = new Intent(context, com.up360.teacher.android.activity.ui.homework2.chineseword.HomeworkDetail.class);
                                    bundle.putString("homework_type", "7");
                                    intent.putExtras(bundle);
                                    startActivityForResult(intent, REQUEST_VIEW_CHINESE_WORD_HOMEWORK);
                                }
                            } else if ("8".equals(item.getHomeworkType())) {
                                // Type "8" opens the same screen for every subject, but math
                                // (subject "2") uses its own upgrade key and request code. Types
                                // not listed here do nothing on tap.
                                if("2".equals(item.getSubject())) {
                                    if(UPUtility.isNeedUpgrade("hw_math_microlecture",context)){
                                        new DownloadApkInstallPopupUtil(context, llMain).show();
                                    }else {
                                        Intent intent = new Intent(context, com.up360.teacher.android.activity.ui.homework2.microlecture.HomeworkDetail.class);
                                        bundle.putString("homework_type", "8");
                                        intent.putExtras(bundle);
                                        startActivityForResult(intent, REQUEST_VIEW_MATH_MICROLECTURE_HOMEWORK);
                                    }
                                }else {

                                    if(UPUtility.isNeedUpgrade("hw_microlecture",context)){
                                        new DownloadApkInstallPopupUtil(context, llMain).show();
                                    }else {
                                        Intent intent = new Intent(context, com.up360.teacher.android.activity.ui.homework2.microlecture.HomeworkDetail.class);
                                        bundle.putString("homework_type", "8");
                                        intent.putExtras(bundle);
                                        startActivityForResult(intent, REQUEST_VIEW_MICROLECTURE_HOMEWORK);
                                    }
                                }
                            }
                        }
                    }
                });

                listViewHolder.content.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Stored so that the delete callback removes this row.
                        mListPositionForDelete = position;
                        // Reads the row bound at this position from the adapter's own copy.
                        final Long homeworkId = item.getHomeworkId();
                        String shortHomeworkName = "";
                        String shortHomeworkContent = "";

                        // Long texts are cut to 10 characters plus "...". Example: a 14-character
                        // name shows its first 10 characters followed by "...".
                        if (item.getHomeworkName() != null &&
                                item.getHomeworkName().length() > 10) {
                            shortHomeworkName = item.getHomeworkName().substring(0, 10) + "...";
                        } else {
                            shortHomeworkName = item.getHomeworkName();
                        }

                        if ((item.getHomeworkContent() != null) &&
                                item.getHomeworkContent().length() > 10) {
                            shortHomeworkContent = item.getHomeworkContent().substring(0, 10) + "...";
                        } else {
                            shortHomeworkContent = item.getHomeworkContent();
                        }

                        final String homeworkType = item.getHomeworkType();
                        final String homeworkName = shortHomeworkName;
                        final String homeworkContent = shortHomeworkContent;

                        // Below Honeycomb no dialog is shown, but the long press is still
                        // consumed.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            new AlertDialog.Builder(mMainActivity, AlertDialog.THEME_HOLO_LIGHT)
                                    .setIconAttribute(android.R.attr.alertDialogIcon)
                                    .setTitle("提醒")
                                    .setMessage("你确定要删除练习:" + ("99".equals(homeworkType) ? homeworkContent : homeworkName) + "?")
                                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            // Sends the delete request with the stored id; the row
                                            // itself is removed later, in setHomeworkDelete.
                                            homeworkPresenter.deleteHomework(homeworkId, "1");
                                        }
                                    }).setNegativeButton(R.string.cancel, null).show();

                        }
                        // Returning true consumes the long press, so releasing the finger does
                        // not also deliver a click on the same row.
                        return true;
                    }
                });
            } else if (holder instanceof PaperViewHolder) {
                PaperViewHolder paperViewHolder = (PaperViewHolder) holder;
                // Shows the to-do count; tapping opens the sheet screen without requesting a
                // result, so returning from it does not reload the list.
                final OnlineHomeworkBean item = getItem(position);
                if (item != null) {
                    paperViewHolder.paperNumber.setText(String.valueOf(item.getTodoHwCount()));
                }
                paperViewHolder.paperLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!hasStoragePermission()) {
                            storageTask();
                        }else{
                            Intent intent = new Intent(context, HomeworkSheetActivity.class);
                            startActivity(intent);
                        }
                    }
                });
            }

        }

        /**
         * Throws IndexOutOfBoundsException for a position outside mArr.
         */
        public OnlineHomeworkBean getItem(int position) {
            if (mArr == null) return null;
            return mArr.get(position);
        }


        @Override
        public int getItemCount() {
            if (mArr == null) return 0;
            return mArr.size();
        }

        /**
         * Holds the views of a homework row: title, time range, class progress, status badge, the
         * divider and the tappable content area.
         */
        class ListViewHolder extends RecyclerView.ViewHolder{
            public TextView homeName, time, classInfo, homeworkStatus;
            public View lineLayout;
            public LinearLayout content;
            public ListViewHolder(View itemView) {
                super(itemView);
                homeName = (TextView) itemView.findViewById(R.id.homework_title);
                lineLayout = itemView.findViewById(R.id.line_layout);
                time = (TextView) itemView.findViewById(R.id.time_text);
                classInfo = (TextView) itemView.findViewById(R.id.class_info_text);
                homeworkStatus = (TextView) itemView.findViewById(R.id.homework_status);
                content = (LinearLayout) itemView.findViewById(R.id.content_layout);

            }
        }

        /**
         * Holds the views of the to-do header: the count text and the tappable layout.
         */
        class PaperViewHolder extends RecyclerView.ViewHolder{
            public TextView paperNumber;
            public RelativeLayout paperLayout;
            public PaperViewHolder(View itemView) {
                super(itemView);
                paperNumber = (TextView) itemView.findViewById(R.id.homework_paper_number);
                paperLayout = (RelativeLayout) itemView.findViewById(R.id.homework_paper_layout);
            }
        }
    }

    /**
     * Created in initData; set back to null once unregistered, so onDestroy unregisters it at most
     * once.
     */
    private MyReceiver receiver = null;

    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast with this action drops all loaded rows and reloads page one with the
            // current filters.
            if (intent.getAction().equals("com.up360.teacher.refresh_homework_list")) {
                LogUtils.e("----------getHomeworkHistory-----1---------");
                getHomeworkHistoryAndClearList();
            }
        }
    }

    @Override
    public void onDestroy() {
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
            receiver = null;
        }
        super.onDestroy();
    }

    /**
     * Orders type codes numerically, so "99" comes after "5"; a code that is not an integer throws
     * NumberFormatException.
     */
    class SortHomeworkType implements Comparator<String> {
        @Override
        public int compare(String lhs, String rhs) {
            return Integer.parseInt(lhs) - Integer.parseInt(rhs);
        }
    }
}
