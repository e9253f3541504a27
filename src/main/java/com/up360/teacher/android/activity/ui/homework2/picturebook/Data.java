/*
 * Holds a word bean with an int status and count.
 */
package com.up360.teacher.android.activity.ui.homework2.picturebook;

import com.up360.teacher.android.bean.WordBean;

class Data {
    WordBean item;
    int status;
    int count;
}
