/*
 * Shows a system alert dialog around a date picker preset to today and reports the chosen date to
 * the listener only when the confirm button is pressed.
 */
package com.up360.teacher.android.activity.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;

import com.up360.newschool.android.interfaces.IOnDateTimeSetListener;

import java.util.Calendar;

/**
 * 日期选择对话框，从今天开始选，点确定后以三个参数回调 IOnDateTimeSetListener（月、日补零为两位）。
 */
public class DatePickerDialog {

	private final Context mContext;
	private final IOnDateTimeSetListener mListener;

	public DatePickerDialog(Context context, IOnDateTimeSetListener listener) {
		mContext = context;
		mListener = listener;
	}

	public void show(String title) {
		Calendar c = Calendar.getInstance();
		final DatePicker datePicker = new DatePicker(mContext);
		// With no change listener nothing happens while the user scrolls; the date is read only in
		// onClick.
		datePicker.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), null);
		new AlertDialog.Builder(mContext)
				.setTitle(title)
				.setView(datePicker)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (mListener != null) {
							// The picker's month is zero-based, hence + 1: the third month and
							// fifth day pass "03" and "05", while the year goes on as an int.
							// Cancel has no listener and only closes the dialog.
							mListener.onDateTimeSet(datePicker.getYear(),
									DateTimePickerDialog.twoDigits(datePicker.getMonth() + 1),
									DateTimePickerDialog.twoDigits(datePicker.getDayOfMonth()));
						}
					}
				})
				.setNegativeButton("取消", null)
				.show();
	}
}
