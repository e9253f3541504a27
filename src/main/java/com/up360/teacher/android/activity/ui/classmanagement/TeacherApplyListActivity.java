/*
 * Shows a class's pending teacher applications, passed in through intent extras as an
 * ApplyListBean, and lets the user approve or reject each one after a confirmation dialog. A
 * confirm stores the row position and, for approval, its subject, then asks the presenter to
 * handle the application. The presenter's success callback removes that row, marks the screen as
 * changed, and on approval drops the matching entry from the user's own subjects. Leaving by the
 * title button or the back key returns RESULT_OK after any change, while emptying the own subject
 * list returns CLASS_REMOVE_SELF and closes the screen.
 */
package com.up360.teacher.android.activity.ui.classmanagement;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.interfaces.IUserInfoView;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.view.PromptDialog;
import com.up360.teacher.android.bean.ApplyListBean;
import com.up360.teacher.android.presenter.UserInfoPresenterImpl;
import com.up360.teacher.android.presenter.interfaces.IUserInfoPresenter;
import com.up360.teacher.android.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级申请
 */
public class TeacherApplyListActivity extends BaseActivity {
    
    /**
     * Result code set when approvals leave the current user with no subjects in this class; its
     * value differs from RESULT_OK, so the caller can tell the two outcomes apart.
     */
    public static final int CLASS_REMOVE_SELF = 1;
    
