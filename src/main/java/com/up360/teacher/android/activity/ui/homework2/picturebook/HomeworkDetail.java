/*
 * Supplies the picture-book versions of BaseHomeworkDetail's hooks. Each one only builds an Intent
 * and starts a screen: class detail, book content, Arrange in edit or other-class mode, or the
 * wrong-exercise list.
 */
package com.up360.teacher.android.activity.ui.homework2.picturebook;

import android.content.Intent;

import com.up360.teacher.android.activity.ui.homework2.BaseHomeworkDetail;
import com.up360.teacher.android.activity.ui.homework2.ClassesDetail;
import com.up360.teacher.android.bean.HomeworkClassBean;
import com.up360.teacher.android.bean.HomeworkDetailBean;

public class HomeworkDetail extends BaseHomeworkDetail {

    @Override
    protected void openClassDetail(int position) {
        Intent intent = new Intent(context, ClassesDetail.class);
        intent.putExtra("homework", mHomework);
        intent.putExtra("position", position);
        intent.putExtra("homework_type", "6");
        // The class id comes from the same index in mHomework's class list, so position must be a
        // valid index there.
        intent.putExtra("classId", mHomework.getCalsses().get(position).getClassId());
        intent.putExtra("homeworkId", mHomeworkId);
        startActivity(intent);
    }

    @Override
    protected void openHomeworkContent(HomeworkDetailBean homework) {
        Intent intent = new Intent(context, PictureBookDetail.class);
        // This uses the bookId of the homework passed in. edit and arrangeToOther send the
        // mHomework field instead of their parameter.
        intent.putExtra("bookId", homework.getBookId());
        intent.putExtra("isChange", "flag_detail");
        startActivity(intent);
    }

    @Override
    protected void edit(HomeworkDetailBean homework) {
        //修改
        Intent intent = new Intent();
        intent.setClass(context, Arrange.class);
        intent.putExtra("homework", mHomework);
        intent.putExtra("mode", Arrange.MODE_EDIT);
        intent.putExtra("d_value", mD_value);
        // The distinct request codes let the result of editing be told apart from that of
        // arranging to other classes.
        startActivityForResult(intent, REQUEST_EDIT);
    }

    @Override
    protected void arrangeToOther(HomeworkDetailBean homework) {
        //布置到其他班级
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
