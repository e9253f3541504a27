/*
 * Shows system notices stored in the local database, one page at a time. Every loaded page is
 * marked in the database from status 1 to 2 and pushed onto the front of notice_list. The view
 * then scrolls to the bottom, and each pull-down adds the next page above. pageIndex and pageCount
 * limit how far pulling can go. When the detail screen returns with operateType 1, every page from
 * 0 to pageIndex is read again and the adapter is refilled.
 */
package com.up360.teacher.android.activity.ui.familytoshcool.notice;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.HUp360NoticeListviewAdapter;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.view.SearchRelativeLayout;
import com.up360.teacher.android.activity.view.pulllistview.PullToRefreshBase;
import com.up360.teacher.android.activity.view.pulllistview.PullToRefreshListView;
import com.up360.teacher.android.bean.NoticeBean;
import com.up360.teacher.android.dbcache.NoticeDBHelper;
import com.up360.teacher.android.utils.TimeUtils;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 系统通知列表Activity
 * */
public class FUp360NoticeListActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * 通知详情页请求码
	 */
	private final int AR_NOTICE_DETAIL_CODE = 0;

	/*
	 * 通知状态更新请求码
	 */
	public static final int AR_NOTICE_STATE_UPDATE_CODE = 1;
    @ViewInject(R.id.hts_class_notice_list_listivew)
    private PullToRefreshListView pullToRefreshListView;

	private ListView listView;
	//list notice adapter
	private HUp360NoticeListviewAdapter adapter;
	/***通知列表数据***/
	private LinkedList<NoticeBean> notice_list;

	ArrayList<View> class_list_border;
	ArrayList<TextView> class_list;

	public SearchRelativeLayout queryLayout;
	/**
	 * 加载页面页数 必须从0开始
	 */
	private int pageIndex = 0;
	/**
	 * 数据库总页数
	 */
	private int pageCount = 0;

	private NoticeDBHelper noticeDBHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_h_classnoticelist);
		ViewUtils.inject(this);
		init();
	}

	@Override
	protected void loadViewLayout() {
        setTitleText("系统通知");
		noticeDBHelper = NoticeDBHelper.install(this);

		notice_list = new LinkedList<NoticeBean>();

		// Page 0 is loaded at once, before any pull.
		ArrayList<NoticeBean> list = noticeDBHelper.queryUp360NoticeList(pageIndex);
		for(int i=0;i<list.size();i++){
			// addFirst reverses the page: a query result [a, b, c] becomes the list [c, b, a].
			notice_list.addFirst(list.get(i));
		}

		/***修改未读状态为已读状态***/
		noticeDBHelper.updateAllStatus(list, 1, 2);
		// pageCount is the page count rounded up for pages of ten. For example, 25 notices give 3
		// pages, 20 give 2, and 0 give 0.
		int count = noticeDBHelper.queryUp360NoticeCount();
		if (count % 10 == 0)
			pageCount = count / 10;
		else
			pageCount = count / 10 + 1;

		pullToRefreshListView.setScrollLoadEnabled(true);

		listView = pullToRefreshListView.getRefreshableView();
		pullToRefreshListView.setLastUpdatedLabel(TimeUtils.getCurrentTime(TimeUtils.dateFormat));
		adapter = new HUp360NoticeListviewAdapter(this);
		listView.setAdapter(adapter);
		adapter.clearTo(notice_list);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int itemPosition,
									long id) {

			}
		});
		// Starts the view at the last row.
		listView.setSelection(listView.getCount() - 1);


		// 上下拉加载更多
		pullToRefreshListView.hideFooter();
		pullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {

						// Pull down loads the next page while pageIndex < pageCount - 1. After that a
						// pull only ends the refresh.
						if (pageIndex < pageCount - 1) {
							// With pageCount 3, two pulls load pages 1 and 2, and any further pull
							// only ends the refresh.
							pageIndex++;
							final ArrayList<NoticeBean> list = noticeDBHelper
									.queryUp360NoticeList(pageIndex);
							// 修改数据库未读状态为已读状态
							noticeDBHelper.updateAllStatus(list, 1, 2);
							/***添加数据到列表***/
							for(int i=0;i<list.size();i++){
								notice_list.addFirst(list.get(i));
							}

							// The adapter's list is rebuilt from notice_list, which now holds the
							// new page at its front.
							adapter.getList().clear();
							adapter.appendToList(notice_list);
							adapter.notifyDataSetChanged();
							// The new page fills rows 0 to size-1, so selecting its last row keeps
							// the rows seen before the pull just below the view.
							listView.setSelection(list.size() - 1);

						}
						// The refresh is ended whether or not a page was loaded, so the pull
						// indicator never hangs.
						pullToRefreshListView.onPullDownRefreshComplete();
						pullToRefreshListView.hideFooter();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pulling up loads nothing; it only closes the refresh.
						pullToRefreshListView.onPullUpRefreshComplete();
						pullToRefreshListView.hideFooter();
					}
				});
	}

	@Override
	protected void setListener() {

	}

	@Override
	protected void initData() {

	}

	@Override
	public void onClick(View view) {

	}

	@Override
	public boolean handleMessage(Message message) {
		return false;
	}

	private int position =0;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results are handled; a cancelled detail screen leaves the list unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				//去阅读界面
				case AR_NOTICE_DETAIL_CODE:
					Bundle bundle = data.getExtras();
					try {
						int operateType = bundle.getInt("operateType");
						if (operateType == 1) {
							/***清空列表***/
							notice_list.clear();
							/***从数据库加载数据 多页***/
							for(int i=0;i<=pageIndex;i++){
								ArrayList<NoticeBean> list = noticeDBHelper.queryUp360NoticeList(i);
								notice_list.addAll(list);
							}
							adapter.getList().clear();
							adapter.appendToList(notice_list);
							// Setting the adapter again redraws the list from the top, before the
							// optional selection below.
							listView.setAdapter(adapter);
							if(position>0){
								listView.setSelection(position-1);
							}

						}
					} catch (Exception e) {
						// Any exception in the reload, such as missing extras, only asks the
						// adapter to redraw.
						adapter.notifyDataSetChanged();
					}

					break;
				default:
					break;
			}
		}
	}

}
