/*
 * Drives a teacher home screen: a header with an auto-advancing advertisement carousel or single
 * banner, a strip-shaped small ad, module shortcuts and a new-teacher task bar, then the teacher's
 * class list, a check-in badge and a customer-service line. onCreateView injects the views and
 * builds the presenter, and loadViewLayout, initData and setListener then send the first requests.
 * Every result comes back through the iUserInfoView callbacks, which fill fields such as
 * mUserInfo, mClasses and mAdvertises that the click handlers and the two adapters read. One
 * message handler runs both the three-dot loading animation and the carousel timer, and the
 * mIsPlay and mIsHander flags coordinate the timer. Pull-to-refresh and activity results send the
 * same presenter requests again.
 */
package com.up360.teacher.android.activity.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.easemob.chatuidemo.db.TransferItemDao;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.interfaces.IUserInfoView;
import com.up360.teacher.android.activity.ui.MainActivity;
import com.up360.teacher.android.activity.ui.SignInActivity;
import com.up360.teacher.android.activity.ui.UPCaptureActivity;
import com.up360.teacher.android.activity.ui.classmanagement.AddClassActivity;
import com.up360.teacher.android.activity.ui.classmanagement.MyClassActivity;
import com.up360.teacher.android.activity.ui.cloudstorage.SCFileListActivity;
import com.up360.teacher.android.activity.ui.cloudstorage.SCFileUtils;
import com.up360.teacher.android.activity.ui.hometoschool.CreateNoticeActivity;
import com.up360.teacher.android.activity.ui.homework2.ManagerActivity;
import com.up360.teacher.android.activity.ui.mine.NewUserTaskDialog;
import com.up360.teacher.android.activity.view.CustomViewpagerView;
import com.up360.teacher.android.activity.view.HomePageHeadView;
import com.up360.teacher.android.activity.view.LocalImageView;
import com.up360.teacher.android.activity.view.PromptDialog;
import com.up360.teacher.android.activity.view.VpSwipeRefreshLayout;
import com.up360.teacher.android.application.MyApplication;
import com.up360.teacher.android.bean.AdvertiseBean;
import com.up360.teacher.android.bean.ClassBean;
import com.up360.teacher.android.bean.IndexAdsBean;
import com.up360.teacher.android.bean.IndexModuleItemInfo;
import com.up360.teacher.android.bean.TeacherTaskBean;
import com.up360.teacher.android.bean.UserInfoBean;
import com.up360.teacher.android.bean.cloudstorage.intent.IntentFolder;
import com.up360.teacher.android.config.SystemConstants;
import com.up360.teacher.android.presenter.UserInfoPresenterImpl;
import com.up360.teacher.android.presenter.interfaces.IUserInfoPresenter;
import com.up360.teacher.android.utils.DesUtils;
import com.up360.teacher.android.utils.DownloadApkInstallPopupUtil;
import com.up360.teacher.android.utils.OperationUtil;
import com.up360.teacher.android.utils.ToastUtil;
import com.up360.teacher.android.utils.UPUtility;
import com.up360.teacher.android.utils.Utils;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 首页
 */
public class HomepageFragment extends PermissionBaseFragment implements View.OnClickListener {

    /**
     * Created in initData with a failure placeholder image; the ad loaders in this class build
     * their own BitmapUtils instances rather than using this one.
     */
    public BitmapUtils bitmapUtils;

    /**
     * Three loading dots; handleMessage brightens one at a time (alpha 1 against 0.4) while the
     * loading layout is visible.
     */
    @ViewInject(R.id.load_view_1)
    private View vLoadView_1;
    @ViewInject(R.id.load_view_2)
    private View vLoadView_2;
    @ViewInject(R.id.load_view_3)
    private View vLoadView_3;

    //轮播间隔时间
    private final long ALTERNATION_PLAY = 5000;
    //轮播
    private final int VIEWPAGER_PLAY = 1;
    //数字
    private final int VIEWPAGER_NUMBER = 4;
    // Loading
    private final int LOAD_VIEW_1 = 5;
    /**
     * Message codes for the second and third loading dots; with LOAD_VIEW_1 they form a repeating
     * cycle of 1, 2, 3, each step posted 500 ms after the last.
     */
    private final int LOAD_VIEW_2 = 6;
    private final int LOAD_VIEW_3 = 7;
    /**
     * View types returned by ClassesAdapter.getItemViewType; they must stay 0 and 1 because
     * getViewTypeCount reports 2 and a list view needs every type below that count.
     */
    private final int TYPE_CLASS = 0;
    private final int TYPE_CLASS_WAIT = 1;
    /**
     * Request codes checked in onActivityResult; VIEWPAGER_PLAY also equals 1, but it is a handler
     * message code, so the two never meet.
     */
    private final int REQUEST_CODE_ADD_CLASS = 1;
    private final int REQUEST_CODE_MY_CLASS = 2;

    @ViewInject(R.id.homepage_main)
    private RelativeLayout mainLayout;//布局
    private CustomViewpagerView mViewPager;//轮播器
    private ViewPagerAdapter mViewpagerAdapter;
    /**
     * Carousel pages; when fewer than four ads exist each ad appears twice here, so its size is
     * either the ad count or twice it.
     */
    private ArrayList<ImageView> mImgArray = new ArrayList<ImageView>();
    /**
     * One indicator dot per distinct ad (half of mImgArray when doubled); onPageSelected lights
     * the dot at mPosition modulo its size.
     */
    private ArrayList<ImageView> mADENumber;//底部小点
    private LinearLayout mNumberLayout;//viewpager布局
    private ImageView mTitleImageView;//广告单图
    /**
     * Absolute pager position, starting at mImgArray.size() * 1000 and growing with each autoplay
     * step; every lookup reduces it modulo a list size.
     */
    private int mPosition;//viewpager位置
    /**
     * True while autoplay should advance; cleared when the user drags and when an image load
     * fails.
     */
    private boolean mIsPlay;//是否轮播
    /**
     * True when the ad list was doubled to fill the carousel; the click handler and the dot count
     * use it to map a page back to its ad.
     */
    public boolean mTwoImage = false;

