package com.up360.teacher.android.activity.ui.homework2.online;

public class ExerciseH5Bean {
}
