/*
 * Shows a panel, bound through xUtils annotations, with a title, hint, icon and two actions: a
 * call button that dials a fixed number and a close icon that hides the panel. The setters change
 * its texts, title colour and icon after construction.
 */
package com.up360.teacher.android.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.utils.Utils;

public class UnExaminationView extends RelativeLayout implements View.OnClickListener {
	private Context context;
	private View parentView;
	
	@ViewInject(R.id.unexamintion_head_img)
    private ImageView headIcon;
	@ViewInject(R.id.unexamintion_title_text)
    private TextView titleText;
	@ViewInject(R.id.unexamintion_hint_text)
	private TextView pagetHintText;
	@ViewInject(R.id.unexamintion_call_text)
	private TextView callText;
	@ViewInject(R.id.unexamintion_call_btn)
	private TextView callBtn;
	@ViewInject(R.id.address_book_not_auth_close_img)
	private ImageView closImag;
    public UnExaminationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Inflated with no root and then added, so the layout's own root sizing is not applied by
        // the inflater.
        parentView = LayoutInflater.from(context).inflate(R.layout.view_unexamination, null);
        this.addView(parentView);
		// Fills the @ViewInject fields from this view's hierarchy; it has to come after addView
		// and before setListener, since the fields are null until then.
		ViewUtils.inject(this);
		setListener();
        
    }
    private void setListener() {
    	callBtn.setOnClickListener(this);
    	closImag.setOnClickListener(this);
    }
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.unexamintion_call_btn:
			// Dials through Utils.callPhone with a number fixed in the code.
			Utils.callPhone(context, "0123456789");
			break;
		case R.id.address_book_not_auth_close_img:
			// Closing only hides the panel, so it can be shown again with its texts kept.
			setVisibility(View.GONE);
			break; 
		default:
			break;
		}
	}
	public void setPagetHintText(String text){
		pagetHintText.setText(text);
	}
	public void setTitle(String text){
		titleText.setText(text);
	}
	public void setTitleTextColor(int color){
		titleText.setTextColor(color);
	}
	public void setCallText(String text){
		callText.setText(text);
	}
	public void setHeadIcon(int resId){
		headIcon.setImageResource(resId);
	}
}