    /**
     * True once the idle or load path has scheduled a VIEWPAGER_PLAY message, so neither posts a
     * second timer chain; dragging and load failures reset it.
     */
    public boolean mIsHander = false;
    @ViewInject(R.id.receive_text)
    private TextView tvReceive;//查看来信
    @ViewInject(R.id.my_class_label)
    private TextView tvMyClass;//我的班级
    @ViewInject(R.id.custom_service)
    private TextView tvCustomService;//在线客服
    @ViewInject(R.id.checkin_dot)
    private TextView tvCheckinDot;//打卡小红点
    @ViewInject(R.id.checkin)
    private ImageView ivCheckin;//打卡小图标
    @ViewInject(R.id.my_classes)
    private ListView lvClasses;//我的班级列表
    @ViewInject(R.id.homepage_head_layout)
    private FrameLayout headLayout;//顶部布局
    @ViewInject(R.id.custom_service_layout)
    private LinearLayout llCustomService;//客服布局
    @ViewInject(R.id.homepage_srl)
    private VpSwipeRefreshLayout mSwipeRefreshView;
    @ViewInject(R.id.add_class)
    private TextView tvAddClass;//添加班级
    @ViewInject(R.id.no_class)
    private LinearLayout llNoClass;//无班级布局
    @ViewInject(R.id.no_class_add_class)
    private TextView tvNoClassAddClass;//无班级时添加班级按钮
    @ViewInject(R.id.my_class_title_layout)
    private View vMyClassTitle;//无班级时我的班级标题
    @ViewInject(R.id.load_view_layout)
    private RelativeLayout rlLoadViewLayout;//loading图布局
    @ViewInject(R.id.scan)
    private View vScan;//扫一扫

    @ViewInject(R.id.iv_small_ad)
    private LocalImageView ivSmallAd;//小广告
    @ViewInject(R.id.ll_small_ad)
    private View vSmallAd;//小广告

