package com.up360.teacher.android.utils;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * 布置作业时已选图片的共享状态：图片路径、对应的缩略图，以及已处理到的张数。
 */
public class Bimp {

    /** 已处理（已生成缩略图）的图片张数 */
    public static int max = 0;

    /** 已选图片的缩略图，与 selectedPhotoPathList 一一对应 */
    public static List<Bitmap> bmp = new ArrayList<Bitmap>();

    /** 已选图片的本地路径 */
    public static List<String> selectedPhotoPathList = new ArrayList<String>();
}
