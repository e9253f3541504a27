/*
 * Lets a teacher choose which still-untaught subjects to take on in one class, and submits that
 * request. initData reads the school, class, grade and class number from the intent extras and
 * asks the presenter for the class's teachers. onGetClassTeachers builds one SubjectBean per
 * available subject, marks the ones a teacher already holds, and hands the adapter a list with
 * free subjects first. Row check changes update each bean's isSelected and the save button's
 * colors. Save joins the selected ids, asks for confirmation, then calls applyClassTeacher, whose
 * callback either shows a pending-review dialog or finishes with RESULT_OK.
 */
package com.up360.teacher.android.activity.ui.classmanagement;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.AdapterBase;
import com.up360.teacher.android.activity.interfaces.IUserInfoView;
import com.up360.teacher.android.activity.third_party.onlineservice.OnlineService;
import com.up360.teacher.android.activity.third_party.onlineservice.VisitorInfo;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.view.PromptDialog;
import com.up360.teacher.android.activity.view.RoundAngleTextView;
import com.up360.teacher.android.bean.ClassBean;
import com.up360.teacher.android.bean.StatusBean;
import com.up360.teacher.android.bean.UserInfoBean;
import com.up360.teacher.android.presenter.UserInfoPresenterImpl;
import com.up360.teacher.android.presenter.interfaces.IUserInfoPresenter;
import com.up360.teacher.android.utils.CommonUtils;
import com.up360.teacher.android.utils.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Handles clicks on the save button and the customer-service text; clicks on list rows are handled
 * inside SubjectAdapter.
 */
