/*
 * Lets a teacher pick one or more of their classes and hands the picks back to the caller as a
 * serializable list under SELECTED_CLASSES. The caller's earlier picks arrive in the start intent.
 * The teacher's full class list comes from the user-info presenter, is sorted by name and is shown
 * as one check box per class. A class is identified by its class code, so a bean from the caller
 * and a loaded bean count as the same class when their codes match. mSelectedClasses is state
 * shared by the row boxes, the select-all box and the confirm button, and each row's tick is
 * redrawn from it.
 */
package com.up360.teacher.android.activity.ui.offlinehomework;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.interfaces.IUserInfoView;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.bean.ClassBean;
import com.up360.teacher.android.bean.UserInfoBean;
import com.up360.teacher.android.presenter.UserInfoPresenterImpl;
import com.up360.teacher.android.presenter.interfaces.IUserInfoPresenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class HomeworkSelectClasses extends BaseActivity {
    public static final String SELECTED_CLASSES = "selectedclass";
    @ViewInject(R.id.select_all_classes)
    private CheckBox select_all_classes;
    @ViewInject(R.id.classes_listview)
    private ListView classes_listview;
    /**
     * Backs the adapter. Loading clears and refills this same list rather than replacing it, so
     * the adapter keeps reading the current data.
     */
    private ArrayList<ClassBean> mAllClassesOfTeach = new ArrayList<>();
    /**
     * The current picks, matched to rows by class code. It can hold classes from the caller that
     * are not among the loaded classes until the confirm button rebuilds it.
     */
    private ArrayList<ClassBean> mSelectedClasses = new ArrayList<>();
    private ClassListAdapter mAdapter = new ClassListAdapter();
    private IUserInfoPresenter userInfoPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_homework_select_classes);
        // Injection fills select_all_classes and classes_listview, so it must come before those
        // fields are used by loadViewLayout and setListener.
        ViewUtils.inject(this);
        init();
    }

    @Override
    protected void loadViewLayout() {
        setTitleLeftText(R.string.cancle);
        getTabTitleTextView().setCompoundDrawables(null, null, null, null);
        setTitleText("选择班级");
        showRightBtn(R.string.ok);
        classes_listview.setAdapter(mAdapter);
    }

    @Override
    protected void setListener() {
        select_all_classes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isChecked = false;
                if (((CheckBox) v).isChecked()) {
                    isChecked = true;
                }
                // Every class is toggled, including rows not currently on screen.
                mSelectedClasses.clear();
                if (isChecked) {
                    mSelectedClasses.addAll(mAllClassesOfTeach);
                }
                // Only a redraw is needed, because getView works out each box's tick from
                // mSelectedClasses.
                mAdapter.notifyDataSetChanged();
            }
        });

        this.getTabRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilt from the stored check state of every class, in list order.
                ArrayList<ClassBean> checked = new ArrayList<ClassBean>();
                for (int i = 0; i < mAllClassesOfTeach.size(); i++) {
                    if (isSelected(mAllClassesOfTeach.get(i))) {
                        checked.add(mAllClassesOfTeach.get(i));
                    }
                }
                // Because of the filtering above, any picked class missing from the loaded list is
                // dropped, so only classes shown on screen can be returned.
                mSelectedClasses.clear();
                mSelectedClasses.addAll(checked);
                // An empty pick keeps the screen open behind a prompt instead of returning a
                // result.
                if (mSelectedClasses.size() == 0) {
                    new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT)
                            .setTitle("提示").setMessage("请选择班级").setPositiveButton(R.string.ok, null).show();
                } else {
                    Intent intent = new Intent();
                    // The ArrayList is passed as a Serializable extra, which is the form initData
                    // reads back under the same key.
                    intent.putExtra(SELECTED_CLASSES, mSelectedClasses);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // This replaces the empty default list with the caller's picks.
            mSelectedClasses = (ArrayList<ClassBean>) bundle.getSerializable(SELECTED_CLASSES);
        }
        userInfoPresenter = new UserInfoPresenterImpl(context, iUserInfoView);
        userInfoPresenter.getClassesInfo(false); // the teacher's classes come with the classes info
    }

    private IUserInfoView iUserInfoView = new IUserInfoView() {

        @Override
        public void onGetClassesUserInfoSuccess(UserInfoBean auth) {
            mAllClassesOfTeach.clear();
            mAllClassesOfTeach.addAll(auth.getClasses());
            // Sorts with String.compareTo, which compares character codes. For example, "Class 10"
            // comes before "Class 2" because '1' is lower than '2', and uppercase letters come
            // before lowercase ones.
            Collections.sort(mAllClassesOfTeach, new Comparator<ClassBean>() {

                @Override
                public int compare(ClassBean class1, ClassBean class2) {
                    String header1 = class1.getClassName();

                    String header2 = class2.getClassName();

                    return header1.compareTo(header2);
                }

            });
            mAdapter.notifyDataSetChanged();
        }

    };

    /**
     * Does a linear scan by class code, so callers that loop over every class pay rows times picks
     * comparisons.
     */
    private boolean isSelected(ClassBean cls) {
        for (ClassBean c : mSelectedClasses) {
            if (cls.getClassCode().equals(c.getClassCode())) {
                return true;
            }
        }
        return false;
    }

    class ClassListAdapter extends BaseAdapter {
        /**
         * Holds only the holder for the row being bound. It is reassigned on every getView call
         * and is meaningful only within that call.
         */
        private ViewHolder viewHolder;

        @Override
        public int getCount() {
            return mAllClassesOfTeach.size();
        }

        @Override
        public Object getItem(int position) {
            return mAllClassesOfTeach.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_listview_homework_online_select_classes, null);
                viewHolder.select_class = (CheckBox) convertView.findViewById(R.id.select_class);
                viewHolder.line = convertView.findViewById(R.id.line);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            final ClassBean classinfo = mAllClassesOfTeach.get(position);
            viewHolder.select_class.setText(classinfo.getClassName());
            // Detaches the old listener before setting the tick. A recycled row's listener belongs
            // to whatever class the row showed before, and setChecked would fire it and add or
            // remove the wrong class.
            viewHolder.select_class.setOnCheckedChangeListener(null);
            viewHolder.select_class.setChecked(false);
            for (int i = 0; i < mSelectedClasses.size(); i++) {
                if (classinfo.getClassCode().equals(mSelectedClasses.get(i).getClassCode())) {
                    viewHolder.select_class.setChecked(true);
                    break;
                }
            }
            // Hides the divider under the last row only. With 3 classes, only position 2 hides it.
            if(position == mAllClassesOfTeach.size() - 1){
                viewHolder.line.setVisibility(View.GONE);
            }else{
                viewHolder.line.setVisibility(View.VISIBLE);
            }

            viewHolder.select_class.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The isSelected check stops a class from being added twice when a box is
                    // ticked again.
                    if (isChecked && !isSelected(classinfo)) {
                        mSelectedClasses.add(classinfo);
                    } else if (!isChecked) {
                        // Walks backwards so that removing an entry does not shift the indexes
                        // still to be visited, which removes every entry with this code.
                        for (int i = mSelectedClasses.size() - 1; i >= 0; i--) {
                            if (classinfo.getClassCode().equals(mSelectedClasses.get(i).getClassCode())) {
                                mSelectedClasses.remove(i);
                            }
                        }
                    }
                    // Counts only loaded classes found among the picks, so extra entries from the
                    // caller do not make the select-all box tick.
                    int checked_count = 0;
                    int item_count = mAllClassesOfTeach.size();
                    for (int i = 0; i < item_count; i++) {
                        if (isSelected(mAllClassesOfTeach.get(i))) {
                            checked_count += 1;
                        }
                    }
                    // Keeps the select-all box in step with the stored check states. All classes
                    // checked ticks it, and any unchecked class clears it.
                    if (checked_count == item_count) {
                        // setChecked does not fire the select-all box's OnClickListener, so
                        // updating it here leaves the picks unchanged.
                        select_all_classes.setChecked(true);
                    } else if (checked_count < item_count) {
                        select_all_classes.setChecked(false);
                    }
                }
            });
            return convertView;
        }

        public class ViewHolder {
            public CheckBox select_class;
            public View line;
        }

    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returns false, meaning no message is handled here.
        return false;
    }
}
