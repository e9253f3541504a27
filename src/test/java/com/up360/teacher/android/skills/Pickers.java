package com.up360.teacher.android.skills;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** What the skills tests share: a picker screen, opened by a click, answering as that screen does. */
final class Pickers {
    private Pickers() {
    }

    /** Clicks {@code clickId}, checks that it opened {@code picker} for a result, and answers with {@code result}. */
    static void answer(Activity a, int clickId, Class<? extends Activity> picker, Bundle result) {
        a.findViewById(clickId).performClick();
        Intent asked = shadowOf(a).getNextStartedActivity();
        assertEquals(picker.getName(), asked.getComponent().getClassName());
        shadowOf(a).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtras(result));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Hands the result a picker finished with back to the screen that opened it. */
    static void returnTo(Activity caller, Activity picker) {
        shadowOf(caller).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Row {@code position} of a list, scrolled into view on a phone-sized screen as a person scrolls to tap it. */
    static View row(androidx.recyclerview.widget.RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Logs in, reads the teacher's classes as MainActivity does at its start (an arrange screen takes them from that
     * cache, so its default class does not hang on which answer comes first), then opens the arrange screen.
     */
    static <T extends Activity> T arrange(Class<T> screen, Intent intent) {
        Activity login = com.up360.teacher.android.AppTestSupport.loginAsTeacher();
        new com.up360.teacher.android.presenter.UserInfoPresenterImpl(login, new com.up360.teacher.android.activity.interfaces.IUserInfoView() { }).getClassesInfo(true);
        com.up360.teacher.android.AppTestSupport.waitUntil("the classes", () -> !new com.up360.teacher.android.utils.SharedPreferencesUtils(login).getStringValues("classes_info").isEmpty());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Adds a homework of the seed teacher to one class, as arranging it leaves it (the students' work is in seed skillsWork). */
    static void homework(long id, String type, String name, long classId, String className, int publish, int finish) {
        backend.Store.get().add("homeworks", com.alibaba.fastjson.JSONObject.parseObject("{homeworkId:" + id + ",teacherUserId:20001,homeworkType:'" + type
                + "',homeworkName:'" + name + "',subject:'1',startTime:'2026-01-05 08:00:00',endTime:'2099-01-06 08:00:00',releaseTime:'2026-01-05 08:00:00',"
                + "calsses:[{classId:" + classId + ",className:'" + className + "',classSeq:1,publishCount:" + publish + ",finishCount:" + finish + "}]}"));
    }

    /** Opens the lesson popup of a content screen (its lesson row), taps the book's unit and then the unit's lesson (rows from 0). */
    static void pickLesson(Activity c, int unit, int lesson) {
        c.findViewById(R.id.select_lesson_layout).performClick();
        android.widget.PopupWindow popup = ReflectionHelpers.getField(ReflectionHelpers.getField(c, "mLessonControl"), "mPopupWindow");
        android.widget.ListView units = popup.getContentView().findViewById(R.id.group_listview);
        android.widget.ListView lessons = popup.getContentView().findViewById(R.id.lesson_content_listview);
        com.up360.teacher.android.AppTestSupport.waitUntil("the book's units", () -> units.getAdapter().getCount() > unit);
        clickRow(units, unit);
        com.up360.teacher.android.AppTestSupport.waitUntil("the unit's lessons", () -> lessons.getAdapter().getCount() > lesson);
        clickRow(lessons, lesson);
    }

    /** Taps a finger (down, then up) on view {@code id} of row {@code position} of a list laid out on a phone-sized screen. */
    static void tap(android.widget.ListView list, int position, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        View v = list.getChildAt(position - list.getFirstVisiblePosition()).findViewById(id);
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        for (View p = v; p != list; p = (View) p.getParent()) {
            x += p.getLeft();
            y += p.getTop();
        }
        long t = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
    }

    /** Clicks row {@code position} of a list (header rows count), as a tap on it does. */
    static void clickRow(android.widget.ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
    }

    /** Opens the homework tab of the app's shell and taps the row that shows the name; returns the shell, which opened the row's detail. */
    static MainActivity tapInHomeworkList(String name) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_bar_homework_online_arrangement_layout).performClick();
        com.up360.teacher.android.AppTestSupport.waitUntil("the homework list", () -> shown(main.getWindow().getDecorView(), name) != null);
        ((View) shown(main.getWindow().getDecorView(), name).getParent()).performClick();
        return main;
    }

    /** The first shown TextView whose text contains the label, or null. */
    static TextView shown(View v, String label) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(label)) return (TextView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = shown(((ViewGroup) v).getChildAt(i), label);
            if (t != null) return t;
        }
        return null;
    }

    /** Clicks the shown view whose text is exactly the label (a dialog's button). */
    static void clickText(View root, String label) {
        if (root instanceof TextView && label.equals(((TextView) root).getText().toString())) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) clickText(((ViewGroup) root).getChildAt(i), label);
        }
    }
}
