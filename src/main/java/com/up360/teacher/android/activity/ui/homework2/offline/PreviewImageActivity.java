/*
 * Shows a pager preview of a list of PictureBean received through the intent, with a
 * "current/total" counter in the title, long-press saving to the gallery and a delete button.
 * initData reads the extras. If the starting picture has a disc id, the pager is built only once
 * an unexpired STS token is cached in SpUtils under that id; otherwise a token is requested
 * through the presenter and the pager is built in its success callback. Deleting posts an
 * EventHomeworkDeleteResource with the image path on the default EventBus, removes the item
 * locally, and closes the screen when none remain. mCurrentPosition and mCurrentScDiscBean track
 * the visible page and are updated by the page callback and by deletion.
 */
package com.up360.teacher.android.activity.ui.homework2.offline;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildLongClickListener;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.interfaces.ISchoolCloudStorageView;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.ui.cloudstorage.SCOssUtils;
import com.up360.teacher.android.activity.view.PromptDialog;
import com.up360.teacher.android.bean.PictureBean;
import com.up360.teacher.android.bean.cloudstorage.RespStsTokenBean;
import com.up360.teacher.android.bean.event.offlinehomework.EventHomeworkDeleteResource;
import com.up360.teacher.android.presenter.SchoolCloudStoragePresenterImpl;
import com.up360.teacher.android.presenter.interfaces.ISchoolCloudStoragePresenter;
import com.up360.teacher.android.utils.ImageUtils;
import com.up360.teacher.android.utils.SpUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class PreviewImageActivity extends BaseActivity {
    @BindView(R.id.ll_root)
    LinearLayout llRoot;

    @BindView(R.id.title_bar_text)
    TextView titleBarText;

    @BindView(R.id.title_bar_right_view)
    ImageView titleBarRightView;

    @BindView(R.id.viewpager)
    ViewPager2 viewPager2;

    @BindView(R.id.title_bar_back_btn)
    Button btnBack;

    @BindView(R.id.iv_back)
    ImageView ivBack;

    //预览的图片
    private ArrayList<PictureBean> mListPhotoFileItem = new ArrayList<>();
    //图片适配器
    private PreviewImageAdapter photoImageAdapter;
    //是否可编辑
    private boolean isCanEdit = true;
    /**
     * Index of the first picture to show, from the "position" extra, default 0.
     */
    private int mPosition;

    /**
     * Only option in the long-press dialog; its index 0 matches case 0 in the click handler.
     */
    final String[] items = new String[]{"保存图片"};

    //显示的照片Bitmap
    final Bitmap[] bitmap = new Bitmap[1];
    //当前图片
    private PictureBean mCurrentScDiscBean;

    private ISchoolCloudStoragePresenter iSchoolCloudStoragePresenter;
    /**
     * Token for the disc of the current picture, either read from SpUtils or returned by the
     * presenter.
     */
    private RespStsTokenBean mRespStsTokenBean;

    //保存当前页码
    private int mCurrentPosition = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_image);
        // Binding runs before init() so the @BindView fields are set for any code init() reaches.
        ButterKnife.bind(this);
        init();
    }

    @Override
    public boolean handleMessage(Message message) {
        // Returning false leaves every message unconsumed.
        return false;
    }

    /**
     * Turns the title's right view into the delete icon that opens the confirm dialog; initData
     * hides it again when editing is disabled.
     */
    @Override
    protected void loadViewLayout() {

        viewPager2.setVisibility(View.VISIBLE);
        titleBarText.setTextColor(ContextCompat.getColor(PreviewImageActivity.this,R.color.black));
        titleBarRightView.setVisibility(View.VISIBLE);
        titleBarRightView.setImageResource(R.drawable.icon_remove_green);
        titleBarRightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteList();
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }

    @Override
    protected void setListener() {

    }


    @Override
    protected void initData() {
        // The presenter must exist before the token request below; results come back through
        // iSchoolCloudStorageView.
        iSchoolCloudStoragePresenter = new SchoolCloudStoragePresenterImpl(context, iSchoolCloudStorageView);
        //设置预览数据
        if (mListPhotoFileItem != null) {
            mListPhotoFileItem.clear();
        }

        isCanEdit = getIntent().getBooleanExtra("isCanEdit", true);
        mPosition = getIntent().getIntExtra("position", 0);
        // Replaces the cleared list with the intent's list; the shared list object is later passed
        // to the pager adapter.
        mListPhotoFileItem = (ArrayList<PictureBean>) getIntent().getSerializableExtra("listPics");

        // Only the starting picture's disc id decides whether a token is needed.
        mCurrentScDiscBean = mListPhotoFileItem.get(mPosition);

        if (TextUtils.isEmpty(mCurrentScDiscBean.getDiscId())) {
            initImages();
        } else {

            mRespStsTokenBean = (RespStsTokenBean) SpUtils.getObject(mCurrentScDiscBean.getDiscId());
            // The cached token is reused only if SCOssUtils.isOssValid accepts its expiration;
            // otherwise a new one is requested and initImages waits for the success callback.
            if (mRespStsTokenBean == null || !SCOssUtils.isOssValid(mRespStsTokenBean.getExpiration())) {
                iSchoolCloudStoragePresenter.getStsTokenByBucket("", mCurrentScDiscBean.getDiscId(), true);
            } else {
                initImages();
            }
        }

        // INVISIBLE keeps the icon's space so the title bar layout does not shift.
        if (!isCanEdit)
            titleBarRightView.setVisibility(View.INVISIBLE);//隐藏删除


    }

    /**
     * Only the success callback is overridden; it caches the token under the disc id so reopening
     * the same disc before expiry skips the request.
     */
    private ISchoolCloudStorageView iSchoolCloudStorageView = new ISchoolCloudStorageView() {
        @Override
        public void getStsTokenByBucketSuccess(RespStsTokenBean respStsTokenBean) {
            super.getStsTokenByBucketSuccess(respStsTokenBean);
            mRespStsTokenBean = respStsTokenBean;
            LogUtils.e(respStsTokenBean.toString());
            SpUtils.putObject(mCurrentScDiscBean.getDiscId(), respStsTokenBean);
            initImages();
        }
    };

    /**
     * Builds the adapter over the same list object, so removals in deleteSuccess show after a
     * notify. The counter is 1-based: position 2 of 5 shows "3/5".
     */
    private void initImages() {
        mCurrentScDiscBean = mListPhotoFileItem.get(0);
        photoImageAdapter = new PreviewImageAdapter(R.layout.item_photo_images, mListPhotoFileItem);
        viewPager2.setAdapter(photoImageAdapter);
        viewPager2.setCurrentItem(mPosition);
        mCurrentPosition = mPosition;
        mCurrentScDiscBean = mListPhotoFileItem.get(mCurrentPosition);
        titleBarText.setText(mPosition + 1 + "/" + mListPhotoFileItem.size());

        // Keeps mCurrentPosition and mCurrentScDiscBean in step with the visible page, so deletion
        // acts on the picture on screen.
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                mCurrentPosition = position;
                titleBarText.setText(position + 1 + "/" + mListPhotoFileItem.size());
                mCurrentScDiscBean = mListPhotoFileItem.get(mCurrentPosition);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });

        // A long press on either image view opens the save dialog and returns true to consume the
        // press; other views return false.
        photoImageAdapter.addChildLongClickViewIds(R.id.iv_photo, R.id.sub_imageview);
        photoImageAdapter.setOnItemChildLongClickListener(new OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.iv_photo || view.getId() == R.id.sub_imageview) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setItems(items, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Captures the pressed view's drawing cache; a null result shows the
                            // failure toast instead of saving.
                            bitmap[0] = view.getDrawingCache();
                            switch (which) {
                                case 0:// 保存图片
                                    if (bitmap[0] != null) {
                                        ImageUtils.saveImageToGallery(context, bitmap[0]);
                                        bitmap[0].recycle();
                                        bitmap[0] = null;

                                    } else {
                                        ToastUtils.showShort("保存失败");
                                    }
                                    break;

                            }
                        }
                    });
                    builder.show();
                    return true;
                }

                return false;
            }
        });
    }


    //删除单个图片
    private void deleteList() {
        // Confirm dialog: the negative button only dismisses, and the positive one posts the
        // delete event before removing the picture locally.
        PromptDialog.Builder builder = new PromptDialog.Builder(context);
        View view = inflater.inflate(R.layout.dialog_prompt_content_35_20_title, null);
        ((TextView) view.findViewById(R.id.title)).setText("确认删除");
        ((TextView) view.findViewById(R.id.msg)).setText("确认删除该图片吗?");
        builder.setContentView(view);

        builder.setNegativeButton("点错了", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }

        }, 4);

        builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                //通知上个页面删除该图片
                EventBus.getDefault().post(new EventHomeworkDeleteResource(mCurrentScDiscBean.getImagePath()));
                deleteSuccess();
            }

        }, 5);

        PromptDialog dialog = builder.create();
        // The dialog is not shown on a finishing activity or, from API 17 where isDestroyed
        // exists, on a destroyed one.
        if (context.isFinishing()) {
            return;
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            if (context.isDestroyed()) {
                return;
            }
        }
        dialog.show();
    }


    //刷新list
    private void deleteSuccess() {
        // Removes the current index. If the last item was deleted, the index is clamped: deleting
        // index 4 of 5 leaves 4 items and shows index 3 as "4/4". An empty list closes the screen.
        if (mListPhotoFileItem != null) {
            mListPhotoFileItem.remove(mCurrentPosition);
        }

        if (mListPhotoFileItem.size() > 0) {
            if (mCurrentPosition >= mListPhotoFileItem.size()) {
                mCurrentPosition = mListPhotoFileItem.size() - 1;
            }
            mCurrentScDiscBean = mListPhotoFileItem.get(mCurrentPosition);
            viewPager2.setCurrentItem(mCurrentPosition);
            titleBarText.setText(mCurrentPosition + 1 + "/" + mListPhotoFileItem.size());
            // The adapter shares the list, so notifying is enough for the pager to drop the
            // removed page.
            photoImageAdapter.notifyDataSetChanged();
        } else {
            finish();
        }

    }
}
