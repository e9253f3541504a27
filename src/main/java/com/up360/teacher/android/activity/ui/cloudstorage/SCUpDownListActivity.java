/*
 * Shows three paged transfer lists (pending downloads, pending uploads, completed downloads) and
 * queues any files passed in through the intent. In initData, each incoming upload or download is
 * written as a transfer row through SCOssUtils.insertTransferItem and registered with the
 * MyApplication queues. The activity then builds the ViewPager, its fragments and a MagicIndicator
 * tab strip whose titles carry counts read from TransferItemDao. EventBus subscriber methods
 * switch the header between normal and selection mode, drive the right-hand button and the
 * completion toast list, and recount the titles. currentIndex tracks the visible page and is read
 * by the event handlers and by the click handling.
 */
package com.up360.teacher.android.activity.ui.cloudstorage;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.cq.magicindicator.MagicIndicator;
import com.cq.magicindicator.ViewPagerHelper;
import com.cq.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.cq.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.cq.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.cq.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.cq.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.easemob.chatuidemo.db.TransferItemDao;
import com.google.android.material.tabs.TabLayout;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.cloudstorage.MyFgStatePagerAdapter;
import com.up360.teacher.android.activity.adapter.cloudstorage.TransferCompleteToastAdapter;
import com.up360.teacher.android.activity.adapter.cloudstorage.recycleanimal.SlideInDownAnimator;
import com.up360.teacher.android.activity.interfaces.ISchoolCloudStorageView;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.view.ScaleTransitionPagerTitleView;
import com.up360.teacher.android.activity.view.click.SingleClick;
import com.up360.teacher.android.application.MyApplication;
import com.up360.teacher.android.bean.cloudstorage.CompleteItemBean;
import com.up360.teacher.android.bean.cloudstorage.RespStsTokenBean;
import com.up360.teacher.android.bean.cloudstorage.ScDiscBean;
import com.up360.teacher.android.bean.cloudstorage.TransferItemBean;
import com.up360.teacher.android.bean.cloudstorage.UploadFileInfo;
import com.up360.teacher.android.bean.event.EventRefreshDownComplete;
import com.up360.teacher.android.bean.event.EventSCUploadSuccess;
import com.up360.teacher.android.bean.event.EventSelectAll;
import com.up360.teacher.android.bean.event.EventTransferComplete;
import com.up360.teacher.android.bean.event.EventTransferListInfo;
import com.up360.teacher.android.bean.event.EventUpDownSelect;
import com.up360.teacher.android.presenter.SchoolCloudStoragePresenterImpl;
import com.up360.teacher.android.presenter.interfaces.ISchoolCloudStoragePresenter;
import com.up360.teacher.android.utils.DensityUtil;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SCUpDownListActivity extends BaseActivity {
    /**
     * These strings are compared against EventTransferListInfo type flags, and LIST_COMPLETE is
     * also passed to TransferItemDao as the query type for finished items.
     */
    public static final String LIST_DOWN = "list_down";
    public static final String LIST_UPLOAD = "list_upload";
    public static final String LIST_COMPLETE = "list_complete";
    @BindView(R.id.title_bar_back_btn)
    Button titleBarBackBtn;
    @BindView(R.id.title_bar_text)
    TextView titleBarText;
    @BindView(R.id.sub_title_bar_text)
    TextView subTitleBarText;
    @BindView(R.id.header)
    RelativeLayout header;
    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.title_bar_right_btn)
    TextView titleBarRightBtn;
    @BindView(R.id.title_bar_right_view)
    ImageView titleBarRightView;
    @BindView(R.id.title_bar_right_view_left)
    ImageView titleBarRightViewLeft;
    @BindView(R.id.title_bar_noitce_last_img)
    ImageView titleBarNoitceLastImg;
    @BindView(R.id.title_bar_noitce_last_btn)
    RelativeLayout titleBarNoitceLastBtn;
    @BindView(R.id.title_bar_noitce_next_img)
    ImageView titleBarNoitceNextImg;
    @BindView(R.id.title_bar_noitce_next_btn)
    RelativeLayout titleBarNoitceNextBtn;
    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;
    private CommonNavigatorAdapter navigatorAdapter;
    private CommonNavigator mCommonNavigator;
    @BindView(R.id.view_content)
    ViewPager viewContent;
    private List<Fragment> fragments;
    /**
     * Slot 0 is downloads, slot 1 uploads and slot 2 completed downloads, matching the fragment
     * and page order; updateAllTitles rewrites all three with counts.
     */
    private String[] tabs = new String[3];
    private MyFgStatePagerAdapter mFgStatePagerAdapter;
    /**
     * Written by tab clicks and by the page listener, and starts at 1 or 0 depending on whether
     * uploads were passed in; events whose page differs from it are ignored or treated
     * differently.
     */
    private int currentIndex = 0;
    @BindView(R.id.view_top)
    View viewTop;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tb_title)
    TabLayout tbTitle;
    @BindView(R.id.rv_complete_toast)
    RecyclerView rvCompleteToast;
    private TransferCompleteToastAdapter completeToastAdapter;

    private String discId;
    private String discPath;
    /**
     * Each list is null when the matching intent extra is absent, which decides whether that
     * queueing branch runs.
     */
    private ArrayList<UploadFileInfo> mListUploadFiles; //传入上传的列表
    private ArrayList<ScDiscBean> mListDownLoadFiles; //传入的下载列表

    /**
     * Set to true once the matching intent list has been queued in initData.
     */
    private boolean isStartUpload = false;
    private boolean isStartDownLoad = false;

    ISchoolCloudStoragePresenter schoolCloudStoragePresenter;
    /**
     * Passed to the presenter; the token callback only delegates to the interface's default.
     */
    ISchoolCloudStorageView iSchoolCloudStorageView = new ISchoolCloudStorageView() {
        @Override
        public void getStsTokenByBucketSuccess(RespStsTokenBean respStsTokenBean) {
            super.getStsTokenByBucketSuccess(respStsTokenBean);
        }

    };
    /**
     * Backing list for completeToastAdapter; the adapter adds and removes rows from it.
     */
    private List<CompleteItemBean> mCompleteList = new ArrayList<>();
    /**
     * countDown and countUpload are only decremented by success events, and are kept from going
     * below zero.
     */
    private int countDown = 0;
    private int countUpload = 0;
    private int countComplete = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sc_up_down_list);
        // Views are bound here, before init() runs.
        ButterKnife.bind(this);
        init();
    }

    @Override
    protected void loadViewLayout() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {
        // The header starts in normal mode before any data is read.
        headViewNormal();
        discId = getIntent().getStringExtra("discId");
        mListUploadFiles = (ArrayList<UploadFileInfo>) getIntent().getSerializableExtra("mListUploadFiles");
        mListDownLoadFiles = (ArrayList<ScDiscBean>) getIntent().getSerializableExtra("mListDownLoadFiles");
        if (mListUploadFiles != null) {

            discPath = getIntent().getStringExtra("discPath");
            LogUtils.e("------discPath--------" + discPath);
            // For each file, a row of type "upload" with status "0" is stored with discPath as its
            // target, and the queue key is discPath plus separator plus name, e.g. "/docs" and
            // "a.pdf" give "/docs/a.pdf".
            for (UploadFileInfo info : mListUploadFiles) {
                SCOssUtils.insertTransferItem(info.getFilePath(), info.getFileName(), String.valueOf(info.getFileSize()), "0", "upload", discPath, info.getDiscId(), info.getDirId(), "", info.getFilePath());
                MyApplication.getInstance().addListUploadItem(discPath + File.separator + info.getFileName());
            }
            isStartUpload = true;
        }

        if (mListDownLoadFiles != null) {
            // Completed rows are loaded once so files already downloaded are not queued again.
            List<TransferItemBean> completeItemList = new TransferItemDao(context).getTransferItemListByType(SCUpDownListActivity.LIST_COMPLETE);

            for (ScDiscBean scDiscBean : mListDownLoadFiles) {
                boolean isComplete = false;
                // A file counts as already downloaded when some completed row's fileUrl equals its
                // filePath exactly; this is a linear scan per file.
                for (TransferItemBean completeItemBean : completeItemList) {
                    if (completeItemBean.getFileUrl().equals(scDiscBean.getFilePath())) {
                        isComplete = true;
                        break;
                    }
                }
                String dirCode = scDiscBean.getDirCode();
                // When an underscore occurs after index 0, only the part after the last one is
                // kept, e.g. "12_34_56" becomes "56". Otherwise a dirCode equal to the disc id
                // becomes "0", and any other value, including one with only a leading underscore,
                // is kept unchanged.
                if (dirCode.lastIndexOf("_") > 0) {
                    dirCode = dirCode.substring(dirCode.lastIndexOf("_") + 1);
                } else {
                    if (dirCode.equals(scDiscBean.getDiscId())) {
                        dirCode = "0";
                    }
                }
                // The size is multiplied by 1024 with BigDecimal, so "2.5" gives "2560.0". The
                // parent path is cut before the separator preceding the name, e.g. "/a/b/x.txt"
                // with name "x.txt" gives "/a/b"; filePath must contain the file name, or
                // substring receives a negative index and throws.
                SCOssUtils.insertTransferItem(scDiscBean.getFilePath(), scDiscBean.getFileName(), new BigDecimal(scDiscBean.getFileSize()).multiply(new BigDecimal(1024 + "")).toPlainString(), "0", "down", scDiscBean.getFilePath().substring(0, scDiscBean.getFilePath().lastIndexOf(scDiscBean.getFileName()) - 1), scDiscBean.getDiscId(), dirCode, scDiscBean.getFileId(), scDiscBean.getPicUrl());
                // The row is inserted even for completed files; only the queue registration is
                // skipped for them.
                if (!isComplete) {
                    MyApplication.getInstance().addListDownItem(scDiscBean.getFilePath());
                }
            }
            isStartDownLoad = true;
        }

        // The toast list and presenter are set up first, and initSelections comes last because it
        // reads mListUploadFiles to choose the start page.
        initCompleteToast();
        schoolCloudStoragePresenter = new SchoolCloudStoragePresenterImpl(SCUpDownListActivity.this, iSchoolCloudStorageView);
        initSelections();
    }

    private void initCompleteToast() {
        completeToastAdapter = new TransferCompleteToastAdapter(R.layout.item_sc_transfer_complete_toast, mCompleteList);
        SlideInDownAnimator animator = new SlideInDownAnimator();
        rvCompleteToast.setItemAnimator(animator);
        //设置动画时间
        rvCompleteToast.getItemAnimator().setAddDuration(400);
        rvCompleteToast.getItemAnimator().setRemoveDuration(800);
        rvCompleteToast.getItemAnimator().setMoveDuration(600);
        rvCompleteToast.getItemAnimator().setChangeDuration(700);
        rvCompleteToast.setLayoutManager(new LinearLayoutManager(context));
        rvCompleteToast.setAdapter(completeToastAdapter);

        // When rows change while the toast list is hidden, it is shown and the adapter's
        // no-argument removeItem is called; when the adapter reports no data, the list is hidden.
        completeToastAdapter.setOnListDataChangeListener(new TransferCompleteToastAdapter.OnListDataChangeListener() {
            @Override
            public void onListDataChange(int size) {
                if (rvCompleteToast != null && rvCompleteToast.getVisibility() != View.VISIBLE) {
                    rvCompleteToast.setVisibility(View.VISIBLE);
                    completeToastAdapter.removeItem();
                }
            }

            @Override
            public void onNoData() {
                if (rvCompleteToast != null && rvCompleteToast.getVisibility() == View.VISIBLE) {
                    rvCompleteToast.setVisibility(View.GONE);
                }

            }
        });
        // The close icon is registered for child clicks so tapping it removes only that row.
        completeToastAdapter.addChildClickViewIds(R.id.iv_close);
        completeToastAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.iv_close) {
                    completeToastAdapter.removeItem(position);
                }

            }
        });

    }

    /**
     * 初始化标签页和指示器
     */
    private void initSelections() {
        // The list is reused and cleared so calling this again does not append duplicate
        // fragments.
        if (fragments == null) {
            fragments = new ArrayList<>();
        } else {
            fragments.clear();
        }
        // The order matters: onPageSelected and onViewClicked cast fragments by index 0, 1 and 2,
        // so reordering these breaks the casts.
        tabs[0] = "下载列表";
        SCDownListFragment downFragment = SCDownListFragment.newInstance();
        fragments.add(downFragment);
        tabs[1] = "上传列表";
        SCUploadListFragment upFragment = SCUploadListFragment.newInstance();
        fragments.add(upFragment);
        tabs[2] = "下载完成";
        SCDownCompleteListFragment completeFragment = SCDownCompleteListFragment.newInstance();
        fragments.add(completeFragment);
        mFgStatePagerAdapter = new MyFgStatePagerAdapter(getSupportFragmentManager(), fragments, tabs);
        viewContent.setAdapter(mFgStatePagerAdapter);
        // The upload page opens first when uploads were passed in; otherwise downloads, including
        // when only downloads were passed.
        if (mListUploadFiles != null) {
            viewContent.setCurrentItem(1);
            currentIndex = 1;
        } else {
            viewContent.setCurrentItem(0);
            currentIndex = 0;
        }
        // With a limit of 1, the pages next to the visible one stay created.
        viewContent.setOffscreenPageLimit(1);

        // The TabLayout and the MagicIndicator both follow the same pager.
        tbTitle.setupWithViewPager(viewContent);
        initMagicIndicator();
        // This must come after initMagicIndicator, because updateAllTitles calls
        // notifyDataSetChanged on mCommonNavigator, which is null until then.
        updateAllTitles();
    }


    /**
     * 初始化指示器
     */
    private void initMagicIndicator() {
        magicIndicator.setBackgroundColor(Color.parseColor("#00c853"));
        magicIndicator.setBackgroundColor(Color.TRANSPARENT);
        mCommonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the three titles evenly across the width.
        mCommonNavigator.setAdjustMode(true);
        navigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabs == null ? 0 : tabs.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(tabs[index]);
                simplePagerTitleView.setTextSize(14);
                simplePagerTitleView.setPadding(20, 0, 20, 0);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.black));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.f14bf5c));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A tab click sets both the page and currentIndex, so handlers see the new
                        // page at once.
                        viewContent.setCurrentItem(index);
                        currentIndex = index;
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the fixed 22dp width set below, not at the title
                // width.
                linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);

                linePagerIndicator.setLineWidth(DensityUtil.dip2px(context, 22));
                linePagerIndicator.setLineHeight(DensityUtil.dip2px(context, 3));
                linePagerIndicator.setYOffset(DensityUtil.dip2px(context, 0));
                linePagerIndicator.setColors(getResources().getColor(R.color.f14bf5c));
                linePagerIndicator.setRoundRadius(DensityUtil.dip2px(context, 2));
                return linePagerIndicator;
            }


        };
        mCommonNavigator.setAdapter(navigatorAdapter);
        magicIndicator.setNavigator(mCommonNavigator);
        //选中当前页
        mCommonNavigator.onPageSelected(currentIndex);
        mCommonNavigator.notifyDataSetChanged();
        // Binding forwards pager scrolls and selections to the indicator.
        ViewPagerHelper.bind(magicIndicator, viewContent);

        viewContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each page's fragment refreshes its error view on selection; only the completed
                // page also hides the right-hand button here.
                currentIndex = position;
                if (position == 0) {
                    ((SCDownListFragment) fragments.get(position)).updateErrorView();
                } else if (position == 1) {
                    ((SCUploadListFragment) fragments.get(position)).updateErrorView();
                } else {
                    refreshRightText("", false);
                    ((SCDownCompleteListFragment) fragments.get(position)).updateErrorView();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * With isFlag true, the text button is shown and both right icons are hidden; with false, only
     * the button is hidden and the icons are left as they are.
     */
    private void refreshRightText(String text, boolean isFlag) {
        if (isFlag) {
            titleBarRightBtn.setVisibility(View.VISIBLE);
            titleBarRightBtn.setText(text);
            titleBarRightBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            titleBarRightBtn.setTextColor(ContextCompat.getColor(SCUpDownListActivity.this, R.color.f14bf5c));
            titleBarRightBtn.setPadding(0, 0, 25, 0);
            titleBarRightView.setVisibility(View.GONE);
            titleBarRightViewLeft.setVisibility(View.GONE);
        } else {
            titleBarRightBtn.setVisibility(View.GONE);
        }

    }

    /**
     * 更新所有标题
     */
    private void updateAllTitles() {
        // Every stored row is counted. Upload rows with status "3" are skipped, and any non-upload
        // row counts as a download, complete when its status is "3". E.g. rows down/0, down/3,
        // upload/1 and upload/3 give one each, so each title gets the suffix " 1"; a zero count
        // adds no suffix.
        List<TransferItemBean> itemBeanList = new TransferItemDao(context).getTransferItemListByType("all");
        int notCompleteDownCount = 0;
        int notCompleteUploadCount = 0;
        int completeCount = 0;

        for (TransferItemBean bean : itemBeanList) {
            if ("upload".equals(bean.getFileDownOrUpload())) {
                // 已完成的上传不计数
                if (!"3".equals(bean.getFileStatus())) {
                    notCompleteUploadCount += 1;
                }
            } else {
                if ("3".equals(bean.getFileStatus())) {
                    completeCount += 1;
                } else {
                    notCompleteDownCount += 1;
                }
            }
        }

        String downCount = notCompleteDownCount > 0 ? " " + notCompleteDownCount : "";
        tabs[0] = "下载列表" + downCount;
        String upCount = notCompleteUploadCount > 0 ? " " + notCompleteUploadCount : "";
        tabs[1] = "上传列表" + upCount;
        String downCompleteCount = completeCount > 0 ? " " + completeCount : "";
        tabs[2] = "下载完成" + downCompleteCount;


        // The navigator is rebuilt so getTitleView reads the updated tabs.
        mCommonNavigator.notifyDataSetChanged();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventUpDownSelect(EventUpDownSelect event) {
        // Flag 1 switches to selection mode showing the selected count; any other value restores
        // the normal header.
        if (event.getSelectFlag() == 1) {
            headViewShowSelect(event.getSelectCount());
        } else {
            headViewNormal();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventSCUploadSuccess(EventSCUploadSuccess event) {
        LogUtils.e(currentIndex + "----------eventSCUploadSuccess-------------" + event.toString());
        // A toast row is added only when the finished transfer matches the visible page, download
        // on page 0 and upload on page 1; on the completed page the toast list is hidden instead.
        if (currentIndex == 0) {
            if (event.getDownOrUploadOrComplete().equals("down")) {
                completeToastAdapter.addItemToEnd(new CompleteItemBean(event.getFileName(), "down"));
                if (countDown > 0) {
                    countDown--;
                }
            }
        } else if (currentIndex == 1) {
            if (event.getDownOrUploadOrComplete().equals("upload")) {
                completeToastAdapter.addItemToEnd(new CompleteItemBean(event.getFileName(), "upload"));
                if (countUpload > 0) {
                    countUpload--;
                }
            }
        } else {
            rvCompleteToast.setVisibility(View.GONE);
        }

        // The handler is created on the main thread, so the title recount runs on the main looper
        // 150 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                updateAllTitles();
            }
        }, 150);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventTransferComplete(EventTransferComplete event) {
        LogUtils.e("----------eventTransferComplete-------------" + event.getFlagType());
        updateAllTitles();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventRefreshDownComplete(EventRefreshDownComplete event) {
        LogUtils.e("----------eventRefreshDownComplete-------------" + event.toString());
        updateAllTitles();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventTransferListInfo(EventTransferListInfo event) {
        // Events are dropped while finishing or when they come from a page other than the visible
        // one.
        if (isFinishing()) {
            return;
        }
        if (event.getCurrentIndex() != currentIndex) {
            return;
        }
        switch (event.getTypeFlag()) {
            case LIST_UPLOAD:
            case LIST_DOWN:
                // On the download and upload lists, the "select" button is shown only when the
                // list has items, and the header returns to its non-selection layout.
                if (event.getSize() > 0) {

                    refreshRightText("选择", true);
                } else {
                    refreshRightText("选择", false);

                }
                ivBack.setVisibility(View.VISIBLE);
                viewTop.setVisibility(View.GONE);
                tvLeft.setVisibility(View.GONE);
                setTitleText("传输文件");
                break;
            case LIST_COMPLETE:
                headViewNormal();
                break;
        }
    }

    /**
     * Selection mode shows "cancel" on the left and "select all" on the right, dims the tab strip
     * and shows the selected count in the title.
     */
    private void headViewShowSelect(int count) {
        tvLeft.setText("取消");
        tvLeft.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        tvLeft.setTextColor(ContextCompat.getColor(SCUpDownListActivity.this, R.color.f14bf5c));
        titleBarBackBtn.setVisibility(View.GONE);
        ivBack.setVisibility(View.GONE);
        tvLeft.setVisibility(View.VISIBLE);
        refreshRightText("全选", true);
        setTitleText("已选择" + count + "个文件");
        tbTitle.setAlpha(0.3f);
        // The pager's touch listener returns true, which consumes touches so the user cannot swipe
        // pages while selecting.
        viewContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        // viewTop is shown and consumes touches as well.
        viewTop.setVisibility(View.VISIBLE);
        viewTop.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
    }

    /**
     * Restores the normal header; it also runs on cancel, on back from selection mode and when the
     * completed list reports in.
     */
    private void headViewNormal() {
        setTitleText("传输文件");
        titleBarText.setTextColor(ContextCompat.getColor(SCUpDownListActivity.this, R.color.black));
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setImageResource(R.drawable.back);
        ivBack.setColorFilter(ContextCompat.getColor(this, R.color.black));
        titleBarRightView.setVisibility(View.VISIBLE);
        titleBarRightViewLeft.setVisibility(View.VISIBLE);
        tvLeft.setVisibility(View.GONE);
        viewTop.setVisibility(View.GONE);
        refreshRightText("", false);

        // Returning false hands touches back to the pager so swiping works again.
        viewContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return false;
            }
        });


    }


    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @OnClick({R.id.tv_left, R.id.title_bar_right_btn, R.id.iv_back})
    @SingleClick
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Cancel restores the header and posts EventUpDownSelect(0) to end selection mode.
            case R.id.tv_left:
                headViewNormal();
                EventBus.getDefault().post(new EventUpDownSelect(0));
                break;
            case R.id.title_bar_right_btn:
                // Selection mode is detected by tvLeft being visible. On pages 0 and 1, select-all
                // runs only in selection mode, then notifyAdapter runs in either mode, so in
                // normal mode the "select" tap only calls notifyAdapter.
                if (currentIndex == 0) {
                    if (tvLeft.getVisibility() == View.VISIBLE) {
                        ((SCDownListFragment) fragments.get(0)).notifyAdapterSelectAll();
                    }
                    ((SCDownListFragment) fragments.get(0)).notifyAdapter();

                } else if (currentIndex == 1) {
                    if (tvLeft.getVisibility() == View.VISIBLE) {
                        ((SCUploadListFragment) fragments.get(1)).notifyAdapterSelectAll();
                    }
                    ((SCUploadListFragment) fragments.get(1)).notifyAdapter();
                } else {
                    if (tvLeft.getVisibility() == View.VISIBLE) {
                        ((SCDownCompleteListFragment) fragments.get(2)).notifyAdapterSelectAll();
                    }
                    // On the completed page, EventSelectAll(1) is posted whether or not selection
                    // mode is active.
                    EventBus.getDefault().post(new EventSelectAll(1));
                }

                break;
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // ivBack is hidden only by headViewShowSelect, so back first leaves selection mode and
        // closes the activity only from normal mode.
        if (ivBack.getVisibility() == View.GONE) {
            headViewNormal();
            EventBus.getDefault().post(new EventUpDownSelect(0));
        } else {
            finish();
        }

    }
}
