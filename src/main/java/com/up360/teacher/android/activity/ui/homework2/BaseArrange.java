/*
 * Serves as the shared base for homework-arranging screens. It loads the teacher's classes for one
 * subject and opens the class and textbook pickers, turning their results into onClassSelect and
 * onBookSelect calls. It also shows begin and end time pickers whose accepted choices reach
 * subclasses through onBeginTimeSelect and onEndTimeSelect. Subclasses must call baseInit first,
 * because it creates the presenter used by onActivityResult and the two popups used by the time
 * pickers. After a class-selection result, either mSelectedClasses or mGroup holds the choice,
 * never both.
 */
package com.up360.teacher.android.activity.ui.homework2;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.bigkoo.pickerview.TimePickerView;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.interfaces.IUserInfoView;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.view.RoundAngleTextView;
import com.up360.teacher.android.activity.view.mytimeview.MyTimeViewPopupWindow;
import com.up360.teacher.android.bean.ClassBean;
import com.up360.teacher.android.bean.HomeworkGroupBean;
import com.up360.teacher.android.bean.OnlineHomeworkTextbookBean;
import com.up360.teacher.android.presenter.UserInfoPresenterImpl;
import com.up360.teacher.android.presenter.interfaces.IUserInfoPresenter;
import com.up360.teacher.android.utils.DateShowUtils;
import com.up360.teacher.android.utils.TimeUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

/**
 * 布置作业基类
 */

public abstract class BaseArrange extends BaseActivity {


    /**
     * Request codes matched in onActivityResult: REQUEST_SELECT_CLASSES for class or group results
     * and REQUEST_CHANGE_BOOK for the textbook picker started by selectBook.
     */
    protected final int REQUEST_SELECT_CLASSES = 1;
    protected final int REQUEST_CHANGE_BOOK = 2;
    protected final int REQUEST_CODE_BASE = 3;
    /**
     * 1000 * 60 * 30 = 1,800,000 ms, which is 30 minutes; it is the second argument of the end
     * popup's setMinTime, while the begin popup gets 0.
     */
    private final int MIN_END_TIME_MODULUS = 1000 * 60 * 30;

    public static final int MODE_ARRANGE = 1;
    public static final int MODE_EDIT = 2;
    public static final int MODE_OTHER = 3;
    protected int mMode = MODE_ARRANGE;
    protected String mHelpId;//帮助id

    protected IUserInfoPresenter userInfoPresenter;
    protected ArrayList<ClassBean> mSelectedClasses = new ArrayList<>();
    protected ArrayList<ClassBean> mClasses = new ArrayList<>();
    protected MyTimeViewPopupWindow mBeginTimeViewPopup, mEndTimeViewPopup;
    protected String mSubject = "";
    protected String mHomeworkType = "";
    protected HomeworkGroupBean mGroup;
    protected long mD_value;//两个时间相差的毫秒数


    protected abstract void onClassSelect(String classNames, String gradeNum);

    protected abstract void onBookSelect(OnlineHomeworkTextbookBean book, String gradeNum);

    protected abstract void onBeginTimeSelect(String time);

    protected abstract void onEndTimeSelect(String time);

    /**
     * Must run before selectBeginTime, selectEndTime or any class result, since those use the
     * presenter and popups created here; mClasses is filled only when iUserInfoView receives the
     * class list.
     */
    protected void baseInit(String subject, String homeworkType) {
        mSubject = subject;
        mHomeworkType = homeworkType;
        userInfoPresenter = new UserInfoPresenterImpl(context, iUserInfoView);
        userInfoPresenter.getClassesInfo(false);
        mBeginTimeViewPopup = new MyTimeViewPopupWindow(context, "开始时间");
        mEndTimeViewPopup = new MyTimeViewPopupWindow(context, "结束时间");
    }

    /**
     * Rebuilds mClasses on each result, keeping only classes whose subjects contain mSubject; a
     * null result, or classes with null subjects, leave mClasses short or empty.
     */
    protected IUserInfoView iUserInfoView = new IUserInfoView() {
        @Override
        public void onGetClassesInfoSuccess(ArrayList<ClassBean> result) {
            //班级列表
            mClasses.clear();
            if (result != null) {
                for (int i = 0; i < result.size(); i++) {
                    if (result.get(i).getSubjects() != null && result.get(i).getSubjects().contains(mSubject))
                        mClasses.add(result.get(i));
                }
            }
        }
    };

