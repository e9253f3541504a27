/*
 * Builds the rows of a notice's confirmation list. Each row shows an avatar, a name styled by
 * role, a note taken from the confirm status, and a divider that changes on the last row. The
 * constructor flag decides whether student names get their class name appended.
 */
package com.up360.teacher.android.activity.ui.hometoschool;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.AdapterBase;
import com.up360.teacher.android.activity.view.RoundAngleImageView;
import com.up360.teacher.android.bean.UserInfoBean;

public class NoticeConfirmAdapter extends AdapterBase<UserInfoBean>{

	public NoticeConfirmAdapter(Context ctx, boolean assignClassName) {
		super(ctx);
		// The field initializer below runs before this constructor body, so this assignment is the
		// value that stays.
		mShowClassName = assignClassName;

		// The same head placeholder is shown while an avatar loads and when loading fails.
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.default_head_teacher_rectangle_72);
		bitmapUtils.configDefaultLoadingImage(R.drawable.default_head_teacher_rectangle_72);
	}

	private boolean mShowClassName = false;

	class ViewHolder {
		RoundAngleImageView icon; // 头像
		TextView name; // 姓名
		TextView note;
		View line;
		View baseLine;
	}

	@Override
	protected View getExView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.activity_ui_hometoschool_notice_detail_confirm_item, null);
			vh = new ViewHolder();
			vh.icon = (RoundAngleImageView) convertView.findViewById(R.id.icon);
			vh.name = (TextView) convertView.findViewById(R.id.name);
			vh.note = (TextView) convertView.findViewById(R.id.note);
			vh.line = convertView.findViewById(R.id.line);
			vh.baseLine = convertView.findViewById(R.id.base_line);

			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		UserInfoBean userInfo = getItem(position);
		bitmapUtils.display(vh.icon, userInfo.getAvatar());
		// The teacher check comes first, so teachers always get the grey "(老师)" tag and never a
		// class name.
		if (userInfo.isTeacher()) { // 老师
			vh.name
					.setText(Html.fromHtml(userInfo.getRealName() + "  <font color=\"#999999\">" + "<small>(老师)</small></font>"));
		} else if (mShowClassName) { // 学生
			// The class name is appended in small text only when it is non-empty; otherwise just
			// the real name appears.
			vh.name.setText(Html.fromHtml(userInfo.getRealName() +
					(TextUtils.isEmpty(userInfo.getClassName()) ? "" : "<small>(" + userInfo.getClassName() + ")</small>")));
		} else {
			vh.name.setText(userInfo.getRealName());
		}

		// The constants sit on the left, so a null status falls to the empty-note branch.
		if ("2".equals(userInfo.getConfirmStatus())) { // 2-未安装，已发短信；3-未安装，无号码；其他为空
			vh.note.setText("未安装APP，已发短信");
		} else if ("3".equals(userInfo.getConfirmStatus())) {
			vh.note.setText("未安装APP，无手机号码");
		} else {
			// Clearing the note matters because a recycled row may still hold text from an earlier
			// status.
			vh.note.setText("");
		}

		// Both dividers are set on every bind because views are recycled. The last row shows
		// baseLine instead of line.
		if (position == getCount() - 1) {
			vh.line.setVisibility(View.GONE);
			vh.baseLine.setVisibility(View.VISIBLE);
		} else {
			vh.line.setVisibility(View.VISIBLE);
			vh.baseLine.setVisibility(View.GONE);
		}

		return convertView;
	}
}
