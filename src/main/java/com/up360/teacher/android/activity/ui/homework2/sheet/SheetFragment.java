/*
 * Shows one class's daily homework sheet as a list grouped under subject headers, and shares the
 * teacher's chosen entries as a link. newInstance stores the class id and summary in the
 * arguments, and onCreate reads them back. initData then builds the list, starting with every
 * entry selected. Tapping a row toggles it in secSummaryList, which also switches the share button
 * between enabled and disabled. The share button sends the selected homework ids with userId and
 * classId through sheetReqMode. When sheetResMode gets the share reply, it loads the returned URL
 * into a full-screen UPShareView and shows it.
 */
package com.up360.teacher.android.activity.ui.homework2.sheet;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.fragment.BaseFragment;
import com.up360.teacher.android.activity.view.EmptyView;
import com.up360.teacher.android.activity.view.RoundAngleTextView;
import com.up360.teacher.android.activity.view.UPShareView;
import com.up360.teacher.android.bean.HomeworkShareBean;
import com.up360.teacher.android.bean.HomeworkSheetBean;
import com.up360.teacher.android.bean.ShareBean;
import com.up360.teacher.android.config.SystemConstants;
import com.up360.teacher.android.network.RequestMode;
import com.up360.teacher.android.network.ResponseMode;
import com.up360.teacher.android.utils.OperationUtil;
import com.up360.teacher.android.utils.SharedPreferencesUtils;
import com.up360.teacher.android.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The host must be a HomeworkSheetActivity, because onAttach casts to it and any other host throws
 * ClassCastException.
 */
public class SheetFragment extends BaseFragment implements View.OnClickListener {

    @ViewInject(R.id.rl_hw_sheet_root)
    private RelativeLayout llRoot;
    @ViewInject(R.id.rv_hw_sheet)
    private RecyclerView rvSheet;
    @ViewInject(R.id.ratv_hw_sheet_share)
    private RoundAngleTextView ratvShare;
    @ViewInject(R.id.ev_hw_sheet_emtpy)
    private EmptyView evEmpty;

    /**
     * Set in onAttach.
     */
    private HomeworkSheetActivity sheetActivity;
    private HomeworkSheetAdapter sheetAdapter;

    /**
     * Built in initData; replies to its requests come back through sheetResMode.
     */
    private RequestMode sheetReqMode;
    private SharedPreferencesUtils mSPU;
    /**
     * Created by addShareView and hidden until a share reply arrives.
     */
    private UPShareView mShareView;

    private static final String EXTRA_SHEET_INFO = "extra_sheet_info";
    public static final String SHEET_CLASSID = "sheet_classid";

    /**
     * Stays -1 unless the arguments supply a class id; it is sent as classId in the share request.
     */
    private long classId = -1;
    private String userId;
    private String shareTitle = "【重要】今日练习单如下，请家长查收。";
    private String shareContent = "好好学习，天天向上";
    private String className = "";
    private HomeworkSheetBean.HomeworkSummaryListBean summaryListBean;
    /**
     * Holds the selected entries, never header rows. setSheetInfo replaces it with a copy of every
     * entry, the row listener adds and removes entries, and getSelectedSheet reads the ids from
     * it.
     */
    private List<HomeworkSheetBean.HomeworkSummaryListBean.SummaryListBean> secSummaryList = new ArrayList<>();

