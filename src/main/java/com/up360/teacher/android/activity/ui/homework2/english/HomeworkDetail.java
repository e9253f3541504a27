/*
 * Overrides the navigation hooks of BaseHomeworkDetail for English homework. Each action on the
 * detail screen becomes an Intent that carries the shared mHomework bean and, where needed,
 * mHomeworkId or mD_value. Editing and assigning to other classes both open Arrange. The two are
 * told apart by the mode extra and by their request codes.
 */
package com.up360.teacher.android.activity.ui.homework2.english;

import android.content.Intent;

import com.up360.teacher.android.activity.ui.homework2.BaseHomeworkDetail;
import com.up360.teacher.android.activity.ui.homework2.ClassesDetail;
import com.up360.teacher.android.bean.HomeworkClassBean;
import com.up360.teacher.android.bean.HomeworkDetailBean;
import com.up360.teacher.android.utils.ToastUtil;

/**
 * 英语作业详情页面
 */
public class HomeworkDetail extends BaseHomeworkDetail {

    @Override
    protected void openClassDetail(int position) {
        // The class id is read from the class list at position, so position must be a valid index
        // into getCalsses(). homework_type "2" is the value this screen sends to ClassesDetail.
        Intent intent = new Intent(context, ClassesDetail.class);
        intent.putExtra("homework", mHomework);
        intent.putExtra("position", position);
        intent.putExtra("homework_type", "2");
        intent.putExtra("classId", mHomework.getCalsses().get(position).getClassId());
        intent.putExtra("homeworkId", mHomeworkId);
        startActivity(intent);
    }

    @Override
    protected void openHomeworkContent(HomeworkDetailBean homework) {
        Intent intent = new Intent(context, HomeworkContent.class);
        intent.putExtra("homework", mHomework);
        startActivity(intent);
    }

    @Override
    protected void edit(HomeworkDetailBean homework) {
        // A lessonId of 0 marks extension homework that is not tied to a textbook lesson. For such
        // homework a toast is shown and no screen opens.
        if (mHomework.getLessonId() == 0) {
            ToastUtil.show(context, "课外扩展暂不支持编辑");
            return;
        }

        Intent intent = new Intent();
        intent.setClass(context, Arrange.class);
        intent.putExtra("homework", mHomework);
        intent.putExtra("mode", Arrange.MODE_EDIT);
        intent.putExtra("d_value", mD_value);
        // REQUEST_EDIT lets the base class tell this result apart from an assign-to-other-classes
        // result.
        startActivityForResult(intent,REQUEST_EDIT);
    }

    @Override
    protected void arrangeToOther(HomeworkDetailBean homework) {

        // The same lessonId 0 rule as edit applies here, blocking reassignment to other classes.
        if (mHomework.getLessonId() == 0) {
            ToastUtil.show(context, "课外扩展暂不支持布置给别班");
            return;
        }

        Intent intent = new Intent();
        intent.setClass(context, Arrange.class);
        intent.putExtra("homework", mHomework);
        intent.putExtra("mode", Arrange.MODE_OTHER);
        intent.putExtra("d_value", mD_value);
        startActivityForResult(intent, REQUEST_OTHER_CLASS);
    }

    @Override
    protected void openWrongExercises() {
        WrongExercisesActivity.start(context, mHomeworkId);
    }


}
