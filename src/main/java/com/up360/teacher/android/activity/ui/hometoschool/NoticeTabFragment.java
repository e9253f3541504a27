/*
 * Shows the school notices of one group type in a pull-to-refresh list, read from a local database
 * cache. Each cached row holds the notice as JSON plus a separate confirm status. On setup the
 * first cached page is loaded into the inner adapter. Pulling down asks the presenter to fetch
 * notices using two saved timestamps, and its callback rebuilds the list from the cache. Pulling
 * up appends the next cached page, and the adapter draws each notice with collapsible text,
 * pictures, audio and a confirm or count footer chosen by notice type.
 */
package com.up360.teacher.android.activity.ui.hometoschool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.AdapterBase;
import com.up360.teacher.android.activity.interfaces.INoticeView;
import com.up360.teacher.android.activity.ui.fragment.BaseFragment;
import com.up360.teacher.android.activity.ui.offlinehomework.ShowBigImageActivity;
import com.up360.teacher.android.activity.view.RoundAngleImageView;
import com.up360.teacher.android.activity.view.pulllistview.PullToRefreshBase;
import com.up360.teacher.android.activity.view.pulllistview.PullToRefreshListView;
import com.up360.teacher.android.bean.AudioBean;
import com.up360.teacher.android.bean.NoticeObjectBean;
import com.up360.teacher.android.bean.NoticeObjectTableBean;
import com.up360.teacher.android.dbcache.NoticeDBHelper;
import com.up360.teacher.android.presenter.NoticePresenterImpl;
import com.up360.teacher.android.presenter.interfaces.INoticePresenter;
import com.up360.teacher.android.utils.DateShowUtils;
import com.up360.teacher.android.utils.SharedPreferencesUtils;
import com.up360.teacher.android.utils.TimeUtils;

import java.util.ArrayList;

public class NoticeTabFragment extends BaseFragment {
    ListView mNoticeListView;
    NoticeAdapter mAdapter;
    /**
     * Stays 0 unless onCreate finds a "groupType" argument; every cache query is filtered by it,
     * so each tab instance shows only its own group.
     */
    private int mGroupType = 0;
    public SharedPreferencesUtils mSPU;
    @ViewInject(R.id.notices)
    PullToRefreshListView pullToRefreshListView;
    @ViewInject(R.id.no_notice)
    private TextView tvNoNotice;
    /**
     * Every getNotices and updateNoticeStatus call in this fragment passes this fixed type 2.
     */
    private final int mNoticeType = 2;//notice

    private INoticePresenter noticePresenter;
    /**
     * Set in onAttach; used to report a confirmation result and to play audio attachments.
     */
    private SchoolNoticesActivity mParentActivity;
    /**
     * Callbacks the presenter uses to report results back into this fragment.
     */
    private INoticeView iNoticeView = new INoticeView() {
        @Override
        public void onConfirmSchoolNoticeSuccess() {
            // Marks the host activity's result as RESULT_OK, so the screen that launched it gets
            // that code when it finishes.
            mParentActivity.setResult(Activity.RESULT_OK);
        }

        @Override
        public void onGetLocalConversations(ArrayList<HomeToSchoolBean> list) {
            // The list handed in is not read; the notices are reloaded from the cache starting at
            // offset 0.
            ArrayList<NoticeObjectTableBean> beans = NoticeDBHelper.install(context).getNotices(mNoticeType, mGroupType, 0);
            ArrayList<NoticeObjectBean> noticeList = new ArrayList<>();
            for (int i = 0; i < beans.size(); i ++) {
                // The confirm status stored on the row replaces the one parsed from the JSON, so a
                // confirmation written through NoticeDBHelper.confirmStatus shows after a reload.
                NoticeObjectBean bean = JSON.parseObject(beans.get(i).getNoticeJson(), new TypeReference<NoticeObjectBean>(){});
                bean.setConfirmStatus(beans.get(i).getConfirmStatus());
                noticeList.add(bean);
            }
            // clearTo replaces the adapter contents, so any pages appended by pull-up are dropped
            // and the list restarts at the first page.
            mAdapter.clearTo(noticeList);
            // Both completion calls are made so the indicator stops whichever gesture started the
            // refresh.
            pullToRefreshListView.onPullDownRefreshComplete();
            pullToRefreshListView.onPullUpRefreshComplete();
            pullToRefreshListView.setLastUpdatedLabel(TimeUtils.getCurrentTime(TimeUtils.dateFormat));
            // Runs after the new list is bound, setting status 1 on the cached notices of this
            // type.
            NoticeDBHelper.install(context).updateNoticeStatus(1, mNoticeType);
        }
    };

