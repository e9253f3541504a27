/*
 * Shows one received notice in full, marks it read both in the local table and through the "/02/2"
 * request, and lets the user page through every notice stored in NoticeDBHelper or delete the one
 * on screen. onCreate passes the notice handed in under "noticeInbox" to loadViewLayout.
 * loadViewLayout loads the ID list, sets the paging buttons and fills the views. Paging and
 * deletion keep three pieces of state in step: noticeIds and noticeInboxs are built together in
 * the same order, and noticePosition indexes both. Each page change or delete puts operateType 1
 * into the result intent. That intent is returned with RESULT_OK when the screen closes by the
 * back button or back key, or after the last notice is deleted.
 */
package com.up360.teacher.android.activity.ui.familytoshcool.notice;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.StrictMode;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.bean.NoticeBean;
import com.up360.teacher.android.bean.ResponseResult;
import com.up360.teacher.android.dbcache.NoticeDBHelper;
import com.up360.teacher.android.utils.HttpNewUtils;
import com.up360.teacher.android.utils.JsonBuildUtils;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

public class FNoticeDetailActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.hts_notice_detail_title_text)
    private TextView titleTextView;
    @ViewInject(R.id.hts_notice_detail_object)
    private TextView receiveObject;
    @ViewInject(R.id.hts_notice_detail_sendname_text)
    private TextView sendNameTextView;
    @ViewInject(R.id.hts_notice_detail_object_text)
    private TextView receiveObjectTextView;
    @ViewInject(R.id.hts_notice_detail_content_text)
    private TextView contentTextView;
    @ViewInject(R.id.hts_notice_detail_sendtime_text)
    private TextView sendTimeTextView;
    @ViewInject(R.id.hts_notice_detail_forward_layout)
    private LinearLayout forwardLayout;
    @ViewInject(R.id.hts_notice_detail_delete_layout)
    private LinearLayout deleteLayout;
    @ViewInject(R.id.hts_notice_detail_new_layout)
    private LinearLayout newNoticeLayout;
    @ViewInject(R.id.bottom_line1)
    private View bottomLine1;
    @ViewInject(R.id.bottom_line2)
    private View bottomLine2;

    /**
     * Result intent passed to setResult; it carries operateType 1 once a notice has been paged to
     * or deleted, and no extras otherwise.
     */
    private Intent intent;

    private NoticeDBHelper noticeDBHelper;
    private NoticeBean noticeBean;
    private Bundle bundle;
    /**
     * Holds getId values (not getNoticeId) of every notice from queryUp360NoticeAllList, in query
     * order; index i here and in noticeInboxs refers to the same notice, and showPageButton
     * matches against these values.
     */
    private ArrayList<Integer> noticeIds;
    private ArrayList<NoticeBean> noticeInboxs;
    private Button backButton;
    private RelativeLayout nextNoticeButton, lastNoticeButton;
    private ImageView lastNoticeImageView, nextNoticeImageView;
    private int boxTag;
    private int noticePosition = 0;//当前通知在列表中的位置

    /**
     * Html.fromHtml calls this for each img tag; it opens the source as a URL and decodes it on
     * the calling thread, so rendering waits for every download. A failed URL or download returns
     * null, and a decoded image is bounded to its intrinsic pixel size.
     */
    Html.ImageGetter imgGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            Drawable drawable;
            URL url;
            try {
                url = new URL(source);
                drawable = Drawable.createFromStream(url.openStream(), "");
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight());
            return drawable;
        }
    };

    /**
     * 为当前线程和虚拟机开启 StrictMode 检查
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static void struct() {
        // The thread policy only logs disk and network access on the calling thread, but the VM
        // policy kills the process (penaltyDeath) once a leaked SQLite object is detected.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                .detectDiskReads()
                .detectDiskWrites()
                .detectNetwork()   // or .detectAll() for all detectable problems
                .penaltyLog()
                .build());
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .detectLeakedSqlLiteObjects()
                .penaltyLog()
                .penaltyDeath()
                .build());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h_notice_detail);
        struct();
        // Injection fills the @ViewInject fields from the layout set above, so it must follow
        // setContentView and precede loadViewLayout, which uses those fields.
        ViewUtils.inject(this);

        // Read before loadViewLayout, which takes the notice from this bundle; a launch without
        // extras leaves bundle null and loadViewLayout throws a NullPointerException.
        bundle = getIntent().getExtras();
        loadViewLayout();
        setListener();

    }

    @Override
    protected void loadViewLayout() {
        intent = new Intent();
        noticeDBHelper = NoticeDBHelper.install(context);

        // The paging and back controls sit inside the included title bar, so they are looked up
        // through R.id.title_bar_layout.
        nextNoticeButton = (RelativeLayout)findViewById(R.id.title_bar_layout).findViewById(R.id.title_bar_noitce_next_btn);
        nextNoticeImageView = (ImageView)findViewById(R.id.title_bar_layout).findViewById(R.id.title_bar_noitce_next_img);
        lastNoticeButton = (RelativeLayout) findViewById(R.id.title_bar_layout).findViewById(R.id.title_bar_noitce_last_btn);
        lastNoticeImageView = (ImageView)findViewById(R.id.title_bar_layout).findViewById(R.id.title_bar_noitce_last_img);

        backButton = (Button) findViewById(R.id.title_bar_layout).findViewById(R.id.title_bar_back_btn);
        backButton.setOnClickListener(this);

        contentTextView.setMovementMethod(LinkMovementMethod.getInstance());

        setTitleText("通知详情");

        // Forward, new notice and both divider lines are hidden, leaving delete and paging as the
        // actions on this screen.
        forwardLayout.setVisibility(View.GONE);
        newNoticeLayout.setVisibility(View.GONE);

        bottomLine1.setVisibility(View.GONE);
        bottomLine2.setVisibility(View.GONE);

        //获取从上个页面传来的通知详情
        noticeBean = (NoticeBean) bundle.getSerializable("noticeInbox");
        //判断是否是家校互通发过来的通知
        if (noticeBean.getNoticeType() == 2) {
            // For notice type 2 the receiver row, the delete action and the arrow images are
            // hidden, though the arrow buttons still get click listeners in setListener.
            receiveObject.setVisibility(View.GONE);
            receiveObjectTextView.setVisibility(View.GONE);
            deleteLayout.setVisibility(View.GONE);
            lastNoticeImageView.setVisibility(View.GONE);
            nextNoticeImageView.setVisibility(View.GONE);
        }
        // Order matters: the ID list must exist before showPageButton searches it to set
        // noticePosition, and status 1 is sent for the passed-in notice before any paging changes
        // noticeBean.
        getNoitceIdList();
        requestNoticeStatus(1);
        showPageButton(noticeBean.getId());
        // Shows the passed-in bean rather than its database copy, and marks it read locally.
        showNotice(noticeBean);
    }

    @Override
    protected void setListener() {
        forwardLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        newNoticeLayout.setOnClickListener(this);
        nextNoticeButton.setOnClickListener(this);
        lastNoticeButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // On result 1 the server's content replaces the text; otherwise the content of the
            // notice on screen is rendered again. Both paths pass imgGetter, so inline images are
            // fetched, and a null content leaves the text unchanged.
            case R.id.getNoticeDetail:
                ResponseResult<NoticeBean> bean = (ResponseResult<NoticeBean>) msg.obj;
                if(bean.getResult()==1){
                    NoticeBean noticeInboxBean =bean.getData();
                    if(noticeInboxBean.getContent() != null){
                        contentTextView.setText(Html.fromHtml(noticeInboxBean.getContent(),imgGetter,null));
                    }
                }else{
                    if(noticeBean.getContent() != null){
                        contentTextView.setText(Html.fromHtml(noticeBean.getContent(),imgGetter,null));
                    }
                }
                break;
        }
        // Returns false for every message; R.id.getNoticeStatus replies have no case and fall
        // through.
        return false;
    }

    private void requestNoticeDetail() {
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        // Keyed by getNoticeId, not the getId values in noticeIds; JsonBuildUtils wraps the map
        // for "/02/3", and the reply reaches handleMessage as R.id.getNoticeDetail.
        hashMap.put("noticeId", noticeBean.getNoticeId());
        String json = JsonBuildUtils.getConsMapJson("/02/3", hashMap, this);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", json);
        HttpNewUtils httpNewUtils = new HttpNewUtils<NoticeBean>(context, params, "/02/3", R.id.getNoticeDetail, handler, new TypeReference<ResponseResult<NoticeBean>>(){});
        httpNewUtils.httpPost();

    }

    /**
     * Sends a status for whatever noticeBean holds at call time: 1 when a notice is shown, 9 on
     * delete. Callers must update or keep noticeBean first; the reply comes back as
     * R.id.getNoticeStatus.
     */
    private void requestNoticeStatus(int status) {
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("noticeId", noticeBean.getNoticeId());
        hashMap.put("status", status);
        String json = JsonBuildUtils.getConsMapJson("/02/2", hashMap, this);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", json);
        HttpNewUtils httpNewUtils =new HttpNewUtils<String>(context,params,"/02/2",R.id.getNoticeStatus,handler,new TypeReference<ResponseResult<String>>(){
        });
        httpNewUtils.httpPost();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hts_notice_detail_forward_layout://转发
                Bundle b = new Bundle();
                b.putSerializable("noticeOutboxBean", noticeBean);
                // Hands the shown notice to FNewNoticeActivity under "noticeOutboxBean".
                activityIntentUtils.turnToActivity(FNewNoticeActivity.class, b);
                break;
            case R.id.hts_notice_detail_delete_layout: //删除
                    delete();
                break;
            case R.id.hts_notice_detail_new_layout:
                // FNewNoticeActivity reads sendType from its extras: none given is a class notice (0), as the forward above
                activityIntentUtils.turnToActivity(FNewNoticeActivity.class, new Bundle());
                break;
            case R.id.title_bar_back_btn:
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.title_bar_noitce_next_btn://下一页
                // The index is clamped, so at the end a click re-shows the same notice: with ids
                // [4, 7, 9] and position 2 nothing moves.
                if (noticePosition < noticeIds.size() - 1) {
                    noticePosition++;
                }
                showPageButton(noticeIds.get(noticePosition));
                showNoticeByIndex(noticePosition);
                // Runs after showNoticeByIndex has swapped noticeBean, so status 1 goes for the
                // newly shown notice.
                requestNoticeStatus(1);
                intent.putExtra("operateType", 1);

                break;

            case R.id.title_bar_noitce_last_btn://上一页
                // Mirrors the next button: at index 0 a click re-shows the first notice.
                if (noticePosition > 0) {
                    noticePosition--;
                }
                showPageButton(noticeIds.get(noticePosition));
                showNoticeByIndex(noticePosition);
                requestNoticeStatus(1);
                intent.putExtra("operateType", 1);
                break;
            default:
                break;
        }
    }

    //根据通知ID更新上一条/下一条按钮的状态
    private void showPageButton(int id) {
        // With one ID both buttons are disabled. Otherwise the ID's index becomes noticePosition
        // and decides which end is disabled, while an ID not in the list leaves noticePosition
        // unchanged. Example: ids [3, 5, 8] and id 8 give position 2, so next is disabled and last
        // enabled.
        if (noticeIds.size() != 1) {
            for (int i = 0; i < noticeIds.size(); i++) {
                if (noticeIds.get(i) == id) {
                    //此处找到了这个ID在ID序列中的位置，存在noticePosition中
                    noticePosition = i;
                    break;
                }
            }
            //第一条，不能再往前翻
            if (noticePosition == 0) {
                lastNoticeButton.setEnabled(false);
                nextNoticeButton.setEnabled(true);
                lastNoticeImageView.setBackgroundResource(R.drawable.hts_last_notice_null);
                nextNoticeImageView.setBackgroundResource(R.drawable.hts_next_notice_normal);
            } else if (noticePosition == noticeIds.size() - 1) {
                lastNoticeButton.setEnabled(true);
                nextNoticeButton.setEnabled(false);
                lastNoticeImageView.setBackgroundResource(R.drawable.hts_last_notice_normal);
                nextNoticeImageView.setBackgroundResource(R.drawable.hts_next_notice_null);
            } else {
                lastNoticeButton.setEnabled(true);
                nextNoticeButton.setEnabled(true);
                lastNoticeImageView.setBackgroundResource(R.drawable.hts_last_notice_normal);
                nextNoticeImageView.setBackgroundResource(R.drawable.hts_next_notice_normal);
            }
        } else {
            nextNoticeButton.setEnabled(false);
            lastNoticeButton.setEnabled(false);
            nextNoticeImageView.setBackgroundResource(R.drawable.hts_next_notice_null);
            lastNoticeImageView.setBackgroundResource(R.drawable.hts_last_notice_null);
        }
    }

    //删除数据库数据，更新页面
    private void delete() {
            // Deletes by local getId, then reports status 9 while noticeBean still holds the
            // deleted notice; showNoticeByIndex below would otherwise point the request at the
            // next notice.
            noticeDBHelper.deleteNoticeById(NoticeBean.class, noticeBean.getId());
            //更新收件箱页面的ui
            intent.putExtra("operateType", 1);
            //更新后台状态
            requestNoticeStatus(9);
        //重新获取更新后的数据库
        getNoitceIdList();
        //判断是否超出最后一条了
        if (noticePosition == noticeIds.size() && noticeIds.size() > 0) {
            // noticePosition is kept across the reload, so the following notice slides into the
            // deleted one's index; only after deleting the last notice does the index equal the
            // new size and wrap to 0. With ids [2, 6, 9], deleting 6 at index 1 shows 9; deleting
            // 9 at index 2 shows 2.
            noticePosition = 0;
        }
        //判断是否已没有通知了
        if (noticeIds.size() == 0) {
            // Deleting the only notice closes the screen with the operateType result.
            setResult(RESULT_OK, intent);
            finish();
        } else {
            showPageButton(noticeIds.get(noticePosition));
            showNoticeByIndex(noticePosition);
        }
    }

    //通过数据库获取的通知信息再通过拿到ID
    private void getNoitceIdList() {
        // Both lists are rebuilt from the database on every call, so after a delete neither holds
        // the removed notice.
        noticeIds = new ArrayList<Integer>();
        //直接通过数据库拿一次列表
        noticeInboxs = noticeDBHelper.queryUp360NoticeAllList();
        //遍历全部通知并把通知ID存入列表
        for (int i = 0; i < noticeInboxs.size(); i++) {
            noticeIds.add(noticeInboxs.get(i).getId());
        }
    }

    private void showNoticeByIndex(int idx) {
        // Takes the cached notice at idx as the new noticeBean; an idx outside noticeInboxs throws
        // IndexOutOfBoundsException. Content is rendered here without imgGetter.
        noticeBean = noticeInboxs.get(idx);
        if (noticeBean != null) {
            titleTextView.setText(noticeBean.getTitle());
            // For type 2 the receiver text keeps whatever it showed before.
            if (noticeBean.getNoticeType() == 2) {
            } else {
                receiveObjectTextView.setText(noticeBean.getClassName() + "");
            }
            sendNameTextView.setText(noticeBean.getSendRealName());
            contentTextView.setText(Html.fromHtml(noticeBean.getContent()));
            sendTimeTextView.setText(noticeBean.getSendTime());
            // The read flag is keyed by getNoticeId, while paging uses getId.
            noticeDBHelper.updateReadStatus(noticeBean.getNoticeId(), 1);
        }
    }


    //初始点击通知显示该条通知的具体内容
    private void showNotice(NoticeBean bean) {
        if (bean != null) {
            titleTextView.setText(bean.getTitle());
            if (bean.getNoticeType() == 2) {
            } else {
                // Reads noticeBean, which in the call from loadViewLayout is the same object as
                // bean.
                receiveObjectTextView.setText(noticeBean.getClassName() + "");
            }
            sendNameTextView.setText(bean.getSendRealName());
            contentTextView.setText(Html.fromHtml(bean.getContent()));
            sendTimeTextView.setText(bean.getSendTime());
            noticeDBHelper.updateReadStatus(bean.getNoticeId(), 1);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns the same result as the title-bar back button; the event still goes on to
        // super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_OK, intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
