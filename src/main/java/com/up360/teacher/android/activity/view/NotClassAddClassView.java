/*
 * Wraps the page_not_add_class2 layout, which is shown when there is no class, and exposes its
 * button so callers can attach the add-class action. Every constructor chains to the
 * three-argument one, which inflates the layout.
 */
package com.up360.teacher.android.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.up360.teacher.android.activity.R;

/**
 * 没有班级时的添加班级布局
 * 
 */
public class NotClassAddClassView extends RelativeLayout {
	private Button mBindClass; // 新建班级
	private Context mContext;

	public NotClassAddClassView(Context context) {
		this(context, null);
	}

	public NotClassAddClassView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public NotClassAddClassView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init();
	}

	/**
	 * 初始化布局
	 */
	private void init() {
		View root = View.inflate(mContext, R.layout.page_not_add_class2, null);
		mBindClass = (Button) root.findViewById(R.id.bind_class_btn2);
		addView(root);
		// The root is inflated without a parent, so it has layout parameters only after addView
		// supplies RelativeLayout ones. Those parameters are then widened to fill this view.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) root
				.getLayoutParams();
		lp.height = RelativeLayout.LayoutParams.MATCH_PARENT;
		lp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
		root.setLayoutParams(lp);
	}

	public Button getAddClassBtn() {
		return mBindClass;
	}
}