    @ViewInject(R.id.teacher_apply_listview)
    private ListView mListView;
    /**
     * Rows the adapter reads directly; each successful handle removes one entry.
     */
    private List<ApplyListBean.TeachersBean> mTeachers;
    private String mClassName;
    private TeacherApplyAdapter mAdapter;
    private PromptDialog.Builder mBuilder;
    /**
     * Subjects the current user has in this class, from the "mySubjects" extra; an approval whose
     * subject equals an entry removes that entry.
     */
    private ArrayList<String> mMySubjects;
    @ViewInject(R.id.no_record_layout)
    private RelativeLayout rlNoRecord;
    /**
     * Written just before each request and read by the success callback to pick the row to remove.
     */
    private int mPosition;
    /**
     * Set by the first successful handle; from then on the title button and back key finish with
     * RESULT_OK.
     */
    private boolean mIsChange = false;
    private String mSubject;
    private IUserInfoPresenter userInfoPresenter;
    /**
     * Class id from the ApplyListBean, sent with every approve and reject request.
     */
    private long  mClassId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_teacher_apply);
        // Fills the @ViewInject fields, so it must run before any code touches mListView or
        // rlNoRecord.
        ViewUtils.inject(this);
        init();
    }

    @Override
    protected void setListener() {
        // Acts like back: RESULT_OK only after a change, otherwise the activity finishes with its
        // default result.
        getTitleLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mIsChange){
                    setResult(RESULT_OK);
                }
                finish();
            }
        });
    }

    @Override
    protected void loadViewLayout() {

    }

    @Override
    protected void initData() {
        setTitleText("班级申请");
        Bundle bundle = getIntent().getExtras();
        mBuilder = new PromptDialog.Builder(context);
        // The list shows rlNoRecord whenever getCount returns 0, including after the last row is
        // removed.
        mListView.setEmptyView(rlNoRecord);
        // Without extras no adapter is set, so the list stays empty and the success callback does
        // nothing, since mAdapter stays null.
        if (bundle != null){
            mClassName = bundle.getString("className");
            mMySubjects = (ArrayList<String>) bundle.getSerializable("mySubjects");
            ApplyListBean applyListBean = (ApplyListBean) bundle.getSerializable("apply_list");
            mTeachers = applyListBean.getTeachers();
            mClassId = applyListBean.getClassId();
            mAdapter = new TeacherApplyAdapter();
            mListView.setAdapter(mAdapter);
        }
        // The presenter reports results to iUserInfoView; it is created whether or not extras were
        // present.
        userInfoPresenter = new UserInfoPresenterImpl(TeacherApplyListActivity.this, iUserInfoView);
    }
    
    
    class TeacherApplyAdapter extends BaseAdapter {
        
        @Override
        public int getCount() {
            // A null list and an empty list both count as 0 rows, which brings up the empty view.
            if (null != mTeachers && mTeachers.size() > 0){
                return mTeachers.size();
            } else {
                return 0;
            }
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            ViewHolder holder = null;
            // Inflates and caches child views only for a new row; a recycled row reuses the holder
            // stored in its tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_teacher_apply_list, null);
                holder.text = (TextView) convertView.findViewById(R.id.teacher_apply_text);
                holder.yes = (Button) convertView.findViewById(R.id.teacher_apply_yes);
                holder.no = (Button) convertView.findViewById(R.id.teacher_apply_no);
                holder.line = (TextView) convertView.findViewById(R.id.line);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            
            // Html.fromHtml colours only the applicant's name; the class name and subject text
            // follow as plain text.
            holder.text.setText(Html.fromHtml("<font color=\"#fc6156\">" + mTeachers.get(position).getRealName() + "</font>申请成为" + mClassName + CommonUtils.getSubjectText(mTeachers.get(position).getSubjects())));

            // Hides the divider under the last row only, e.g. with 3 rows position 2 satisfies 2
            // >= 2.
            if (position >= (getCount() - 1)){
                holder.line.setVisibility(View.GONE);
            } else {
                holder.line.setVisibility(View.VISIBLE);
            }

            // Listeners are set again on every bind so a recycled row acts on its current
            // position, not the position it was created for.
            holder.yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    View dialogView =
                            inflater.inflate(R.layout.dialog_class_manage, null);
                    TextView title = (TextView)dialogView.findViewById(R.id.title);
                    title.setText("同意“" + mTeachers.get(position).getRealName() + "”成为" + mClassName + CommonUtils.getSubjectText(mTeachers.get(position).getSubjects()) + "?");
                    TextView message = (TextView)dialogView.findViewById(R.id.message);
                    message.setVisibility(View.GONE);
                    // The one shared mBuilder is given new content and both buttons on every
                    // click, so an earlier dialog's settings are all replaced.
                    mBuilder.setContentView(dialogView);//设置dialog要显示的view
                    mBuilder.setNegativeButton("同意", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface,
                                            int which) {
                            // Stores the position and subject before the request starts, because
                            // the success callback reads them later. Only this approve path
                            // sets mSubject; a reject clears it.
                            mPosition = position;
                            mSubject = mTeachers.get(position).getSubjects();
                            // "1" is the handle code this approve path sends; the reject path
                            // sends "2".
                            userInfoPresenter.getTeacherApplyHandle(mClassId, mTeachers.get(position).getUserId(), "1", mTeachers.get(position).getSubjects());
                            dialogInterface.dismiss();
                        }
                    },1);
                    mBuilder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface,
                                            int i) {
                            dialogInterface.dismiss();
                        }
                    },2);
                    mBuilder.create().show();
                }
            });
            
            holder.no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    View dialogView =
                            inflater.inflate(R.layout.dialog_class_manage, null);
                    TextView title = (TextView)dialogView.findViewById(R.id.title);
                    title.setText("拒绝“" + mTeachers.get(position).getRealName() + "”成为" + mClassName + CommonUtils.getSubjectText(mTeachers.get(position).getSubjects()) + "?");
                    TextView message = (TextView)dialogView.findViewById(R.id.message);
                    message.setVisibility(View.GONE);
                    mBuilder.setContentView(dialogView);//设置dialog要显示的view
                    mBuilder.setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface,
                                            int which) {
                            mPosition = position;
                            // A successful reject removes this row; with mSubject cleared, it drops
                            // none of the own subjects.
                            mSubject = null;
                            // Reject sends handle code "2" with the same class, user and subjects
                            // as an approve would.
                            userInfoPresenter.getTeacherApplyHandle(mClassId, mTeachers.get(position).getUserId(), "2", mTeachers.get(position).getSubjects());
                            dialogInterface.dismiss();
                        }
                    },1);
                    mBuilder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface,
                                            int i) {
                            dialogInterface.dismiss();
                        }
                    },2);
                    mBuilder.create().show();
                }
            });
            
            return convertView;
        }

        class ViewHolder {
            public TextView text;
            public Button yes;
            public Button no;
            public TextView line;
        }
        
    }

    /**
     * On success the handled row is removed, the change is recorded, and after an approve any
     * matching subject is dropped from mMySubjects. The size check keeps remove from going out of range if the list
     * has shrunk.
     */
    private IUserInfoView iUserInfoView = new IUserInfoView() {
        @Override
        public void onGetTeacherApplyHandleSuccess(boolean agree) {
            if (null != mAdapter){
                if (mTeachers != null && mTeachers.size() > mPosition){
                    mTeachers.remove(mPosition);
                }
                // Runs even if no row was removed, so the list always redraws from mTeachers.
                mAdapter.notifyDataSetChanged();
                mIsChange = true;
                // Removes at most the first entry equal to mSubject; with agree false or mSubject
                // null nothing matches. Example: own subjects contain one entry and that subject
                // is approved, so the list becomes empty and the screen finishes with
                // CLASS_REMOVE_SELF.
                for (int i = 0; i < mMySubjects.size(); i++) {
                    if (agree && mMySubjects.get(i).equals(mSubject)){
                        mMySubjects.remove(i);
                        if (mMySubjects.size() == 0){
                            setResult(CLASS_REMOVE_SELF);
                            finish();
                        }
                        break;
                    }
                }
            }
        }
    };


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With a change pending, back sets RESULT_OK and finishes here instead of passing the key
        // on; without one, the superclass handles it.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            if (mIsChange){
                setResult(RESULT_OK);
                finish();
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // This screen handles no messages.
        return false;
    }
    
}