    /**
     * The index is kept in the arguments Bundle, which the framework restores with a recreated
     * fragment, and onCreate reads it back.
     */
    public static NoticeTabFragment newInstance(int index) {
        Bundle b = new Bundle();
        b.putInt("groupType", index);

        NoticeTabFragment f = new NoticeTabFragment();
        f.setArguments(b);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mGroupType = bundle.getInt("groupType");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Injection fills the @ViewInject fields; they stay null until this runs, so it must come
        // before init().
        View rootView = inflater.inflate(R.layout.activity_ui_hometoschool_notice_tab_fragment, container, false);
        ViewUtils.inject(this,rootView);
        init();
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        // The cast throws ClassCastException if the fragment is attached to any other activity.
        mParentActivity = ((SchoolNoticesActivity) activity);
        super.onAttach(activity);
    }

    @Override
    protected void initData() {

    }


    @Override
    protected void loadViewLayout() {
        // The adapter must exist before the list view is handed to it and before pull-up uses its
        // count as an offset.
        mAdapter = new NoticeAdapter(context);
        mNoticeListView = pullToRefreshListView.getRefreshableView();
        // Turns on loading when the list is pulled up, which reaches onPullUpToRefresh.
        pullToRefreshListView.setScrollLoadEnabled(true);
        mNoticeListView.setAdapter(mAdapter);
        // tvNoNotice is shown in place of the list whenever the adapter holds no items.
        mNoticeListView.setEmptyView(tvNoNotice);
        //读取本地存储的通知数据
        ArrayList<NoticeObjectTableBean> beans = NoticeDBHelper.install(context).getNotices(mNoticeType, mGroupType, 0);
        ArrayList<NoticeObjectBean> noticeList = new ArrayList<>();
        for (int i = 0; i < beans.size(); i ++) {
            NoticeObjectBean bean = JSON.parseObject(beans.get(i).getNoticeJson(), new TypeReference<NoticeObjectBean>(){});
            bean.setConfirmStatus(beans.get(i).getConfirmStatus());
            noticeList.add(bean);
        }
        // The adapter is new at this point, so appending here yields exactly the first cached
        // page.
        mAdapter.appendToList(noticeList);

        mSPU = new SharedPreferencesUtils(context);
        // The guard keeps one presenter per fragment instance even if the view setup runs again.
        if(null == noticePresenter){
            noticePresenter = new NoticePresenterImpl(context, iNoticeView);
        }
    }

