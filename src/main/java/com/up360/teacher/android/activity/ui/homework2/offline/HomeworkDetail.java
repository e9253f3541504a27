/*
 * Offline-homework version of the homework detail screen: it fills in the base class's navigation
 * hooks using the base-class state mHomework, mHomeworkId and mD_value. Class detail and homework
 * content open directly. Edit and arrange-to-other differ only in the Arrange mode and the request
 * code. Both go through startArrange, which first fetches the offline detail for mHomeworkId.
 * Arrange starts for result only inside that fetch callback, so it never opens before the detail
 * bean is attached.
 */
package com.up360.teacher.android.activity.ui.homework2.offline;

import android.content.Intent;

import com.blankj.utilcode.util.LogUtils;
import com.up360.teacher.android.activity.ui.homework2.BaseHomeworkDetail;
import com.up360.teacher.android.activity.ui.homework2.ClassesDetail;
import com.up360.teacher.android.bean.HomeworkClassBean;
import com.up360.teacher.android.bean.HomeworkDetailBean;
import com.up360.teacher.android.activity.interfaces.IOfflineHomeworkView;
import com.up360.teacher.android.bean.offlinehomwork.OffLineHwHomeWorkDetailBean;
import com.up360.teacher.android.presenter.OfflineHomeworkPresenter;

public class HomeworkDetail extends BaseHomeworkDetail{
    @Override
    protected void openClassDetail(int position) {
        LogUtils.e("---------openClassDetail-----------");
        Intent intent = new Intent(context, ClassesDetail.class);
        intent.putExtra("homework", mHomework);
        intent.putExtra("off_homework_flag", mHomework.getOffHomeworkFlag());
        intent.putExtra("position", position);
        intent.putExtra("homework_type", "99");
        // position indexes mHomework.getCalsses(), so it must be a valid index into that class
        // list, or get throws.
        intent.putExtra("classId", mHomework.getCalsses().get(position).getClassId());
        intent.putExtra("homeworkId", mHomeworkId);
        startActivity(intent);
    }

    @Override
    protected void openHomeworkContent(HomeworkDetailBean homework) {
        LogUtils.e("---------openHomeworkContent-----------");
        Intent intent = new Intent(context, HomeworkContent.class);
        intent.putExtra("homework", mHomework);
        startActivity(intent);
    }

    @Override
    protected void edit(HomeworkDetailBean homework) {
        LogUtils.e("---------edit-----------");
        Intent intent = new Intent(context, Arrange.class);
        intent.putExtra("homework", mHomework);
        intent.putExtra("mode", Arrange.MODE_EDIT);
        intent.putExtra("d_value", mD_value);
        // REQUEST_EDIT versus REQUEST_OTHER_CLASS is what lets the returned result be told apart
        // from arrangeToOther, which builds the same intent.
        startArrange(intent, REQUEST_EDIT);
    }

    @Override
    protected void arrangeToOther(HomeworkDetailBean homework) {
        LogUtils.e("---------arrangeToOther-----------");

        Intent intent = new Intent(context, Arrange.class);
        intent.putExtra("homework", mHomework);
        intent.putExtra("mode", Arrange.MODE_ARRANGE);
        intent.putExtra("d_value", mD_value);
        startArrange(intent, REQUEST_OTHER_CLASS);
    }

    /**
     * Arrange reads the task to edit as "HomeworkDetailEdit" (an OffLineHwHomeWorkDetailBean), not
     * "homework": fetch it first, then open Arrange.
     */
    private void startArrange(final Intent intent, final int requestCode) {
        // A new presenter is made on every call. The intent and request code are final so the
        // anonymous callback can use them after the asynchronous fetch.
        new OfflineHomeworkPresenter(context, new IOfflineHomeworkView() {
            @Override
            public void onOfflineGetDetail(OffLineHwHomeWorkDetailBean homework) {
                // putExtra returns the same intent, so the fetched bean is attached in place just
                // before launch.
                startActivityForResult(intent.putExtra("HomeworkDetailEdit", homework), requestCode);
            }
        }).getOfflineHomeworkDetail(mHomeworkId);
    }
}
