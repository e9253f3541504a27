/*
 * Shows one picture full screen and, depending on the isDelete extra, offers either deleting it or
 * saving it to the gallery. initData reads the picturePath and isDelete extras, loads the picture
 * into the PhotoView through bitmapUtils, and keeps the loaded bitmap in bigImg for saving. The
 * title bar's right button carries out the action. In delete mode it asks for confirmation and, if
 * confirmed, ends with RESULT_OK and no extras; otherwise it saves bigImg. A tap on the photo
 * closes the screen.
 */
package com.up360.teacher.android.activity.ui.familytoshcool.notice;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.easemob.chatuidemo.widget.photoview.PhotoView;
import com.easemob.chatuidemo.widget.photoview.PhotoViewAttacher;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.view.PromptDialog;
import com.up360.teacher.android.utils.Utils;

/**
 * 查看大图
 */
public class FNoticeShowBigImageActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.show_big_img)
    private PhotoView imageView;
    /**
     * Stays null until the load callback delivers a bitmap, so saving before then, or after a
     * failed load, passes null.
     */
    private Bitmap bigImg;
    private TextView deleteText;
    /**
     * Read from the extras in initData; Bundle.getBoolean gives false when the extra is absent,
     * which selects save mode.
     */
    private boolean isDelete = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_f_notice_show_bigimage);
        ViewUtils.inject(this);
        init();
    }

    @Override
    protected void loadViewLayout() {
        deleteText = getTabRightButton();
        // isDelete is only filled from the extras in initData, so this branch uses whatever the
        // field holds when this method runs; initData applies the same styling again afterwards.
        if (isDelete) {
            Drawable deleteDrawable = context.getResources().getDrawable(R.drawable.img_delete_image);
            deleteDrawable.setBounds(0, 0, deleteDrawable.getMinimumWidth(), deleteDrawable.getMinimumHeight());
            deleteText.setCompoundDrawables(deleteDrawable, null, null, null);
            deleteText.setText("");
        } else {
            deleteText.setBackgroundColor(0);
            deleteText.setText("保存到相册");
        }

    }

    @Override
    protected void setListener() {
        imageView.setOnClickListener(this);
        deleteText.setOnClickListener(this);
        // 设置单击listener
        imageView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float v, float v2) {
                FNoticeShowBigImageActivity.this.finish();
            }
        });
    }

    @Override
    protected void initData() {
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.img_grid_default);
        Bundle bundle = this.getIntent().getExtras();
        String picturePath = bundle.getString("picturePath");
        isDelete = bundle.getBoolean("isDelete");
        bitmapUtils.display(imageView, picturePath, new BitmapLoadCallBack<View>() {
            @Override
            public void onLoadCompleted(View container, String uri,
                                        Bitmap bitmap, BitmapDisplayConfig config,
                                        BitmapLoadFrom from) {
                bigImg = null;
                bigImg = bitmap;
                imageView.setImageBitmap(bitmap);
            }

            @Override
            public void onLoadFailed(View container, String uri, Drawable drawable) {

            }
        });

        // 右上角的图标样式
        deleteText.setVisibility(View.VISIBLE);
        // Repeats the styling of loadViewLayout now that isDelete holds the passed flag, so the
        // button shows the delete icon with no text, or the save text with a cleared background.
        if (isDelete) {
            Drawable deleteDrawable = context.getResources().getDrawable(R.drawable.img_delete_image);
            deleteDrawable.setBounds(0, 0, deleteDrawable.getMinimumWidth(), deleteDrawable.getMinimumHeight());
            deleteText.setCompoundDrawables(deleteDrawable, null, null, null);
            deleteText.setText("");
        } else {
            deleteText.setBackgroundColor(0);
            deleteText.setText("保存到相册");
        }
    }

    @Override
    public void onClick(View v) {
        // Only the title bar's right button acts; clicks on the image view itself reach this
        // method but do nothing.
        if (v.getId() == R.id.title_bar_right_btn) {
            if (isDelete) {
                showPromptDialog();
            } else {
                Utils.saveImageToGallery(this, bigImg);
            }

        }
    }

    private void showPromptDialog() {
        PromptDialog.Builder customBuilder = new PromptDialog.Builder(
                context);
        View contetView = inflater.inflate(R.layout.dialog_prompt_content, null);
        TextView msgTxt = (TextView)contetView.findViewById(R.id.msg);
        msgTxt.setText("你确定要删除该照片？");
        customBuilder.setContentView(contetView);
        // The destructive choice is wired as the negative button. It sets RESULT_OK with an empty
        // intent and finishes the activity before dismissing the dialog.
        customBuilder.setNegativeButton("删除",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        setResult(Activity.RESULT_OK, intent);
                        FNoticeShowBigImageActivity.this.finish();
                        dialog.dismiss();
                    }
                }, 1);
        customBuilder.setPositiveButton("保留", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, 2);

        PromptDialog mDialog = customBuilder.create();

        // Showing a dialog on a finishing or destroyed activity can throw, so in those cases the
        // dialog is built but not shown. isDestroyed exists only from API 17, hence the version
        // check above JELLY_BEAN.
        if(context.isFinishing()){
            return;
        }
        if(Build.VERSION.SDK_INT>Build.VERSION_CODES.JELLY_BEAN){
            if (context.isDestroyed()) {
                return;
            }
        }
        mDialog.show();
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }
}
