/*
 * Shows a full-width popup listing comment templates under a header with a close button, and hands
 * the tapped template to an IListener before dismissing itself. The constructor builds the view
 * through initView; setData replaces the adapter's items with the given strings, and setListener
 * may be called at any time because the listener is checked for null on each tap.
 */
package com.up360.teacher.android.activity.ui.homework2.read;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.AdapterBase;

import java.util.ArrayList;

public class CommentTempletPopup extends PopupWindow {
	private ListView lvComment;	
	private Context mContext  ;
	/**
	 * Refers to this popup so the anonymous click handlers can dismiss it.
	 */
	private CommentTempletPopup mParent  ;
	CommentAdapter mCommentAdapter ;
	private IListener mListener ;
	public void setData(ArrayList<String>  commentTemplets){
		mCommentAdapter.clearTo(commentTemplets);
	}
	public CommentTempletPopup(Context ctx){
		super(ctx) ;
		mContext  = ctx ;
		initView() ;
	}

	private void initView(){
		LayoutInflater layoutInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = layoutInflater.inflate(R.layout.activity_ui_rh_comment_templet_popup, null);
		setContentView(view);
		// Focusable with a background drawable set, the popup can be closed by the back key or a
		// touch outside it.
		setFocusable(true);
		setBackgroundDrawable(new BitmapDrawable());
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		mParent = this ;
		 lvComment = (ListView)view.findViewById(R.id.comment_list) ;
	     mCommentAdapter = new CommentAdapter(mContext) ;
		View headView = layoutInflater.inflate(R.layout.activity_ui_rh_remark_comment_head, null);
         // The header is added before setAdapter and marked not selectable, so list positions
         // include one extra leading row.
         lvComment.addHeaderView(headView, null, false);
         lvComment.setAdapter(mCommentAdapter);

		headView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mParent.dismiss() ;
			}
		});
	    lvComment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The wrapping adapter from parent accounts for the header offset. The header
				// row is added as not selectable, so it does not reach this listener.
				String comment = (String) parent.getAdapter().getItem(position) ;
				if(mListener!=null){
					mListener.onSelected(comment) ;
				}
				mParent.dismiss() ;
			}
		});
	}
	public interface IListener{
		public void onSelected(String comment) ;
	}
	public void setListener(IListener listener){
        this.mListener = listener ;
	}

	/**
	 * Adapter over the template strings, using the item list and inflater inherited from
	 * AdapterBase.
	 */
	class CommentAdapter extends AdapterBase<String> {
		public CommentAdapter(Context ctx){
			super(ctx) ;
		}
		@Override
		protected View getExView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null ;
			// Rows are recycled: a new row is inflated and its TextView cached in a ViewHolder tag
			// only when convertView is null; otherwise the cached holder is reused.
			if(convertView==null){
				viewHolder = new ViewHolder() ;
				convertView = inflater.inflate(R.layout.activity_ui_rh_remark_comment_item, null) ;
				viewHolder.comment = (TextView)convertView.findViewById(R.id.comment);
				convertView.setTag(viewHolder);
			}
			else{
				viewHolder = (ViewHolder)convertView.getTag();
			}
            String comment = getItem(position) ;
			viewHolder.comment.setText(comment);
			return convertView;
		}

		class ViewHolder {
			TextView comment ;
		}
	}
}
