/*
 * Renders each list row as one oral-calculation question whose data is a list of question items,
 * with each item filling one FractionView slot. getItemViewType sorts the item count into seven
 * layout sizes. getExView either inflates the matching layout or reuses a recycled row through its
 * tagged holder, puts the slots into an ordered list and passes it to setView, which clears every
 * slot and then fills the first ones from the items. Row labels are 1-based. A change icon is
 * shown or hidden by the flag that setShowChange stores, and that flag is read each time a row is
 * bound. getViewTypeCount reports seven types, so the list keeps a separate recycle pool for each
 * layout.
 */
package com.up360.teacher.android.activity.ui.homework2.mental;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.AdapterBase;
import com.up360.teacher.android.activity.view.FractionView;
import com.up360.teacher.android.bean.OralCalcQuestionItemBean;

import java.util.ArrayList;

/**
 * ClassName: QuestionAdapter
 * 
 * Description: 口算解析
 * 
 * 
 */
public class QuestionAdapter extends AdapterBase<ArrayList<OralCalcQuestionItemBean>> {
	/**
	 * View-type ids run from 0 to TYPE_COUNT - 1, the range an Android adapter must return from
	 * getItemViewType. The number in each name is the largest item count that its layout's slots
	 * hold.
	 */
	private final int TYPE_3 = 0;
	private final int TYPE_4 = 1;
	private final int TYPE_5 = 2;
	private final int TYPE_7 = 3;
	private final int TYPE_10 = 4;
	private final int TYPE_15 = 5;
	private final int TYPE_30 = 6;
	/**
	 * Must equal the number of TYPE_ constants above, because getViewTypeCount returns it and the
	 * list sizes its recycle pools from that count.
	 */
	private final int TYPE_COUNT = 7;

	/**
	 * Read by setchgQuestionListener on every bind. While it is false, as it is by default, every
	 * change icon is hidden.
	 */
	private boolean isShowChange = false;

	public QuestionAdapter(Context con) {
		super(con);
	}

	/**
	 * Only rows bound after this call see the new value. Rows already on screen keep their icon
	 * visibility until they are bound again.
	 */
	public void setShowChange(boolean isShow) {
		isShowChange = isShow;
	}

	/**
	 * Maps the item count to the smallest layout that fits it, using the thresholds 3, 4, 5, 7, 10
	 * and 15, and sends anything larger to the 30-slot layout. For example, 6 items fail the size
	 * <= 5 test and pass size <= 7, so the result is TYPE_7, which uses a seven-slot layout whose
	 * last slot stays cleared. An empty list gives TYPE_3.
	 */
	@Override
	public int getItemViewType(int position) {
		ArrayList<OralCalcQuestionItemBean> questionItems = getItem(position);
		if (questionItems.size() <= 3) {
			return TYPE_3;
		} else if (questionItems.size() <= 4) {
			return TYPE_4;
		} else if (questionItems.size() <= 5) {
			return TYPE_5;
		} else if (questionItems.size() <= 7) {
			return TYPE_7;
		} else if (questionItems.size() <= 10) {
			return TYPE_10;
		} else if (questionItems.size() <= 15) {
			return TYPE_15;
		} else {
			return TYPE_30;
		}
	}

