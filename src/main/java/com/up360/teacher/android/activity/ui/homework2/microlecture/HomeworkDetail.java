/*
 * Microlecture version of the shared homework-detail screen: each hook turns the current mHomework
 * into extras and opens the matching screen.
 */
package com.up360.teacher.android.activity.ui.homework2.microlecture;

import android.content.Intent;

import com.up360.teacher.android.activity.ui.homework2.BaseHomeworkDetail;
import com.up360.teacher.android.activity.ui.homework2.ClassesDetail;
import com.up360.teacher.android.activity.ui.homework2.online.WrongExercisesActivity;
import com.up360.teacher.android.bean.HomeworkDetailBean;

public class HomeworkDetail extends BaseHomeworkDetail {

    @Override
    protected void openClassDetail(int position) {
        Intent intent = new Intent(context, ClassesDetail.class);
        intent.putExtra("homework", mHomework);
        intent.putExtra("position", position);
        intent.putExtra("homework_type", "8");
        intent.putExtra("subject_type", mHomework.getSubject());
        // position indexes both the class list handed to ClassesDetail and the class whose id is
        // sent, so it must be a valid index into mHomework.getCalsses().
        intent.putExtra("classId", mHomework.getCalsses().get(position).getClassId());
        intent.putExtra("homeworkId", mHomeworkId);
        startActivity(intent);
    }

    @Override
    protected void openHomeworkContent(HomeworkDetailBean homeworkDetailBean) {
        // Passes the whole homework so HomeworkContent can request its microlecture id and
        // question ids.
        Intent intent = new Intent(context, HomeworkContent.class);
        intent.putExtra("homework", mHomework);
        intent.putExtra("subject_type", mHomework.getSubject());
        startActivity(intent);
    }

    @Override
    protected void edit(HomeworkDetailBean homeworkDetailBean) {
        Intent intent = new Intent();
        intent.setClass(context, Arrange.class);
        intent.putExtra("homework", mHomework);
        intent.putExtra("subject_type", mHomework.getSubject());
        intent.putExtra("mode", Arrange.MODE_EDIT);
        intent.putExtra("d_value", mD_value);
        startActivityForResult(intent, REQUEST_EDIT);
    }

    @Override
    protected void arrangeToOther(HomeworkDetailBean homework) {
        Intent intent = new Intent();
        intent.setClass(context, Arrange.class);
        intent.putExtra("homework", mHomework);
        intent.putExtra("subject_type", mHomework.getSubject());
        intent.putExtra("mode", Arrange.MODE_OTHER);
        intent.putExtra("d_value", mD_value);
        startActivityForResult(intent, REQUEST_OTHER_CLASS);
    }

    @Override
    protected void openWrongExercises() {
        // The wrong-answer list is keyed by homework id and homework type.
        WrongExercisesActivity.start(this, mHomework.getHomeworkId(), mHomework.getHomeworkType());
    }
}
