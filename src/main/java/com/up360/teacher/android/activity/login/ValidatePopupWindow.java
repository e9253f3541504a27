/*
 * Shows a full-screen popup that must be passed before an SMS code is sent. Each time it is shown
 * it requests an image code. On submit it asks the presenter to send an SMS code to the number
 * given by `setPhoneNumber`, which must be called first. Replies arrive through `iUserInfoView`:
 * the image is displayed and its call value kept. On success the `Listener` receives the typed
 * image code and the call value, and the popup closes.
 */
package com.up360.teacher.android.activity.login;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.interfaces.IUserInfoView;
import com.up360.teacher.android.activity.view.RoundAngleTextView;
import com.up360.teacher.android.presenter.UserInfoPresenterImpl;
import com.up360.teacher.android.presenter.interfaces.IUserInfoPresenter;

public class ValidatePopupWindow extends PopupWindow implements View.OnClickListener {

    private Context mContext;

    private ImageView ivValidate;
    private EditText etValidate;
    private RoundAngleTextView submit;
    private Button cancel;

    /**
     * Must be set before submit; if it is empty, submit only prints a message and does nothing
     * else.
     */
    private String mPhoneNumber;

    private IUserInfoPresenter userInfoPresenter;

    /**
     * Image code typed at the last submit, handed to the listener on success.
     */
    private String imageCode;
    /**
     * Call value from the latest image response, forwarded to the listener on success.
     */
    private String mCall;
    private BitmapUtils bitmapUtils;

    public ValidatePopupWindow(Context context) {
        super(context);
        mContext = context;
        initView();
        setListener();
    }

    public void setPhoneNumber(String phoneNumber) {
        this.mPhoneNumber = phoneNumber;
    }

    private void initView() {
        View view = View.inflate(mContext, R.layout.view_popup_validate, null);
        setContentView(view);
        setFocusable(true);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        // Pairs with `setFocusable` so that outside touches and the back key can dismiss the
        // popup.
        setBackgroundDrawable(new BitmapDrawable());

        bitmapUtils = new BitmapUtils(mContext);
        // Any image that fails to load falls back to the failure drawable.
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.load_img_authcode_fail);

        etValidate = (EditText) view.findViewById(R.id.popup_validate_et);
        ivValidate = (ImageView) view.findViewById(R.id.popup_validate_img);
        cancel = (Button) view.findViewById(R.id.popup_validate_cancel);
        submit = (RoundAngleTextView) view.findViewById(R.id.popup_validate_submit);

        userInfoPresenter = new UserInfoPresenterImpl(mContext, iUserInfoView);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // Every showing fetches a new image code, so an old image is not reused.
        userInfoPresenter.getVerifyImage();
    }

    private void setListener() {
        ivValidate.setOnClickListener(this);
        submit.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.popup_validate_cancel:
                // 点击取消按钮时的操作
                etValidate.setText("");
                dismiss();
                break;

            case R.id.popup_validate_img:
                // 点击验证码时的操作，主要是获取新的验证码图片
                etValidate.setText("");
                // The reply arrives in `setVerifyImage` or `getVerifyImageFailed`.
                userInfoPresenter.getVerifyImage();
                break;

            case R.id.popup_validate_submit:
                if (TextUtils.isEmpty(mPhoneNumber)) {
                    System.out.println("需要设置手机号码");
                    return;
                }

                imageCode = etValidate.getText().toString().trim();

                if (TextUtils.isEmpty(imageCode)) {
                    Toast.makeText(mContext, "请输入图形验证码", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // The outcome arrives in `setAuthCode` or `showError`.
                    userInfoPresenter.getAuthCode(mPhoneNumber, imageCode);
                }
                break;
            default:
                break;
        }
    }

    /**
     * View Logic
     */
    private IUserInfoView iUserInfoView = new IUserInfoView() {

        @Override
        public void setVerifyImage(String imageUrl, String call) {
            bitmapUtils.display(ivValidate, imageUrl);
            mCall = call;
        }
        @Override
        public void getVerifyImageFailed() {
            ivValidate.setImageResource(R.drawable.load_img_authcode_fail);
        }

        @Override
        public void setAuthCode(String time) {
            // The listener is optional; either way the input is cleared and the popup dismissed.
            if (listener != null)
                listener.onGetMsgAuthCodeSuccess(imageCode, mCall);
            etValidate.setText("");
            dismiss();
        }

        @Override
        public void showError() {
            // On error the input is cleared but the popup stays open so the user can retry.
            etValidate.setText("");
        }
    };

    private Listener listener;

    public void setListener(Listener l) {
        this.listener = l;
    }

    public interface Listener {
        void onGetMsgAuthCodeSuccess(String code, String call);
    }
}
