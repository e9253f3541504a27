/*
 * Lists join-class requests stored locally as notices of type 7 and lets the teacher approve them
 * from the list or open a detail screen for each one. Each resume fetches the classes and their
 * teachers from classInforPresenter. The response marks every stored request whose contentId
 * matches an existing teacher membership as accepted, shows the list and writes the statuses back
 * to the notice database. Approving sends the check and an agree message; the check result updates
 * the notice, redraws the list, flags the address book for update and triggers a group list
 * reload.
 */
package com.up360.teacher.android.activity.ui.familytoshcool;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.HJionClassCheckListAdapter;
import com.up360.teacher.android.activity.interfaces.IClassInfoView;
import com.up360.teacher.android.activity.interfaces.IGroupInfoView;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.ui.fragment.AddressBookFragment;
import com.up360.teacher.android.bean.NoticeBean;
import com.up360.teacher.android.bean.TeacherClassAllTeachBean;
import com.up360.teacher.android.dbcache.NoticeDBHelper;
import com.up360.teacher.android.presenter.ClassInfoPresenterImpl;
import com.up360.teacher.android.presenter.GroupInfoPresenterImpl;
import com.up360.teacher.android.presenter.interfaces.IClassInfoPresenter;
import com.up360.teacher.android.presenter.interfaces.IGroupInfoPresenter;

import java.util.ArrayList;

/**
 * 加入班级审核
 */
public class FJionClassCheckActivity extends BaseActivity {

    @ViewInject(R.id.jion_class_check_list)
    private ListView listView;

    private IClassInfoPresenter classInforPresenter;
    private IGroupInfoPresenter groupInfoPresenter;
    private NoticeDBHelper noticeDBHelper;
    /**
     * The notice being approved, kept so setJionClassCheck knows which noticeId to mark; each
     * approve tap overwrites it.
     */
    private NoticeBean noticeInbox;
    private ArrayList<NoticeBean> noticeInboxBeans;
    private HJionClassCheckListAdapter adapter;
    private ArrayList<String> contentIds;

    /**
     * 初始化布局
     * @param savedInstanceState 上一次保存的数据
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h_jion_class_check);
        ViewUtils.inject(this);
        init();
    }

    /**
     * 处理的消息
     *
     * @param msg 消息对象
     * @return 是或否
     */
    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    /**
     * 初始化布局
     */
    @Override
    protected void loadViewLayout() {
        setTitleText("加入班级");
        classInforPresenter = new ClassInfoPresenterImpl(context, iClassInfoView);
        // Built with an anonymous view that overrides nothing, so here the presenter is used only
        // to start a group list reload.
        groupInfoPresenter = new GroupInfoPresenterImpl(context, new IGroupInfoView() {});
        noticeDBHelper = NoticeDBHelper.install(context);
        adapter = new HJionClassCheckListAdapter(context);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching on every resume picks up decisions written to the notice database by the
        // detail screen.
        classInforPresenter.getTeacherClassAllTeach();
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {

    }

    /**
     * 布局的所有监听
     */
    @Override
    protected void setListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // Positions index noticeInboxBeans, the same list last passed to the adapter.
                bundle.putSerializable("noticeInboxBean", noticeInboxBeans.get(position));
                activityIntentUtils.turnToActivity(FJionClassCheckDetailActivity.class, bundle);
            }
        });
        adapter.setButtonCallback(new HJionClassCheckListAdapter.ButtonCallback() {
            @Override
            public void onclick(NoticeBean noticeInboxBean) {
                noticeInbox = noticeInboxBean;
                // contentId has the form userId_classCode_subject, as built in
                // setTeacherClassAllTeach; for "1001_C7_3" this calls jionClassCheck("C7", "3",
                // 1001, "1"), "1" being the accepted status later written to the notice.
                String[] ids = noticeInboxBean.getContentId().split("_");
                classInforPresenter.jionClassCheck(ids[1], ids[2], Long.parseLong(ids[0]), "1");
                classInforPresenter.sendJionClassAgreeCmdMsg(noticeInboxBean.getSendUserId());
            }
        });
    }

    /**
     * 加入班级审核返回接口
     */
    private IClassInfoView iClassInfoView = new IClassInfoView() {

        @Override
        public void setJionClassCheck() {
            // Status "1" is written first so the re-query on the next line already returns the
            // request as accepted.
            noticeDBHelper.updateAcceptStatus("1", noticeInbox.getNoticeId());
            noticeInboxBeans = noticeDBHelper.queryNoticeOfType(7);
            adapter.clearTo(noticeInboxBeans);
            AddressBookFragment.isUpdate = true;
            groupInfoPresenter.getGroupListInfo(true);
        }

        @Override
        public void setTeacherClassAllTeach(ArrayList<TeacherClassAllTeachBean> teacherClassAllTeachBeans) {
            // Builds one key per teacher per class, in the same userId_classCode_subject form as
            // notice contentIds; a class with two teachers yields two keys.
            contentIds = new ArrayList<String>();
            for(int i=0;i<teacherClassAllTeachBeans.size();i++){
                for(int j=0;j<teacherClassAllTeachBeans.get(i).getTeachers().size();j++){
                    String id = teacherClassAllTeachBeans.get(i).getTeachers().get(j).getUserId()+"_"+teacherClassAllTeachBeans.get(i).getClassCode()+"_"+teacherClassAllTeachBeans.get(i).getTeachers().get(j).getSubject();
                    contentIds.add(id);
                }
            }
            noticeInboxBeans = noticeDBHelper.queryNoticeOfType(7);
            for(int i=0;i<noticeInboxBeans.size();i++){
               for(int j=0;j<contentIds.size();j++){
                   // A match means that user already teaches that subject in that class, so the
                   // request is shown as accepted even if it was never approved here.
                   if(noticeInboxBeans.get(i).getContentId().equals(contentIds.get(j))){
                       noticeInboxBeans.get(i).setIsAccept("1");
                   }
               }
            }
            adapter.clearTo(noticeInboxBeans);
            // Persists the merged statuses for type 7 notices so the database agrees with what the
            // list shows.
            noticeDBHelper.updateAllStatus(noticeInboxBeans,1,7);
        }
    };
}
