/*
 * Builds a reading homework for class 5001 straight in the Store, with eleven completions that
 * carry scores and audio files. It then opens the class report, expands the name list of high
 * scorers, and chooses one recording in ReportVoiceSelectActivity. The selection screen saves the
 * choice to the Store itself. Its result is then handed back by hand, which makes the report
 * reload and show only the chosen recording. Sharing the report writes a share record, which is
 * checked last.
 */
package com.up360.teacher.android.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.up360.teacher.android.AppTestSupport;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.homework2.report.HomeworkReportActivity;
import com.up360.teacher.android.activity.ui.homework2.report.ReportVoiceSelectActivity;

import org.junit.Test;

import backend.Store;

/** The class report of a reading homework eleven students recorded: choose its outstanding recordings, share it. */
public class HomeworkReportTest extends AppTestSupport {

    /**
     * Exact 480×4000 specs, then a layout, make the RecyclerView create and bind its view holders,
     * so findViewHolderForAdapterPosition can return one.
     */
    private static RecyclerView laidOut(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
        return rv;
    }

    @Test
    public void reportChoosesOutstandingRecordingsAndShares() {
        Activity login = loginAsTeacher();
        // The activity the login screen started is taken off the queue, so the report started
        // below is the one follow finds.
        shadowOf(login).getNextStartedActivity();
        Store st = Store.get();
        st.add("homeworks", JSONObject.parseObject("{homeworkId:99501,teacherUserId:20001,homeworkType:'4',homeworkName:'秋天的雨',subject:'1',targetIds:[5001]}"));
        for (int i = 0; i < 11; i++) {
            // The first three students reuse the seeded ids 30001 to 30003, and the rest get new
            // ids 39003 to 39010. For example, i = 10 gives 39010, completeId 99610 and score 90.
            long sid = i < 3 ? 30001 + i : 39000 + i;
            // Only the new ids need user records in class 5001. The first three are already seeded
            // users.
            if (i >= 3) st.add("users", JSONObject.parseObject("{userId:" + sid + ",userType:'S',classId:5001,realName:'学生" + i + "'}"));
            st.add("homeworkCompletes", JSONObject.parseObject("{completeId:" + (99600 + i) + ",homeworkId:99501,studentUserId:" + sid
                    + ",score:'" + (100 - i) + "',usedTime:60,completeTime:'2026-01-05 18:" + (10 + i) + ":00',audioFile:'/files/read" + i + ".mp3'}"));
        }
        HomeworkReportActivity.start(login, 99501, 5001);
        HomeworkReportActivity report = follow(login, HomeworkReportActivity.class);
        waitUntil("the report", () -> screenText(report.getWindow().getDecorView()).contains("学习之星"));
        String text = screenText(report.getWindow().getDecorView());
        assertTrue(text, text.contains("三年级1班练习报告") && text.contains("张小雨") && text.contains("95"));
        RecyclerView voices = report.findViewById(R.id.rl_hw_report_voice);
        // Before any choice, the report's recording list shows three entries.
        assertEquals(3, voices.getAdapter().getItemCount());
        // the ten names of 90 and more, expanded before the picker reloads the report
        View better = report.findViewById(R.id.item_hw_report_better);
        TextView expand = better.findViewById(R.id.tv_hw_report_name_expand);
        better.findViewById(R.id.ll_hw_name_expand).performClick();
        // Tapping the expand row switches its label to 收起. After the reload it is back to 展开, as
        // checked below.
        assertEquals("收起", expand.getText().toString());

        report.findViewById(R.id.tv_hw_report_voice_more).performClick();
        ReportVoiceSelectActivity select = follow(report, ReportVoiceSelectActivity.class);
        waitUntil("the recordings", () -> select.findViewById(R.id.rv_hw_report_voice) != null);
        select.findViewById(R.id.rtv_hw_report_voice_sec_save).performClick();
        // Saving with no recording ticked is refused with the 请选择语音 toast.
        assertEquals("请选择语音", lastToast());
        RecyclerView all = select.findViewById(R.id.rv_hw_report_voice);
        assertEquals(11, all.getAdapter().getItemCount());
        // Position 10 is scrolled to and the list is laid out, so the last student's row is bound
        // before its view holder is read.
        all.scrollToPosition(10);
        laidOut(all);
        View last = all.findViewHolderForAdapterPosition(10).itemView;
        assertTrue(screenText(last).contains("学生10"));
        last.findViewById(R.id.cb_hw_report_voice_sec).performClick();
        select.findViewById(R.id.rtv_hw_report_voice_sec_save).performClick();
        waitUntil("chosen", select::isFinishing);
        // The Store keeps the chosen completion, 99610 for i = 10, as a string inside
        // completeListIds.
        assertEquals("[\"99610\"]", st.find("reportVoiceChoices", "homeworkId", 99501).getJSONArray("completeListIds").toJSONString());
        // RESULT_OK with no data is enough to make the report reload.
        shadowOf(report).receiveResult(new Intent(report, ReportVoiceSelectActivity.class), Activity.RESULT_OK, null);
        waitUntil("the chosen recording in the report", () -> voices.getAdapter().getItemCount() == 1);
        assertEquals("展开", expand.getText().toString());
        // After the reload, the high-score name list is collapsed again and its adapter holds 8
        // names.
        assertEquals(8, ((RecyclerView) better.findViewById(R.id.rv_hw_report_name)).getAdapter().getItemCount());
        // The chosen-recording list keeps exactly one item decoration after the reload.
        assertEquals(1, voices.getItemDecorationCount());

        report.findViewById(R.id.ratv_hw_report_share).performClick();
        waitUntil("shared", () -> st.find("homeworkReportShares", "homeworkId", 99501) != null);
        // The share record's moduleList includes module 7.
        assertTrue(st.find("homeworkReportShares", "homeworkId", 99501).getJSONArray("moduleList").contains(7));
    }
}
