/*
 * Builds a dialog that shows new-teacher task awards one at a time, from a comma-separated list of
 * award ids on a TeacherTaskBean. create() must run before setData, because showData writes into
 * the views and preferences helper that create() sets up. Each shown id is removed and the
 * remaining ids are saved to SharedPreferences under a fixed key after every step. The close
 * button moves to the next award while any remain, and dismisses and notifies the Listener only
 * once the list is empty.
 */
package com.up360.teacher.android.activity.ui.mine;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.bean.TeacherTaskBean;
import com.up360.teacher.android.utils.SharedPreferencesUtils;

import java.util.ArrayList;

public class NewUserTaskDialog extends Dialog {

    public NewUserTaskDialog(Context context) {
        super(context);
    }

    public NewUserTaskDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        private Listener mListener;
        /**
         * Award ids still waiting, in display order; showData removes each one it displays.
         */
        private ArrayList<String> mAwards = new ArrayList<>();
        private ImageView tvTitle;
        private ImageView tvTitleCover;
        private TextView tvSunshine;
        private TextView tvBean;
        private TextView tvNote;
        private ImageView ivClose;

        private TeacherTaskBean task;

        private SharedPreferencesUtils mSPU;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Call before setData: this creates the views and the preferences helper that showData
         * uses.
         */
        public NewUserTaskDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final NewUserTaskDialog dialog = new NewUserTaskDialog(context, R.style.Dialog);
            View layout = inflater.inflate(R.layout.activity_ui_mine_new_user_task_dialog, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            tvTitle = (ImageView) layout.findViewById(R.id.title);
            tvTitleCover = (ImageView) layout.findViewById(R.id.title_cover);
            tvSunshine = (TextView) layout.findViewById(R.id.sunshine);
            tvBean = (TextView) layout.findViewById(R.id.bean);
            tvNote = (TextView) layout.findViewById(R.id.note);
            ivClose = (ImageView) layout.findViewById(R.id.close);

            mSPU = new SharedPreferencesUtils(context);

            // Close acts as "next": index 0 is always the next unseen award because each shown one
            // was removed. For example, ids "1,3" show 1 on setData, 3 on the first close and
            // dismiss on the second.
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (mAwards.size() > 0) {
                        showData(0);
                    } else {
                        dialog.dismiss();
                        if (mListener != null) {
                            mListener.onClose();
                        }
                    }
                }
            });
            // Fixes the window width at 280 dp in pixels, so a density of 2.0 gives 560 px, while
            // the height follows the content.
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            float density = metrics.density;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.width = (int) (280.0f * density);
            dialogWindow.setAttributes(lp);
            return dialog;
        }

        /**
         * Null data or an empty popup string is ignored and the earlier state stays. Splitting
         * "2,3" yields "2" and "3", and the first is shown at once.
         */
        public void setData(TeacherTaskBean data) {
            if (data == null) return;
            if (TextUtils.isEmpty(data.getAwardPopUp())) return;
            task = data;
            String[] array = data.getAwardPopUp().split(",");
            mAwards.clear();
            for (int i = 0; i < array.length; i++) {
                mAwards.add(array[i]);
            }
            if (mAwards.size() > 0) {
                showData(0);
            }
        }

        private void showData(int index) {
            // An out-of-range index does nothing. Id 3 also shows the title cover and note. Ids
            // other than 1 to 3 change no views but are still removed and saved.
            if (index >= mAwards.size()) return;
            if ("1".equals(mAwards.get(index))) {
                tvTitle.setImageResource(R.drawable.nut_dialog_title1);
                tvTitleCover.setVisibility(View.INVISIBLE);
                tvNote.setVisibility(View.GONE);
                tvSunshine.setText("阳光值: +" + String.valueOf(task.getSunshine1()));
                tvBean.setText("向上豆: +" + String.valueOf(task.getXbean1()));
            } else if ("2".equals(mAwards.get(index))) {
                tvTitle.setImageResource(R.drawable.nut_dialog_title2);
                tvTitleCover.setVisibility(View.INVISIBLE);
                tvNote.setVisibility(View.GONE);
                tvSunshine.setText("阳光值: +" + String.valueOf(task.getSunshine2()));
                tvBean.setText("向上豆: +" + String.valueOf(task.getXbean2()));
            } else if ("3".equals(mAwards.get(index))) {
                tvTitle.setImageResource(R.drawable.nut_dialog_title3);
                tvTitleCover.setVisibility(View.VISIBLE);
                tvNote.setVisibility(View.VISIBLE);
                tvSunshine.setText("阳光值: +" + String.valueOf(task.getSunshine3()));
                tvBean.setText("向上豆: +" + String.valueOf(task.getXbean3()));
            }
            mAwards.remove(index);
            // persist the awards still waiting to be shown
            String temp = "";
            // Joins the remaining ids with commas between them; when none remain, the stored value
            // is empty.
            for (int i = 0; i < mAwards.size(); i++) {
                if (!TextUtils.isEmpty(temp)) {
                    temp += ",";
                }
                temp += mAwards.get(i);
            }
            mSPU.putStringValues("new_teacher_tast_popup_ids", temp);
        }

        public void setListener(Listener listener) {
            mListener = listener;

        }

        public interface Listener {
            void onClose();
        }
    }

}