    /**
     * 选择课本
     *
     * @param grade 年级
     */
    protected void selectBook(String grade) {
            // The result comes back under REQUEST_CHANGE_BOOK and is unpacked from the "book" and
            // "grade" extras in onActivityResult.
            Intent i = new Intent(context, SelectBookActivity.class);
            i.putExtra("grade", grade);
            i.putExtra("subject", mSubject);
            i.putExtra("homeworkType", mHomeworkType);
            startActivityForResult(i, REQUEST_CHANGE_BOOK);

    }

    protected void selectClass(Activity activity, ArrayList<ClassBean> selectedClasses, String grade, String title) {
        // onActivityResult reads the "classes" and "group" extras when the returned request code
        // is REQUEST_SELECT_CLASSES.
        SelectClasses.start(activity, selectedClasses, grade, mSubject, title, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_SELECT_CLASSES) {
            if (resultCode == Activity.RESULT_OK) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    ArrayList<ClassBean> classBeans = (ArrayList<ClassBean>) bundle.getSerializable("classes");
                    HomeworkGroupBean groupBean = (HomeworkGroupBean) bundle.getSerializable("group");
                    // A non-empty class list wins over a group; if both are present the group is
                    // ignored.
                    if (classBeans != null && classBeans.size() > 0) {
                        mGroup = null;
                        mSelectedClasses.clear();
                        mSelectedClasses.addAll(classBeans);

                        // Joins the names with 、, so classes A and B give "A、B"; the separator is
                        // added only once classNames is non-empty.
                        String classNames = "";
                        for (int i = 0; i < mSelectedClasses.size(); i++) {
                            if (!TextUtils.isEmpty(classNames)) {
                                classNames += "、";
                            }
                            classNames += mSelectedClasses.get(i).getClassName();
                        }
                        // If the fetch started in baseInit left mClasses empty, it is requested
                        // again.
                        if (mClasses.size() == 0) {
                            userInfoPresenter.getClassesInfo(false);
                        }
                        if (mSelectedClasses.size() > 0) {
                            // Only the first selected class's grade is passed on.
                            onClassSelect(classNames, mSelectedClasses.get(0).getGrade());
                        }
                    } else if (groupBean != null) {
                        mSelectedClasses.clear();
                        mGroup = groupBean;
                        String grade = groupBean.getGrade();
                        onClassSelect(groupBean.getGroupName(), grade);
                    }
                }
            }
        } else if (requestCode == REQUEST_CHANGE_BOOK) {
            // Unlike the class branch, a null Intent is checked here; book or grade can still be
            // null when an extra is missing, and are passed on as they are.
            if (resultCode == Activity.RESULT_OK && data != null) {
                OnlineHomeworkTextbookBean book = (OnlineHomeworkTextbookBean) data.getSerializableExtra("book");
                String grade = data.getStringExtra("grade");
                onBookSelect(book, grade);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    //选择开始时间
    protected void selectBeginTime(View parentView, String beginTime, final String beginMinTime) {
        // When Build.BRAND is contained in the literal, the library TimePickerView is used, and
        // beginMinTime is not checked. Every other device uses the reused begin popup with a
        // minimum time.
        String brand = Build.BRAND;
        if ("jimwind".contains(brand) || "jimwind".contains(brand)) {
            TimePickerView pickerView = new TimePickerView(context, TimePickerView.Type.ALL);
            pickerView.setTitle("开始时间");
            try {
                // If beginTime does not parse, the stack trace is printed and the picker keeps its
                // own initial time.
                pickerView.setTime(DateShowUtils.sdf.parse(beginTime));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            pickerView.setCyclic(false);
            pickerView.setCancelable(true);
            pickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

                @Override
                public void onTimeSelect(Date date) {
                    // Picking a begin time also resets the end time to exactly 24 * 60 * 60 * 1000
                    // = 86,400,000 ms later, so a begin at 08:00 on day N gives an end at 08:00 on
                    // day N+1.
                    onBeginTimeSelect(DateShowUtils.sdf.format(date));

                    long date7 = date.getTime();
                    date7 += 24 * 60 * 60 * 1000;
                    //结束时间
                    onEndTimeSelect(DateShowUtils.sdf.format(new Date(date7)));
                }
            });
            pickerView.show();
        } else {
            try {
                // The begin minimum comes from beginMinTime with no extra offset; if a parse here
                // throws, the later step is skipped and the popup still opens.
                mBeginTimeViewPopup.setMinTime(TimeUtils.getLongDate(beginMinTime, TimeUtils.dateFormat11), 0);
                mBeginTimeViewPopup.setTime(DateShowUtils.sdf.parse(beginTime));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            mBeginTimeViewPopup.showAtLocation(parentView, Gravity.CENTER, 0, 0);
            // The same popup instance from baseInit is reused on every call, with a new listener
            // set each time, after the popup is shown.
            mBeginTimeViewPopup.setOnTimeListener(new MyTimeViewPopupWindow.OnTimeListener() {
                @Override
                public void onTime(Date date) {
                    try {
                        Date sDate = DateShowUtils.df_y_M_d_H_m.parse(beginMinTime);
                        // A time earlier than beginMinTime is dropped without any callback; if
                        // beginMinTime fails to parse, both callbacks are skipped too.
                        if (sDate.after(date)) {
                            return;
                        }
                        onBeginTimeSelect(DateShowUtils.sdf.format(date));

                        long date7 = date.getTime();
                        date7 += 24 * 60 * 60 * 1000;
                        //结束时间
                        onEndTimeSelect(DateShowUtils.sdf.format(new Date(date7)));

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    //选择结束时间
    protected void selectEndTime(View parentView, final String beginTime, final String endTime) {
        String brand = Build.BRAND;
        if ("jimwind".contains(brand) || "jimwind".contains(brand)) {
            TimePickerView pickerView = new TimePickerView(context, TimePickerView.Type.ALL);
            pickerView.setTitle("结束时间");
            try {
                pickerView.setTime(DateShowUtils.sdf.parse(endTime));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            pickerView.setCyclic(false);
            pickerView.setCancelable(true);
            pickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

                @Override
                public void onTimeSelect(Date date) {
                    // A non-empty tip is sent to onEndTimeSelect in place of a time, so
                    // implementations receive either a formatted date or a message.
                    String errorTip = "";
                    try {
                        Date sDate = DateShowUtils.sdf.parse(beginTime);
                        long dValue = date.getTime() - sDate.getTime();
                        if (dValue < 0) {
                            errorTip = "结束时间小于开始时间了";
                        } else {
                            // Integer division truncates: a gap of 29 min 59 s is 1,799,000 ms,
                            // which gives 29 and the 30-minute tip, while exactly 30 minutes
                            // passes.
                            long diss = dValue / (60 * 1000);//转换成分钟
                            if (diss < 30) {
                                errorTip = "请留至少30分钟的练习时间";
                            }
                        }
                    } catch (ParseException e) {
                        // If beginTime does not parse, no tip is set and the chosen time is
                        // accepted.
                        e.printStackTrace();
                    }
                    if (!TextUtils.isEmpty(errorTip)) {
                        onEndTimeSelect(errorTip);
                    } else {
                        onEndTimeSelect(DateShowUtils.sdf.format(new Date(date.getTime())));
                    }
                }
            });
            pickerView.show();

        } else {
            try {
                // The begin time and the 30-minute MIN_END_TIME_MODULUS are handed to the popup
                // together as its minimum, matching the 30-minute rule checked in the listener.
                mEndTimeViewPopup.setMinTime(TimeUtils.getLongDate(beginTime, TimeUtils.dateFormat11), MIN_END_TIME_MODULUS);//最小时长30分钟
                mEndTimeViewPopup.setTime(DateShowUtils.sdf.parse(endTime));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            mEndTimeViewPopup.showAtLocation(parentView, Gravity.CENTER, 0, 0);
            mEndTimeViewPopup.setOnTimeListener(new MyTimeViewPopupWindow.OnTimeListener() {
                @Override
                public void onTime(Date date) {//date为用户最终选中的时间
                    try {
                        // Choices earlier than the begin time, or fewer than 30 whole minutes
                        // after it, return without calling onEndTimeSelect.
                        Date sDate = DateShowUtils.df_y_M_d_H_m.parse(beginTime);
                        long dValue = date.getTime() - sDate.getTime();
                        if (dValue < 0) {
                            return;
                        }
                        //转换成分钟
                        long diss = dValue / (60 * 1000);
                        if (diss < 30) {
                            return;
                        }
                    } catch (ParseException e) {
                        // A parse failure skips both checks, so the chosen time is still sent.
                        e.printStackTrace();
                    }
                    onEndTimeSelect(DateShowUtils.sdf.format(new Date(date.getTime())));
                }
            });
        }
    }

    //启用禁用布置按钮
    protected void arrangeBtnEnable(RoundAngleTextView btnSave, boolean isEnable) {
        // Enabled restores clicks and the green gradient; disabled stops clicks and uses the same
        // gray for both gradient ends, which gives a flat color.
        if (isEnable) {
            btnSave.setClickable(true);
            btnSave.setGradientColor(context.getResources().getColor(R.color.green_gradient_begin), context.getResources().getColor(R.color.green_gradient_end));
        } else {
            btnSave.setClickable(false);
            btnSave.setGradientColor(context.getResources().getColor(R.color.bg_gray_btn), context.getResources().getColor(R.color.bg_gray_btn));
        }

    }

}
