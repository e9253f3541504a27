/*
 * Builds one full-screen page of a picture book. newInstance stores the image path or address in
 * the fragment arguments. onCreateView reads it back and loads it into an ImageView that fills the
 * page and fits the image centered.
 */
package com.up360.teacher.android.activity.ui.homework2.picturebook;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.lidroid.xutils.BitmapUtils;

/**
 * 看绘本时的一页：整页显示该页的图片（已下载的本地文件，或图片地址）。
 */
public class CheckPictureBookFragment extends Fragment {

    private static final String IMAGE = "image";

    public static CheckPictureBookFragment newInstance(String image) {
        CheckPictureBookFragment fragment = new CheckPictureBookFragment();
        Bundle args = new Bundle();
        // Kept in the arguments rather than a field, so the value survives the system recreating
        // the fragment.
        args.putString(IMAGE, image);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView imageView = new ImageView(getActivity());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Missing arguments, a null value or an empty string leave the view blank, and no load is
        // started.
        String image = getArguments() == null ? null : getArguments().getString(IMAGE);
        if (image != null && image.length() > 0) {
            // A new BitmapUtils is created for every view this fragment builds.
            new BitmapUtils(getActivity()).display(imageView, image);
        }
        return imageView;
    }
}
