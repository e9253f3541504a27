/*
 * Shows the daily sign-in screen. A presenter fetches the user's sign-in data and passes it back
 * through iUserInfoView, which updates the title image, the bean count and the tip text. initData
 * starts that request and sizes the title image to span the screen width at its drawable's aspect
 * ratio.
 */
package com.up360.teacher.android.activity.ui;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.interfaces.IUserInfoView;
import com.up360.teacher.android.bean.DegreeSunXBean;
import com.up360.teacher.android.presenter.UserInfoPresenterImpl;
import com.up360.teacher.android.presenter.interfaces.IUserInfoPresenter;
import com.up360.teacher.android.utils.Utils;

public class SignInActivity extends BaseActivity {

    @ViewInject(R.id.sign_in_title_image)
    private ImageView ivTitleImage;

    @ViewInject(R.id.sign_in_up360_beans)
    private TextView tvUp360Beans;

    @ViewInject(R.id.sign_in_tip_content)
    private TextView tvTipContent;

    private IUserInfoPresenter userInfoPresenter;

    /**
     * Callback given to the presenter, and a null bean leaves the screen unchanged. Status "2"
     * selects the already-signed image and any other value the regular one, while an empty tip
     * keeps the layout's default text.
     */
    private IUserInfoView iUserInfoView = new IUserInfoView(){

        @Override
        public void onGetUserSign(DegreeSunXBean bean) {
            if (bean!=null){
                if ("2".equals(bean.getStatus())){
                    ivTitleImage.setImageResource(R.drawable.already_sign_in_title_img);
                }else {
                    ivTitleImage.setImageResource(R.drawable.sign_in_title_img);
                }
                int xbean = bean.getXbean();
                tvUp360Beans.setText("\u5f53\u524d\u5411\u4e0a\u8c46\uff1a"+xbean);
                if (!TextUtils.isEmpty(bean.getTip())){
                    tvTipContent.setText(bean.getTip());
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_sign_in);
        // Fills the @ViewInject fields from the layout just set, so it must run after
        // setContentView and before anything touches those views.
        ViewUtils.inject(this);
        init();
    }

    @Override
    protected void initData() {
        setTitleText("\u6bcf\u65e5\u7b7e\u5230");
        userInfoPresenter = new UserInfoPresenterImpl(context,iUserInfoView);
        userInfoPresenter.getUserSign();

        // 按屏幕宽度等比缩放标题图高度
        float screenW = getWindowManager().getDefaultDisplay().getWidth();
        BitmapFactory.Options bitmapOptions = Utils.getBitmapOptions(context, R.drawable.sign_in_title_img);
        float ratio = screenW / bitmapOptions.outWidth;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.height = (int) (bitmapOptions.outHeight*ratio);
        ivTitleImage.setLayoutParams(layoutParams);
    }

    @Override
    public boolean handleMessage(Message message) {
        return false;
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void loadViewLayout() {

    }
}