    /**
     * Help id received with the class info and passed on to MyClassActivity.
     */
    private String mHelpIdStudentBatchImport;
    /**
     * Joined classes first, tagged isClassWait "0", then pending applications tagged "1"; null
     * until the first class result that has entries.
     */
    private ArrayList<ClassBean> mClasses;
    /**
     * Carousel ads only; entries of type "4" are split out as the small ad.
     */
    private ArrayList<AdvertiseBean> mAdvertises = new ArrayList<>();
    /**
     * Set only when the service lookup returns both a name and a number; otherwise the call button
     * dials the fixed number.
     */
    private String mMobile;
    private UserInfoBean mUserInfo;
    private IUserInfoPresenter userInfoPresenter;
    private MainActivity mainActivity;
    /**
     * Set once the teacher opens the check-in page, so later user-info results cannot bring the
     * red dot back.
     */
    private boolean mToadyIsSign = false;//今天是否签到
    /**
     * Set after a class is added and cleared by the next user-info result; nothing else in this
     * class reads it.
     */
    private boolean isAddSchool;//是否添加班级
    private HomePageHeadView mHeadView;
    /**
     * Latest task result; onNewTaskClick opens its url.
     */
    private TeacherTaskBean mTeacherTask;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Injection must run before the three setup calls below, since all of them touch
        // @ViewInject fields; the presenter is built with mainActivity, which onAttach has already
        // set by this point in the fragment lifecycle.
        View view = inflater.inflate(R.layout.fragment_homepage, container, false);
        ViewUtils.inject(this, view);
        userInfoPresenter = new UserInfoPresenterImpl(mainActivity, iUserInfoView);
        loadViewLayout();
        initData();
        setListener();
        return view;
    }

    /**
     * Casts the host to MainActivity, so any other host activity throws ClassCastException here;
     * the fragment reads that activity's preferences, screen width and user id throughout.
     */
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mainActivity = (MainActivity) activity;
    }

    // 上一次刷新时间
    private long lastRefreshMillisecond = 0;

    /**
     * Kept so that a new award dialog is built only when none is showing.
     */
    private NewUserTaskDialog mAwardDialog;

    /**
     * Throttles task reloads: a call within 3000 ms of the last request, including the requests
     * made by initData and pull-to-refresh, is ignored. Example: calls at 10,000 ms and 12,500 ms
     * send one fetch, and a call at 13,100 ms sends another. Does nothing before onCreateView has
     * built the presenter.
     */
    public void refresh() {
        if (userInfoPresenter != null) {
            if (System.currentTimeMillis() - lastRefreshMillisecond > 3000) {
                lastRefreshMillisecond = System.currentTimeMillis();
                userInfoPresenter.getNewTeacherTask();// 获取新任务
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // The settings dialog opens only when at least one permission was denied with "don't ask
        // again", because a normal permission request can no longer show a prompt for it.
        LogUtils.d("TAG", "onPermissionsDenied:" + requestCode + ":" + perms.size());
        // 是否拒绝时不再提醒
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_class://添加班级
            case R.id.no_class_add_class://无班级时添加班级按钮
                // Adding a class waits until user info has loaded; the result returns to
                // onActivityResult under REQUEST_CODE_ADD_CLASS.
                if (mUserInfo != null) {
                    startActivityForResult(new Intent(context, AddClassActivity.class), REQUEST_CODE_ADD_CLASS);
                }
                break;
            case R.id.checkin://进入签到页面
                // Opening check-in hides the dot at once and sets mToadyIsSign, so later
                // setUserInfo calls keep the dot hidden even while the result still reports no
                // sign-in.
                if (tvCheckinDot.getVisibility() == View.VISIBLE) {
                    tvCheckinDot.setVisibility(View.GONE);
                    mToadyIsSign = true;
                }
                startActivity(new Intent(context, SignInActivity.class));
                break;
            case R.id.custom_service://拨打电话
                // mMobile stays empty until the service lookup returns both fields, so the fixed
                // line is dialled until then; the click is reported as an analytics event either
                // way.
                if (!TextUtils.isEmpty(mMobile)) {
                    Utils.callPhone(context, mMobile);

                } else {
                    Utils.callPhone(context, "0000-00000");//固定电话
                }
                OperationUtil.reportEvent(context, "班级管理_在线客服点击", "event_classmanage_custom_service", "userId=" + SystemConstants.USER_ID);
                break;
            case R.id.scan://进入扫一扫
                // Both camera and storage permission are required; if either is missing,
                // cameraStorage asks for them and this tap does not open the scanner.
                if (hasCameraPermission() && hasStoragePermission()) {
                    if (UPUtility.hasBackFacingCamera()) {

                        Intent intent = new Intent(context, UPCaptureActivity.class);
                        intent.putExtra("title", "扫一扫");
                        context.startActivity(intent);

                    } else {
                        ToastUtil.show(context, "当前设备没有摄像头");
                    }
                } else {
                    cameraStorage();

                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void loadViewLayout() {
        // 获取用户信息
        if (mainActivity.mSPU.getBooleanValues("isLogin", false)) {
            userInfoPresenter.getUserInfo(mainActivity, false);
        }
        mSwipeRefreshView.setColorSchemeColors(0xff37bb52);//设置进度条颜色
        mSwipeRefreshView.setSize(SwipeRefreshLayout.DEFAULT);//设置进度条大小
        mSwipeRefreshView.setProgressBackgroundColorSchemeColor(0xffffffff);//设置进度条背景颜色
        // End point of the pull spinner: 135 dp converted to pixels for this screen.
        mSwipeRefreshView.setProgressViewEndTarget(false, DesUtils.dip2px(context, 135));//设置进度条下滑距离
        tvCustomService.setText(Html.fromHtml("示例网 <font color=\"#37bb52\">0000-00000</font>"));
    }

    @Override
    protected void initData() {
        // When the transfer-item query returns no entries, the signed-in user's folder under the
        // cloud-storage download path is emptied.
        if (new TransferItemDao(context).getTransferItemListByType("").size() == 0) {
            File file = new File(SCFileUtils.FILE_DOWN_LOAD_PATH + MyApplication.getInstance().getLoginUserId() + File.separator);
            if (file.exists()) {
                FileUtils.deleteAllInDir(file);
            }
        }
        // The header view is created in code and added to headLayout, and the pager, banner and
        // dot row are taken from it; they exist only after this point, so setListener must run
        // after initData.
        mHeadView = new HomePageHeadView(context, null);
        headLayout.addView(mHeadView);


        mTitleImageView = mHeadView.getImageView();
        mViewPager = mHeadView.getViewPager();
        mNumberLayout = mHeadView.getNumberLayout();
        // Each of these requests answers through its own iUserInfoView callback.
        userInfoPresenter.getIndexAds();//获取轮播广告
        userInfoPresenter.getSchoolCustomerService();
        userInfoPresenter.getIndexModuleList();

        // 首页请求任务
        lastRefreshMillisecond = System.currentTimeMillis();
        // The time is stamped first, so a refresh() call within the next 3000 ms does not repeat
        // this request.
        userInfoPresenter.getNewTeacherTask();

        initScale();
        // Showing the overlay starts the dot cycle, which stops by itself once
        // onGetClassesUserInfoSuccess hides the overlay.
        rlLoadViewLayout.setVisibility(View.VISIBLE);
        handler.sendEmptyMessage(LOAD_VIEW_1);

        bitmapUtils = new BitmapUtils(context);// 创建BitmapUtils对象
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.img_default);// 设置下载图片错误时显示的图片

    }

    /**
     * Sizes the pager and banner to the full screen width while keeping the placeholder drawable's
     * aspect ratio: height = drawable height × screen width / drawable width. Example: a 750 × 300
     * drawable on a screen 1080 pixels wide gives scale 1.44 and height 432.
     */
    private void initScale() {
        BitmapFactory.Options options1 = Utils.getBitmapOptions(context, R.drawable.homepage_asd_image);
        float scale = (((float) mainActivity.getWindowManager().getDefaultDisplay().getWidth()) / (float) options1.outWidth);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.WRAP_CONTENT);
        params.height = (int) (options1.outHeight * scale);
        mViewPager.setLayoutParams(params);
        mTitleImageView.setLayoutParams(params);
    }

    @Override
    protected void setListener() {
        tvAddClass.setOnClickListener(this);
        ivCheckin.setOnClickListener(this);
        tvNoClassAddClass.setOnClickListener(this);
        tvCustomService.setOnClickListener(this);
        vScan.setOnClickListener(this);
        mHeadView.setOnGridViewClickListener(new HomePageHeadView.Listener() {
            @Override
            public void onGirdViewItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Any module tap is dropped until storage permission is granted; storageTask asks
                // for it.
                if (!hasStoragePermission())//用户同意存储权限
                {
                    storageTask();
                    return;
                }

                // Positions above 2 do nothing, and each entry needs user info first; homework and
                // notice start through mainActivity, so their results go to MainActivity, not to
                // this fragment.
                switch (position) {
                    case 0://作业
                        if (mUserInfo != null) {
                            Intent intent = new Intent(context, ManagerActivity.class);
                            mainActivity.startActivityForResult(intent, MainActivity.REQUEST_ARRANGE_HOMEWORK);
                        }
                        break;
                    case 1://通告
                        if (mUserInfo != null) {
                            Intent intent = new Intent(context, CreateNoticeActivity.class);
                            mainActivity.startActivityForResult(intent, MainActivity.REQUEST_CREATE_NOTICE);
                        }
                        break;
                    case 2://个人云盘
                        if (mUserInfo != null) {
                            // Root folder "-1" with class filter "0" is added to the shared
                            // MyApplication.folderList unless the list already contains it, then
                            // passed to the file list screen.
                            String parentFileListId = "-1";//目录
                            String filterClass = "0";
                            IntentFolder folder = new IntentFolder(parentFileListId, filterClass, false);
                            if (!MyApplication.folderList.contains(folder))
                                MyApplication.folderList.add(folder);
                            mainActivity.startActivity(new Intent(context, SCFileListActivity.class).putExtra("intent_file_dir", folder));
                        }
                        break;

                }
            }

            @Override
            public void onNewTaskClick() {
                // Does nothing until a task with a non-empty url has arrived.
                if (mTeacherTask != null && !TextUtils.isEmpty(mTeacherTask.getUrl())) {
                    UPUtility.openModule(context, null, mTeacherTask.getUrl());
                }
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageSelected(int position) {
                // Ignored while no pages exist. Lights the dot at the page modulo the dot count;
                // with 3 ads doubled to 6 pages and 3 dots, page 3005 lights dot 2.
                if (mImgArray != null && mImgArray.size() > 0) {
                    mPosition = position;
                    if (mADENumber != null && mADENumber.size() > 0) {
                        for (int i = 0; i < mADENumber.size(); i++) {
                            ImageView img = mADENumber.get(i);
                            if (i == (mPosition % mADENumber.size())) {
                                img.setBackgroundResource(R.drawable.viewpager_play_1);
                            } else {
                                img.setBackgroundResource(R.drawable.viewpager_play_0);
                            }
                        }
                        return;
                    }
                }
            }


            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }


            public void onPageScrollStateChanged(int state) {
                // Dragging cancels any pending autoplay tick and clears both flags. When the pager
                // comes to rest, one new tick is scheduled 5000 ms later, so autoplay resumes 5 s
                // after the user lets go. Settling changes nothing.
                switch (state) {
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        if (handler.hasMessages(VIEWPAGER_PLAY)) {
                            handler.removeMessages(VIEWPAGER_PLAY);

                        }
                        mIsPlay = false;
                        mIsHander = false;
                        break;

                    case ViewPager.SCROLL_STATE_SETTLING:
                        break;
                    case ViewPager.SCROLL_STATE_IDLE:
                        mIsPlay = true;
                        if (!mIsHander) {
                            mIsHander = true;
                            handler.sendEmptyMessageDelayed(VIEWPAGER_PLAY, ALTERNATION_PLAY);
                        }
                        break;
                }
            }
        });
        lvClasses.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Guards against a tap arriving after the list has shrunk. Joined classes open
                // MyClassActivity, whose RESULT_OK reloads the classes; pending classes show a
                // dialog that can withdraw the application.
                if (mClasses != null && mClasses.size() > position) {
                    if ("0".equals(mClasses.get(position).getIsClassWait())) {//非等待中
                        Intent intent = new Intent(context, MyClassActivity.class);
                        intent.putExtra("myclass", (Serializable) mClasses.get(position));
                        intent.putExtra("helpId", mHelpIdStudentBatchImport);
                        startActivityForResult(intent, REQUEST_CODE_MY_CLASS);
                    } else if ("1".equals(mClasses.get(position).getIsClassWait())) {//等待中
                        PromptDialog.Builder builder = new PromptDialog.Builder(context);
                        View contentView = View.inflate(context, R.layout.dialog_prompt_content_35_35, null);
                        ((TextView) contentView.findViewById(R.id.msg)).setText("请耐心等待已加入老师的审核");
                        builder.setContentView(contentView);
                        builder.setShowType(2);
                        builder.setNeutralButton("取消申请",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        // Sends the class id, the user id parsed as a long and the
                                        // fixed arguments shown; a non-numeric mainActivity.userId
                                        // makes Long.parseLong throw. Success arrives in
                                        // onGetTeacherApplyHandleSuccess.
                                        userInfoPresenter.getTeacherApplyHandle(mClasses.get(position).getClassId(), Long.parseLong(mainActivity.userId), "3", "");
                                        dialog.dismiss();
                                    }
                                }, 3);
                        builder.create().show();
                    }
                }
            }
        });
        mSwipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh sends every home request again and resets the refresh()
                // throttle; onGetClassesUserInfoSuccess stops the spinner.
                LogUtils.e("-------------------onRefresh()--------------------");
                lastRefreshMillisecond = System.currentTimeMillis();
                userInfoPresenter.getUserInfo(context, true);
                userInfoPresenter.getIndexAds();//获取轮播广告
                userInfoPresenter.getClassesInfo(true);
                userInfoPresenter.getNewTeacherTask();
                userInfoPresenter.getIndexModuleList();
            }
        });

    }

    @Override
    public boolean handleMessage(Message msg) {
        // Autoplay tick. The chain ends once the activity is finishing or mIsPlay is false.
        // Otherwise any queued duplicate is removed before moving one page and posting the next
        // tick 5000 ms later, which leaves one tick pending.
        if (msg.what == VIEWPAGER_PLAY) {
            if (mainActivity.isFinishing()) {
                return false;
            }
            if (mIsPlay) {
                if (handler.hasMessages(VIEWPAGER_PLAY)) {
                    handler.removeMessages(VIEWPAGER_PLAY);
                }
                // Positions only grow. Example: starting at 4000 with a tick every 5 s, reaching
                // Integer.MAX_VALUE would take more than 300 years.
                int item = ++mPosition;
                mViewPager.setCurrentItem(item);
                handler.sendEmptyMessageDelayed(VIEWPAGER_PLAY, ALTERNATION_PLAY);

            }
        } else if (msg.what == LOAD_VIEW_1) {
            // Each loading step lights its own dot and posts the next step 500 ms later, but only
            // while the overlay is visible; hiding the overlay ends the cycle after the current
            // step.
            vLoadView_1.setAlpha(1);
            vLoadView_2.setAlpha(0.40f);
            vLoadView_3.setAlpha(0.40f);
            if (rlLoadViewLayout.getVisibility() == View.VISIBLE) {
                handler.sendEmptyMessageDelayed(LOAD_VIEW_2, 500);
            }
        } else if (msg.what == LOAD_VIEW_2) {
            vLoadView_1.setAlpha(0.40f);
            vLoadView_2.setAlpha(1);
            vLoadView_3.setAlpha(0.40f);
            if (rlLoadViewLayout.getVisibility() == View.VISIBLE) {
                handler.sendEmptyMessageDelayed(LOAD_VIEW_3, 500);
            }
        } else if (msg.what == LOAD_VIEW_3) {
            vLoadView_1.setAlpha(0.40f);
            vLoadView_2.setAlpha(0.40f);
            vLoadView_3.setAlpha(1);
            if (rlLoadViewLayout.getVisibility() == View.VISIBLE) {
                handler.sendEmptyMessageDelayed(LOAD_VIEW_1, 500);
            }
        }
        return false;
    }

    /**
     * Presenter callbacks; they write all the fragment's shared state about the user, classes, ads
     * and task.
     */
    private IUserInfoView iUserInfoView = new IUserInfoView() {
        // Counts the carousel image loads finished since the last ad result, successful or failed;
        // reset before each batch.
        int mCount = 0;

        @Override
        public void setUserInfo(UserInfoBean userInfoBean) {
            // mToadyIsSign wins over the result's flag; otherwise the dot shows only when
            // isSignToday is "0". Service and class info are then requested again, so every
            // user-info result also rebuilds the class list.
            mUserInfo = userInfoBean;
            if (mToadyIsSign) {
                tvCheckinDot.setVisibility(View.GONE);
            } else {
                if ("0".equals(userInfoBean.getIsSignToday())) {
                    tvCheckinDot.setVisibility(View.VISIBLE);
                } else {
                    tvCheckinDot.setVisibility(View.GONE);
                }
            }

            userInfoPresenter.getSchoolCustomerService();
            userInfoPresenter.getClassesInfo(true);
            isAddSchool = false;
        }

        @Override
        public void onGetClassesUserInfoSuccess(final UserInfoBean userInfoBean) {
            // Stops the pull spinner; a null result leaves the list and the loading overlay
            // unchanged.
            if (mSwipeRefreshView != null && mSwipeRefreshView.isRefreshing()) {
                mSwipeRefreshView.setRefreshing(false);
            }
            if (userInfoBean != null) {
                rlLoadViewLayout.setVisibility(View.GONE);
                mHelpIdStudentBatchImport = userInfoBean.getHelpIdStudentBatchImport();
                // Joined classes are tagged "0" and added first; pending applications follow,
                // tagged "1", only when the signed-in user has a school id. The title counts
                // joined classes only. Example: 2 joined and 1 pending give the title count 2 and
                // three rows, the last drawn with the wait layout.
                if (mClasses != null) {
                    mClasses.clear();
                }
                ArrayList<ClassBean> classesArray = new ArrayList<>();
                if (userInfoBean.getClasses() != null && userInfoBean.getClasses().size() > 0) {
                    if (mClasses == null) {
                        mClasses = new ArrayList<>();
                    }
                    mClasses.clear();
                    for (ClassBean classBean : userInfoBean.getClasses()) {
                        classBean.setIsClassWait("0");  // 非等待状态
                        mClasses.add(classBean);
                    }
                    tvMyClass.setText("我的班级（" + mClasses.size() + "）");
                } else {
                    tvMyClass.setText("我的班级");
                }
                // 有学校时加入等待审核的班级
                if (userInfoBean.getClassesWaitApprove() != null
                        && userInfoBean.getClassesWaitApprove().size() > 0
                        && !TextUtils.isEmpty(mUserInfo.getSchoolId())) {
                    classesArray = userInfoBean.getClassesWaitApprove();
                }
                for (int i = 0; i < classesArray.size(); i++) {
                    if (mClasses == null) {
                        mClasses = new ArrayList<>();
                    }
                    ClassBean classBean = classesArray.get(i);
                    classBean.setIsClassWait("1");  // 等待状态
                    mClasses.add(classBean);
                }
                // With no rows, the empty layout replaces the title, the list and the service
                // line; otherwise a fresh adapter is set and the list height is recomputed from
                // its rows.
                if (mClasses == null || mClasses.size() == 0) {
                    llNoClass.setVisibility(View.VISIBLE);
                    llCustomService.setVisibility(View.GONE);
                    vMyClassTitle.setVisibility(View.GONE);
                    lvClasses.setVisibility(View.GONE);
                } else {
                    llNoClass.setVisibility(View.GONE);
                    llCustomService.setVisibility(View.VISIBLE);
                    vMyClassTitle.setVisibility(View.VISIBLE);
                    lvClasses.setVisibility(View.VISIBLE);
                    lvClasses.setAdapter(new ClassesAdapter());
                    UPUtility.setListViewHeightBasedOnChildren(lvClasses);
                }
            }
        }

        @Override
        public void onGetNewTeacherTask(TeacherTaskBean teacherTask) {
            // A null task changes nothing. With status "1", step 4 shows the bar with the flag
            // true, step 5 hides it, and other steps show it with the flag false; any other status
            // hides it at "0%".
            if (teacherTask != null) {
                mTeacherTask = teacherTask;
                if ("1".equals(teacherTask.getStatus())) {
                    if (teacherTask.getCurrentStep() == 4) {
                        mHeadView.setTask(View.VISIBLE, teacherTask.getProgress(), true, mainActivity.widthScreen);
                    } else if (teacherTask.getCurrentStep() == 5) {
                        mHeadView.setTask(View.GONE, teacherTask.getProgress(), false, mainActivity.widthScreen);
                    } else {
                        mHeadView.setTask(View.VISIBLE, teacherTask.getProgress(), false, mainActivity.widthScreen);
                    }
                } else {
                    mHeadView.setTask(View.GONE, "0%", false, mainActivity.widthScreen);
                }
                // The award pop-ups stored by the model and not yet seen are shown one at a time.
                String awards = mainActivity.mSPU.getStringValues("new_teacher_tast_popup_ids");
                // A dialog is built only when the stored id string is non-empty and no award
                // dialog is showing, so repeated task results do not stack dialogs; the ids are
                // copied into the task bean before the bean goes to the dialog.
                if (!TextUtils.isEmpty(awards) && (mAwardDialog == null || !mAwardDialog.isShowing())) {
                    teacherTask.setAwardPopUp(awards);
                    NewUserTaskDialog.Builder builder = new NewUserTaskDialog.Builder(context);
                    mAwardDialog = builder.create();
                    builder.setData(teacherTask);
                    mAwardDialog.show();
                }
            }
        }

        @Override
        public void onGetSchoolCustomerService(UserInfoBean userInfoBean) {
            // Both a name and a number are required; mMobile is assigned only in that case, so
            // otherwise the call button keeps any earlier number or the fixed one.
            if (TextUtils.isEmpty(userInfoBean.getMobile()) || TextUtils.isEmpty(userInfoBean.getRealName())) {
                tvCustomService.setText("示例网 0000-00000");
            } else {
                mMobile = userInfoBean.getMobile();
                String realName = userInfoBean.getRealName();
                String mobile = userInfoBean.getMobile();
                tvCustomService.setText(realName + " " + mobile);
            }
        }

        @Override
        public void onGetTeacherApplyHandleSuccess(boolean flag) {
            // After an application is withdrawn, the class list is requested again.
            if (flag) {
                userInfoPresenter.getClassesInfo(true);
            }
        }

        @Override
        public void onGetIndexAds(final IndexAdsBean indexAds) {
            // Rebuilds both ad areas from scratch. Entries of type "4" become the small ad, a
            // later one replacing an earlier one, and all others go to the carousel. A null result
            // hides the pager, shows the banner view and empties mAdvertises.
            if (indexAds != null) {
                mImgArray.clear();
                mTwoImage = false;//重置为一张单图
                mAdvertises.clear();
                AdvertiseBean smallAd = null;
                if (indexAds.getAdvertises() != null) {
                    for (int i = 0; i < indexAds.getAdvertises().size(); i++) {
                        if ("4".equals(indexAds.getAdvertises().get(i).getType())) {
                            smallAd = indexAds.getAdvertises().get(i);
                        } else {
                            mAdvertises.add(indexAds.getAdvertises().get(i));
                        }
                    }
                }

                if (smallAd != null) {
                    // The small ad's height keeps a 750:134 ratio to the screen width. Example:
                    // 1080 pixels wide gives 1080 / 750 × 134 = 192.96, truncated to 192.
                    int screenWidth = ScreenUtils.getAppScreenWidth();
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ivSmallAd.getLayoutParams();
                    layoutParams.width = screenWidth;
                    layoutParams.height = (int) (screenWidth / 750f * 134);
                    ivSmallAd.setLayoutParams(layoutParams);
                    ivSmallAd.setData(smallAd.getImage());
                    vSmallAd.setVisibility(View.VISIBLE);
                    final AdvertiseBean finalSmallAd = smallAd;
                    vSmallAd.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UPUtility.openModule(context, finalSmallAd.getModuleCode(), finalSmallAd.getUrl()
                                    , new UPUtility.Callback() {
                                        @Override
                                        public void needUpgrade() {
                                            new DownloadApkInstallPopupUtil(context, mainLayout).show();
                                        }
                                    });
                        }
                    });
                } else {
                    vSmallAd.setVisibility(View.GONE);
                }

                // More than one ad uses the looping pager, exactly one uses the banner with its
                // own click listener, and none shows the banner view without loading anything into
                // it.
                if (mAdvertises.size() > 1) {//多于一张显示轮播图
                    mViewPager.setVisibility(View.VISIBLE);
                    mTitleImageView.setVisibility(View.GONE);
                    BitmapUtils bitmapUtils = new BitmapUtils(context);
                    bitmapUtils.configDefaultLoadingImage(R.drawable.homepage_asd_image);

                    mCount = 0;

                    int count = mAdvertises.size();
                    // Under four ads the pages are doubled, because each ImageView can sit in only
                    // one page at a time (instantiateItem detaches it first) and the pager keeps
                    // the pages beside the current one alive. Example: 2 ads give 4 pages, and
                    // pages 2 and 3 reuse the urls of ads 0 and 1.
                    if (mAdvertises.size() < VIEWPAGER_NUMBER) {//小于4张轮播图模拟两张
                        mTwoImage = true;
                        count = count * 2;
                    } else {
                        mTwoImage = false;
                    }
                    for (int i = 0; i < count; i++) {
                        ImageView img = new ImageView(context);
                        img.setImageResource(R.drawable.homepage_asd_image);
                        String url;
                        if (mTwoImage) {
                            if (i >= count / 2) {
                                url = mAdvertises.get(i - count / 2).getImage();
                            } else {
                                url = mAdvertises.get(i).getImage();
                            }
                        } else {
                            url = mAdvertises.get(i).getImage();
                        }

                        // Each page starts with the placeholder; every finished load, success or
                        // failure, adds one to mCount.
                        bitmapUtils.display(img, url, new BitmapLoadCallBack<ImageView>() {
                            @Override
                            public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
                                container.setImageBitmap(bitmap);
                                container.setScaleType(ImageView.ScaleType.FIT_XY);
                                mCount++;
                                // When the finished count reaches mAdvertises.size(), the pages
                                // are refreshed and autoplay is armed unless a tick chain is
                                // already running; with doubled pages this happens after half of
                                // the loads.
                                if (mCount == mAdvertises.size()) {
                                    mViewpagerAdapter.notifyDataSetChanged();
                                    mIsPlay = true;
                                    if (!mIsHander) {
                                        mIsHander = true;
                                        handler.sendEmptyMessageDelayed(VIEWPAGER_PLAY, ALTERNATION_PLAY);
                                    }
                                }
                            }

                            @Override
                            public void onLoadFailed(ImageView container, String uri, Drawable drawable) {
                                // A failed load shows the configured failure drawable and
                                // refreshes the pages once the count matches. It stops autoplay by
                                // cancelling the pending tick and clearing both flags; the next
                                // idle scroll state restarts it.
                                container.setImageDrawable(drawable);
                                container.setScaleType(ImageView.ScaleType.FIT_XY);
                                mCount++;
                                if (mCount == mAdvertises.size() && mViewpagerAdapter != null) {
                                    mViewpagerAdapter.notifyDataSetChanged();
                                }
                                if (handler.hasMessages(VIEWPAGER_PLAY)) {
                                    handler.removeMessages(VIEWPAGER_PLAY);

                                }
                                mIsPlay = false;
                                mIsHander = false;
                            }
                        });
                        mImgArray.add(img);
                    }
                    // The adapter is created once and reused; later results only notify it.
                    if (mViewpagerAdapter == null) {
                        mViewpagerAdapter = new ViewPagerAdapter();
                        mViewPager.setAdapter(mViewpagerAdapter);
                    }
                    // Sets ViewPager's private mFirstLayout flag by reflection, so the jump to
                    // page mImgArray.size() × 1000 is applied as on a first layout, not scrolled
                    // from the old position. Starting far from zero lets the user swipe backwards
                    // too. Example: 3 ads doubled to 6 pages start at 6000, which is ad 0. If
                    // reflection throws, both the notify and the jump are skipped and one line is
                    // printed.
                    try {
                        Field mFirstLayout = ViewPager.class.getDeclaredField("mFirstLayout");
                        mFirstLayout.setAccessible(true);
                        mFirstLayout.set(mViewPager, true);
                        mViewpagerAdapter.notifyDataSetChanged();
                        mViewPager.setCurrentItem(mImgArray.size() * 1000);
                    } catch (Exception e) {
                        System.out.println("kasi le ");
                    }
                    // The dot row is rebuilt each time with one dot per distinct ad and the first
                    // dot lit, which matches the start page's remainder.
                    if (mADENumber == null) {
                        mADENumber = new ArrayList<ImageView>();
                    } else {
                        mADENumber.clear();
                    }
                    if (mNumberLayout.getChildCount() > 0) {
                        mNumberLayout.removeAllViews();
                    }
                    int numberCount = mImgArray.size();
                    if (mTwoImage) {
                        numberCount = numberCount / 2;
                    }
                    for (int i = 0; i < numberCount; i++) {
                        ImageView img = new ImageView(context);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        params.setMargins(0, 0, DesUtils.dip2px(context, 10), DesUtils.dip2px(context, 15));
                        img.setLayoutParams(params);
                        if (i == 0) {
                            img.setBackgroundResource(R.drawable.viewpager_play_1);
                        } else {
                            img.setBackgroundResource(R.drawable.viewpager_play_0);
                        }
                        mADENumber.add(img);
                        mNumberLayout.addView(img);
                        mNumberLayout.setVisibility(View.VISIBLE);
                    }

                } else if (mAdvertises.size() == 1) {//一张显示单图
                    mViewPager.setVisibility(View.GONE);
                    mTitleImageView.setVisibility(View.VISIBLE);
                    BitmapUtils bitmapUtils = new BitmapUtils(context);
                    bitmapUtils.configDefaultLoadingImage(R.drawable.homepage_asd_image);
                    // The click handler reads mAdvertises at tap time, so a later result that
                    // empties the list makes the tap do nothing.
                    bitmapUtils.display(mTitleImageView, mAdvertises.get(0).getImage());
                    mTitleImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mAdvertises == null || mAdvertises.size() <= 0) {
                                return;
                            }
                            UPUtility.openModule(context, mAdvertises.get(0).getModuleCode(), mAdvertises.get(0).getUrl()
                                    , new UPUtility.Callback() {
                                        @Override
                                        public void needUpgrade() {
                                            new DownloadApkInstallPopupUtil(context, mainLayout).show();
                                        }
                                    });

                        }
                    });
                } else {//0张显示默认图
                    mViewPager.setVisibility(View.GONE);
                    mTitleImageView.setVisibility(View.VISIBLE);
                }
            } else {//0张显示默认图
                mViewPager.setVisibility(View.GONE);
                mTitleImageView.setVisibility(View.VISIBLE);
                if (mAdvertises != null) {
                    mAdvertises.clear();
                }
            }
        }

        @Override
        public void onGetIndexModuleList(List<IndexModuleItemInfo> indexModuleList) {
            // Module shortcuts are handed straight to the header view.
            super.onGetIndexModuleList(indexModuleList);
            mHeadView.updateModuleList(indexModuleList);
        }
    };

    /**
     * Presents mImgArray as an endless sequence: getCount is Integer.MAX_VALUE whenever pages
     * exist, and every position is reduced modulo the list size. getItemPosition returns
     * POSITION_NONE, so notifyDataSetChanged rebuilds all live pages after a new ad batch.
     */
    class ViewPagerAdapter extends PagerAdapter {
        public int getCount() {
            if (mImgArray != null && mImgArray.size() > 0) {
                return Integer.MAX_VALUE;
            }
            return 0;
        }


        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }


        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }


        public Object instantiateItem(ViewGroup container, final int position) {
            // One ImageView serves every position with the same remainder, so it is first detached
            // from the pager that currently holds it.
            ImageView img = mImgArray.get(position % mImgArray.size());
            if (img.getParent() != null) {
                ((ViewPager) img.getParent()).removeView(img);
            }
            container.addView(img);
            // A new click listener is bound on each instantiation and captures this position.
            img.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (!hasStoragePermission())//用户同意存储权限
                    {
                        storageTask();
                        return;
                    }
                    // The tap proceeds only when the page count equals the ad count or twice it.
                    // On doubled pages, those in the upper half map back by subtracting half.
                    // Example: 2 ads, 4 pages, position 4003 gives remainder 3 and then ad 1.
                    if (mAdvertises != null && mAdvertises.size() > 0 && mImgArray.size() > 0) {
                        if (mAdvertises.size() == mImgArray.size() || mAdvertises.size() * 2 == mImgArray.size()) {
                            int number = position % mImgArray.size();
                            System.out.println("number  ===  " + number);
                            if (mTwoImage) {
                                if (position % mImgArray.size() >= mImgArray.size() / 2) {
                                    number = (position % mImgArray.size()) - mImgArray.size() / 2;
                                } else {
                                    number = position % mImgArray.size();
                                }
                            }
                            final AdvertiseBean advertise = mAdvertises.get(number);
                            UPUtility.openModule(context, advertise.getModuleCode(), advertise.getUrl()
                                    , new UPUtility.Callback() {
                                        @Override
                                        public void needUpgrade() {
                                            new DownloadApkInstallPopupUtil(context, mainLayout).show();
                                        }
                                    });
                        }
                    }
                }
            });

            // Returns the same view that was added, which isViewFromObject matches by identity.
            return mImgArray.get(position % mImgArray.size());
        }

        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    /**
     * Rows come from mClasses in order. Two view types let the list recycle joined and pending
     * rows separately, so a convertView always carries the holder type of its row.
     */
    class ClassesAdapter extends BaseAdapter {

        public int getCount() {
            return mClasses != null && mClasses.size() > 0 ? mClasses.size() : 0;
        }


        /**
         * getItem and getItemId return null and 0; the item click listener reads mClasses by
         * position instead.
         */
        public Object getItem(int position) {
            return null;
        }


        public long getItemId(int position) {
            return 0;
        }


        public View getView(int position, View convertView, ViewGroup parent) {
            int type = getItemViewType(position);
            View view = null;
            if (type == TYPE_CLASS) {
                ViewHolder holder = null;
                if (convertView == null) {
                    convertView = View.inflate(context, R.layout.item_homepage_classes, null);
                    view = convertView;
                    holder = new ViewHolder();
                    holder.className = (TextView) view.findViewById(R.id.homepage_classes_name);
                    holder.studnetNumber = (TextView) view.findViewById(R.id.homepage_classes_student_number);
                    holder.number = (TextView) view.findViewById(R.id.homepage_classes_number);
                    holder.line = (TextView) view.findViewById(R.id.homepage_classes_line);
                    holder.classesCode = (TextView) view.findViewById(R.id.classes_code);
                    view.setTag(holder);

                } else {
                    view = convertView;
                    holder = (ViewHolder) view.getTag();
                }
                if (mClasses != null && mClasses.size() > 0) {
                    holder.className.setText(mClasses.get(position).getClassName());
                    holder.studnetNumber.setText(mClasses.get(position).getClassStuCount() + "人");
                    holder.classesCode.setText(Html.fromHtml("班级邀请码：<font color=\"#37bb52\">" + mClasses.get(position).getClassCode() + "</font>"));
                    // Pending teacher requests show as a badge capped at "99" for any count above
                    // 99; zero hides the badge.
                    if (mClasses.get(position).getTeacherWaitApproveCount() > 0) {
                        holder.number.setVisibility(View.VISIBLE);
                        if (mClasses.get(position).getTeacherWaitApproveCount() > 99) {
                            holder.number.setText("99");
                        } else {
                            holder.number.setText(String.valueOf(mClasses.get(position).getTeacherWaitApproveCount()));
                        }
                    } else {
                        holder.number.setVisibility(View.GONE);
                    }
                    // The divider is hidden on the last row only.
                    if (position == mClasses.size() - 1) {
                        holder.line.setVisibility(View.GONE);
                    } else {
                        holder.line.setVisibility(View.VISIBLE);
                    }
                }
            } else if (type == TYPE_CLASS_WAIT) {
                ViewHolderWait holderWait = null;
                if (convertView == null) {
                    convertView = View.inflate(context, R.layout.item_homepage_classes_wait, null);
                    view = convertView;
                    holderWait = new ViewHolderWait();
                    holderWait.className = (TextView) view.findViewById(R.id.homepage_classes_wait_name);
                    holderWait.studnetNumber = (TextView) view.findViewById(R.id.homepage_classes_wait_student_number);
                    holderWait.line = (TextView) view.findViewById(R.id.homepage_classes_wait_line);
                    holderWait.classCode = (TextView) view.findViewById(R.id.homepage_classes_wait_code);
                    view.setTag(holderWait);

                } else {
                    view = convertView;
                    holderWait = (ViewHolderWait) view.getTag();
                }
                if (mClasses != null && mClasses.size() > 0) {
                    holderWait.className.setText(mClasses.get(position).getClassName());
                    holderWait.studnetNumber.setText(mClasses.get(position).getClassStuCount() + "人");
                    // Pending classes show no invitation code.
                    holderWait.classCode.setText(Html.fromHtml("班级邀请码：- -"));
                    if (position == mClasses.size() - 1) {
                        holderWait.line.setVisibility(View.GONE);
                    } else {
                        holderWait.line.setVisibility(View.VISIBLE);
                    }
                }
            }
            return convertView;
        }

        public int getViewTypeCount() {
            return 2;
        }


        //得到当前item的类型
        public int getItemViewType(int position) {
            // Any isClassWait other than "0" is treated as pending.
            if ("0".equals(mClasses.get(position).getIsClassWait())) {
                return TYPE_CLASS;
            } else {
                return TYPE_CLASS_WAIT;
            }
        }

        class ViewHolderWait {
            public TextView line;
            public TextView studnetNumber;
            public TextView className;
            public TextView classCode;
        }

        class ViewHolder {
            public TextView classesCode;
            public TextView number;
            public TextView line;
            public TextView studnetNumber;
            public TextView className;
        }


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful class addition reloads user info, whose callback then reloads the classes;
        // RESULT_OK from MyClassActivity reloads the classes directly. Other result codes change
        // nothing.
        if (requestCode == REQUEST_CODE_ADD_CLASS) {
            if (resultCode == Activity.RESULT_OK && mUserInfo != null) {// 添加班级成功刷新数据;
                isAddSchool = true;
                userInfoPresenter.getUserInfo(context, true);
            }
        } else if (requestCode == REQUEST_CODE_MY_CLASS) {
            if (resultCode == Activity.RESULT_OK) {// 退出班级刷新数据;
                userInfoPresenter.getClassesInfo(true);
            }
        }
    }


    public void onDestroy() {
        super.onDestroy();
    }
}
