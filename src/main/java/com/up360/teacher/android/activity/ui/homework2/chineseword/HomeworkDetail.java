/*
 * Supplies the Chinese-word screens that the shared homework detail page opens: class detail,
 * read-only content, wrong exercises, and Arrange for editing or for assigning to other classes.
 * Every launcher sends the inherited mHomework, and the two Arrange launchers also pass mD_value
 * and a request code that tells the results apart.
 */
package com.up360.teacher.android.activity.ui.homework2.chineseword;

import android.content.Intent;

import com.up360.teacher.android.activity.ui.homework2.BaseHomeworkDetail;
import com.up360.teacher.android.activity.ui.homework2.ClassesDetail;
import com.up360.teacher.android.activity.ui.homework2.online.WrongExercisesActivity;
import com.up360.teacher.android.bean.HomeworkClassBean;
import com.up360.teacher.android.bean.HomeworkDetailBean;

public class HomeworkDetail extends BaseHomeworkDetail {

    @Override
    protected void openClassDetail(int position) {
        Intent toClassesDetail = new Intent(context, ClassesDetail.class);
        toClassesDetail.putExtra("homework", mHomework);
        toClassesDetail.putExtra("position", position);
        toClassesDetail.putExtra("homework_type", "7");
        // The class id is looked up in the homework's class list at the tapped position, so
        // position must index into that list.
        toClassesDetail.putExtra("classId", mHomework.getCalsses().get(position).getClassId());
        toClassesDetail.putExtra("homeworkId", mHomeworkId);
        startActivity(toClassesDetail);
    }

    @Override
    protected void openHomeworkContent(HomeworkDetailBean homework) {
        Intent to = new Intent(context, HomeworkContent.class);
        to.putExtra("homework", mHomework);
        startActivity(to);
    }

    @Override
    protected void edit(HomeworkDetailBean homework) {
        Intent toArrage = new Intent();
        toArrage.setClass(context, Arrange.class);
        toArrage.putExtra("homework", mHomework);
        toArrage.putExtra("mode", Arrange.MODE_EDIT);
        toArrage.putExtra("d_value", mD_value);
        startActivityForResult(toArrage, REQUEST_EDIT);
    }

    @Override
    protected void arrangeToOther(HomeworkDetailBean homework) {
        Intent toArrage = new Intent();
        toArrage.setClass(context, Arrange.class);
        toArrage.putExtra("homework", mHomework);
        toArrage.putExtra("mode", Arrange.MODE_OTHER);
        toArrage.putExtra("d_value", mD_value);
        startActivityForResult(toArrage, REQUEST_OTHER_CLASS);
    }

    @Override
    protected void openWrongExercises() {
        WrongExercisesActivity.start(this,mHomework.getHomeworkId(), mHomework.getHomeworkType());
    }
}
