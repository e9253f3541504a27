/*
 * Shows a full-screen, focusable popup with one notification image, an optional text button and a
 * close icon. setData names the image file after the MD5 of its URL plus the URL's last four
 * characters. It uses the local copy when EnglishSpeakDbHelper has a record and the file is on
 * disk, and otherwise downloads the image with DownloadThread. After the bitmap is decoded and set
 * on the image view, Listener.onReady fires, but only if a listener is set by then. Taps on the
 * image and the button go to the listener, and the close icon dismisses the popup.
 */
package com.up360.teacher.android.activity.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.util.MD5Util;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.homework2.english.DownloadThread;
import com.up360.teacher.android.bean.ActivityNotificationBean;
import com.up360.teacher.android.dbcache.EnglishSpeakDbHelper;
import com.up360.teacher.android.utils.DesUtils;
import com.up360.teacher.android.utils.ImageUtils;
import com.up360.teacher.android.utils.UPUtility;

import java.io.File;

public class IndexPopup extends PopupWindow {

    private Context mContext;
    private RoundAngleImageViewEx ivIndex;
    private View mPopupView;
    private Listener mListener;
    private RelativeLayout rlDefaultImg, rlBtnLayout;
    private TextView tvModelBtn;

    public IndexPopup(Context context) {
        mContext = context;
        init();
    }


    private void init() {
        mPopupView = View.inflate(mContext, R.layout.popup_ui_index, null);
        ivIndex = mPopupView.findViewById(R.id.index_img);
        rlBtnLayout = mPopupView.findViewById(R.id.btn_layout);
        tvModelBtn = mPopupView.findViewById(R.id.model_btn);
        ImageView mIvClose = mPopupView.findViewById(R.id.close);
        rlDefaultImg = mPopupView.findViewById(R.id.default_img_layout);

        this.setContentView(mPopupView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setAnimationStyle(R.style.select_popup_animation);
        ColorDrawable drawable = new ColorDrawable(Color.parseColor("#B2000000"));
        this.setBackgroundDrawable(drawable);
        tvModelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClickBtnListener();
                }
            }
        });
        ivIndex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClickImgListener();
                }
            }
        });
        // Focusable, so the popup takes input focus while it is shown.
        this.setFocusable(true);
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Description 如果文案为空不显示按钮的布局
     *
     * @param btnFont
     */
    private void setTextContent(String btnFont) {
        // With no text, the button layout is hidden and all four image corners get a 6 dp radius;
        // with text, the radius is left unchanged.
        if (!TextUtils.isEmpty(btnFont)) {
            tvModelBtn.setText(btnFont);
        } else {
            rlBtnLayout.setVisibility(View.GONE);
            ivIndex.setRadius(DesUtils.dip2px(mContext, 6), DesUtils.dip2px(mContext, 6)
                    , DesUtils.dip2px(mContext, 6), DesUtils.dip2px(mContext, 6));
        }
    }

    /**
     * Description 处理数据 如果有文案就显示 没有就不显示
     *
     * @param bean
     */
    public void setData(ActivityNotificationBean.PopBean bean) {
        setTextContent(bean.getButtonName());
        // Takes the URL's last four characters as the extension, for example ".png" from
        // ".../a.png"; the URL must have at least four characters, or substring throws.
        String audioExtension = bean.getImage().substring(bean.getImage().length() - 4);
        // The same URL always gives the same file name, so a file fetched once can be found on
        // later calls.
        String audioMD5Name = MD5Util.stringToMD5(bean.getImage()) + audioExtension;
        // A record in the helper is not enough; the file itself is checked below. If it is
        // missing, the image is downloaded again.
        if (!EnglishSpeakDbHelper.getInstance(mContext).isAudioFileExist(audioMD5Name)) {
            //download
            download(bean.getImage(), audioMD5Name);
        } else {
            // This branch and the download callback decode the file the same way and pass two 42
            // dp values to ImageUtils before onReady.
            String path = UPUtility.getFullName(mContext, audioMD5Name);
            File audioFile = new File(path);
            if (audioFile.exists()) {
                Bitmap bitmap = BitmapFactory.decodeFile(audioFile.getAbsolutePath());
                ImageUtils.setImageEqualRatio(mContext, ivIndex, bitmap
                        , new int[]{DesUtils.dip2px(mContext, 42), DesUtils.dip2px(mContext, 42)});
                if (mListener != null) {
                    mListener.onReady();
                }
            } else {
                download(bean.getImage(), audioMD5Name);
            }
        }
    }

    /**
     * Description 下载图片
     *
     * @param url
     * @param md5name
     */
    private void download(final String url, final String md5name) {
        // Passes -1 as the position; the callbacks here ignore the position they get back.
        DownloadThread downloadThread = new DownloadThread(mContext, -1, url, new DownloadThread.Listener() {
            @Override
            public void onStart(int position) {
            }

            @Override
            public void onFinished(int position) {
                // Looks the file up by the MD5 name setData computed; if it is not there, or the
                // download fails, no image is set and onReady is not called.
                String path = UPUtility.getFullName(mContext, md5name);
                File audioFile = new File(path);
                if (audioFile.exists()) {
                    Bitmap bitmap = BitmapFactory.decodeFile(audioFile.getAbsolutePath());
                    ImageUtils.setImageEqualRatio(mContext, ivIndex, bitmap
                            , new int[]{DesUtils.dip2px(mContext, 42), DesUtils.dip2px(mContext, 42)});
                    if (mListener != null) {
                        mListener.onReady();
                    }
                }
            }

            @Override
            public void onFailed(int position, String msg) {
            }
        });
        downloadThread.start();
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }


    /**
     * onReady fires after the bitmap is set, from either the local path or the download path.
     */
    public interface Listener {
        void onClickImgListener();

        void onClickBtnListener();

        void onReady();
    }
}
