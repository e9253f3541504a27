/*
 * Homework detail screen for this homework kind, supplying BaseHomeworkDetail's navigation hooks
 * for class detail, question content, editing, assigning to other classes and wrong exercises.
 * Sub-type "12" sends content, edit and assign to the hfm screens; every other sub-type goes to
 * HomeworkContent or Arrange. Edit and assign start for a result with REQUEST_EDIT or
 * REQUEST_OTHER_CLASS.
 */
package com.up360.teacher.android.activity.ui.homework2.online;

import android.content.Intent;

import com.up360.teacher.android.activity.ui.homework2.BaseHomeworkDetail;
import com.up360.teacher.android.activity.ui.homework2.ClassesDetail;
import com.up360.teacher.android.activity.ui.homework2.online.hfm.HighFreMisArrange;
import com.up360.teacher.android.activity.ui.homework2.online.hfm.HighFreMisHomeworkContent;
import com.up360.teacher.android.bean.HomeworkClassBean;
import com.up360.teacher.android.bean.HomeworkDetailBean;

/**
 * 作业详情
 */
public class HomeworkDetail extends BaseHomeworkDetail {
	
	@Override
	protected void openClassDetail(int position) {
		// position indexes the class list returned by getCalsses(), and the class id is read from
		// that same entry.
		Intent i = new Intent(context, ClassesDetail.class);
		i.putExtra("homework", mHomework);
		i.putExtra("position", position);
		i.putExtra("homework_type", "1");
		i.putExtra("classId", mHomework.getCalsses().get(position).getClassId());
		i.putExtra("homeworkId", mHomeworkId);
		startActivity(i);
	}

	@Override
	protected void openHomeworkContent(HomeworkDetailBean homework) {
		Intent intent = new Intent();
		// The "12" screen receives the full question objects and the book id, while
		// HomeworkContent receives only ids and fetches the questions itself; both receive the
		// subject.
		if ("12".equals(homework.getHomeworkSubType())) {
			intent.setClass(context, HighFreMisHomeworkContent.class);
			intent.putExtra("simple_question", mHomework.getQuestions());
			intent.putExtra("bookId", mHomework.getBookId());
		} else {
			intent.setClass(context, HomeworkContent.class);
			intent.putExtra("homework_question_ids", mHomework.getQuestionIds());
		}
		intent.putExtra("homework_subject", mHomework.getSubject());
		startActivity(intent);
	}

	@Override
	protected void edit(HomeworkDetailBean homework) {
		Intent i = new Intent();
		// Only Arrange receives the sub-type; HighFreMisArrange gets none.
		if ("12".equals(homework.getHomeworkSubType())) {
			i.setClass(context, HighFreMisArrange.class);
		} else {
			i.setClass(context, Arrange.class);
			i.putExtra("sub_type", homework.getHomeworkSubType());
		}
		i.putExtra("homework", mHomework);
		// The mode tells the arrange screen to edit this homework, in contrast to MODE_OTHER in
		// arrangeToOther; both pass mD_value as "d_value".
		i.putExtra("mode", Arrange.MODE_EDIT);
		i.putExtra("d_value", mD_value);
		startActivityForResult(i, REQUEST_EDIT);
	}

	@Override
	protected void arrangeToOther(HomeworkDetailBean homework) {
		Intent i = new Intent();
		if ("12".equals(homework.getHomeworkSubType())) {
			i.setClass(context, HighFreMisArrange.class);
		} else {
			i.setClass(context, Arrange.class);
			i.putExtra("sub_type", homework.getHomeworkSubType());
		}
		i.putExtra("homework", mHomework);
		// Same routing as edit, but in MODE_OTHER and with its own request code, so the two
		// results can be told apart.
		i.putExtra("mode", Arrange.MODE_OTHER);
		i.putExtra("d_value", mD_value);
		startActivityForResult(i, REQUEST_OTHER_CLASS);
	}

	@Override
	protected void openWrongExercises() {
		WrongExercisesActivity.start(this, mHomework.getHomeworkId(), mHomework.getHomeworkType());
	}
}
