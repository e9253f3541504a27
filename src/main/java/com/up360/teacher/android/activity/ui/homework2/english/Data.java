/*
 * Plain holder for one English homework entry: status, score, count, unit_lesson label, group,
 * word and type.
 */
package com.up360.teacher.android.activity.ui.homework2.english;

import com.up360.teacher.android.activity.ui.englishspeakhomework.EnglishItem;
import com.up360.teacher.android.bean.WordBean;

class Data {

    int status;
    int score;
    int count;
    String unit_lesson;
    EnglishItem.Group group;
    WordBean item;
    EnglishItem.Type type;
}
