/*
 * Shows a date picker above a 24-hour time picker in a system alert dialog, both preset from a
 * calendar fixed once in the constructor. Each show builds new pickers from that same calendar, so
 * choices from an earlier dialog are not carried over. Confirm passes the year and four
 * zero-padded strings to the listener; cancel only closes.
 */
package com.up360.teacher.android.activity.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.up360.newschool.android.interfaces.IOnDateTimeSetListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期+时间选择对话框。初始值为 "yyyy-MM-dd HH:mm:ss" 格式的时间（为空或无法解析时用当前时间），
 * 点确定后以五个参数回调 IOnDateTimeSetListener，月、日、时、分补零为两位。
 */
public class DateTimePickerDialog {

	private final Context mContext;
	private final String mTitle;
	private final IOnDateTimeSetListener mListener;
	/**
	 * Starts at the time of construction and is replaced only when dateTime parses.
	 */
	private final Calendar mCalendar = Calendar.getInstance();

	public DateTimePickerDialog(Context context, String title, String dateTime, IOnDateTimeSetListener listener) {
		mContext = context;
		mTitle = title;
		mListener = listener;
		// Null or empty input, or input that fails to parse, keeps the current time; a parse
		// failure only prints its stack trace. Seconds in the input are parsed but never shown or
		// returned.
		if (!TextUtils.isEmpty(dateTime)) {
			try {
				mCalendar.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(dateTime));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
	}

	public void show() {
		LinearLayout layout = new LinearLayout(mContext);
		layout.setOrientation(LinearLayout.VERTICAL);
		final DatePicker datePicker = new DatePicker(mContext);
		datePicker.init(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH),
				mCalendar.get(Calendar.DAY_OF_MONTH), null);
		final TimePicker timePicker = new TimePicker(mContext);
		// 24-hour view, so the hour read back runs 0 to 23, matching HOUR_OF_DAY.
		timePicker.setIs24HourView(true);
		timePicker.setCurrentHour(mCalendar.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(mCalendar.get(Calendar.MINUTE));
		layout.addView(datePicker);
		layout.addView(timePicker);

		new AlertDialog.Builder(mContext)
				.setTitle(mTitle)
				.setView(layout)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (mListener != null) {
							mListener.onDateTimeSet(datePicker.getYear(),
									twoDigits(datePicker.getMonth() + 1),
									twoDigits(datePicker.getDayOfMonth()),
									twoDigits(timePicker.getCurrentHour()),
									twoDigits(timePicker.getCurrentMinute()));
						}
					}
				})
				.setNegativeButton("取消", null)
				.show();
	}

	/**
	 * Pads single-digit values with a leading zero: 7 becomes "07" and 12 stays "12".
	 * Package-private so that DatePickerDialog reuses it.
	 */
	static String twoDigits(int value) {
		return value < 10 ? "0" + value : String.valueOf(value);
	}
}
