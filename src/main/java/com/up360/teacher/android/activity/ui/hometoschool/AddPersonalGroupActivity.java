/*
 * Collects a name for a personal group, then opens a teacher picker and, when the picker returns
 * OK, sends that name plus the chosen teachers' user ids to the notice presenter to create the
 * group. The right title-bar button is the only way into the picker, and it refuses a blank name.
 * The presenter is built in initData with the anonymous view callback, whose success method tells
 * the caller RESULT_OK and closes this screen.
 */
package com.up360.teacher.android.activity.ui.hometoschool;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.interfaces.INoticeView;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.bean.UserInfoBean;
import com.up360.teacher.android.presenter.NoticePresenterImpl;
import com.up360.teacher.android.presenter.interfaces.INoticePresenter;
import com.up360.teacher.android.utils.ToastUtil;

import java.util.ArrayList;

public class AddPersonalGroupActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.group_name)
    private EditText etGroupName;

    private INoticePresenter iNoticePresenter;

    /**
     * Tags the picker launch so onActivityResult can tell its reply apart from any other result.
     */
    private final int REQUEST_CODE_SELECT_TEACHERS = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_hometoschool_add_personal_group);
        ViewUtils.inject(this);
        init();
    }

    @Override
    protected void loadViewLayout() {
        setTitleText("分组名称");
        getTabRightButton().setText("下一步");
        getTabRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes a name of only spaces count as empty, although the name sent
                // later is read again without trimming.
                if (TextUtils.isEmpty(etGroupName.getText().toString().trim())) {
                    ToastUtil.show(context, "请输入分组名称");
                } else {
                    Intent intent = new Intent(context, SelectTeachersActivity.class);
                    intent.putExtra("title","设置");
                    startActivityForResult(intent, REQUEST_CODE_SELECT_TEACHERS);
                }
            }
        });
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {
        setTitleLeftText("取消");
        getTabTitleTextView().setCompoundDrawables(null, null, null, null);
        iNoticePresenter = new NoticePresenterImpl(context, iNoticeView);
    }

    @Override
    protected void onActivityResult(int req, int resultCode, Intent data) {
        super.onActivityResult(req, resultCode, data);
        if (REQUEST_CODE_SELECT_TEACHERS == req && resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                // The picker must return a serializable list under "selected_teachers"; ids keep
                // the picker's order, so teachers with ids 5 and 9 yield [5, 9].
                ArrayList<UserInfoBean> selectedTeachers = (ArrayList<UserInfoBean>) bundle.getSerializable("selected_teachers");
                ArrayList<Long> teacherIds = new ArrayList<>();
                for (int i = 0; i < selectedTeachers.size(); i++) {
                    teacherIds.add(selectedTeachers.get(i).getUserId());
                }
                // The group name is read from the field at this moment, so an edit made while the
                // picker was open is what gets saved.
                iNoticePresenter.addPersonalGroup(0,etGroupName.getText().toString(),teacherIds);
            }
        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Only the add-group success is handled here; on it the screen reports RESULT_OK and finishes.
     */
    private INoticeView iNoticeView = new INoticeView() {
        @Override
        public void onAddNoticeGroupSuccess() {
            ToastUtil.show(context, "添加常用分组成功！");
            setResult(Activity.RESULT_OK);
            AddPersonalGroupActivity.this.finish();
        }


    };

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }
}