    /**
     * RelativeLayout draws its children in order, so adding this last and MATCH_PARENT lets the
     * share view cover the list once it is made visible.
     */
    private void addShareView() {
        mShareView = new UPShareView(context, null);
        mShareView.setVisibility(View.GONE);
        llRoot.addView(mShareView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public static SheetFragment newInstance(long classId, HomeworkSheetBean.HomeworkSummaryListBean summaryListBean) {
        Bundle bundle = new Bundle();
        bundle.putLong(SHEET_CLASSID, classId);
        // The summary bean must be Serializable to travel in the Bundle.
        bundle.putSerializable(EXTRA_SHEET_INFO, summaryListBean);
        SheetFragment fragment = new SheetFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        sheetActivity = (HomeworkSheetActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_hw_sheet, null);
        // Fills the @ViewInject fields from rootView before init() runs, so any setup code that
        // reaches those fields finds them set.
        ViewUtils.inject(this, rootView);
        init();
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Lifecycle order calls onCreate before onCreateView, so these values are in place
            // before the views are set up.
            classId = bundle.getLong(SHEET_CLASSID);
            summaryListBean = (HomeworkSheetBean.HomeworkSummaryListBean) bundle.getSerializable(EXTRA_SHEET_INFO);
        }
    }

    @Override
    protected void loadViewLayout() {

    }

    @Override
    protected void initData() {
        sheetAdapter = new HomeworkSheetAdapter(context);
        rvSheet.setLayoutManager(new LinearLayoutManager(context));
        rvSheet.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration decor = new DividerItemDecoration(context, LinearLayoutManager.VERTICAL);
        decor.setDrawable(ContextCompat.getDrawable(context, R.drawable.line_hw_sheet_diver));
        rvSheet.addItemDecoration(decor);
        rvSheet.setAdapter(sheetAdapter);
        sheetAdapter.setListener(new HomeworkSheetAdapter.sheetSelectListener() {
            @Override
            public void onSelect(HomeworkSheetBean.HomeworkSummaryListBean.SummaryListBean summaryListBean) {
                // contains and remove match beans by equals. A tap on a selected entry deselects
                // it, and a tap on any other entry selects it.
                if (secSummaryList.contains(summaryListBean)) {
                    secSummaryList.remove(summaryListBean);
                    // The button is switched only at the 1↔0 boundary: disabled when the last
                    // selection is removed, and enabled again when the first one is added.
                    if (secSummaryList.size() == 0) {
                        setShareBtnEnable(false);
                    }
                } else {
                    secSummaryList.add(summaryListBean);
                    if (secSummaryList.size() == 1) {
                        setShareBtnEnable(true);
                    }
                }
            }
        });
        // sheetResMode is a field initializer, so it is already set when the request mode is built
        // here.
        sheetReqMode = new RequestMode(context, sheetResMode);
        mSPU = new SharedPreferencesUtils(context);
        userId = mSPU.getStringValues("userId");
        // With no summary in the arguments, neither the list nor the empty view is filled here.
        if (summaryListBean != null) {
            setSheetInfo(summaryListBean);
        }
        addShareView();
    }

    /**
     * 为sheetAdapter附加数据
     */
    private void setSheetInfo(HomeworkSheetBean.HomeworkSummaryListBean summaryListBean) {
        if (summaryListBean.getSummaryList() == null || summaryListBean.getSummaryList().size() == 0) {
            setEmptyView();
        } else {
            List<HomeworkSheetBean.HomeworkSummaryListBean.SummaryListBean> summaryList = summaryListBean.getSummaryList();
            // Copies only the real entries, so header rows can never be selected or shared.
            secSummaryList = new ArrayList<>(summaryList);
            List<HomeworkSheetBean.HomeworkSummaryListBean.SummaryListBean> list = new ArrayList<>();
            int len = summaryList.size();
            for (int i = 0; i < len; i++) {
                HomeworkSheetBean.HomeworkSummaryListBean.SummaryListBean summaryListBeanTemp = summaryList.get(i);
                if (i == 0) {
                    HomeworkSheetBean.HomeworkSummaryListBean.SummaryListBean tempBean = new HomeworkSheetBean.HomeworkSummaryListBean.SummaryListBean();
                    tempBean.setHead(true);
                    tempBean.setSubject(summaryListBeanTemp.getSubject());
                    tempBean.setHeadTitle(summaryListBeanTemp.getClassName() + summaryListBeanTemp.getSubject() + "练习");
                    list.add(tempBean);
                } else {
                    // The last element of list is always the previous real entry, because every
                    // pass ends by appending one. So this compares each entry with the subject of
                    // the entry before it.
                    if (!list.get(list.size() - 1).getSubject().equals(summaryListBeanTemp.getSubject())) {
                        // 相邻两科目不相等，需要再插入一个头信息
                        HomeworkSheetBean.HomeworkSummaryListBean.SummaryListBean tempBean = new HomeworkSheetBean.HomeworkSummaryListBean.SummaryListBean();
                        tempBean.setHead(true);
                        tempBean.setSubject(summaryListBeanTemp.getSubject());
                        tempBean.setHeadTitle(summaryListBeanTemp.getClassName() + summaryListBeanTemp.getSubject() + "练习");
                        list.add(tempBean);
                    }
                }
                list.add(summaryListBeanTemp);
            }
            // The button label uses the class name of the first entry only.
            ratvShare.setText("分享" + summaryListBean.getSummaryList().get(0).getClassName() + "练习单");
            sheetAdapter.bindData(list);
        }
    }

    private void setEmptyView() {
        rvSheet.setVisibility(View.GONE);
        ratvShare.setVisibility(View.GONE);
        evEmpty.setContent("今日暂无练习单");
        evEmpty.setVisibility(View.VISIBLE);
    }

    /**
     * The gradient is only visual; setEnabled is what blocks clicks. Enabled gets a green
     * begin-to-end gradient, and disabled gets one flat gray.
     */
    private void setShareBtnEnable(boolean enable) {
        ratvShare.setEnabled(enable);
        if (enable) {
            ratvShare.setGradientColor(context.getResources().getColor(R.color.green_gradient_begin), context.getResources().getColor(R.color.green_gradient_end));
        } else {
            ratvShare.setGradientColor(context.getResources().getColor(R.color.bg_gray_btn), context.getResources().getColor(R.color.bg_gray_btn));
        }
    }

    @Override
    protected void setListener() {
        ratvShare.setOnClickListener(this);
    }

    private ResponseMode sheetResMode = new ResponseMode() {

        @Override
        public void onGetHomeworkSheet(HomeworkSheetBean homeworkSheetBean) {
            super.onGetHomeworkSheet(homeworkSheetBean);
            // Only a null sheet changes the screen here; a non-null sheet leaves the view as it
            // is.
            if (homeworkSheetBean == null) {
                setEmptyView();
            }
        }

        @Override
        public void onShareHomeworkSheet(HomeworkShareBean homeworkShareBean) {
            super.onShareHomeworkSheet(homeworkShareBean);
            // A null reply leaves the share view hidden and shows no message.
            if (homeworkShareBean != null) {
                ShareBean bean = new ShareBean();
                // The title and content are the fixed field texts; only the URL comes from the
                // server.
                bean.setTitle(shareTitle);
                bean.setContent(shareContent);
                bean.setUrl(homeworkShareBean.getShareUrl());
                mShareView.setShareContent(bean);
                mShareView.setVisibility(View.VISIBLE);
            }

        }
    };

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ratv_hw_sheet_share:
                getSharedInfo();
                break;
            default:
                break;
        }
    }

    /**
     * 获取已选择的sheet
     */
    @SuppressWarnings("unchecked")
    private JSONArray getSelectedSheet() {
        if (secSummaryList.size() == 0) {
            return null;
        }
        JSONArray array = new JSONArray();
        int len = secSummaryList.size();
        for (int i = 0; i < len; i++) {
            array.add(secSummaryList.get(i).getHomeworkId());
        }
        return array;
    }

    /**
     * 分享通知
     */
    private void getSharedInfo() {
        JSONArray array = getSelectedSheet();
        // The size check also covers an empty array, though getSelectedSheet returns null in that
        // case.
        if (array == null || array.size() == 0) {
            ToastUtil.show(context, "请选择需要分享的练习");
        } else {
            // The analytics event carries SystemConstants.USER_ID, not the userId field that goes
            // into the request.
            OperationUtil.reportEvent(context, "作业体系_作业单", "event_share_homework_list", "userId=" + SystemConstants.USER_ID);
            try {
                JSONObject obj = new JSONObject();
                obj.put("userId", userId);
                obj.put("classId", classId);
                obj.put("homeworkIdList", array);
                // The result comes back through sheetResMode.onShareHomeworkSheet, which opens the
                // share view.
                sheetReqMode.shareHomeworkSheet(obj);
            } catch (JSONException e) {
                // A JSON build failure is only logged, and no request is sent.
                e.printStackTrace();
            }
        }
    }
}
