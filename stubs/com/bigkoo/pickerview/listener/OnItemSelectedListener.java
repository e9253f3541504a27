// Stand-in for Android-PickerView (com.bigkoo.pickerview, 2.x) — not served; only what the app calls.
package com.bigkoo.pickerview.listener;

/**
 * 滚轮停在某一项时回调
 */
public interface OnItemSelectedListener {

    void onItemSelected(int index);
}
