/*
 * Shows the teacher's system notices from the local notice database, parsing each stored JSON row
 * into a NoticeObjectBean and handing the list to the inner NoticeAdapter. Pull-down asks the
 * notice presenter for new notices using the stored last receive and send times, and its
 * onGetLocalConversations callback reloads the first page and replaces the list. Pull-up appends
 * the next page straight from the database. The adapter draws each row by its system message type
 * and wires clicks that open a web page, compare app versions, open a module, or ask the user-info
 * presenter for module status. mNotice carries the clicked notice to that presenter's callback,
 * while mParams and mVersionName, filled in initData, are read by the adapter.
 */
package com.up360.teacher.android.activity.ui.hometoschool;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.AdapterBase;
import com.up360.teacher.android.activity.interfaces.INoticeView;
import com.up360.teacher.android.activity.interfaces.IUserInfoView;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.ui.MaintenanceActivity;
import com.up360.teacher.android.activity.ui.h5.fullscreen.WebViewActivity;
import com.up360.teacher.android.activity.view.pulllistview.PullToRefreshBase;
import com.up360.teacher.android.activity.view.pulllistview.PullToRefreshListView;
import com.up360.teacher.android.bean.NoticeObjectBean;
import com.up360.teacher.android.bean.NoticeObjectTableBean;
import com.up360.teacher.android.bean.StudyModuleInfoBean;
import com.up360.teacher.android.dbcache.NoticeDBHelper;
import com.up360.teacher.android.presenter.NoticePresenterImpl;
import com.up360.teacher.android.presenter.UserInfoPresenterImpl;
import com.up360.teacher.android.presenter.interfaces.INoticePresenter;
import com.up360.teacher.android.utils.DateShowUtils;
import com.up360.teacher.android.utils.DesUtils;
import com.up360.teacher.android.utils.DownloadApkInstallPopupUtil;
import com.up360.teacher.android.utils.TimeUtils;
import com.up360.teacher.android.utils.UPUtility;

import java.util.ArrayList;

/**
 * 消息通知界面
 */
