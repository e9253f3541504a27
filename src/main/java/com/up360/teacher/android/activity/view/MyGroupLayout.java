/*
 * Shows a group avatar as up to four circular images from the inflated group_icon_layout. Each
 * picture source is loaded through xUtils BitmapUtils, which shows img_default while loading and
 * if loading fails. The constructors inflate and attach the layout, and setPics then fills its
 * image views from a list.
 */
package com.up360.teacher.android.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.lidroid.xutils.BitmapUtils;
import com.up360.teacher.android.activity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 群组头像布局
 * 
 */
public class MyGroupLayout extends RelativeLayout {
	private Context context;
	private LayoutInflater inflater;
	private View groupLayout;
	private BitmapUtils bitmapUtils;
	private CircleImageView image1,image2,image3,image4;
	List<CircleImageView> listImages;
	public MyGroupLayout(Context context) {
		super(context);
		init(context);
	}

	public MyGroupLayout(Context context, AttributeSet attrs) {
		super(context,attrs);
		init(context);
	}
	public void init(Context context){
		this.context = context;
		inflater = LayoutInflater.from(context);
		groupLayout = inflater.inflate(R.layout.group_icon_layout, null);
		bitmapUtils = new BitmapUtils(context);
		bitmapUtils.configDefaultLoadingImage(R.drawable.img_default);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.img_default);
		addView(groupLayout);
	}
	public void setPics(List<String> pisList){
		image1 = (CircleImageView) groupLayout.findViewById(R.id.message_icon_image1);
		image2 = (CircleImageView) groupLayout.findViewById(R.id.message_icon_image2);
		image3 = (CircleImageView) groupLayout.findViewById(R.id.message_icon_image3);
		image4 = (CircleImageView) groupLayout.findViewById(R.id.message_icon_image4);
		listImages = new ArrayList<CircleImageView>();
		// With four or more pictures, the first slot is shown and filled first. With fewer, that
		// slot is hidden and filling starts at image2. For example, two pictures go to image2 and
		// image3, and image4 is not set by this call.
		if(pisList.size()>=4){
			image1.setVisibility(View.VISIBLE);
			listImages.add(image1);
		}else{
			image1.setVisibility(View.GONE);
		}
		listImages.add(image2);
		listImages.add(image3);
		listImages.add(image4);
		
		// 最多显示可用头像个数
		for (int i = 0;i < pisList.size() && i < listImages.size();i++) {
			bitmapUtils.display(listImages.get(i), pisList.get(i));
		}
	}

}
