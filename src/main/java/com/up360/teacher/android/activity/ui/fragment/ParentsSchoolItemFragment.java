/*
 * Shows a paged, pull-to-refresh list of articles for one content type and opens an article's
 * detail screen when it is tapped. requestHomeDataMethod posts the user id, content type, age
 * areas and a lastId cursor with a page size of 10 to "/001/02/1". The reply comes back through
 * the handler to handleMessage, which fills the adapter or shows the empty or failure view.
 * pageIndex and lastId are shared by the refresh listener, the retry clicks and handleMessage. The
 * content type must be set through setContentTypeId before the view is created, because
 * onCreateView sends the first request.
 */
package com.up360.teacher.android.activity.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.TypeReference;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.HomeListAdapter;
import com.up360.teacher.android.activity.ui.MainActivity;
import com.up360.teacher.android.activity.ui.parentschool.ParentsSchoolDetailActivity;
import com.up360.teacher.android.activity.view.LoadExceptionView;
import com.up360.teacher.android.activity.view.pulllistview.PullToRefreshBase;
import com.up360.teacher.android.activity.view.pulllistview.PullToRefreshListView;
import com.up360.teacher.android.bean.ParentsSchoolBean;
import com.up360.teacher.android.bean.ParentsSchoolBeans;
import com.up360.teacher.android.bean.ResponseResult;
import com.up360.teacher.android.config.SystemConstants;
import com.up360.teacher.android.config.UmengIdConstants;
import com.up360.teacher.android.dbcache.DBHelper;
import com.up360.teacher.android.utils.HttpNewUtils;
import com.up360.teacher.android.utils.JsonBuildUtils;
import com.up360.teacher.android.utils.TimeUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParentsSchoolItemFragment extends BaseFragment implements View.OnClickListener {
    private MainActivity mainActivity;
    public ListView listView;
    private PullToRefreshListView pullToRefreshListView;
    private LoadExceptionView loadExceptionView;
    private View parentView;
    private HomeListAdapter adapter;
    /**
     * 1 means the first page. handleMessage clears the adapter only on page 1, so a pull-up reply
     * is appended rather than replacing the list.
     */
    private int pageIndex = 1;
    private ParentsSchoolBeans parentsSchoolBeans;
    private int contentTypeId;
    /**
     * Paging cursor. It is 0 when loading from the start, and otherwise the contentId of the last
     * item already shown.
     */
    private long lastId = 0;
    private long maxId = 0;
    /**
     * Message shown in the empty view when the first page has no content.
     */
    private String loadNull = "暂无内容";

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mainActivity = (MainActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewUtils.inject(mainActivity);
        // parentView is inflated before init() because the layout hook looks up the list inside
        // it.
        parentView = inflater.inflate(R.layout.activity_prents_school_list, container, false);
        init();
        // The first load happens here, so contentTypeId must already hold the wanted type.
        requestHomeDataMethod();
        return parentView;
    }

    @Override
    public void onClick(View v) {
        // Both the empty view and the failure view retry with the current pageIndex and lastId. A
        // failed pull-up load is therefore retried as the same later page, not from the start.
        switch (v.getId()) {
            case R.id.load_null:
                requestHomeDataMethod();
                break;
            case R.id.load_fail:
                requestHomeDataMethod();
                break;
            default:
                break;
        }
    }

    public void requestHomeDataMethod() {
        List<String> ageAreaList = mainActivity.getMySubIds();
        Map<String, Object> paramsMap = new HashMap<>();
        String userId = mainActivity.sharedPreferencesUtils.getStringValues("userId");
        paramsMap.put("userId", userId);
        paramsMap.put("contentTypeId", contentTypeId);
        paramsMap.put("ageArea", ageAreaList);
        paramsMap.put("lastId", lastId);
        // The page size of 10 matches the threshold handleMessage uses to decide whether more data
        // may exist.
        paramsMap.put("pageSize", 10);
        paramsMap.put("maxId",maxId);
        RequestParams requestParams = new RequestParams();
        // The parameters are wrapped as JSON under the "moJson" body field for the "/001/02/1"
        // service. The same path is passed to HttpNewUtils below.
        requestParams.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/001/02/1", paramsMap, mainActivity));
        HttpNewUtils httpNewUtils = new HttpNewUtils<ResponseResult<ParentsSchoolBeans>>(mainActivity, requestParams, "/001/02/1", R.id.getPList, this.handler, new TypeReference<ResponseResult<ParentsSchoolBeans>>() {
        });
        httpNewUtils.setLoading(false);
        httpNewUtils.httpPost();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Starts as false, so a failed or empty reply turns off further pull-up loading.
        boolean hasMoreData = false;
        // Any reply first restores the list and hides a previous empty or failure view. The
        // branches below then decide what is shown.
        pullToRefreshListView.setVisibility(View.VISIBLE);
        loadExceptionView.closeLoadExceptionView();
        ResponseResult<ParentsSchoolBeans> bean = (ResponseResult<ParentsSchoolBeans>) msg.obj;
        // A result of 1 is treated as success. Any other value takes the failure branch.
        if (bean.getResult() == 1) {
            this.parentsSchoolBeans = bean.getData();
            if (parentsSchoolBeans != null && parentsSchoolBeans.getContents() != null) {
                // A full page suggests more may follow. With 10 items hasMoreData is true; with 7
                // it stays false and pull-up stops.
                if (parentsSchoolBeans.getContents().size() >= 10) {
                    hasMoreData = true;
                } else if (parentsSchoolBeans.getContents().size() < 10) {
                    hasMoreData = false;
                }
                if (pageIndex == 1) {
                    adapter.clear();
                }
                adapter.appendToList(parentsSchoolBeans.getContents());
            } else if (pageIndex == 1 || adapter.getList().size() == 0) {
                loadExceptionView.showLoadNullView(parentView, loadNull);
                loadExceptionView.getLoadNullLayout().setOnClickListener(this);
                pullToRefreshListView.setVisibility(View.GONE);
            }

        } else {
            // On failure the list stays visible behind the failure view, and tapping that view
            // retries the request.
            loadExceptionView.showLoadFialView(parentView);
            loadExceptionView.getLoadFailLayout().setOnClickListener(this);
        }
        // Both refresh indicators are closed whichever gesture started the request, since
        // handleMessage cannot tell which one it was.
        pullToRefreshListView.onPullDownRefreshComplete();
        pullToRefreshListView.onPullUpRefreshComplete();
        pullToRefreshListView.setHasMoreData(hasMoreData);
        pullToRefreshListView.setLastUpdatedLabel(TimeUtils.getCurrentTime(TimeUtils.dateFormat));
        return false;
    }

    @Override
    protected void loadViewLayout() {
        loadExceptionView = new LoadExceptionView(mainActivity);
        pullToRefreshListView = (PullToRefreshListView) parentView.findViewById(R.id.parent_school_listivew);
        // Enables loading the next page when scrolling to the bottom, which ends up in
        // onPullUpToRefresh.
        pullToRefreshListView.setScrollLoadEnabled(true);
        listView = pullToRefreshListView.getRefreshableView();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Relies on the adapter storing a HomeListAdapter.ViewHolder as each row's tag.
                // The row is greyed and its new marker hidden at once, without waiting for a
                // reload.
                HomeListAdapter.ViewHolder viewHolder = (HomeListAdapter.ViewHolder) view.getTag();
                viewHolder.titleTextView.setTextColor(getResources().getColor(R.color.light_gray));
                viewHolder.newRemindText.setVisibility(View.GONE);
                Bundle bundle = new Bundle();
                ParentsSchoolBean parentsSchoolBean = adapter.getList().get(position);
                parentsSchoolBean.setRead(true);
                // The read state is stored per user and content id. An existing row is updated;
                // otherwise this bean is saved with the user id, so the item is recorded as read
                // either way.
                WhereBuilder wb = WhereBuilder.b("userId", "=", SystemConstants.USER_ID).and("contentId", "=", parentsSchoolBean.getContentId());
                ParentsSchoolBean dbParentsSchoolBean = DBHelper.getInstance(context).getFirstByQuery(ParentsSchoolBean.class, wb);
                if (dbParentsSchoolBean != null) {
                    dbParentsSchoolBean.setRead(true);
                    DBHelper.getInstance(context).update(dbParentsSchoolBean);
                } else {
                    parentsSchoolBean.setUserid(SystemConstants.USER_ID);
                    parentsSchoolBean.setRead(true);
                    DBHelper.getInstance(context).save(parentsSchoolBean);
                }
                // The detail screen receives only the content id.
                bundle.putLong("contentId", parentsSchoolBean.getContentId());
                mainActivity.activityIntentUtils.turnToActivity(ParentsSchoolDetailActivity.class, bundle);
                MobclickAgent.onEvent(context, UmengIdConstants.UMENG_ARTICLE_DETAIL);
            }
        });
        pullToRefreshListView.setLastUpdatedLabel(TimeUtils.getCurrentTime(TimeUtils.dateFormat));
    }

    @Override
    protected void initData() {
        adapter = new HomeListAdapter(mainActivity);
        // The adapter is attached here; handleMessage and the click listener both read and change
        // its list.
        listView.setAdapter(adapter);
    }

    @Override
    protected void setListener() {
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts from page 1 with cursor 0, so the reply replaces the whole
                // list.
                pageIndex = 1;
                lastId = 0;
                requestHomeDataMethod();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The cursor becomes the last shown item's contentId. For example, if the list
                // ends with contentId 120, the request carries lastId 120 and the reply is
                // appended. With an empty list, lastId keeps its previous value.
                if (adapter.getList().size() > 0) {
                    lastId = adapter.getList().get(adapter.getList().size() - 1).getContentId();
                }
                pageIndex++;
                requestHomeDataMethod();
            }
        });
    }

    public int getContentTypeId() {
        return contentTypeId;
    }

    /**
     * The value is sent as contentTypeId in every request made afterwards.
     */
    public void setContentTypeId(int contentTypeId) {
        this.contentTypeId = contentTypeId;
    }
}
