/*
 * Lists class notices (noticeType 1) or whole-school notices (noticeType 8) read from the local
 * notice database, page by page. Each onResume restarts at page 0, reverses that page into
 * notice_list, sets status 1 for those rows and scrolls to the last row. Pulling down adds the
 * next page above the rows already shown. pageIndex, pageCount and notice_list are shared by
 * onResume, the refresh listener and onActivityResult.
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
import com.up360.teacher.android.activity.adapter.HClassNoticeListviewAdapter;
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
 * 班级／全校通知
 */
public class FClassNoticeListActivity extends BaseActivity  implements View.OnClickListener {
	/**
	 * This is the request code that onActivityResult reloads on.
	 */
	private final int AR_NOTICE_DETAIL_CODE = 0;
	public static final int AR_NOTICE_STATE_UPDATE_CODE=1;
	private HClassNoticeListviewAdapter adapter;
	@ViewInject(R.id.hts_class_notice_list_listivew)
	private PullToRefreshListView pullToRefreshListView;
	private TextView tabRightBtn;
	private NoticeDBHelper noticeDBHelper;
	private ListView listView;
	private LinkedList<NoticeBean> notice_list;
	public SearchRelativeLayout queryLayout;
	ArrayList<TextView> class_list;
	ArrayList<View> class_list_border;
	private int noticeType;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_h_classnoticelist);
		ViewUtils.inject(this);
		init();
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	@Override
	protected void loadViewLayout() {
		tabRightBtn = getTabRightButton();
		noticeDBHelper = NoticeDBHelper.install(this);
	}

	@Override
	protected void setListener() {
		tabRightBtn.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// The launching intent must carry extras, or getExtras() returns null and this line
		// throws. A noticeType other than 1 or 8 leaves the title unset.
		noticeType = getIntent().getExtras().getInt("noticeType");
		if(noticeType == 1){
			setTitleText("班级通知");
		}else if(noticeType == 8){
			setTitleText("全校通知");
		}
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
	
		default:
			break;
		}
	}

	

	@Override
	protected void onResume() {
		super.onResume();
		// Paging restarts on every resume, so coming back to the screen shows only the first page
		// again.
		pageIndex=0;
		notice_list=new LinkedList<NoticeBean>();
		ArrayList<NoticeBean> dataList = noticeDBHelper.queryClassNoticeList(pageIndex,noticeType);
		// addFirst reverses the page: rows [a, b, c] from the query end up as [c, b, a].
		for (int idx = 0; idx < dataList.size(); idx++) {
			notice_list.addFirst(dataList.get(idx));
		}
		// Status 1 is written only for the rows just loaded, matched by noticeType. Later pages
		// are updated when they are pulled in.
		noticeDBHelper.updateAllStatus(dataList, 1, noticeType);
		pullToRefreshListView.setScrollLoadEnabled(true);
		listView = pullToRefreshListView.getRefreshableView();
		pullToRefreshListView.setLastUpdatedLabel(TimeUtils.getCurrentTime(TimeUtils.dateFormat));
		adapter = new HClassNoticeListviewAdapter(this);
		adapter.setUserId(userId);
		adapter.clearTo(notice_list);
		// queryNoticeCount takes no noticeType, so pageCount comes from whatever total the helper
		// returns.
		int noticeCount=noticeDBHelper.queryNoticeCount();
		// pageCount is the count divided by 10, rounded up. For example, 25 gives 3, 20 gives 2
		// and 0 gives 0. With 0 or 1 pages, the pull-down check pageIndex < pageCount - 1 is
		// false.
		if(noticeCount%10==0){
			pageCount=noticeCount/10;
		}else {
			pageCount=noticeCount/10+1;
		}
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
			}
		});
		// Scrolls to the last row, which after the reversal is the first row the query returned.
		listView.setSelection(listView.getCount()-1);
		pullToRefreshListView.hideFooter();
		pullToRefreshListView
		.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Each pull loads the next page, while pageIndex < pageCount - 1, and puts it,
				// reversed, above the rows already shown.
				if (pageIndex < pageCount - 1) {
					pageIndex=pageIndex+1;
					ArrayList<NoticeBean> dataList = noticeDBHelper.queryClassNoticeList(pageIndex,noticeType);
					noticeDBHelper.updateAllStatus(dataList, 1, noticeType);
					for (int idx = 0; idx < dataList.size(); idx++) {
						notice_list.addFirst(dataList.get(idx));
					}
					adapter.clearTo(notice_list);
					adapter.notifyDataSetChanged();
					// Selects the last row of the block just added, which sits right above the
					// rows seen before the pull. For example, 10 new rows gives position 9.
					listView.setSelection(dataList.size()-1);
				}
				// The pull is completed even when no page is left, so the refresh indicator always
				// stops.
				pullToRefreshListView.onPullDownRefreshComplete();
				pullToRefreshListView.hideFooter();
				
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Pulling up loads nothing; it only ends the gesture.
				pullToRefreshListView.onPullUpRefreshComplete();
				pullToRefreshListView.hideFooter();
			}
		});
		
	}
	/**
	 * pageIndex is the zero-based index of the last page loaded. It is compared with pageCount - 1
	 * before each pull-down load.
	 */
	private int pageIndex = 0;
	private int pageCount = 0;
	private int position = 0;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK){
			switch (requestCode) {
				case AR_NOTICE_DETAIL_CODE:
				Bundle bundle = data.getExtras();
				try{
					int operateType = bundle.getInt("operateType");
					// With operateType 1, pages 0 through pageIndex are reloaded with addAll,
					// which keeps each page in query order.
					if (operateType == 1) {
						notice_list.clear();
						for (int i = 0; i <= pageIndex; i++) {
							notice_list.addAll(noticeDBHelper
							.queryClassNoticeList(i, noticeType));
						}
						// The adapter's own list is cleared and refilled, so the adapter and
						// notice_list keep separate contents.
						adapter.getList().clear();
						adapter.appendToList(notice_list);
						listView.setAdapter(adapter);
						if (position > 0) {
							listView.setSelection(position-1);
						}
					}
				}catch (Exception e){
					// Any exception while reading the bundle or reloading only refreshes the
					// adapter with the rows it already holds.
					adapter.notifyDataSetChanged();
				}
				break;
			}
		}
	}
}