public class SetSubjectActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.subjects)
    private ListView lvSubjects;
    @ViewInject(R.id.save)
    private RoundAngleTextView tvSave;
    @ViewInject(R.id.tv_set_subject_service)
    private TextView tvService;

    /**
     * Holds the SubjectBean rows; the save handler and every row's check listener read selection
     * state from it.
     */
    private SubjectAdapter mSubjectAdapter;

    private IUserInfoPresenter userInfoPresenter;
    /**
     * Class identity taken from the extras and passed unchanged to both presenter calls.
     */
    long mClassId;
    String mGrade;
    /**
     * Class number; values below 10 are zero-padded whenever the class name is built.
     */
    int mClassSeq;

    /**
     * Kept as a String and converted with Long.valueOf at each presenter call, so a missing or
     * non-numeric value throws NumberFormatException there.
     */
    String mSchoolId;

    /**
     * Presenter callbacks; only the class-teacher lookup and the apply result are overridden here.
     */
    private IUserInfoView iUserInfoView = new IUserInfoView() {
        @Override
        public void onGetClassTeachers(ClassBean bean) {
            // availableSubjects is a comma-separated list of subject ids, so "1,2,3" yields three
            // beans, none with a teacher yet.
            String[] subjects = bean.getAvailableSubjects().split(",");
            ArrayList<SubjectBean> subjectBeans = new ArrayList<>();
            for (int i = 0; i < subjects.length; i++) {
                SubjectBean subjectBean = new SubjectBean();
                subjectBean.subjectId = subjects[i];
                subjectBeans.add(subjectBean);
            }
            // Each of a teacher's subject ids is matched against the beans; a match stores the
            // teacher's name and whether getIsChargeUser is "1". If two teachers list the same
            // subject, the later one in the list overwrites the earlier.
            if (bean.getTeachers() != null) {
                for (int i = 0; i < bean.getTeachers().size(); i++) {
                    UserInfoBean teacher = bean.getTeachers().get(i);
                    String[] teacherSubject = teacher.getSubjects().split(",");  //老师的任教科目
                    for (int j = 0; j < subjectBeans.size(); j++) {
                        for (int k = 0; k < teacherSubject.length; k++) {
                            if (teacherSubject[k].equals(subjectBeans.get(j).subjectId)) {

                                subjectBeans.get(j).teacherName = teacher.getRealName();
                                subjectBeans.get(j).isChargeUser = "1".equals(teacher.getIsChargeUser());
                                // This break only leaves the k loop for the current bean; the j
                                // loop continues, so a teacher with several subjects marks each of
                                // them.
                                break;
                            }
                        }
                    }
                }
            }
            // Splits free and taken subjects while keeping their original order within each group:
            // subjects 1,2,3 with 2 taken come out as 1,3,2.
            ArrayList<SubjectBean> emptySubjects = new ArrayList<>();
            ArrayList<SubjectBean> fullSubjects = new ArrayList<>();
            for (int i = 0; i < subjectBeans.size(); i++) {
                SubjectBean subjectBean = subjectBeans.get(i);
                if (TextUtils.isEmpty(subjectBean.teacherName)) {
                    emptySubjects.add(subjectBeans.get(i));
                } else {
                    fullSubjects.add(subjectBeans.get(i));
                }
            }
            subjectBeans.clear();
            subjectBeans.addAll(emptySubjects);
            subjectBeans.addAll(fullSubjects);
            mSubjectAdapter.clearTo(subjectBeans);
        }

        @Override
        public void onApplyClassTeacher(StatusBean bean) {
            // Status "2" shows the dialog saying the request now awaits review by teachers already
            // in the class; that dialog finishes with result code 1. Any other status finishes at
            // once with RESULT_OK.
            if ("2".equals(bean.getStatus())) {
                showPromptDialog();
            } else {

                setResult(RESULT_OK);

                finish();
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_cm_set_subject);
        ViewUtils.inject(this);
        init();
    }

    @Override
    protected void loadViewLayout() {
        mSubjectAdapter = new SubjectAdapter(context);
        lvSubjects.setAdapter(mSubjectAdapter);
        // Html.fromHtml lets only the trailing "contact customer service" phrase carry its own
        // font color.
        tvService.setText(Html.fromHtml("任课被占？" + "<font color=\"#55b651\">联系客服</font>"));
    }

    @Override
    protected void setListener() {
        tvSave.setOnClickListener(this);
        tvService.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Without extras no request is made and no title is set, so the list stays empty.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mSchoolId = extras.getString("school_id");
            mClassId = extras.getLong("class_id");
            mGrade = extras.getString("grade");
            mClassSeq = extras.getInt("class_seq");
            userInfoPresenter = new UserInfoPresenterImpl(context, iUserInfoView);
            // The teacher list comes back through iUserInfoView.onGetClassTeachers, which fills
            // the adapter.
            userInfoPresenter.getClassTeachers(Long.valueOf(mSchoolId), mClassId, mGrade, mClassSeq);
            StringBuilder nameBuilder = new StringBuilder();
            nameBuilder.append(mGrade);
            // Zero-pads single-digit class numbers, so grade G with class number 5 is titled
            // "G05班".
            if (mClassSeq < 10) nameBuilder.append("0");
            nameBuilder.append(mClassSeq).append("班");
            setTitleText(nameBuilder.toString());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.save:
                // Two strings are built: the ids joined by commas for the server, and the display
                // names joined by "、" for the confirmation message.
                StringBuilder subjectStringBuilder = new StringBuilder();
                StringBuilder subjectId_stringBuilder = new StringBuilder();
                for (int i = 0; i < mSubjectAdapter.getCount(); i++) {
                    SubjectBean subjectBean = mSubjectAdapter.getItem(i);
                    if (subjectBean.isSelected) {
                        // A separator is added only once the builder is non-empty, so neither
                        // string starts with a delimiter.
                        if (!TextUtils.isEmpty(subjectId_stringBuilder.toString())) {
                            subjectId_stringBuilder.append(",");
                        }
                        subjectId_stringBuilder.append(subjectBean.subjectId);
                        if (!TextUtils.isEmpty(subjectStringBuilder.toString())) {
                            subjectStringBuilder.append("、");
                        }
                        subjectStringBuilder.append(CommonUtils.getSubjectName(subjectBean.subjectId));
                    }
                }
                // An empty id list means nothing is selected; a toast asks the user to pick a
                // subject instead of opening the dialog.
                if (!TextUtils.isEmpty(subjectId_stringBuilder.toString())) {
                    showPromptDialog(subjectStringBuilder.toString(), subjectId_stringBuilder.toString());
                } else {
                    ToastUtil.show(context, "请选择任教科目");
                }
                break;
            case R.id.tv_set_subject_service:
                // Reads the logged-in user's JSON cached under "userInfo" through mSPU and passes
                // the user's identity, contact and school details to the online help chat.
                UserInfoBean userInfoBean = JSON.parseObject(mSPU.getStringValues("userInfo"), UserInfoBean.class);
                VisitorInfo info = new VisitorInfo();
                info.setUid(userInfoBean.getUserId() + "");
                info.setAvatar(userInfoBean.getAvatar());
                info.setReal_name(userInfoBean.getRealName());
                info.setPhone(userInfoBean.getMobile());
                info.setAccount(userInfoBean.getAccount());
                info.setSchoolAndId(userInfoBean.getSchoolName() + "(" + userInfoBean.getSchoolId() + ")");
                // Turns the comma list of subject codes into names: "1,3," becomes "1、3、", then
                // "语文、英语、", and the trailing "、" is stripped below. The replacement works
                // character by character, so it relies on single-digit codes.
                String subject = userInfoBean.getSubjects().replace(",", "、");
                subject = subject.replace("1", "语文")
                        .replace("2", "数学")
                        .replace("3", "英语")
                        .replace("4", "科学")
                        .replace("5", "其他");
                if (subject.endsWith("、")) {
                    subject = subject.substring(0, subject.length() - 1);
                }
                info.setSubject(subject);
                OnlineService.getInstance().setVisitorInfo(info);
                OnlineService.getInstance().openOnlineService(context, " ", "帮助", "帮助");
                break;
        }
    }

    /**
     * Confirmation step before applying; subject_ids is final so the save listener can capture it.
     */
    private void showPromptDialog(String name, final String subject_ids) {
        PromptDialog.Builder builder = new PromptDialog.Builder(context);
        View view = inflater.inflate(R.layout.dialog_prompt_content_35_35, null);
        StringBuilder nameBuilder = new StringBuilder();
        nameBuilder.append("您确定要任教");
        nameBuilder.append(mGrade);
        if (mClassSeq < 10) {
            nameBuilder.append("0");
        }
        nameBuilder.append(mClassSeq).append("班的").append(name).append("？");
        ((TextView) view.findViewById(R.id.msg)).setText(nameBuilder.toString());
        builder.setContentView(view);
        // The positive slot carries the cancel label and the negative slot carries save; each
        // listener, not the slot, decides what the button does.
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, 2);
        builder.setNegativeButton("保存", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Sends the comma-separated ids; the outcome arrives in onApplyClassTeacher.
                userInfoPresenter.applyClassTeacher(Long.valueOf(mSchoolId), mClassId, mGrade, mClassSeq, subject_ids);
            }
        }, 1);
        PromptDialog dialog = builder.create();
        // Skips showing when the activity is finishing or already destroyed, because showing a
        // window for a dead activity throws. isDestroyed exists only from API 17, hence the
        // version check.
        if (context.isFinishing())
            return;
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN && context.isDestroyed())
            return;
        dialog.show();
    }

    private void showPromptDialog() {
        PromptDialog.Builder builder = new PromptDialog.Builder(context);
        View view = inflater.inflate(R.layout.dialog_prompt_content_35_35, null);
        ((TextView) view.findViewById(R.id.msg)).setText("添加成功！等待已加入老师审核。");
        builder.setContentView(view);
        builder.setNeutralButton("知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                // Result code 1 is distinct from RESULT_OK (-1), so the caller can tell a pending
                // request from one that took effect directly.
                setResult(1);
                finish();
            }
        }, 1);
        PromptDialog dialog = builder.create();
        if (context.isFinishing())
            return;
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN && context.isDestroyed())
            return;
        dialog.show();
    }

    /**
     * Shown when the user taps a subject another teacher already holds; name is HTML so the
     * teacher's name can be colored.
     */
    private void showCantJoinPromptDialog(String name) {
        PromptDialog.Builder builder = new PromptDialog.Builder(context);
        View view = inflater.inflate(R.layout.dialog_prompt_content_35_35, null);
        ((TextView) view.findViewById(R.id.msg)).setText(Html.fromHtml(name));
        builder.setContentView(view);
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, 2).setNegativeButton("联系客服", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Builds the same visitor details as the customer-service link in onClick before
                // opening the help chat.
                UserInfoBean userInfoBean = JSON.parseObject(mSPU.getStringValues("userInfo"), UserInfoBean.class);
                VisitorInfo info = new VisitorInfo();
                info.setUid(userInfoBean.getUserId() + "");
                info.setAvatar(userInfoBean.getAvatar());
                info.setReal_name(userInfoBean.getRealName());
                info.setPhone(userInfoBean.getMobile());
                info.setAccount(userInfoBean.getAccount());
                info.setSchoolAndId(userInfoBean.getSchoolName() + "(" + userInfoBean.getSchoolId() + ")");
                String subject = userInfoBean.getSubjects().replace(",", "、");
                subject = subject.replace("1", "语文")
                        .replace("2", "数学")
                        .replace("3", "英语")
                        .replace("4", "科学")
                        .replace("5", "其他");
                if (subject.endsWith("、")) {
                    subject = subject.substring(0, subject.length() - 1);
                }
                info.setSubject(subject);
                OnlineService.getInstance().setVisitorInfo(info);
                OnlineService.getInstance().openOnlineService(context, " ", "帮助", "帮助");

                dialog.dismiss();
            }
        }, 1);
        PromptDialog dialog = builder.create();
        if (context.isFinishing())
            return;
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN && context.isDestroyed())
            return;
        dialog.show();
    }

    @Override
    public boolean handleMessage(Message message) {
        return false;
    }

    /**
     * Per-row state. An empty teacherName means the subject is free; isSelected is only set
     * through the check listener.
     */
    class SubjectBean implements Serializable {
        private String subjectId;
        private String teacherName;
        private boolean isSelected;
        private boolean isChargeUser;
    }

    class SubjectAdapter extends AdapterBase<SubjectBean> {

        public SubjectAdapter(Context context2) {
            super(context2);
        }


        /**
         * ViewHolder pattern: a row view is inflated once, and recycled views recover their child
         * views from the tag.
         */
        @Override
        protected View getExView(int position, View convertView, ViewGroup parent) {
            final ViewHolder viewHolder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.activity_ui_cm_set_subject_item, null);
                viewHolder = new ViewHolder();
                viewHolder.subject = (CheckBox) convertView.findViewById(R.id.subject);
                viewHolder.line = convertView.findViewById(R.id.line);
                viewHolder.baseLine = convertView.findViewById(R.id.base_line);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            final SubjectBean sb = getItem(position);
            // Free subjects show a selectable icon that matches isSelected. Taken subjects show a
            // gray icon with "subject：teacher", plus a "(班主任)" marker when that teacher is the
            // charge user.
            if (TextUtils.isEmpty(sb.teacherName)) {
                if (sb.isSelected) {
                    viewHolder.subject.setButtonDrawable(R.drawable.radio_btn_check_yes);
                } else {
                    viewHolder.subject.setButtonDrawable(R.drawable.radio_btn_check_no);
                }
                viewHolder.subject.setText(Html.fromHtml(CommonUtils.getSubjectName(sb.subjectId)));
            } else {
                viewHolder.subject.setButtonDrawable(R.drawable.radio_btn_check_gray);
                viewHolder.subject.setText(Html.fromHtml("<font color=\"#999999\">" + CommonUtils.getSubjectName(sb.subjectId) + "：" + sb.teacherName + "</font>" +
                        "<font color=\"#fc6156\">" + (sb.isChargeUser ? "&nbsp&nbsp(班主任)" : "") + "</font>"));
            }

            // Listeners are replaced on every bind, so a recycled view always acts on the bean for
            // its current position.
            viewHolder.subject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(sb.teacherName)) {
                        viewHolder.subject.setChecked(viewHolder.subject.isChecked());
                    } else {
                        // A taken subject is forced back to unchecked, then the dialog explains
                        // who already teaches it.
                        viewHolder.subject.setChecked(false);
                        showCantJoinPromptDialog("不能加入，<font color=\"#fc6156\">" + sb.teacherName + "</font>已任教" + CommonUtils.getSubjectName(sb.subjectId));
                    }
                }
            });
            // Writes the new state into the bean, then scans every row so the save button uses its
            // first color pair when at least one subject is selected and the second pair when none
            // is.
            viewHolder.subject.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    sb.isSelected = isChecked;
                    boolean canSave = false;
                    for (int i = 0; i < mSubjectAdapter.getCount(); i++) {
                        if (mSubjectAdapter.getItem(i).isSelected) {
                            canSave = true;
                            break;
                        }
                    }
                    // Only free subjects swap their icon; taken rows keep the gray icon set at
                    // bind time.
                    if (TextUtils.isEmpty(sb.teacherName)) {
                        if (sb.isSelected) {
                            viewHolder.subject.setButtonDrawable(R.drawable.radio_btn_check_yes);
                        } else {
                            viewHolder.subject.setButtonDrawable(R.drawable.radio_btn_check_no);
                        }
                    }

                    if (canSave) {
                        tvSave.setGradientColor(0xff4cd966, 0xff3ab886);
                    } else {
                        tvSave.setGradientColor(0xb24cd966, 0xb23ab886);
                    }
                }
            });

            // The last row shows the bottom base line instead of the separator line.
            if (position == getCount() - 1) {
                viewHolder.baseLine.setVisibility(View.VISIBLE);
                viewHolder.line.setVisibility(View.GONE);
            } else {
                viewHolder.baseLine.setVisibility(View.GONE);
                viewHolder.line.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        class ViewHolder {
            CheckBox subject;
            View line;
            View baseLine;
        }
    }
}