	/**
	 * Pairs item i with slot i, so the slot list must hold at least as many views as there are
	 * items. Slots past the last item are left cleared.
	 */
	private void setView(ArrayList<OralCalcQuestionItemBean> questionItems,
			ArrayList<FractionView> views) {
		final int size = questionItems.size();

		// 初始化清空
		for (int j = 0; j < views.size(); j++) {
			views.get(j).clean();
		}

		for (int i = 0; i < size; i++) {
			// Items flagged to show text skip the typed-value logic. Their text goes on the center
			// line as a non-fraction, and no background is set for them.
			if (!questionItems.get(i).isShowText()) {
				// An item of type 0 is a fraction whose value holds the numerator and the
				// denominator joined by an ampersand. For example, "3&4" splits into ["3", "4"].
				// The slot's background then comes from the item's pos value.
				if (questionItems.get(i).getItemObject().getType() == 0) {
					// 分数
					String[] arrValue = questionItems.get(i).getItemObject()
							.getValue().split("&");
					// Relies on the value holding both parts around the separator, since index 1
					// is read without a length check.
					views.get(i).setNumeratorDenominator(arrValue[0],
							arrValue[1]);
					views.get(i).setIsFraction(true);
					views.get(i).setTwoBackground(
							questionItems.get(i).getItemObject().getPos());
				} else {
					// 整数操作符
					final String tmpValue = questionItems.get(i).getItemObject()
							.getValue();
					// Any non-zero item type is shown as a single value on the center line,
					// whether it is an operator or a number.
					views.get(i).setCenterLine(
							questionItems.get(i).getItemObject().getValue());
					views.get(i).setIsFraction(false);
					// 运算符;:+,-,×,÷,>,<,≈,=
					if (tmpValue.equals("+") || tmpValue.equals("-")
							|| tmpValue.equals("×") || tmpValue.equals("÷")
							|| tmpValue.equals(">") || tmpValue.equals("<")
							|| tmpValue.equals("=") || tmpValue.equals("≈")) {
						views.get(i).setCenterBackground(1);
					} else {
						views.get(i).setCenterBackground(2);
					}
				}
			} else {
				views.get(i).setCenterLine(
						questionItems.get(i).getItemText());
				views.get(i).setIsFraction(false);
			}
			
		}

	}

	/**
	 * Appends a period to the 1-based number the caller passes, so list position 0 is shown as
	 * "1.".
	 */
	private void setIndexView(TextView indexView, int index) {
		indexView.setText(String.valueOf(index) + ".");
	}

