/*
 * Provides a brush-size slider drawn as a wedge, with the size set by the knob's x position.
 * onSizeChanged draws the static track into sliderBitmap once. onDraw then overlays a red circle
 * whose diameter is the current size, at knobX. The size is saved under "dim_size" in "size_prefs"
 * and sent to the ValueListener on ACTION_UP. Because setSize calls that listener directly,
 * setOnSizeSelectListner has to be called before the first release.
 */
package com.teltarix.coloringlib.tools.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import androidx.cardview.widget.CardView;

import app.res.DimenRes;
import app.draw.tool.ValueListener;

public class SizeSelectorView extends CardView  implements View.OnTouchListener  {
	
	float trackCenterY;
	float trackStartX, trackEndX;
	float knobX, knobY;
	float knobSize;
	float viewRadius 	= getResources().getDimension(DimenRes.sizeView_radius);
	float trackLength;
	float size;
	Context context;
	Paint paint;
	public Bitmap sliderBitmap;
	Canvas canvas;
	public int width;
	public int height;
	private ValueListener sizeListener;

	

	public SizeSelectorView(Context context, View hoostView, int paletteWidth,
			int paletteHeight) {
		super(context);
		
		this.context = context;

		paint = new Paint();
		paint.setStrokeWidth(1);

		
		setOnTouchListener(this);
		// Default of paletteWidth / 3, in integer division, used only when no size has been saved.
		size =  paletteWidth / 3;
		loadSize();
		
		
		setCardBackgroundColor(Color.parseColor("#FA3f51b5"));
		setCardElevation(getResources().getDimension(DimenRes.paleta_elevation));
		setRadius(getResources().getDimension(DimenRes.sizeView_radius));
	}

	/**
	 * Saves and reports the field size. The method's own argument is passed on as the same value
	 * by its only caller.
	 */
	private void setSize(float size) {		
		saveSize();
		sizeListener.onValueChanged(size);
	}

	public boolean onSlide(MotionEvent event) {
		float x_Value = event.getX();

		

		// ACTION_UP does not move the knob; it commits the size reached on the last DOWN or MOVE.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			setSize(size);
		}

		if (event.getAction() == MotionEvent.ACTION_DOWN
				|| event.getAction() == MotionEvent.ACTION_MOVE) {
			knobX = x_Value;
			if (knobX < trackStartX) {
				knobX = trackStartX;
			}
			if (knobX > trackEndX) {
				knobX = trackEndX;
			}

			// Linear map: knobX = trackStartX gives trackLength, and knobX = trackEndX gives
			// knobSize. With height 200 and viewRadius 10, the size runs from 180 at the left to
			// 22.5 at the right.
			size = 	  trackLength - (trackLength - knobSize) * ((trackStartX - knobX) / (trackStartX - trackEndX));
		}
		
		invalidate();
		return true;
	}

	void drawSlider() {

		
		// trackStartX works out to height / 2, so the large end circle and the knob are centered
		// vertically.
		trackLength =  height - viewRadius*2;
		knobSize = trackLength / 8;
		trackStartX = trackLength / 2 + viewRadius;
		trackCenterY = trackStartX;
		trackEndX = width - viewRadius - knobSize / 2;
	
		knobY = trackCenterY;

		// Inverse of the mapping in onSlide, so a restored size puts the knob back where it was.
		knobX = (float) (trackStartX + (trackEndX - trackStartX) * (1 - (size-knobSize) / (trackLength -knobSize)));

		sliderBitmap.eraseColor(Color.parseColor("#00FFFFFF"));

		Paint p = new Paint();
		p.setStrokeWidth(1);
		p.setColor(Color.LTGRAY);
		p.setStyle(Paint.Style.FILL_AND_STROKE);

		Path path = new Path();
		path.reset();
		// Wedge that narrows from the full inner height at trackStartX to knobSize at trackEndX,
		// with circles at each end.
		path.moveTo(trackStartX, viewRadius);
		path.lineTo(trackEndX, knobY - knobSize / 2);
		path.lineTo(trackEndX, knobY + knobSize / 2);
		path.lineTo(trackStartX, height - viewRadius);
		path.close();
		
		canvas.drawPath(path, p);


		p.setColor(Color.DKGRAY);
		p.setStyle(Paint.Style.FILL_AND_STROKE);
		canvas.drawCircle(trackStartX, trackCenterY, trackLength / 2, p);
		p.setColor(Color.BLACK);
		p.setStyle(Paint.Style.STROKE);
		canvas.drawCircle(trackStartX, trackCenterY, trackLength / 2, p);

		p.setColor(Color.DKGRAY);
		p.setStyle(Paint.Style.FILL_AND_STROKE);
		canvas.drawCircle(trackEndX, knobY, knobSize / 2, p);
		p.setColor(Color.BLACK);
		p.setStyle(Paint.Style.STROKE);
		canvas.drawCircle(trackEndX, knobY, knobSize / 2, p);

	}

	void loadSize() { 
		SharedPreferences prefs = context.getSharedPreferences(
				"size_prefs", Context.MODE_PRIVATE);
		size = prefs.getFloat("dim_size", size);
	}

	void saveSize() { 
		SharedPreferences prefs = context.getSharedPreferences(
				"size_prefs", Context.MODE_PRIVATE);
		prefs.edit().putFloat("dim_size", size).apply();
	}

	@Override
	protected void onDraw(Canvas c) {
		super.onDraw(c);

		c.drawBitmap(sliderBitmap, 0, 0, null);

		paint.setColor(Color.RED);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		c.drawCircle(knobX, knobY, size / 2, paint);
		paint.setColor(Color.BLACK);
		paint.setStyle(Paint.Style.STROKE);
		c.drawCircle(knobX, knobY, size / 2, paint);

	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Runs only once, while sliderBitmap is null. drawSlider needs width and height, which are
		// set just above.
		if (sliderBitmap == null) {

			width = w ;
			height = h;

			sliderBitmap = Bitmap.createBitmap(	width,
					height, android.graphics.Bitmap.Config.ARGB_8888);
			canvas = new Canvas(sliderBitmap);
			drawSlider();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return onSlide(event);
	}

	public void setOnSizeSelectListner(ValueListener outputValueListner) {
		sizeListener=outputValueListner;
		// Sends the starting size, whether restored or the default, right away.
		outputValueListner.onValueChanged(size);//start value
	}

}
