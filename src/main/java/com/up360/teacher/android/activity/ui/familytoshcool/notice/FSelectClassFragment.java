/*
 * Lets the user tick classes of the whole school, grouped by grade, for the hosting
 * FSelectTeacherActivity. The checked state lives in the activity's gradeBeanList, shared by this
 * fragment, the activity and FSelectClassExListAdapter. A filled list is reused as is; an empty
 * one is loaded by school ID and reset to all unchecked. The select-all row flips every grade and
 * class flag. After each change setSelectCountText recounts the checked classes into the
 * activity's allClassText and brings the select-all row back in line.
 */
package com.up360.teacher.android.activity.ui.familytoshcool.notice;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.FSelectClassExListAdapter;
import com.up360.teacher.android.activity.interfaces.IClassInfoView;
import com.up360.teacher.android.activity.interfaces.IUserInfoView;
import com.up360.teacher.android.activity.ui.fragment.BaseFragment;
import com.up360.teacher.android.bean.ClassBean;
import com.up360.teacher.android.bean.GradeBean;
import com.up360.teacher.android.bean.UserInfoBean;
import com.up360.teacher.android.presenter.ClassInfoPresenterImpl;
import com.up360.teacher.android.presenter.UserInfoPresenterImpl;
import com.up360.teacher.android.presenter.interfaces.IClassInfoPresenter;
import com.up360.teacher.android.presenter.interfaces.IUserInfoPresenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class FSelectClassFragment extends BaseFragment implements View.OnClickListener, FSelectClassExListAdapter.OnSetSelectCount {

    @ViewInject(R.id.select_all_layout)
    private RelativeLayout selectAllLayout;
    @ViewInject(R.id.all_class_listview)
    private ExpandableListView listView;
    @ViewInject(R.id.select_all_check_img)
    private ImageView checkImage;
    @ViewInject(R.id.select_all_class_btn)
    private TextView selectAllClassBtn;

    /**
     * Tracks whether every class is checked; onClick branches on it, and setSelectCountText
     * recomputes it from the class flags.
     */
    private boolean isSelectAll = false;

    private View contentView;

    private FSelectClassExListAdapter adapter;

    private FSelectTeacherActivity parentActivity;

    private IClassInfoPresenter classInfoPresenter;
    private IUserInfoPresenter userInfoPresenter;

    private UserInfoBean userInfoBean;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast ties this fragment to FSelectTeacherActivity; any other host throws
        // ClassCastException on attach.
        parentActivity = (FSelectTeacherActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_f_select_class, container, false);
        ViewUtils.inject(this, contentView);
        init();
        return contentView;
    }


    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    protected void loadViewLayout() {
        // userInfoBean is set only through iUserInfoView; the school-ID fetch below reads it, and
        // throws a NullPointerException if it is still null then.
        userInfoPresenter = new UserInfoPresenterImpl(parentActivity,iUserInfoView);
        userInfoPresenter.getUserInfo(parentActivity,false);
        classInfoPresenter = new ClassInfoPresenterImpl(parentActivity,iClassInfoView);
        listView.setGroupIndicator(null);
        // The adapter starts on the activity's current list object; setAllClass swaps in a new
        // list, so setGradeBeans must point the adapter at it again.
        adapter = new FSelectClassExListAdapter(parentActivity, parentActivity.gradeBeanList);
        adapter.setOnSetSelectCount(this);
        listView.setAdapter(adapter);

        // Ticks already in a filled list are kept; only an empty list triggers the school-wide
        // fetch.
        if(parentActivity.gradeBeanList.size() > 0){
            adapter.setGradeBeans(parentActivity.gradeBeanList);
            adapter.notifyDataSetChanged();
            setSelectCountText();
        }else{
            classInfoPresenter.getAllClassOfSchoolId(Long.parseLong(userInfoBean.getSchoolId()));
        }



    }


    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        selectAllLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_all_layout://选择全部
                // Both branches set grade and class flags alike. setSelectCountText then
                // recomputes the button state from class flags only.
                if (isSelectAll == true) {
                    for (int i = 0; i < parentActivity.gradeBeanList.size(); i++) {
                        parentActivity.gradeBeanList.get(i).setChecked(false);
                        for (int j = 0; j < parentActivity.gradeBeanList.get(i).getClasses().size(); j++) {
                            parentActivity.gradeBeanList.get(i).getClasses().get(j).setChecked(false);
                        }
                    }
                    isSelectAll = false;
                    selectAllClassBtn.setText("选择全部班级");
                    checkImage.setBackgroundResource(R.drawable.img_classes_check_normal);

                } else if (isSelectAll == false) {
                    for (int i = 0; i < parentActivity.gradeBeanList.size(); i++) {
                        parentActivity.gradeBeanList.get(i).setChecked(true);
                        for (int j = 0; j < parentActivity.gradeBeanList.get(i).getClasses().size(); j++) {
                            parentActivity.gradeBeanList.get(i).getClasses().get(j).setChecked(true);
                        }
                    }
                    isSelectAll = true;
                    selectAllClassBtn.setText("取消选择全部班级");
                    checkImage.setBackgroundResource(R.drawable.img_classes_check_press);
                }
                adapter.setGradeBeans(parentActivity.gradeBeanList);
                adapter.notifyDataSetChanged();
                setSelectCountText();
                break;
            default:
                break;
        }

    }


    //统计已选班级数，并更新选择全部按钮的状态
    public void setSelectCountText() {
        // Counts checked classes over all grades: grades with 3 and 2 classes, of which 1 and 2
        // are checked, give "全校班级 [3]".
        int count = 0;
        for (int i = 0; i < parentActivity.gradeBeanList.size(); i++) {
            for (int j = 0; j < parentActivity.gradeBeanList.get(i).getClasses().size(); j++) {
                if (parentActivity.gradeBeanList.get(i).getClasses().get(j).isChecked()) {
                    count++;
                }
            }
        }
        parentActivity.allClassText.setText("全校班级 [" + count + "]");

        //默认全部是选中的
        boolean isAllChecked = true;
        // One unchecked class clears isAllChecked; grade flags are not consulted, and with no
        // classes at all the row shows as fully selected.
        for (int i = 0; i < parentActivity.gradeBeanList.size(); i++) {
            for (int j = 0; j < parentActivity.gradeBeanList.get(i).getClasses().size(); j++) {
                //如果存在没有选中的班级
                if (!parentActivity.gradeBeanList.get(i).getClasses().get(j).isChecked()) {
                   isAllChecked = false;
                }
            }
        }
        if(isAllChecked){
            isSelectAll = true;
            selectAllClassBtn.setText("取消选择全部班级");
            checkImage.setBackgroundResource(R.drawable.img_classes_check_press);
        }else{
            isSelectAll = false;
            selectAllClassBtn.setText("选择全部班级");
            checkImage.setBackgroundResource(R.drawable.img_classes_check_normal);
        }
    }

    @Override
    public void setSelectCount() {
       // Called back by the adapter through OnSetSelectCount, registered in loadViewLayout.
       setSelectCountText();
    }

    private IUserInfoView iUserInfoView = new IUserInfoView() {
        @Override
        public void setUserInfo(UserInfoBean userInfoBeans) {
            // Stored for the school-ID lookup in loadViewLayout.
            userInfoBean = userInfoBeans;
        }
    };

    private IClassInfoView iClassInfoView = new IClassInfoView() {
        @Override
        public void setAllClass(ArrayList<GradeBean> gradeBeans) {
            // Replaces the activity's shared list and clears every tick. Each grade's classes are
            // then sorted by name with String.compareTo, which compares character codes, so "10班"
            // sorts before "2班". Grades keep the order they arrived in.
            parentActivity.gradeBeanList = gradeBeans;
            for(int i = 0;i<gradeBeans.size();i++){
                gradeBeans.get(i).setChecked(false);
                for(int j=0;j<gradeBeans.get(i).getClasses().size();j++){
                    gradeBeans.get(i).getClasses().get(j).setChecked(false);
                }
                Collections.sort(gradeBeans.get(i).getClasses(), new Comparator<ClassBean>() {
                    @Override
                    public int compare(ClassBean lhs, ClassBean rhs) {
                        return lhs.getClassName().compareTo(rhs.getClassName());
                    }
                });
            }
            // Points the adapter at the new list object before redrawing.
            adapter.setGradeBeans(parentActivity.gradeBeanList);
            adapter.notifyDataSetChanged();
        }
    };
}