	/**
	 * When the flag is set, the icon is made visible and a new click listener replaces whatever
	 * listener the recycled view held before. When the flag is clear, the icon is set to GONE so
	 * it takes no space in the row.
	 */
	private void setchgQuestionListener(ImageView iv, final String questionId) {
		if (isShowChange) {
			iv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});
			iv.setVisibility(View.VISIBLE);
		} else {
			iv.setVisibility(View.GONE);
		}
	}

	/**
	 * Holders cache the view lookups for one layout each, so findViewById runs only when a row is
	 * first inflated. Field fractionview_k is always bound to the id FractionView_k, and the slot
	 * order in getExView follows k.
	 */
	class ViewHolder3 {
		private TextView index;
		private FractionView fractionview_0;
		private FractionView fractionview_1;
		private FractionView fractionview_2;
		private ImageView ivChange;
	}

	class ViewHolder4 {
		private TextView index;
		private FractionView fractionview_0;
		private FractionView fractionview_1;
		private FractionView fractionview_2;
		private FractionView fractionview_3;
		private ImageView ivChange;
	}

	class ViewHolder5 {
		private TextView index;
		private FractionView fractionview_0;
		private FractionView fractionview_1;
		private FractionView fractionview_2;
		private FractionView fractionview_3;
		private FractionView fractionview_4;
		private ImageView ivChange;
	}

	class ViewHolder7 {
		private TextView index;
		private FractionView fractionview_0;
		private FractionView fractionview_1;
		private FractionView fractionview_2;
		private FractionView fractionview_3;
		private FractionView fractionview_4;
		private FractionView fractionview_5;
		private FractionView fractionview_6;
		private ImageView ivChange;
	}

	class ViewHolder10 {
		private TextView index;
		private FractionView fractionview_0;
		private FractionView fractionview_1;
		private FractionView fractionview_2;
		private FractionView fractionview_3;
		private FractionView fractionview_4;
		private FractionView fractionview_5;
		private FractionView fractionview_6;
		private FractionView fractionview_7;
		private FractionView fractionview_8;
		private FractionView fractionview_9;
		private ImageView ivChange;
	}

	class ViewHolder15 {
		private TextView index;
		private FractionView fractionview_0;
		private FractionView fractionview_1;
		private FractionView fractionview_2;
		private FractionView fractionview_3;
		private FractionView fractionview_4;
		private FractionView fractionview_5;
		private FractionView fractionview_6;
		private FractionView fractionview_7;
		private FractionView fractionview_8;
		private FractionView fractionview_9;
		private FractionView fractionview_10;
		private FractionView fractionview_11;
		private FractionView fractionview_12;
		private FractionView fractionview_13;
		private FractionView fractionview_14;
		private ImageView ivChange;
	}

	class ViewHolder30 {
		private TextView index;
		private FractionView fractionview_0;
		private FractionView fractionview_1;
		private FractionView fractionview_2;
		private FractionView fractionview_3;
		private FractionView fractionview_4;
		private FractionView fractionview_5;
		private FractionView fractionview_6;
		private FractionView fractionview_7;
		private FractionView fractionview_8;
		private FractionView fractionview_9;
		private FractionView fractionview_10;
		private FractionView fractionview_11;
		private FractionView fractionview_12;
		private FractionView fractionview_13;
		private FractionView fractionview_14;
		private FractionView fractionview_15;
		private FractionView fractionview_16;
		private FractionView fractionview_17;
		private FractionView fractionview_18;
		private FractionView fractionview_19;
		private FractionView fractionview_20;
		private FractionView fractionview_21;
		private FractionView fractionview_22;
		private FractionView fractionview_23;
		private FractionView fractionview_24;
		private FractionView fractionview_25;
		private FractionView fractionview_26;
		private FractionView fractionview_27;
		private FractionView fractionview_28;
		private FractionView fractionview_29;
		private ImageView ivChange;
	}

	/**
	 * Every branch follows the same pattern: inflate and tag a new holder, or take the holder from
	 * convertView's tag, then fill the row. The cast on getTag is sound only because the list
	 * hands back a convertView inflated for the same view type, which is why getItemViewType and
	 * getViewTypeCount must agree with these branches.
	 */
	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {

		// The type and the data are both derived from the same position, so the layout chosen
		// always has room for at least min(item count, 30) slots.
		int type = getItemViewType(position);
		ArrayList<OralCalcQuestionItemBean> questionItems = getItem(position);
		View rowView = null;
		if (type == TYPE_3) {
			// Handles 0 to 3 items with three slots.
			ViewHolder3 holder = null;
			if (convertView == null) {
				holder = new ViewHolder3();
				rowView = inflater.inflate(
						R.layout.item_listview_oral_calculation_n3, null);
				holder.index = (TextView) rowView.findViewById(R.id.index);
				holder.fractionview_0 = (FractionView) rowView
						.findViewById(R.id.FractionView_0);
				holder.fractionview_1 = (FractionView) rowView
						.findViewById(R.id.FractionView_1);
				holder.fractionview_2 = (FractionView) rowView
						.findViewById(R.id.FractionView_2);
				holder.ivChange = (ImageView) rowView
						.findViewById(R.id.iv_calculation_change);
				// Storing the holder on the row lets later binds of this recycled view skip the
				// lookups.
				rowView.setTag(holder);
			} else {
				holder = (ViewHolder3) convertView.getTag();
				rowView = convertView;
			}

			// List order sets which item goes into which slot: setView puts item k into the k-th
			// view added here.
			ArrayList<FractionView> views = new ArrayList<FractionView>();
			views.add(holder.fractionview_0);
			views.add(holder.fractionview_1);
			views.add(holder.fractionview_2);
			// Positions are 0-based, so 1 is added to give the label its 1-based number.
			setIndexView(holder.index, position + 1);
			// No question id is passed, so the listener receives null.
			setchgQuestionListener(holder.ivChange, null);
			// Filling runs last, after the slot list is complete, because setView indexes into it.
			setView(questionItems, views);
		} else if (type == TYPE_4) {

			// Handles exactly 4 items, the only count that reaches TYPE_4.
			ViewHolder4 holder = null;
			if (convertView == null) {
				holder = new ViewHolder4();
				rowView = inflater.inflate(
						R.layout.item_listview_oral_calculation_n4, null);
				holder.index = (TextView) rowView.findViewById(R.id.index);
				holder.fractionview_0 = (FractionView) rowView
						.findViewById(R.id.FractionView_0);
				holder.fractionview_1 = (FractionView) rowView
						.findViewById(R.id.FractionView_1);
				holder.fractionview_2 = (FractionView) rowView
						.findViewById(R.id.FractionView_2);
				holder.fractionview_3 = (FractionView) rowView
						.findViewById(R.id.FractionView_3);
				holder.ivChange = (ImageView) rowView
						.findViewById(R.id.iv_calculation_change);
				rowView.setTag(holder);
			} else {
				holder = (ViewHolder4) convertView.getTag();
				rowView = convertView;
			}
			ArrayList<FractionView> views = new ArrayList<FractionView>();
			views.add(holder.fractionview_0);
			views.add(holder.fractionview_1);
			views.add(holder.fractionview_2);
			views.add(holder.fractionview_3);
			setIndexView(holder.index, position + 1);
			setchgQuestionListener(holder.ivChange, null);
			setView(questionItems, views);
		} else if (type == TYPE_5) {

			// Handles exactly 5 items.
			ViewHolder5 holder = null;
			if (convertView == null) {
				holder = new ViewHolder5();
				rowView = inflater.inflate(
						R.layout.item_listview_oral_calculation_n5, null);
				holder.index = (TextView) rowView.findViewById(R.id.index);
				holder.fractionview_0 = (FractionView) rowView
						.findViewById(R.id.FractionView_0);
				holder.fractionview_1 = (FractionView) rowView
						.findViewById(R.id.FractionView_1);
				holder.fractionview_2 = (FractionView) rowView
						.findViewById(R.id.FractionView_2);
				holder.fractionview_3 = (FractionView) rowView
						.findViewById(R.id.FractionView_3);
				holder.fractionview_4 = (FractionView) rowView
						.findViewById(R.id.FractionView_4);
				holder.ivChange = (ImageView) rowView
						.findViewById(R.id.iv_calculation_change);
				rowView.setTag(holder);
			} else {
				holder = (ViewHolder5) convertView.getTag();
				rowView = convertView;
			}
			ArrayList<FractionView> views = new ArrayList<FractionView>();
			views.add(holder.fractionview_0);
			views.add(holder.fractionview_1);
			views.add(holder.fractionview_2);
			views.add(holder.fractionview_3);
			views.add(holder.fractionview_4);
			setIndexView(holder.index, position + 1);
			setchgQuestionListener(holder.ivChange, null);
			setView(questionItems, views);
		} else if (type == TYPE_7) {

			// Handles 6 or 7 items; with 6 items, the seventh slot is left cleared.
			ViewHolder7 holder = null;
			if (convertView == null) {
				holder = new ViewHolder7();
				rowView = inflater.inflate(
						R.layout.item_listview_oral_calculation_n7, null);
				holder.index = (TextView) rowView.findViewById(R.id.index);
				holder.fractionview_0 = (FractionView) rowView
						.findViewById(R.id.FractionView_0);
				holder.fractionview_1 = (FractionView) rowView
						.findViewById(R.id.FractionView_1);
				holder.fractionview_2 = (FractionView) rowView
						.findViewById(R.id.FractionView_2);
				holder.fractionview_3 = (FractionView) rowView
						.findViewById(R.id.FractionView_3);
				holder.fractionview_4 = (FractionView) rowView
						.findViewById(R.id.FractionView_4);
				holder.fractionview_5 = (FractionView) rowView
						.findViewById(R.id.FractionView_5);
				holder.fractionview_6 = (FractionView) rowView
						.findViewById(R.id.FractionView_6);
				holder.ivChange = (ImageView) rowView
						.findViewById(R.id.iv_calculation_change);
				rowView.setTag(holder);
			} else {
				holder = (ViewHolder7) convertView.getTag();
				rowView = convertView;
			}
			ArrayList<FractionView> views = new ArrayList<FractionView>();
			views.add(holder.fractionview_0);
			views.add(holder.fractionview_1);
			views.add(holder.fractionview_2);
			views.add(holder.fractionview_3);
			views.add(holder.fractionview_4);
			views.add(holder.fractionview_5);
			views.add(holder.fractionview_6);
			setIndexView(holder.index, position + 1);
			setchgQuestionListener(holder.ivChange, null);
			setView(questionItems, views);
		} else if (type == TYPE_10) {
			// Handles 8 to 10 items, with the unused trailing slots cleared by setView.
			ViewHolder10 holder = null;
			if (convertView == null) {
				holder = new ViewHolder10();
				rowView = inflater.inflate(
						R.layout.item_listview_oral_calculation_n10, null);
				holder.index = (TextView) rowView.findViewById(R.id.index);
				holder.fractionview_0 = (FractionView) rowView
						.findViewById(R.id.FractionView_0);
				holder.fractionview_1 = (FractionView) rowView
						.findViewById(R.id.FractionView_1);
				holder.fractionview_2 = (FractionView) rowView
						.findViewById(R.id.FractionView_2);
				holder.fractionview_3 = (FractionView) rowView
						.findViewById(R.id.FractionView_3);
				holder.fractionview_4 = (FractionView) rowView
						.findViewById(R.id.FractionView_4);
				holder.fractionview_5 = (FractionView) rowView
						.findViewById(R.id.FractionView_5);
				holder.fractionview_6 = (FractionView) rowView
						.findViewById(R.id.FractionView_6);
				holder.fractionview_7 = (FractionView) rowView
						.findViewById(R.id.FractionView_7);
				holder.fractionview_8 = (FractionView) rowView
						.findViewById(R.id.FractionView_8);
				holder.fractionview_9 = (FractionView) rowView
						.findViewById(R.id.FractionView_9);
				holder.ivChange = (ImageView) rowView
						.findViewById(R.id.iv_calculation_change);
				rowView.setTag(holder);
			} else {
				holder = (ViewHolder10) convertView.getTag();
				rowView = convertView;
			}

			ArrayList<FractionView> views = new ArrayList<FractionView>();
			views.add(holder.fractionview_0);
			views.add(holder.fractionview_1);
			views.add(holder.fractionview_2);
			views.add(holder.fractionview_3);
			views.add(holder.fractionview_4);
			views.add(holder.fractionview_5);
			views.add(holder.fractionview_6);
			views.add(holder.fractionview_7);
			views.add(holder.fractionview_8);
			views.add(holder.fractionview_9);
			setIndexView(holder.index, position + 1);
			setchgQuestionListener(holder.ivChange, null);
			setView(questionItems, views);
		} else if (type == TYPE_15) {

			// Handles 11 to 15 items.
			ViewHolder15 holder = null;
			if (convertView == null) {
				holder = new ViewHolder15();
				rowView = inflater.inflate(
						R.layout.item_listview_oral_calculation_n15, null);
				holder.index = (TextView) rowView.findViewById(R.id.index);
				holder.fractionview_0 = (FractionView) rowView
						.findViewById(R.id.FractionView_0);
				holder.fractionview_1 = (FractionView) rowView
						.findViewById(R.id.FractionView_1);
				holder.fractionview_2 = (FractionView) rowView
						.findViewById(R.id.FractionView_2);
				holder.fractionview_3 = (FractionView) rowView
						.findViewById(R.id.FractionView_3);
				holder.fractionview_4 = (FractionView) rowView
						.findViewById(R.id.FractionView_4);
				holder.fractionview_5 = (FractionView) rowView
						.findViewById(R.id.FractionView_5);
				holder.fractionview_6 = (FractionView) rowView
						.findViewById(R.id.FractionView_6);
				holder.fractionview_7 = (FractionView) rowView
						.findViewById(R.id.FractionView_7);
				holder.fractionview_8 = (FractionView) rowView
						.findViewById(R.id.FractionView_8);
				holder.fractionview_9 = (FractionView) rowView
						.findViewById(R.id.FractionView_9);
				holder.fractionview_10 = (FractionView) rowView
						.findViewById(R.id.FractionView_10);
				holder.fractionview_11 = (FractionView) rowView
						.findViewById(R.id.FractionView_11);
				holder.fractionview_12 = (FractionView) rowView
						.findViewById(R.id.FractionView_12);
				holder.fractionview_13 = (FractionView) rowView
						.findViewById(R.id.FractionView_13);
				holder.fractionview_14 = (FractionView) rowView
						.findViewById(R.id.FractionView_14);
				holder.ivChange = (ImageView) rowView
						.findViewById(R.id.iv_calculation_change);
				rowView.setTag(holder);
			} else {
				holder = (ViewHolder15) convertView.getTag();
				rowView = convertView;
			}
			ArrayList<FractionView> views = new ArrayList<FractionView>();
			views.add(holder.fractionview_0);
			views.add(holder.fractionview_1);
			views.add(holder.fractionview_2);
			views.add(holder.fractionview_3);
			views.add(holder.fractionview_4);
			views.add(holder.fractionview_5);
			views.add(holder.fractionview_6);
			views.add(holder.fractionview_7);
			views.add(holder.fractionview_8);
			views.add(holder.fractionview_9);
			views.add(holder.fractionview_10);
			views.add(holder.fractionview_11);
			views.add(holder.fractionview_12);
			views.add(holder.fractionview_13);
			views.add(holder.fractionview_14);

			setIndexView(holder.index, position + 1);
			setchgQuestionListener(holder.ivChange, null);
			setView(questionItems, views);
		} else if (type == TYPE_30) {

			// Handles every count above 15, using a layout with 30 slots.
			ViewHolder30 holder = null;
			if (convertView == null) {
				holder = new ViewHolder30();
				rowView = inflater.inflate(
						R.layout.item_listview_oral_calculation_n30, null);
				holder.index = (TextView) rowView.findViewById(R.id.index);
				holder.fractionview_0 = (FractionView) rowView
						.findViewById(R.id.FractionView_0);
				holder.fractionview_1 = (FractionView) rowView
						.findViewById(R.id.FractionView_1);
				holder.fractionview_2 = (FractionView) rowView
						.findViewById(R.id.FractionView_2);
				holder.fractionview_3 = (FractionView) rowView
						.findViewById(R.id.FractionView_3);
				holder.fractionview_4 = (FractionView) rowView
						.findViewById(R.id.FractionView_4);
				holder.fractionview_5 = (FractionView) rowView
						.findViewById(R.id.FractionView_5);
				holder.fractionview_6 = (FractionView) rowView
						.findViewById(R.id.FractionView_6);
				holder.fractionview_7 = (FractionView) rowView
						.findViewById(R.id.FractionView_7);
				holder.fractionview_8 = (FractionView) rowView
						.findViewById(R.id.FractionView_8);
				holder.fractionview_9 = (FractionView) rowView
						.findViewById(R.id.FractionView_9);
				holder.fractionview_10 = (FractionView) rowView
						.findViewById(R.id.FractionView_10);
				holder.fractionview_11 = (FractionView) rowView
						.findViewById(R.id.FractionView_11);
				holder.fractionview_12 = (FractionView) rowView
						.findViewById(R.id.FractionView_12);
				holder.fractionview_13 = (FractionView) rowView
						.findViewById(R.id.FractionView_13);
				holder.fractionview_14 = (FractionView) rowView
						.findViewById(R.id.FractionView_14);
				holder.fractionview_15 = (FractionView) rowView
						.findViewById(R.id.FractionView_15);
				holder.fractionview_16 = (FractionView) rowView
						.findViewById(R.id.FractionView_16);
				holder.fractionview_17 = (FractionView) rowView
						.findViewById(R.id.FractionView_17);
				holder.fractionview_18 = (FractionView) rowView
						.findViewById(R.id.FractionView_18);
				holder.fractionview_19 = (FractionView) rowView
						.findViewById(R.id.FractionView_19);
				holder.fractionview_20 = (FractionView) rowView
						.findViewById(R.id.FractionView_20);
				holder.fractionview_21 = (FractionView) rowView
						.findViewById(R.id.FractionView_21);
				holder.fractionview_22 = (FractionView) rowView
						.findViewById(R.id.FractionView_22);
				holder.fractionview_23 = (FractionView) rowView
						.findViewById(R.id.FractionView_23);
				holder.fractionview_24 = (FractionView) rowView
						.findViewById(R.id.FractionView_24);
				holder.fractionview_25 = (FractionView) rowView
						.findViewById(R.id.FractionView_25);
				holder.fractionview_26 = (FractionView) rowView
						.findViewById(R.id.FractionView_26);
				holder.fractionview_27 = (FractionView) rowView
						.findViewById(R.id.FractionView_27);
				holder.fractionview_28 = (FractionView) rowView
						.findViewById(R.id.FractionView_28);
				holder.fractionview_29 = (FractionView) rowView
						.findViewById(R.id.FractionView_29);
				holder.ivChange = (ImageView) rowView
						.findViewById(R.id.iv_calculation_change);
				rowView.setTag(holder);
			} else {
				holder = (ViewHolder30) convertView.getTag();
				rowView = convertView;
			}
			ArrayList<FractionView> views = new ArrayList<FractionView>();
			views.add(holder.fractionview_0);
			views.add(holder.fractionview_1);
			views.add(holder.fractionview_2);
			views.add(holder.fractionview_3);
			views.add(holder.fractionview_4);
			views.add(holder.fractionview_5);
			views.add(holder.fractionview_6);
			views.add(holder.fractionview_7);
			views.add(holder.fractionview_8);
			views.add(holder.fractionview_9);
			views.add(holder.fractionview_10);
			views.add(holder.fractionview_11);
			views.add(holder.fractionview_12);
			views.add(holder.fractionview_13);
			views.add(holder.fractionview_14);
			views.add(holder.fractionview_15);
			views.add(holder.fractionview_16);
			views.add(holder.fractionview_17);
			views.add(holder.fractionview_18);
			views.add(holder.fractionview_19);
			views.add(holder.fractionview_20);
			views.add(holder.fractionview_21);
			views.add(holder.fractionview_22);
			views.add(holder.fractionview_23);
			views.add(holder.fractionview_24);
			views.add(holder.fractionview_25);
			views.add(holder.fractionview_26);
			views.add(holder.fractionview_27);
			views.add(holder.fractionview_28);
			views.add(holder.fractionview_29);
			setIndexView(holder.index, position + 1);
			setchgQuestionListener(holder.ivChange, null);
			setView(questionItems, views);
		} else {
			// getItemViewType only returns the seven handled values, so this branch is never
			// taken. If it were, convertView would be returned unchanged.
			rowView = convertView;
		}
		return rowView;
	}

	/**
	 * Lets the list keep one recycle pool per layout, so a recycled row always matches the holder
	 * type that its branch casts to.
	 */
	@Override
	public int getViewTypeCount() {
		return TYPE_COUNT;
	}
}
