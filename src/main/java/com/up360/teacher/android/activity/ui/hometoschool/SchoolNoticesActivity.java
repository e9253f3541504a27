/*
 * Hosts three notice tabs, all, received and sent, as NoticeTabFragment instances of type 0, 1 and
 * 2 sharing one container. A tab's fragment is created and added on its first selection and
 * refreshed when selected again, while the others are hidden; an indicator a third of the screen
 * wide slides under the selected label. On start, a refresh extra can trigger a server fetch
 * through NoticePresenterImpl, whose callback reloads every created tab and returns to the all
 * tab. The title bar's right button opens CreateNoticeActivity, and a successful create refetches
 * and passes RESULT_OK to this screen's caller. An AudioPlayerPopup plays clips on request and is
 * closed when the activity pauses.
 */
package com.up360.teacher.android.activity.ui.hometoschool;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.interfaces.INoticeView;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.dbcache.NoticeDBHelper;
import com.up360.teacher.android.presenter.NoticePresenterImpl;
import com.up360.teacher.android.presenter.interfaces.INoticePresenter;

import java.util.ArrayList;

public class SchoolNoticesActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.main_layout)
    private View mMainView;
    @ViewInject(R.id.all)
    private TextView mTabAll;
    @ViewInject(R.id.receive)
    private TextView mTabReceive;
    @ViewInject(R.id.send)
    private TextView mTabSend;
    @ViewInject(R.id.indicator_image)
    private ImageView mIndicatorImage;
    private int mIndicatorWidth;
    /**
     * Current horizontal translation of the indicator in pixels, relative to its laid-out
     * position; each slide starts from here.
     */
    private int mCurIndicatorLeft = 0;

    private NoticeTabFragment mAllNoticesTabFragment;
    private NoticeTabFragment mReceiveNoticesTabFragment;
    private NoticeTabFragment mSendNoticesTabFragment;

    private AudioPlayerPopup mAudioPlayerPopup;

    /**
     * Request code for CreateNoticeActivity, matched in onActivityResult.
     */
    private final int REQUEST_CODE_CREATE_NOTICE = 1;

    private INoticePresenter noticePresenter;

    /**
     * False unless the launching intent carries refresh set to true; only then does initData fetch
     * from the server.
     */
    private boolean needRefreshFromServer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_hometoschool_schoolnotices);
        ViewUtils.inject(this);

        init();
    }

    @Override
    protected void loadViewLayout() {
        setTitleText("学校通知");
        mAudioPlayerPopup = new AudioPlayerPopup(mMainView, context);

        initTabView();
    }

    @Override
    protected void initData() {
        NoticeDBHelper.install(context).updateNoticeStatus(1, 2);

        // Built once and reused later by onActivityResult for the refetch after a create.
        if (noticePresenter == null) {
            noticePresenter = new NoticePresenterImpl(context, iNoticeView);
        }
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            needRefreshFromServer = bundle.getBoolean("refresh");
        }
        if (needRefreshFromServer) {
            // The last receive and send times kept in preferences are passed to the fetch.
            noticePresenter.getNoticeList(mSPU.getNoticeLastTime("lastTimeRecv"), mSPU.getNoticeLastTime("lastTimeSend"));
        }
    }

    @Override
    protected void setListener() {
        mTabAll.setOnClickListener(this);
        mTabSend.setOnClickListener(this);
        mTabReceive.setOnClickListener(this);

        getTabRightView().setImageResource(R.drawable.h2s_create_notice);
        getTabRightView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CreateNoticeActivity.class);
                startActivityForResult(intent, REQUEST_CODE_CREATE_NOTICE);
            }
        });
    }

    private void initTabView() {
        final DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Three equal tabs, so the indicator takes a third of the display width, e.g. 360 px on a
        // 1080 px wide screen.
        mIndicatorWidth = dm.widthPixels / 3;
        ViewGroup.LayoutParams lp = mIndicatorImage.getLayoutParams();
        lp.width = mIndicatorWidth;
        mIndicatorImage.setLayoutParams(lp);

        // All is the starting tab.
        switchBtn(R.id.all);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the three tab labels switch tabs; any other view reaching this listener is ignored.
        if (id == R.id.all || id == R.id.receive || id == R.id.send) {
            switchBtn(v.getId());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Each pause closes the audio popup.
        mAudioPlayerPopup.close();
    }

    /**
     * Maps a tab view id to its handler; other ids do nothing.
     */
    private void switchBtn(int view_id) {
        switch (view_id) {
            case R.id.all:
                tabAll();
                break;
            case R.id.receive:
                tabReceive();
                break;
            case R.id.send:
                tabSend();
                break;
        }

    }

    /**
     * Switches to the all tab in one transaction: hides every created tab, adds this fragment on
     * first use or reloads its list on later visits, shows it, recolors the labels and slides the
     * indicator before committing. tabSend and tabReceive follow the same steps with types 2 and
     * 1.
     */
    private void tabAll() {

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Hiding first leaves only the chosen tab visible in the shared container.
        hideFragment(transaction);

        if (mAllNoticesTabFragment == null) {
            mAllNoticesTabFragment = NoticeTabFragment.newInstance(0);
            transaction.add(R.id.main_fragment, mAllNoticesTabFragment);
        } else {
            // Revisiting a tab reloads its list instead of adding the fragment again.
            mAllNoticesTabFragment.refreshNoticeList();
        }
        transaction.show(mAllNoticesTabFragment);

        mTabAll.setTextColor(this.getResources().getColor(R.color.green));
        mTabSend.setTextColor(this.getResources().getColor(R.color.gray_normal));
        mTabReceive.setTextColor(this.getResources().getColor(R.color.gray_normal));

        // The label's left edge is the target offset, e.g. a left of 720 px slides the indicator
        // from its current offset to 720.
        tabBarImgAnimation(mTabAll.getLeft());

        transaction.commit();
    }

    private void tabSend() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        hideFragment(transaction);

        if (mSendNoticesTabFragment == null) {
            mSendNoticesTabFragment = NoticeTabFragment.newInstance(2);
            transaction.add(R.id.main_fragment, mSendNoticesTabFragment);
        } else {
            mSendNoticesTabFragment.refreshNoticeList();
        }
        transaction.show(mSendNoticesTabFragment);

        mTabAll.setTextColor(this.getResources().getColor(R.color.gray_normal));
        mTabSend.setTextColor(this.getResources().getColor(R.color.green));
        mTabReceive.setTextColor(this.getResources().getColor(R.color.gray_normal));

        tabBarImgAnimation(mTabSend.getLeft());

        transaction.commit();
    }

    private void tabReceive() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        hideFragment(transaction);

        if (mReceiveNoticesTabFragment == null) {
            mReceiveNoticesTabFragment = NoticeTabFragment.newInstance(1);
            transaction.add(R.id.main_fragment, mReceiveNoticesTabFragment);
        } else {
            mReceiveNoticesTabFragment.refreshNoticeList();
        }
        transaction.show(mReceiveNoticesTabFragment);

        mTabAll.setTextColor(this.getResources().getColor(R.color.gray_normal));
        mTabSend.setTextColor(this.getResources().getColor(R.color.gray_normal));
        mTabReceive.setTextColor(this.getResources().getColor(R.color.green));

        tabBarImgAnimation(mTabReceive.getLeft());

        transaction.commit();
    }

    /**
     * Null checks are needed because each tab's fragment exists only after its first selection.
     */
    private void hideFragment(FragmentTransaction transaction) {
        if (mAllNoticesTabFragment != null)
            transaction.hide(mAllNoticesTabFragment);
        if (mSendNoticesTabFragment != null)
            transaction.hide(mSendNoticesTabFragment);
        if (mReceiveNoticesTabFragment != null)
            transaction.hide(mReceiveNoticesTabFragment);
    }

    /**
     * Slides the indicator from mCurIndicatorLeft to to_x over 100 ms at constant speed; fillAfter
     * keeps it at the end point, and storing to_x makes the next slide start there instead of
     * jumping back.
     */
    private void tabBarImgAnimation(int to_x) {

        TranslateAnimation anim = new TranslateAnimation(mCurIndicatorLeft,
                to_x, 0, 0);
        anim.setInterpolator(new LinearInterpolator());
        anim.setDuration(100);
        anim.setFillAfter(true);

        mIndicatorImage.startAnimation(anim);
        mCurIndicatorLeft = to_x;

    }

    /**
     * Forwards a playback request for path and position to the shared audio popup.
     */
    public void play(String path, int position) {
        mAudioPlayerPopup.play(path, position);
    }

    /**
     * On a notice result each created tab reloads its own list, then the screen switches to the
     * all tab.
     */
    private INoticeView iNoticeView = new INoticeView() {

        @Override
        public void onGetLocalConversations(ArrayList<HomeToSchoolBean> homeToSchoolBeanList) {
            if (mAllNoticesTabFragment != null) {
                mAllNoticesTabFragment.refreshNoticeList();
            }
            if (mSendNoticesTabFragment != null) {
                mSendNoticesTabFragment.refreshNoticeList();
            }
            if (mReceiveNoticesTabFragment != null) {
                mReceiveNoticesTabFragment.refreshNoticeList();
            }
            tabAll();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CREATE_NOTICE) {
            if (resultCode == RESULT_OK) {
                // A successful create is reported to this screen's caller as RESULT_OK, then the
                // notices are fetched again with the stored last times.
                setResult(RESULT_OK);

                //刷新通知列表
                noticePresenter.getNoticeList(mSPU.getNoticeLastTime("lastTimeRecv"), mSPU.getNoticeLastTime("lastTimeSend"));
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }
}