public class SystemNoticesActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Root view of the screen, handed to DownloadApkInstallPopupUtil when UPUtility.openModule
     * reports that the module needs an upgrade.
     */
    @ViewInject(R.id.main_layout)
    private View mainLayout;

    @ViewInject(R.id.notices)
    private PullToRefreshListView pullToRefreshListView;
    /**
     * Inner list taken from pullToRefreshListView.getRefreshableView(); the adapter and the empty
     * view are attached to it.
     */
    private ListView mNoticeListView;
    @ViewInject(R.id.no_notice)
    private TextView tvNoNotice;

    private NoticeAdapter mAdapter;

    /**
     * Created only if still null in loadViewLayout; the pull-down listener calls it, so it must
     * exist before a refresh can start.
     */
    private INoticePresenter noticePresenter;

    /**
     * Compared with equals against notice.getSystemMsgType() in the adapter; a notice whose type
     * matches none of the four values gets both content layouts hidden and no click handler.
     */
    private final String SYSTEM_NOTICE_TYPE_TEXT = "1";
    private final String SYSTEM_NOTICE_TYPE_MESSAGE = "2";
    // 系统消息类型：推进动作类
    private final String SYSTEM_NOTICE_TYPE_PROPELLING_MOVEMENT = "3";
    // 系统消息类型：抽奖类
    private final String SYSTEM_NOTICE_TYPE_LOTTERY_DRAW = "5";

    /**
     * Reference image size; the displayed height keeps this 630:300 ratio. For example,
     * widthScreen 1080 minus 60dp (180px at density 3) gives width 900 and height 900 / 630 * 300
     * = 428.
     */
    private final float SYSTEM_NOTICE_IMAGE_WIDTH = 630;
    private final float SYSTEM_NOTICE_IMAGE_HEIGHT = 300;

    /**
     * A single LayoutParams instance built in initData and set on every vertical notice image, so
     * all of them share the same size.
     */
    private RelativeLayout.LayoutParams mParams;
    // 消息类型 1系统消息
    private int mNoticeType = 1;

    /**
     * Set only when a propelling-type notice with a URL is tapped, just before getStudyModuleInfo;
     * onGetIndexModuleInfo reads its URL once the module status arrives.
     */
    private NoticeObjectBean mNotice;
    private UserInfoPresenterImpl mUserInfoPresenter;
    /**
     * Installed app version from PackageManager; stays null if the lookup fails, and then the
     * version check on click is skipped.
     */
    private String mVersionName;

    /**
     * Returns false, so this activity handles no messages itself.
     */
    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_hometoschool_notices);
        // Fills the @ViewInject fields from the layout just set, so it must follow setContentView
        // and precede init(), whose overridden steps use those views.
        ViewUtils.inject(this);
        init();
    }

    @Override
    protected void loadViewLayout() {
        // Builds the adapter, wires it to the list, and fills it with the first page of cached
        // notices for mNoticeType (offset 0).
        mAdapter = new NoticeAdapter(this.context);
        mNoticeListView = pullToRefreshListView.getRefreshableView();
        // Turns on pull-up loading, which setListener uses to page further rows out of the
        // database.
        pullToRefreshListView.setScrollLoadEnabled(true);
        mNoticeListView.setAdapter(mAdapter);
        // The "no notice" text appears whenever the adapter holds no items.
        mNoticeListView.setEmptyView(tvNoNotice);
        if (noticePresenter == null) {
            noticePresenter = new NoticePresenterImpl(context, iNoticeView);
        }
        // 从本地数据库取数据
        ArrayList<NoticeObjectTableBean> arrayList = NoticeDBHelper.install(context).getNotices(mNoticeType, 0);
        ArrayList<NoticeObjectBean> jsonList = new ArrayList<NoticeObjectBean>();
        for (int i = 0; i < arrayList.size(); i++) {
            NoticeObjectBean noticeObject = JSON.parseObject(arrayList.get(i).getNoticeJson(), new TypeReference<NoticeObjectBean>() {
            });
            jsonList.add(noticeObject);
        }
        mAdapter.appendToList(jsonList);
        setTitleText("示例平台");
    }

    @Override
    protected void setListener() {
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The presenter was built with iNoticeView; its onGetLocalConversations reloads
                // the list from the database and ends the refresh.
                noticePresenter.getNoticeList(mSPU.getNoticeLastTime("lastTimeRecv"), mSPU.getNoticeLastTime("lastTimeSend"));
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Paging reads the database synchronously, so both refresh indicators are closed
                // at once.
                pullToRefreshListView.onPullDownRefreshComplete();
                pullToRefreshListView.onPullUpRefreshComplete();
                ArrayList<NoticeObjectTableBean> arrayList = NoticeDBHelper.install(context).
                        getNotices(mNoticeType, mAdapter.getCount());
                if (arrayList != null && arrayList.size() > 0) {
                    ArrayList<NoticeObjectBean> jsonList = new ArrayList<NoticeObjectBean>();
                    for (int i = 0; i < arrayList.size(); i++) {
                        NoticeObjectBean noticeObject = JSON.parseObject(arrayList.get(i).getNoticeJson(), new TypeReference<NoticeObjectBean>() {
                        });
                        jsonList.add(noticeObject);
                    }
                    mAdapter.appendToList(jsonList);
                    // An empty page switches pull-up to "no more data"; a non-empty one keeps it
                    // enabled.
                    pullToRefreshListView.setHasMoreData(true);
                } else {
                    pullToRefreshListView.setHasMoreData(false);
                }
            }
        });
    }

    @Override
    protected void initData() {
        mUserInfoPresenter = new UserInfoPresenterImpl(context, iUserInfoView);
        // Available width is the screen width minus 60dp. The height scales that width by 300/630,
        // and the cast to int truncates.
        int systemNoticeImageHeight = (int) ((widthScreen - DesUtils.dip2px(context, 60)) / SYSTEM_NOTICE_IMAGE_WIDTH * SYSTEM_NOTICE_IMAGE_HEIGHT);
        mParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // 设定宽高
        mParams.width = widthScreen - DesUtils.dip2px(context, 60);
        mParams.height = systemNoticeImageHeight;
        // 更改该消息类型的阅读状态
        NoticeDBHelper.install(context).updateNoticeStatus(1, mNoticeType);
        // Reads the installed versionName for the version comparison in the propelling-type click
        // handler. NameNotFoundException is only printed, leaving mVersionName null.
        PackageManager manager = context.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            mVersionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private INoticeView iNoticeView = new INoticeView() {

        @Override
        public void onGetLocalConversations(ArrayList<HomeToSchoolBean> homeToSchoolBeans) {
            // Reloads from offset 0, and clearTo replaces the adapter contents rather than
            // appending, so pages loaded by pull-up are dropped and the list returns to its first
            // page.
            ArrayList<NoticeObjectTableBean> arrayList = NoticeDBHelper.install(context).getNotices(mNoticeType, 0);
            ArrayList<NoticeObjectBean> jsonList = new ArrayList<NoticeObjectBean>();
            for (int i = 0; i < arrayList.size(); i++) {
                NoticeObjectBean noticeObject = JSON.parseObject(arrayList.get(i).getNoticeJson(), new TypeReference<NoticeObjectBean>() {
                });
                jsonList.add(noticeObject);
            }
            mAdapter.clearTo(jsonList);
            // 重置
            pullToRefreshListView.onPullDownRefreshComplete();
            // Both indicators are reset, since this callback ends the pull-down started in
            // setListener.
            pullToRefreshListView.onPullUpRefreshComplete();
            // 设置最后更新时间
            pullToRefreshListView.setLastUpdatedLabel(TimeUtils.getCurrentTime(TimeUtils.dateFormat));
            // 更改该消息类型的阅读状态
            NoticeDBHelper.install(context).updateNoticeStatus(1, mNoticeType);
        }
    };

    // 一级模块状态控制
    private IUserInfoView iUserInfoView = new IUserInfoView() {
        // Routes by module status. "0" opens MaintenanceActivity with status "0", "2" opens it
        // with the module name, and any other status opens mNotice's URL in WebViewActivity. A
        // null bean does nothing.
        @Override
        public void onGetIndexModuleInfo(StudyModuleInfoBean moduleInfoBean) {
            if(moduleInfoBean!=null){
                if("0".equals(moduleInfoBean.getStatus())){
                    Intent intent = new Intent(context, MaintenanceActivity.class);
                    Bundle b = new Bundle();
                    b.putString("status", "0");
                    intent.putExtras(b);
                    startActivity(intent);
                }else if("2".equals(moduleInfoBean.getStatus())){
                    Intent intent = new Intent(context, MaintenanceActivity.class);
                    Bundle b = new Bundle();
                    b.putString("moduleName", moduleInfoBean.getModuleName());
                    intent.putExtras(b);
                    startActivity(intent);
                }else{
                    // If no notice was stored, or it has no URL, nothing opens.
                    if(mNotice!=null && !TextUtils.isEmpty(mNotice.getUrl())){
                        Intent intent = new Intent(context, WebViewActivity.class);
                        Bundle b = new Bundle();
                        b.putString("url", mNotice.getUrl());
                        intent.putExtras(b);
                        startActivity(intent);
                    }
                }
            }
        }
    };

    /**
     * 系统消息列表适配器
     */
    class NoticeAdapter extends AdapterBase<NoticeObjectBean> {
        public NoticeAdapter(Context context) {
            super(context);
        }

        /**
         * Only draws rows while mNoticeType is 1; for any other type convertView is returned
         * unchanged. Each branch below turns on only the layouts that its message type uses.
         */
        @Override
        protected View getExView(final int position, View convertView, ViewGroup parent) {
            SystemNoticeViewHolder viewHolder = null;
            final NoticeObjectBean notice = getItem(position);
            String url = null;
            if (mNoticeType == 1) {
                // Inflates the row and caches its views in a holder stored as the tag; recycled
                // rows take the holder back from the tag instead of searching again.
                if (convertView == null) {
                    viewHolder = new SystemNoticeViewHolder();
                    convertView = inflater.inflate(R.layout.activity_ui_hometoschool_system_notices_item_school, null);
                    viewHolder.date = (TextView) convertView.findViewById(R.id.system_notice_date);
                    viewHolder.title = (TextView) convertView.findViewById(R.id.system_notice_title);
                    viewHolder.verticalLayout = (LinearLayout) convertView.findViewById(R.id.system_notice_content_vertical_layout);
                    viewHolder.verticalImg = (ImageView) convertView.findViewById(R.id.system_notice_vertical_img);
                    viewHolder.verticalImgLayout = (RelativeLayout) convertView.findViewById(R.id.system_notice_vertical_img_layout);
                    viewHolder.verticalContent = (TextView) convertView.findViewById(R.id.system_notice_vertical_content);
                    viewHolder.horizontalLayout = (LinearLayout) convertView.findViewById(R.id.system_notice_content_horizontal_layout);
                    viewHolder.horizontalImg = (ImageView) convertView.findViewById(R.id.system_notice_horizontal_img);
                    viewHolder.horizontalContent = (TextView) convertView.findViewById(R.id.system_notice_horizontal_content);
                    viewHolder.bottomContent = (TextView) convertView.findViewById(R.id.system_notice_bottom_content);
                    viewHolder.bottomLayout = (LinearLayout) convertView.findViewById(R.id.system_notice_bottom_layout);
                    viewHolder.contentLayout = (LinearLayout) convertView.findViewById(R.id.system_notice_content_layout);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (SystemNoticeViewHolder) convertView.getTag();
                }
                // Uses an empty drawable while an image loads and a fixed placeholder if it fails.
                bitmapUtils.configDefaultLoadingImage(new BitmapDrawable());
                bitmapUtils.configDefaultLoadFailedImage(R.drawable.system_notice_fail_image);
                viewHolder.date.setText(DateShowUtils.showFormatDate(notice.getSendTime(), DateShowUtils.df_Hm, DateShowUtils.df_Md_Hm));
                viewHolder.title.setText(notice.getTitle());
                // Falls back to the default "查看详情" label when the notice has no button name.
                if (TextUtils.isEmpty(notice.getButtonName())) {
                    viewHolder.bottomContent.setText("查看详情");
                } else {
                    viewHolder.bottomContent.setText(notice.getButtonName());
                }
                // Recycled rows may carry the last row's layout and listener, so both content
                // layouts are hidden and the click handler is cleared before the type branches set
                // their own.
                viewHolder.verticalLayout.setVisibility(View.GONE);
                viewHolder.horizontalLayout.setVisibility(View.GONE);
                viewHolder.contentLayout.setOnClickListener(null);
                if (SYSTEM_NOTICE_TYPE_TEXT.equals(notice.getSystemMsgType())) {
                    viewHolder.verticalLayout.setVisibility(View.VISIBLE);
                    viewHolder.bottomLayout.setVisibility(View.VISIBLE);
                    // Only the first attached image is used, and its full URL is preferred over
                    // its thumbnail. If the list is empty or null, or both URLs are empty, url
                    // stays null and the image area is hidden.
                    if (notice.getAttach().getImage() != null && notice.getAttach().getImage().size() > 0) {
                        if (!TextUtils.isEmpty(notice.getAttach().getImage().get(0).getUrl())) {
                            url = notice.getAttach().getImage().get(0).getUrl();
                        } else if (!TextUtils.isEmpty(notice.getAttach().getImage().get(0).getUrlThumb())) {
                            url = notice.getAttach().getImage().get(0).getUrlThumb();
                        }
                    }
                    if (!TextUtils.isEmpty(url)) {
                        viewHolder.verticalImgLayout.setVisibility(View.VISIBLE);
                        viewHolder.verticalImg.setVisibility(View.VISIBLE);
                        viewHolder.verticalImg.setScaleType(ImageView.ScaleType.FIT_XY);
                        // Applies the shared width and height computed in initData; with FIT_XY
                        // the image is stretched to exactly that box.
                        viewHolder.verticalImg.setLayoutParams(mParams);
                        bitmapUtils.display(viewHolder.verticalImg, url);
                    } else {
                        viewHolder.verticalImg.setVisibility(View.GONE);
                        viewHolder.verticalImgLayout.setVisibility(View.GONE);
                    }
                    viewHolder.verticalContent.setText(notice.getContent());
                    // Opens the notice URL in WebViewActivity; unlike the lottery branch, it does
                    // not check for an empty URL first.
                    viewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(context, WebViewActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("url", notice.getUrl());
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    });
                } else if (SYSTEM_NOTICE_TYPE_MESSAGE.equals(notice.getSystemMsgType())) {
                    viewHolder.verticalLayout.setVisibility(View.VISIBLE);
                    // Plain message rows have no image and no bottom button.
                    viewHolder.bottomLayout.setVisibility(View.GONE);
                    viewHolder.verticalImg.setVisibility(View.GONE);
                    viewHolder.verticalImgLayout.setVisibility(View.GONE);
                    viewHolder.verticalContent.setText(notice.getContent());
                    // The empty listener still makes the layout clickable, so taps on a message
                    // row have no effect.
                    viewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    });
                } else if (SYSTEM_NOTICE_TYPE_PROPELLING_MOVEMENT.equals(notice.getSystemMsgType())) {
                    viewHolder.verticalLayout.setVisibility(View.VISIBLE);
                    viewHolder.bottomLayout.setVisibility(View.VISIBLE);
                    if (notice.getAttach().getImage() != null && notice.getAttach().getImage().size() > 0) {
                        if (!TextUtils.isEmpty(notice.getAttach().getImage().get(0).getUrl())) {
                            url = notice.getAttach().getImage().get(0).getUrl();
                        } else if (!TextUtils.isEmpty(notice.getAttach().getImage().get(0).getUrlThumb())) {
                            url = notice.getAttach().getImage().get(0).getUrlThumb();
                        }
                    }
                    if (!TextUtils.isEmpty(url)) {
                        viewHolder.verticalImgLayout.setVisibility(View.VISIBLE);
                        viewHolder.verticalImg.setVisibility(View.VISIBLE);
                        viewHolder.verticalImg.setScaleType(ImageView.ScaleType.FIT_XY);
                        viewHolder.verticalImg.setLayoutParams(mParams);
                        bitmapUtils.display(viewHolder.verticalImg, url);
                    } else {
                        viewHolder.verticalImg.setVisibility(View.GONE);
                        viewHolder.verticalImgLayout.setVisibility(View.GONE);
                    }
                    viewHolder.verticalContent.setText(notice.getContent());
                    viewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // 判断版本需要需要更新
                            if (!TextUtils.isEmpty(notice.getAndroidVersion()) && !TextUtils.isEmpty(mVersionName)) {
                                String reuslt = "0";
                                String[] newArray = notice.getAndroidVersion().split("\\.");
                                String[] oldArray = mVersionName.split("\\.");
                                int maxLength = newArray.length > oldArray.length ? newArray.length : oldArray.length;
                                for (int i = 0; i < maxLength; i++) {
                                    if (i < newArray.length && i < oldArray.length) {
                                        if (Integer.parseInt(newArray[i]) > Integer.parseInt(oldArray[i])) {
                                            reuslt = "1";// 新版本版本大于当前版本，需要升级
                                            break;
                                        } else if (Integer.parseInt(newArray[i]) < Integer.parseInt(oldArray[i])) {
                                            reuslt = "2";// 新版本版本小于当前版本，当前是最新版本
                                            break;
                                        } else {
                                            reuslt = "0";// 新版本版本等于当前版本，当前是最新版本
                                        }
                                    } else {
                                        if (i < newArray.length) {
                                            reuslt = "1";// 新版本版本大于当前版本，需要升级
                                            break;
                                        } else if (i < oldArray.length) {
                                            reuslt = "2";// 新版本版本小于当前版本，当前是最新版本
                                            break;
                                        }
                                    }
                                }
                                // Only a newer required version redirects to MaintenanceActivity
                                // with status "3"; the return skips the URL and module handling
                                // below.
                                if ("1".equals(reuslt)) {
                                    Intent intent = new Intent(context, MaintenanceActivity.class);
                                    Bundle b = new Bundle();
                                    b.putString("status", "3");
                                    intent.putExtras(b);
                                    startActivity(intent);
                                    return;
                                }
                            }
                            // With a URL, the page is not opened here: the notice is stored and
                            // module status is requested, and onGetIndexModuleInfo decides later.
                            // Without a URL, a module code opens the module directly, showing the
                            // download popup if it needs an upgrade. With neither, the tap does
                            // nothing.
                            if (!TextUtils.isEmpty(notice.getUrl())) {
                                mNotice = notice;
                                mUserInfoPresenter.getStudyModuleInfo(notice.getModuleId());
                            } else if (!TextUtils.isEmpty(notice.getModuleCode())) {
                                UPUtility.openModule(context, notice.getModuleCode(), notice.getUrl(), new UPUtility.Callback() {
                                    @Override
                                    public void needUpgrade() {
                                        new DownloadApkInstallPopupUtil(context, mainLayout).show();
                                    }
                                });
                            }
                        }
                    });
                } else if (SYSTEM_NOTICE_TYPE_LOTTERY_DRAW.equals(notice.getSystemMsgType())) {
                    // Lottery rows use the horizontal layout; only its text is set, and
                    // horizontalImg is left as the layout defines it.
                    viewHolder.horizontalLayout.setVisibility(View.VISIBLE);
                    viewHolder.bottomLayout.setVisibility(View.VISIBLE);
                    viewHolder.horizontalContent.setText(notice.getContent());
                    viewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Unlike type 1, an empty URL makes the tap a no-op, and the title is
                            // also passed to the web view.
                            if (TextUtils.isEmpty(notice.getUrl())) {
                                return;
                            }
                            Intent intent = new Intent(context, WebViewActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("title", notice.getTitle());
                            bundle.putString("url", notice.getUrl());
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    });
                }
            }
            return convertView;
        }
        /**
         * Holds the views of one row so that recycled rows skip findViewById.
         */
        class SystemNoticeViewHolder {

            public LinearLayout contentLayout;
            public TextView date;
            public TextView title;

            public LinearLayout verticalLayout;
            public RelativeLayout verticalImgLayout;    // 用来控制当属于系统消息类型1时，有无图片时，显示问题
            public ImageView verticalImg;
            public TextView verticalContent;
            // 抽奖类
            public LinearLayout horizontalLayout;
            public ImageView horizontalImg;
            public TextView horizontalContent;
            // 共有
            public LinearLayout bottomLayout;
            public TextView bottomContent;
        }
    }

    /**
     * Satisfies View.OnClickListener but does nothing; no view here registers the activity itself
     * as its listener.
     */
    @Override
    public void onClick(View v) {

    }

}