    @Override
    protected void setListener() {
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                //下拉刷新
                noticePresenter.getNoticeList(mSPU.getNoticeLastTime("lastTimeRecv"), mSPU.getNoticeLastTime("lastTimeSend"));
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                //上拉加载
                ArrayList<NoticeObjectTableBean> beans = NoticeDBHelper.install(context).getNotices(mNoticeType, mGroupType, mAdapter.getCount());
                boolean hasMoreData = false;
                // A null or empty page means the cache has nothing more, and hasMoreData stays
                // false.
                if (beans != null && beans.size() > 0) {
                    hasMoreData = true;
                    ArrayList<NoticeObjectBean> noticeList = new ArrayList<>();
                    for (int i = 0; i < beans.size(); i ++) {
                        NoticeObjectBean bean = JSON.parseObject(beans.get(i).getNoticeJson(), new TypeReference<NoticeObjectBean>(){});
                        bean.setConfirmStatus(beans.get(i).getConfirmStatus());
                        noticeList.add(bean);
                    }
                    mAdapter.appendToList(noticeList);
                }

                // Pull-up reads only the cache, so the indicator can be stopped right away, unlike
                // pull-down.
                pullToRefreshListView.onPullDownRefreshComplete();
                pullToRefreshListView.onPullUpRefreshComplete();
                pullToRefreshListView.setHasMoreData(hasMoreData);
            }
        });
    }

    @Override
    public boolean handleMessage(Message message) {

        return false;
    }

    /**
     * 刷新列表
     */
    public void refreshNoticeList(){
        // Does the same reload from offset 0 as the presenter callback, but leaves the refresh
        // indicators untouched.
        ArrayList<NoticeObjectTableBean> beans = NoticeDBHelper.install(context).getNotices(mNoticeType, mGroupType, 0);
        ArrayList<NoticeObjectBean> noticeList = new ArrayList<>();
        for (int i = 0; i < beans.size(); i ++) {
            NoticeObjectBean bean = JSON.parseObject(beans.get(i).getNoticeJson(), new TypeReference<NoticeObjectBean>(){});
            bean.setConfirmStatus(beans.get(i).getConfirmStatus());
            noticeList.add(bean);
        }
        mAdapter.clearTo(noticeList);
        pullToRefreshListView.setLastUpdatedLabel(TimeUtils.getCurrentTime(TimeUtils.dateFormat));

        NoticeDBHelper.install(context).updateNoticeStatus(1, mNoticeType);
    }

    class NoticeAdapter extends AdapterBase<NoticeObjectBean> {

        public NoticeAdapter(Context ctx){
            super(ctx);
            // The same default avatar is shown while an image loads and when it fails.
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.default_head_teacher_rectangle_72);
            bitmapUtils.configDefaultLoadingImage(R.drawable.default_head_teacher_rectangle_72);
        }

        @Override
        protected View getExView(int position, View convertView, ViewGroup parent) {
            // Binds one notice into a row view, reusing the recycled view and its holder when
            // given one.
            final NoticeObjectBean notice = getItem(position);

            SchoolNoticeViewHolder viewHolder;

            // A new row looks up all its child views once and keeps them in the tag, so recycled
            // rows skip findViewById.
            if (convertView == null) {

                viewHolder = new SchoolNoticeViewHolder();
                convertView = inflater.inflate(R.layout.activity_ui_hometoschool_notice_tab_fragment_item, null);
                viewHolder.date = (TextView) convertView.findViewById(R.id.date);
                viewHolder.contentLayout = convertView.findViewById(R.id.content_layout);
                viewHolder.headIcon = (RoundAngleImageView) convertView.findViewById(R.id.head_icon);
                viewHolder.sender = (TextView) convertView.findViewById(R.id.sender);
                viewHolder.sendTo = (TextView) convertView.findViewById(R.id.send_to);
                viewHolder.textContent = (TextView) convertView.findViewById(R.id.text_content);
                viewHolder.textContentFull = (TextView) convertView.findViewById(R.id.text_content_full);
                viewHolder.audioShowView = (AudioShowView) convertView.findViewById(R.id.notice_audio);
                viewHolder.noticePictures = (PictureAttachmentView) convertView.findViewById(R.id.notice_pictures);
                viewHolder.textContentLayout = convertView.findViewById(R.id.text_content_layout);
                viewHolder.expandCollapseBtn = (TextView) convertView.findViewById(R.id.expand_collpase);
                viewHolder.bottomReceiveLayout = convertView.findViewById(R.id.bottom_layout_receive);
                viewHolder.bottomSendLayout = convertView.findViewById(R.id.bottom_layout_send);
                viewHolder.confirmStatus = (TextView) convertView.findViewById(R.id.confirm_status);
                viewHolder.conver = convertView.findViewById(R.id.conver);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (SchoolNoticeViewHolder) convertView.getTag();
            }
            // Both date formats are handed to showFormatDate, which chooses between them for the
            // send time.
            viewHolder.date.setText(DateShowUtils.showFormatDate(notice.getSendTime(), DateShowUtils.df_Hm, DateShowUtils.df_Md_Hm));
            bitmapUtils.display(viewHolder.headIcon, notice.getSenderAvatar());
            viewHolder.sendTo.setVisibility(View.GONE);
            // The full text is always set, so expanding only swaps visibility and never rebuilds
            // the string.
            viewHolder.textContentFull.setText(notice.getContent());

            // Empty or null content hides the whole text block and clears the short text left over
            // from a recycled row.
            if(TextUtils.isEmpty(notice.getContent())){
                viewHolder.textContentLayout.setVisibility(View.GONE);
                viewHolder.textContent.setText("");
            }else{
                viewHolder.textContentLayout.setVisibility(View.VISIBLE);
                viewHolder.textContent.setVisibility(View.VISIBLE);
                viewHolder.textContentFull.setVisibility(View.GONE);
                // Visibility and label are reset on every bind because a recycled row may still be
                // in its expanded state.
                viewHolder.expandCollapseBtn.setText("阅读全文");
                // A 100-character notice is shown whole with no toggle; a 150-character one shows
                // its first 100 characters plus "..." and the toggle.
                if (notice.getContent().length() <= 100) {
                    viewHolder.expandCollapseBtn.setVisibility(View.GONE);
                    viewHolder.textContent.setText(notice.getContent());
                } else {
                    viewHolder.expandCollapseBtn.setVisibility(View.VISIBLE);
                    viewHolder.textContent.setText(notice.getContent().substring(0, 100) + "...");
                }
            }
            // The listener below needs a final reference to this row's holder.
            final SchoolNoticeViewHolder viewHolder1 = viewHolder;
            viewHolder.expandCollapseBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The button's label is the only record of whether the row is expanded, so the
                    // label strings here and at bind time must match exactly.
                    if(viewHolder1.expandCollapseBtn.getText().toString().equals("阅读全文")){
                        viewHolder1.textContent.setVisibility(View.GONE);
                        viewHolder1.textContentFull.setVisibility(View.VISIBLE);
                        viewHolder1.expandCollapseBtn.setText("收起");
                    }else{
                        viewHolder1.textContent.setVisibility(View.VISIBLE);
                        viewHolder1.textContentFull.setVisibility(View.GONE);
                        viewHolder1.expandCollapseBtn.setText("阅读全文");
                    }

                }
            });
            // Pictures are shown only when the attachment has a non-empty image list; otherwise
            // the view is hidden.
            if(notice.getAttach().getImage() != null && notice.getAttach().getImage().size() > 0){
                viewHolder.noticePictures.setData(notice.getAttach().getImage(), false);
                viewHolder.noticePictures.setVisibility(View.VISIBLE);
                viewHolder.noticePictures.setListener(new PictureAttachmentView.Listener() {
                    @Override
                    public void add() {

                    }

                    @Override
                    public void view(int position, boolean isDelete) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("picture_index", position);
                        bundle.putSerializable("picture_list", notice.getAttach().getImage());
                        bundle.putBoolean("is_edit_mode", false);

                        Intent intent = new Intent(context, ShowBigImageActivity.class);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                });

            }else{
                viewHolder.noticePictures.setVisibility(View.GONE);
            }

            if(notice.getAttach().getAudio() != null && notice.getAttach().getAudio().size() > 0){
                // Only the first audio attachment is given to the view, with its URL and length.
                viewHolder.audioShowView.setAudioPath(notice.getAttach().getAudio().get(0).getUrl(), notice.getAttach().getAudio().get(0).getLength());
                viewHolder.audioShowView.setListener(new AudioShowView.Listener(){
                    @Override
                    public void onPlay(String url, int length) {
                        // Playback is handed to the parent activity.
                        mParentActivity.play(url, length);
                    }
                });
                viewHolder.audioShowView.setVisibility(View.VISIBLE);
            }else{
                viewHolder.audioShowView.setVisibility(View.GONE);
            }

            // Type "1" rows get the white frame, the sender name with a teacher suffix, and a
            // confirm footer while unconfirmed.
            if("1".equals(notice.getType())){
                viewHolder.conver.setVisibility(View.GONE);
                viewHolder.bottomSendLayout.setVisibility(View.GONE);
                viewHolder.contentLayout.setBackgroundResource(R.drawable.round_corner_white_solid_light_gray_stroke);
                viewHolder.sender.setText(notice.getSenderRealName() + "老师");
                if("1".equals(notice.getConfirmStatus())){// 确认状态 0待确认1已确认
                    viewHolder.bottomReceiveLayout.setVisibility(View.GONE);
                }else{
                    viewHolder.bottomReceiveLayout.setVisibility(View.VISIBLE);
                    viewHolder.bottomReceiveLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Confirms in four places: the server request through the presenter,
                            // the in-memory bean so a rebind after scrolling keeps the footer
                            // hidden, the cache so a reload keeps it hidden, and the footer on
                            // screen right now.
                            noticePresenter.confirmSchoolNotice(notice.getNoticeId());
                            notice.setConfirmStatus("1"); // 更改数据源
                            NoticeDBHelper.install(context).confirmStatus(notice.getNoticeId());
                            viewHolder1.bottomReceiveLayout.setVisibility(View.GONE);
                        }
                    });
                }
            }else if("2".equals(notice.getType())){
                viewHolder.conver.setVisibility(View.VISIBLE);
                // Type "2" rows hide the toggle, so content over 100 characters stays cut at 100
                // with no way to expand it.
                viewHolder.expandCollapseBtn.setVisibility(View.GONE);
                viewHolder.bottomReceiveLayout.setVisibility(View.GONE);
                viewHolder.bottomSendLayout.setVisibility(View.VISIBLE);
                viewHolder.sender.setText(notice.getSenderRealName());
                viewHolder.contentLayout.setBackgroundResource(R.drawable.round_corner_yellow_solid_fffeee_gray_stroke);

                // Shows confirmed over total receivers, e.g. 3 confirmed of 10 gives "已确认（3/10）".
                viewHolder.confirmStatus.setText("已确认（" + notice.getConfirmedRecvCnt() + "/" + notice.getAllRecvCnt() + "）");
                viewHolder.conver.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only notices whose isTypeSend is true open the detail screen; the whole
                        // notice bean is passed as the "notice" extra.
                        if(notice.isTypeSend()) {
                            Intent intent = new Intent(NoticeAdapter.this.context, NoticeDetailActivity.class);
                            intent.putExtra("notice", notice);
                            startActivity(intent);
                        }
                    }
                });
            }
            return convertView;
        }

        /**
         * Child views of one row, looked up once and stored in the row's tag.
         */
        class SchoolNoticeViewHolder {
            TextView date;
            View contentLayout;
            RoundAngleImageView headIcon;
            TextView sender;
            TextView sendTo;
            TextView textContent;
            TextView textContentFull;
            AudioShowView audioShowView;
            PictureAttachmentView noticePictures;
            View textContentLayout;
            TextView expandCollapseBtn;

            View bottomReceiveLayout;
            View bottomSendLayout;
            TextView confirmStatus;
            View conver;
        }

    }
}
