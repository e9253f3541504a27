/*
 * Shows a pull-to-refresh list of home education articles, paged by content id, with the signed-in
 * user's avatar in the title bar. The flow starts when the presenter loads the article types,
 * which creates the adapter and requests the first page; each page then arrives in setArticles.
 * setArticles either replaces the list or appends to it, and stores the last item's id as the
 * cursor for the next request. Read state is kept both on the article beans and in the local
 * article database, and the database's last content id decides whether a response should replace
 * the list.
 */
package com.up360.teacher.android.activity.ui.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.HomeEducationArticleAdapter;
import com.up360.teacher.android.activity.interfaces.AHomeEducationArticleView;
import com.up360.teacher.android.activity.interfaces.IUserInfoView;
import com.up360.teacher.android.activity.ui.MainActivity;
import com.up360.teacher.android.activity.ui.WebViewActivity;
import com.up360.teacher.android.activity.view.CircleImageView;
import com.up360.teacher.android.activity.view.pulllistview.PullToRefreshBase;
import com.up360.teacher.android.activity.view.pulllistview.PullToRefreshListView;
import com.up360.teacher.android.bean.ParentsSchoolArticleTypeBean;
import com.up360.teacher.android.bean.ParentsSchoolBean;
import com.up360.teacher.android.bean.ParentsSchoolBeans;
import com.up360.teacher.android.bean.UserInfoBean;
import com.up360.teacher.android.dbcache.HomeEducationArticleDbHelper;
import com.up360.teacher.android.presenter.HomeEducationArticlePresenter;
import com.up360.teacher.android.presenter.UserInfoPresenterImpl;
import com.up360.teacher.android.presenter.interfaces.IHomeEducationArticlePresenter;
import com.up360.teacher.android.presenter.interfaces.IUserInfoPresenter;
import com.up360.teacher.android.utils.TimeUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HomeEducationArticleListFragment extends BaseFragment implements
        ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * Host activity, set in onAttach; it supplies the image loader, preferences, subscription ids,
     * drawer and navigation used throughout.
     */
    private MainActivity mainActivity;
    private IHomeEducationArticlePresenter mPresenter;
    private HomeEducationArticleAdapter mArticleAdapter;
    private ListView mArticleListView;
    private PullToRefreshListView pullToRefreshListView;
    @ViewInject(R.id.set_head_image_v)
    public CircleImageView set_head_image_v;
    @ViewInject(R.id.title_bar_left_btn)
    private RelativeLayout titleLeftBtn;


    /**
     * Paging cursor: the content id of the last loaded item, where 0 asks for the first page; it
     * is reset on pull-down and on replacing responses.
     */
    private Long mLastId = 0l;
    /**
     * Last content id known to the local database, compared in setArticles against the first items
     * of each response and re-read after every response and on resume.
     */
    private long mLocalLastContentId = 0l;
    /**
     * Set by onCreateView so that the first onResume after view creation does not fetch again;
     * onResume clears it.
     */
    private boolean isCreateVewCalled = false;
    /**
     * Marks a request started by onResume so setArticles can drop that response when it carries
     * nothing newer.
     */
    private boolean refreshFromOnResume = false;
    private IUserInfoPresenter iUserInfoPresenter = null;
    private IUserInfoView iUserInfoView = new IUserInfoView() {
        @Override
        public void setUserInfo(final UserInfoBean userInfo) {
            if (userInfo != null) {
                if (userInfo.getDataOrigin().equals("10") || userInfo.getDataOrigin().equals("11") || userInfo.getDataOrigin().equals("12")) {
                    mainActivity.bitmapUtils.display(set_head_image_v, userInfo.getAvatar() + "");
                } else {
                    mainActivity.bitmapUtils.display(set_head_image_v, userInfo.getAvatar() + "");
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_education_articles, container, false);
        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.article_list);
        pullToRefreshListView.setScrollLoadEnabled(true);
        mArticleListView = pullToRefreshListView.getRefreshableView();
        // Injection runs before init() so the fields marked for injection are set before it runs.
        ViewUtils.inject(this, view);
        isCreateVewCalled = true;
        init();
        return view;
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a MainActivity, otherwise this cast throws ClassCastException.
        this.mainActivity = (MainActivity) activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_left_btn:
                mainActivity.mineDrawerLayout.openDrawer(Gravity.LEFT);
                break;
            default:
                break;
        }
    }

    @Override
    protected void loadViewLayout() {
        // 用户信息相关
        if (mainActivity.sharedPreferencesUtils.getBooleanValues("isLogin", false)) {
            this.iUserInfoPresenter = new UserInfoPresenterImpl(mainActivity, iUserInfoView);
            this.iUserInfoPresenter.getUserInfo(mainActivity, false);
        }
    }

    @Override
    protected void initData() {
        // Loading starts from the type list; articles are requested only once
        // onGetArticleTypeListSuccess has built the adapter.
        mPresenter = new HomeEducationArticlePresenter(context, iView);
        mPresenter.getArticleTypeList();
    }

    @Override
    public void onResume() {
        super.onResume();

        // When logged out, the head image is loaded with an empty address.
        if (!mainActivity.sharedPreferencesUtils.getBooleanValues("isLogin", false)) {
            mainActivity.bitmapUtils.display(set_head_image_v, "");
        }

        mLocalLastContentId = HomeEducationArticleDbHelper.getInstance(context).getLastContentId();
        // This refetches the first page on later resumes, such as returning from an article, but
        // only once the adapter exists, which means the type list has loaded.
        if (!isCreateVewCalled && mArticleAdapter != null) {
            refreshFromOnResume = true;
            mPresenter.getArticleList(0l, 10, mainActivity.getMySubIds(), 0l, null);
        }
        isCreateVewCalled = false;
    }

    @Override
    protected void setListener() {
        titleLeftBtn.setOnClickListener(this);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Before the type list arrives there is nothing to refresh, so the spinner is
                // stopped at once.
                if (mArticleAdapter == null) {
                    pullToRefreshListView.onPullDownRefreshComplete();
                    return;
                }
                // Pull-down resets the cursor and empties the adapter, so the response rebuilds
                // the list from its first page.
                mLastId = 0l;
                mArticleAdapter.clear();
                mPresenter.getArticleList(0l, 10, mainActivity.getMySubIds(), mLastId, null);
                pullToRefreshListView.setLastUpdatedLabel(TimeUtils.getCurrentTime(TimeUtils.dateFormat));
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (mArticleAdapter == null) {
                    pullToRefreshListView.onPullUpRefreshComplete();
                    return;
                }
                // Pull-up sends the current cursor, so the server returns items after the last
                // loaded id.
                mPresenter.getArticleList(0l, 10, mainActivity.getMySubIds(), mLastId, null);
            }
        });
        mArticleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Long contentId = mArticleAdapter.getList().get(position).getContentId();
                int visiblePosition = mArticleListView.getFirstVisiblePosition();
                // The child index is relative to the first visible row: position 12 with row 9
                // first visible gives child 3, and a row off screen gives null.
                View mView = mArticleListView.getChildAt(position - visiblePosition);

                if (mView != null) {
                    TextView titleTextView = (TextView) mView
                            .findViewById(R.id.article_title);
                    TextView contentTextView = (TextView) mView
                            .findViewById(R.id.article_content);

                    // The row is greyed directly because the adapter is not told that anything
                    // changed.
                    titleTextView.setTextColor(Color.LTGRAY);
                    contentTextView.setTextColor(Color.LTGRAY);
                }

                Bundle bundle = new Bundle();
                // Read state goes to the bean for the current list and to the database, which
                // setArticles reads again for later pages.
                mArticleAdapter.getList().get(position).setRead(true);
                HomeEducationArticleDbHelper.getInstance(context).setIsRead(contentId);

                bundle.putString("url", "http://www.eduportal.example/home/push/detail?id=" + contentId + "&version=1.7.0");
                bundle.putSerializable("article", (Serializable) mArticleAdapter.getList().get(position));
                bundle.putString("intentType", "home_education_article");
                mainActivity.activityIntentUtils.turnToActivity(WebViewActivity.class, bundle);
            }
        });

    }

    private AHomeEducationArticleView iView = new AHomeEducationArticleView() {
        @Override
        public void setArticles(ParentsSchoolBeans data) {
            boolean hasMoreData = false;
            boolean clean = false;
            // An empty or missing page changes nothing, but the refresh indicators are still
            // stopped and "has more" becomes false.
            if (data != null && data.getContents() != null && data.getContents().size() > 0) {
                List<ParentsSchoolBean> tempArticles = data.getContents();
                // A first item newer than the local last id means the list should be replaced:
                // with a local id of 50 and a first item of 60, clean is set and the cursor is
                // reset.
                if (mLocalLastContentId < tempArticles.get(0).getContentId()) {
                    mLastId = 0l;
                    clean = true;
                } else {
                    if (tempArticles.size() >= 2) {
                        // A local id at or above the first item but below the second also replaces
                        // the list, for example a local id of 50 with items 40 and 55.
                        if ((mLocalLastContentId >= tempArticles.get(0).getContentId())
                                && (mLocalLastContentId < tempArticles.get(1).getContentId())) {
                            mLastId = 0l;
                            clean = true;
                        } else {
                            // In every other case, a response to an onResume refresh while pages
                            // are already loaded is dropped, and the list and cursor stay as they
                            // were.
                            if (mLastId != 0 && refreshFromOnResume) {
                                refreshFromOnResume = false;
                                pullToRefreshListView.onPullDownRefreshComplete();
                                pullToRefreshListView.onPullUpRefreshComplete();
                                return;
                            }
                        }
                    } else {
                        if (mLastId != 0 && refreshFromOnResume) {
                            refreshFromOnResume = false;
                            pullToRefreshListView.onPullDownRefreshComplete();
                            pullToRefreshListView.onPullUpRefreshComplete();
                            return;
                        }
                    }
                }

                // Reaching this point means the response is used, so the resume marker is cleared.
                refreshFromOnResume = false;
                for (int i = 0; i < tempArticles.size(); i++) {
                    tempArticles.get(i).setRead(
                            HomeEducationArticleDbHelper.getInstance(context).isRead(tempArticles.get(i).getContentId()));
                }
                if (clean) {
                    mArticleAdapter.clearTo(data.getContents());
                } else {
                    mArticleAdapter.appendToList(data.getContents());
                }
                // The last item's id becomes the cursor: for a page ending at id 30, the next
                // pull-up asks for items after 30.
                mLastId = data.getContents().get(data.getContents().size() - 1).getContentId();
                // This counts only the items of this page against the page size of 10.
                if (data.getContents().size() >= 10) {
                    hasMoreData = true;
                } else {
                    hasMoreData = false;
                }
            }
            // Both indicators are stopped because this one callback serves pull-down, pull-up and
            // resume requests alike.
            pullToRefreshListView.onPullDownRefreshComplete();
            pullToRefreshListView.onPullUpRefreshComplete();
            pullToRefreshListView.setHasMoreData(hasMoreData);
            // The local last id is re-read so the next response is compared against current
            // database state.
            mLocalLastContentId = HomeEducationArticleDbHelper.getInstance(context).getLastContentId();
        }


        @Override
        public void onGetArticleTypeListSuccess(ArrayList<ParentsSchoolArticleTypeBean> data) {
            // The adapter is rebuilt from the type list each time it arrives, then the page at the
            // current cursor is requested.
            mArticleAdapter = new HomeEducationArticleAdapter(context, data);

            mArticleListView.setAdapter(mArticleAdapter);
            mPresenter.getArticleList(0l, 10, mainActivity.getMySubIds(), mLastId, null);
        }


    };

    /**
     * The three page-change callbacks are left empty, so page changes have no effect here.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
