/*
 * Popup that lists comment templates in a ListView below a header row; choosing a row passes its
 * text to the registered IListener and closes the popup. The caller fills the list with setData
 * and registers a listener with setListener. The header's close button, clicks on the pop_main
 * view and row choices all dismiss it.
 */
package com.up360.teacher.android.activity.ui.homework2;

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

public class CommentTempletPopup extends PopupWindow{
	private Context mContext;
	private CommentTempletPopup mParent;
	private View vPopMain;
	private ListView	lvComment;
	CommentAdapter	mCommentAdapter;
	private IListener 	mListener;
	
	public CommentTempletPopup(Context mContext) {
		super(mContext);
		this.mContext = mContext;
		initView();
	}
	private void initView(){
		LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View mainView = mInflater.inflate(R.layout.activity_ui_rh_comment_templet_popup, null);
		this.setContentView(mainView);
		this.setFocusable(true);
		// A non-null background together with setFocusable(true) lets the popup close on back
		// press and on touches outside it.
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Kept so that the anonymous listeners can dismiss the popup.
		mParent = this;
		vPopMain =  mainView.findViewById(R.id.pop_main);
		
		lvComment = (ListView) mainView.findViewById(R.id.comment_list);
		mCommentAdapter = new CommentAdapter(mContext);
		View head = mInflater.inflate(R.layout.activity_ui_rh_remark_comment_head, null);
		lvComment.addHeaderView(head);
		lvComment.setAdapter(mCommentAdapter);
		
		head.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mParent.dismiss();
			}
		});
		
		lvComment.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is the header view. It is ignored, and the popup stays open.
				if(position == 0){
					return;
				}
				// Once a header is added, ListView wraps the adapter, so getItem on the parent's
				// adapter already skips the header: position 1 gives the first template string.
				String comment = (String) parent.getAdapter().getItem(position);
				// With no listener the choice is dropped, but the popup still closes.
				if(mListener != null){
					mListener.onSelected(comment);
				}
				mParent.dismiss();
			}
		});
		
		// Clicks that reach the pop_main view itself, rather than being taken by the list, close
		// the popup.
		vPopMain.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();

			}

		});
	}
	
	public void setData(ArrayList<String> datas){
		// Hands the new list to the adapter's clearTo; the header row stays in place.
		mCommentAdapter.clearTo(datas);
	}
	
	public void setListener(IListener listener){
		mListener = listener;
	}

	public interface IListener{
		void onSelected(String comment);
	}
	
	class CommentAdapter extends AdapterBase<String>{

		public CommentAdapter(Context ctx) {
			super(ctx);
		}

		@Override
		protected View getExView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// A new row inflates the item layout and caches its TextView in the view's tag; a
			// recycled row reads the holder back from the tag.
			if(convertView == null){
				viewHolder = new ViewHolder();
				convertView = inflater.inflate(R.layout.activity_ui_rh_remark_comment_item, null);
				viewHolder.comment = (TextView) convertView.findViewById(R.id.comment);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
			String comment = getItem(position);
			viewHolder.comment.setText(comment);
			return convertView;
		}
		
		class ViewHolder{
			TextView comment;
		}
	}
	
	
}
