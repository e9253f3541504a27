/*
 * Holds two tabs, colleagues and all-school classes, each shown as a fragment inside
 * R.id.select_student_fragment, and returns the selection lists. initData takes userInfoBeans and
 * gradeBeanList from the intent extras and labels the class tab with the number of checked
 * classes. switchBtn hides both fragments, adds the chosen one the first time it is needed, shows
 * it, recolours the tab texts and slides the half-width indicator under the chosen tab. The done
 * button returns both lists as extras with RESULT_OK.
 */
package com.up360.teacher.android.activity.ui.familytoshcool.notice;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.bean.ClassBean;
import com.up360.teacher.android.bean.GradeBean;
import com.up360.teacher.android.bean.UserInfoBean;

import java.util.ArrayList;

/**
 * 系统描述：系统通知，添加附件，选择老师Activity
 */
public class FSelectTeacherActivity extends BaseActivity implements View.OnClickListener{

    /**
     * 整体布局
     */
    @ViewInject(R.id.top_layout)
    public LinearLayout topLayout;
    /**
     * 我的同事
     */
    @ViewInject(R.id.my_colleague_text)
    public TextView myColleagueText;
    /**
     * 全校班级
     */
    @ViewInject(R.id.all_class_text)
    public TextView allClassText;
    /**
     * 指示View
     */
    @ViewInject(R.id.tab_bar_indicator_image)
    private ImageView tabBarIndicatorImage;

    /**
     * 指示View宽度
     */
    private int indicatorWidth;
    /**
     * 当前指示View的left
     */
    private int currentIndicatorLeft = 0;

    /**
     * Fragment界面元素
     */
    private FSelectClassFragment selectClassFragment;
    /**
     * Each fragment is created lazily in switchBtn, or recovered from the fragment manager by its
     * tag.
     */
    private FSelectColleagueFragment selectColleagueFragment;

    /**
     * These empty lists are replaced in initData by the ones from the extras. They are public, so
     * code outside the activity can reach them.
     */
    public ArrayList<UserInfoBean> userInfoBeans=new ArrayList<UserInfoBean>();
    public ArrayList<GradeBean> gradeBeanList=new ArrayList<GradeBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_f_select_teacher);
        ViewUtils.inject(this);
        init();
    }

    @Override
    protected void loadViewLayout() {
        setTitleLeftText("返回");
        showRightBtn("完成");
        switchBtn(R.id.my_colleague_text);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        //指示View的宽度为屏幕宽度的一半
        indicatorWidth=dm.widthPixels/2;
        ViewGroup.LayoutParams cursor_Params = tabBarIndicatorImage.getLayoutParams();
        cursor_Params.width = indicatorWidth;//设置游标图片的宽度
        tabBarIndicatorImage.setLayoutParams(cursor_Params);
    }

    @Override
    protected void setListener() {
        myColleagueText.setOnClickListener(this);
        allClassText.setOnClickListener(this);
        tabRightButton.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        Bundle bundle=getIntent().getExtras();
        userInfoBeans= (ArrayList<UserInfoBean>) bundle.getSerializable("userInfoBeans");
        gradeBeanList= (ArrayList<GradeBean>) bundle.getSerializable("gradeBeanList");
        int classSum=0;
        // Counts the checked classes across all grades. For example, grades with 2 and 1 checked
        // classes give the label "全校班级 [3]".
        for (int i = 0; i < gradeBeanList.size(); i++) {
            for (int j = 0; j < gradeBeanList.get(i).getClasses().size(); j++) {
                if (gradeBeanList.get(i).getClasses().get(j).isChecked()) {
                    classSum++;
                }
            }
        }
        // The label is set only here, so it shows the count as passed in.
        allClassText.setText("全校班级 [" + classSum + "]");

    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.my_colleague_text://我的同事
                switchBtn(R.id.my_colleague_text);
                break;
            case R.id.all_class_text://全部班級
                switchBtn(R.id.all_class_text);
                break;
            case R.id.title_bar_right_btn://完成
                // Returns both lists, with whatever their elements hold at this moment, for the
                // caller to read from the result intent.
                Intent intent=new Intent();
                intent.putExtra("userInfoBeans",userInfoBeans);
                intent.putExtra("gradeBeanList",gradeBeanList);
                setResult(RESULT_OK,intent);
                finish();
                break;
            default:
                break;
        }
    }
    /**
     * 切换标签
     * @param id
     */
    private void switchBtn(int id){
        // Each tab switch builds one transaction, and all its hide, add and show steps are applied
        // by the commit at the end.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Looking up the tag first reuses a fragment the manager already holds, for example after
        // the activity is recreated. This avoids adding a second fragment under the same tag.
        if(selectColleagueFragment == null){
            selectColleagueFragment = (FSelectColleagueFragment) fm.findFragmentByTag("FSelectColleagueFragment");
        }
        if(selectClassFragment == null){
            selectClassFragment = (FSelectClassFragment) fm.findFragmentByTag("FSelectClassFragment");
        }
        // Both fragments are hidden before the chosen one is shown, so only one fragment is
        // visible at a time.
        hideFragment(transaction);
        switch (id){
            case R.id.my_colleague_text:
                if(selectColleagueFragment == null){
                    selectColleagueFragment = new FSelectColleagueFragment();
                    // The fragment is added only on its first selection; later switches just show
                    // it again.
                    transaction.add(R.id.select_student_fragment,selectColleagueFragment,"FSelectColleagueFragment");
                }
                transaction.show(selectColleagueFragment);
                // 更改btn颜色
                myColleagueText.setTextColor(getResources().getColor(R.color.green));
                allClassText.setTextColor(getResources().getColor(R.color.gray_normal));
                //操作指示View移动动画
                tabBarImgAnimation(myColleagueText.getLeft());
                break;
            case R.id.all_class_text:
                if(selectClassFragment == null){
                    selectClassFragment = new FSelectClassFragment();
                    transaction.add(R.id.select_student_fragment,selectClassFragment,"FSelectClassFragment");
                }
                transaction.show(selectClassFragment);
                // 更改btn颜色
                myColleagueText.setTextColor(getResources().getColor(R.color.gray_normal));
                allClassText.setTextColor(getResources().getColor(R.color.green));
                //操作指示View移动动画
                tabBarImgAnimation(allClassText.getLeft());
                break;
            default:
                break;
        }
        transaction.commit();
    }

    /**
     * 操作指示View移动动画
     * @param left
     */
    private void tabBarImgAnimation(int left) {
        // Animates along x only, from the last end point to the new tab's left edge, for example 0
        // to 540 and then back 540 to 0. fillAfter keeps the indicator at the end offset, because
        // the animation does not move its layout position.
        TranslateAnimation animation = new TranslateAnimation(currentIndicatorLeft, left, 0f, 0f);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(100);
        animation.setFillAfter(true);
        // 执行位移动画
        tabBarIndicatorImage.startAnimation(animation);
        // The next slide must start where this one ended, so the end point is saved here.
        currentIndicatorLeft = left;
    }

    /**
     * Both checks are needed because each fragment exists only after its tab was first chosen or
     * it was found by tag.
     */
    private void hideFragment(FragmentTransaction transaction){
        if(selectColleagueFragment != null){
            transaction.hide(selectColleagueFragment);
        }
        if(selectClassFragment != null){
            transaction.hide(selectClassFragment);
        }
    }
}
