/*
 * Draws a TextView over a diagonal gradient and gives it a separate radius for each corner. Each
 * frame, draw() renders into an offscreen ARGB bitmap: the gradient fills it, the TextView draws
 * its content on top, and then four corner wedges are erased with a DST_OUT paint before the
 * bitmap is copied to the real canvas. The shader is rebuilt when the size changes or
 * setGradientColor is called, and the radii are set only at construction.
 */
package com.up360.teacher.android.activity.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

import com.up360.teacher.android.activity.R;

public class RoundAngleTextViewEx extends TextView{
	
	/**
	 * Eraser paint: with DST_OUT, every pixel covered by a corner path becomes transparent.
	 */
	private Paint paint;

	private int mRadiusLT = 5;
	private int mRadiusLB = 5;
	private int mRadiusRT = 5;
	private int mRadiusRB = 5;
	/**
	 * Fill paint that holds the gradient shader running from the top-left to the bottom-right.
	 */
	private Paint paint2;
	private int mBeginColor = 0xFFFFFFFF;//开始颜色
	private int mEndColor = 0xFF000000;//结束颜色

	public RoundAngleTextViewEx(Context context) {
		super(context);
		init(context, null);

	}

	public RoundAngleTextViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public RoundAngleTextViewEx(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}
	
	private void init(Context context, AttributeSet attrs) {

		// Radii from attributes are read as pixel sizes, with the unscaled 5 as fallback; without
		// attributes the 5 is scaled by density, e.g. 5 × 2.0 = 10 px.
		if (attrs != null) {
			final TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.RoundAngle);
			mRadiusLT = attributes.getDimensionPixelSize(R.styleable.RoundAngle_leftTopRadius, mRadiusLT); 
			mRadiusLB = attributes.getDimensionPixelSize(R.styleable.RoundAngle_leftBottomRadius, mRadiusLB); 
			mRadiusRT = attributes.getDimensionPixelSize(R.styleable.RoundAngle_rightTopRadius, mRadiusRT); 
			mRadiusRB = attributes.getDimensionPixelSize(R.styleable.RoundAngle_rightBottomRadius, mRadiusRB); 
			attributes.recycle();
			TypedArray a=context.obtainStyledAttributes(attrs, R.styleable.GradientColor);
			mBeginColor = a.getColor(R.styleable.GradientColor_beginColor, 0xFFFFFFFF);
			mEndColor = a.getColor(R.styleable.GradientColor_endColor, 0xFF000000);
			a.recycle();
		} else {
			final float density = context.getResources().getDisplayMetrics().density;
			mRadiusLT = (int) (mRadiusLT * density);
			mRadiusLB = (int) (mRadiusLB * density);
			mRadiusRT = (int) (mRadiusRT * density);
			mRadiusRB = (int) (mRadiusRB * density);
		}

		paint = new Paint();
		paint.setColor(0xFFFFFFFF);
		paint.setAntiAlias(true);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
		
		paint2 = new Paint();;
		paint2.setXfermode(null);

	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The gradient spans from (0,0) to (width,height) and is clamped beyond those points, so
		// it has to be rebuilt on each size change.
		LinearGradient lg=new LinearGradient(0,0,this.getWidth(),this.getHeight(),mBeginColor,mEndColor,Shader.TileMode.CLAMP);
		paint2.setShader(lg);
	}
	
	@Override
	public void draw(Canvas canvas) {
		
		// A zero size is skipped because Bitmap.createBitmap rejects a zero width or height.
		if(getWidth() > 0 && getHeight() > 0){
			
			Bitmap bmp = Bitmap.createBitmap(getWidth(), getHeight(),Bitmap.Config.ARGB_8888);
			Canvas temp = new Canvas(bmp);
	
	
			temp.drawRect(0, 0, getWidth(), getHeight(), paint2);
			// The text lands on the gradient-filled bitmap, so the corner erasing below clips
			// both.
			super.draw(temp);
	
			drawLeftUp(temp);
	
			drawRightUp(temp);
	
			drawLeftDown(temp);
	
			drawRightDown(temp);
			canvas.drawBitmap(bmp, 0, 0, paint2);
			// A new bitmap is created and recycled on every draw.
			bmp.recycle();
		}
	}

	/**
	 * Fills the wedge between the top-left corner and a quarter arc; e.g. r = 10 traces (0,10) to
	 * (0,0) to (10,0), then arcs inside the 20×20 box from its top point back to its left point.
	 */
	private void drawLeftUp(Canvas canvas) {

		Path path = new Path();
		path.moveTo(0, mRadiusLT);
		path.lineTo(0, 0);
		path.lineTo(mRadiusLT, 0);
		path.arcTo(new RectF(0, 0, mRadiusLT * 2, mRadiusLT * 2), -90, -90);
		path.close();
		canvas.drawPath(path, paint);

	}

	/**
	 * Same wedge at the bottom-left: the arc sweeps from the box's bottom point (90°) to its left
	 * point (180°).
	 */
	private void drawLeftDown(Canvas canvas) {

		Path path = new Path();
		path.moveTo(0, getHeight() - mRadiusLB);
		path.lineTo(0, getHeight());
		path.lineTo(mRadiusLB, getHeight());
		path.arcTo(new RectF(0, getHeight() - mRadiusLB * 2, 0 + mRadiusLB * 2,
				getHeight()), 90, 90);
		path.close();
		canvas.drawPath(path, paint);

	}

	private void drawRightDown(Canvas canvas) {

		Path path = new Path();
		path.moveTo(getWidth() - mRadiusRB, getHeight());
		path.lineTo(getWidth(), getHeight());
		path.lineTo(getWidth(), getHeight() - mRadiusRB);
		path.arcTo(new RectF(getWidth() - mRadiusRB * 2,
				getHeight() - mRadiusRB * 2, getWidth(), getHeight()), 0, 90);
		path.close();
		canvas.drawPath(path, paint);

	}

	private void drawRightUp(Canvas canvas) {

		Path path = new Path();
		path.moveTo(getWidth(), mRadiusRT);
		path.lineTo(getWidth(), 0);
		path.lineTo(getWidth() - mRadiusRT, 0);
		path.arcTo(new RectF(getWidth() - mRadiusRT * 2, 0, getWidth(),
				0 + mRadiusRT * 2), -90, 90);
		path.close();
		canvas.drawPath(path, paint);

	}
	
	/**
	 * If this is called before layout, the size is zero; onSizeChanged later rebuilds the shader
	 * from the stored colors.
	 */
	public void setGradientColor(int beginColor,int endColor){
		mBeginColor=beginColor;
		mEndColor=endColor;
		LinearGradient lg=new LinearGradient(0,0,this.getWidth(),this.getHeight(),mBeginColor,mEndColor,Shader.TileMode.CLAMP);
		paint2.setShader(lg);
		invalidate();
	}

}
