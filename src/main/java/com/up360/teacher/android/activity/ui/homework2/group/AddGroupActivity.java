package com.up360.teacher.android.activity.ui.homework2.group;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.bean.ClassBean;
import com.up360.teacher.android.network.RequestMode;
import com.up360.teacher.android.network.ResponseMode;
import com.up360.teacher.android.utils.ToastUtil;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @用途：h2 输入圈作业组名
 */

public class AddGroupActivity extends BaseActivity implements View.OnClickListener {
    private final int REQUEST_CODE_SELECT_STUDENTS = 1;

    @ViewInject(R.id.group_name)
    private EditText etGroupName;

    private String mSubject;
    private ArrayList<ClassBean> mClasses = new ArrayList<ClassBean>();
    private RequestMode mRequestMode;
    private String mGrade;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_h2_add_group);
        ViewUtils.inject(this);
        init();
    }

    @Override
    protected void loadViewLayout() {
        setTitleText("分组名称");
        getTabRightButton().setText("下一步");
        getTabRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(etGroupName.getText().toString().trim())) {
                    ToastUtil.show(context,"请输入分组名称");
                    return;
                }
                Intent intent = new Intent(context, GroupSelectStudent.class);
                intent.putExtra("subject",mSubject);
                intent.putExtra("classes",mClasses);
                intent.putExtra("grade",mGrade);
                startActivityForResult(intent, REQUEST_CODE_SELECT_STUDENTS);
            }
        });
        setTitleLeftText("取消");
        getTabTitleTextView().setCompoundDrawables(null,null,null,null);
    }

    @Override
    protected void setListener() {
        etGroupName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10), new InputFilter() {
            Pattern pattern = Pattern.compile("[^\\u0000-\\uFFFF_]");

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                Matcher matcher = pattern.matcher(source);
                if (matcher.find()) {
                    ToastUtil.show(context, "只能输入汉字，英文，数字等");
                    return "";
                }
                return null;
            }
        }});
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            ArrayList<ClassBean> classes = (ArrayList<ClassBean>) bundle.getSerializable("classes");
            mClasses.clear();
            if (classes != null) {
                mClasses.addAll(classes);
            }
            if(mClasses.size()>0){
                mGrade = mClasses.get(0).getGrade();
            }
            mSubject = bundle.getString("subject");
        }
        mRequestMode = new RequestMode(context, aResponseMode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (REQUEST_CODE_SELECT_STUDENTS == requestCode) {
            if (resultCode == RESULT_OK) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    ArrayList<GroupMemberBean> members = (ArrayList<GroupMemberBean>) bundle.getSerializable("members");
                    if (members != null && members.size() > 0) {
                        mRequestMode.addHomeworkGroup(0L, mGrade, mSubject, etGroupName.getText().toString(), JSON.toJSONString(members));
                    }
                }
            }
        }
    }

    private ResponseMode aResponseMode = new ResponseMode() {

        @Override
        public void onAddHomeworkGroup(boolean isSuccess) {
            if (isSuccess){
                setResult(RESULT_OK);
                finish();
            }
        }

    };

    @Override
    public void onClick(View view) {

    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }


}
