/*
 * A compound view with a grid of picture attachments and an add button, backed by
 * PictureAttachmentAdapter. setData loads the list and sets the mode. It sets the column count to
 * at most 3 and shows or hides the add button. Taps go to the Listener: an item tap calls
 * view(position, editMode), and the add button calls add() only in edit mode and while under
 * mMaxSize pictures. The cell size comes from the first styled attribute. When that is 0, the
 * adapter computes the size itself.
 */
package com.up360.teacher.android.activity.ui.hometoschool;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.bean.PictureBean;
import com.up360.teacher.android.utils.UPUtility;

import java.util.ArrayList;

public class PictureAttachmentView extends LinearLayout implements View.OnClickListener {

    private PictureAttachmentAdapter mPictureAdapter;
    private GridView mPictureGrid;
    private ImageView mAddPictureBtn;

    private View mParentView;
    private Context mContext;
    private Listener mListener;

    private boolean mEditMode;

    private int mSize = 0;
    /**
     * Changing it with setMaxSize does not redraw the add button until the next setData.
     */
    private int mMaxSize = 3;

    public interface Listener {
        void add();
        void view(int position, boolean edit);
    }

    public PictureAttachmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mParentView = LayoutInflater.from(context).inflate(R.layout.view_picture_attachment_h2s, null);
        addView(mParentView);

        // Read after addView, because inflating with a null root leaves no params until the view
        // is attached. They are LinearLayout params because this view is a LinearLayout.
        LayoutParams params = (LayoutParams) mParentView.getLayoutParams();
        params.height = LayoutParams.WRAP_CONTENT;
        params.width = LayoutParams.MATCH_PARENT;
        mParentView.setLayoutParams(params);

        mPictureGrid = (GridView) mParentView.findViewById(R.id.pictures);

        mAddPictureBtn = (ImageView) mParentView.findViewById(R.id.add_picture);
        mAddPictureBtn.setOnClickListener(this);
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PictureAttachmentView, 0, 0);
            mSize = ta.getDimensionPixelSize(0, 0);
            ta.recycle();
        }

        // mSize is 0 when the attribute is absent or attrs is null, which makes the adapter
        // compute a screen-based size.
        mPictureAdapter = new PictureAttachmentAdapter(context, mSize);
        mPictureGrid.setAdapter(mPictureAdapter);
        mPictureGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mListener != null){
                    mListener.view(position, mEditMode);
                }
            }
        });
    }

    public PictureAttachmentView(Context context) {
        this(context, null);
    }

    public void setData(ArrayList<PictureBean> list, boolean edit) {
        mEditMode = edit;
        mPictureAdapter.clearTo(list);
        // One column per picture up to 3. For example, 2 pictures give 2 columns and 5 give 3.
        if (list.size() < 3) {
            mPictureGrid.setNumColumns(list.size());
        } else {
            mPictureGrid.setNumColumns(3);
        }

        //in edit mode the plus button is enabled until the max size is reached
        if (edit) {
            mAddPictureBtn.setVisibility(View.VISIBLE);
            if (list.size() < mMaxSize) {
                mAddPictureBtn.setImageResource(R.drawable.add_photo);
            } else {
                mAddPictureBtn.setImageResource(R.drawable.add_photo_disable);
            }
        } else {
            // A later setData(..., true) makes the button visible again.
            mAddPictureBtn.setVisibility(View.GONE);
        }
        // Sizes the grid from its children, with 10dp converted to pixels passed as the extra
        // measure.
        UPUtility.setGridViewWidthBasedOnChildren(mPictureGrid,(int)(10 * mContext.getResources().getDisplayMetrics().density));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_picture:
                if (mEditMode) {
                    // The count is checked again here, so a greyed button still ignores taps at
                    // the limit.
                    if (mPictureAdapter.getCount() < mMaxSize) {
                        if (mListener != null) {
                            mListener.add();
                        }
                    }
                }
                break;
        }

    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public void setMaxSize(int max) {
        mMaxSize = max;
    }

    /**
     * True once setData has supplied at least one picture.
     */
    public boolean hasData() {
        return mPictureAdapter.getCount() > 0;
    }
}
