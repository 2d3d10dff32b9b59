/*
 * Shows a color picker card with two modes chosen by paletteType: 1 is a hue ring with a rotating
 * shade triangle, and 2 is a palette image. onSizeChanged builds paletteBitmap once on first
 * layout, and after that onDraw and onTouch pass each frame and each event to the handler for the
 * current mode. A tap on the swatch in the top-right corner calls toggleMode, which rebuilds the
 * bitmap and changes the host view's background. Every chosen color goes through selectColor to
 * the IndexListener, and the mode and triangle state are saved to SharedPreferences.
 * setOnColorSelectListner has to be called before the first selection, because selectColor calls
 * the listener directly.
 */
package com.teltarix.coloringlib.tools.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.core.view.GestureDetectorCompat;

import app.util.BitmapUtils;
import app.res.DimenRes;
import app.res.DrawableIds;
import app.draw.tool.IndexListener;

import java.util.Arrays;

public class PaletteView extends CardView implements View.OnTouchListener {

	public Bitmap paletteBitmap;
	public int viewWidth, viewHeight;
	private GestureDetectorCompat gestureHelper;
	public Bitmap triangleBitmap;
	/**
	 * padding is 2% of the view width. wheelRadius is the inner edge of the hue ring and half the
	 * side of the square triangle bitmap. triangleRadius is the centerline of the ring stroke,
	 * where the base hue is sampled.
	 */
	int padding, wheelRadius, triangleRadius;
	Canvas canvas;
	/**
	 * Scratch buffer of (2 * wheelRadius)^2 pixels, stored row by row with a stride of 2 *
	 * wheelRadius.
	 */
	int[] trianglePixels;
	/**
	 * Hue angle in radians, from the +x axis and turning clockwise on screen, because screen y
	 * points down.
	 */
	double angle = 0;
	/**
	 * distance and angleOffset give the indicator's polar position from the view center, with the
	 * offset taken relative to angle so the indicator turns with the triangle.
	 */
	float distance = 0;
	double angleOffset = 0;
	/**
	 * Indicator position in the unrotated triangle bitmap. An X of 0 means no point has been set
	 * yet (see buildWheel).
	 */
	float trianglePointX = 0, trianglePointY = 0;
	int currentColor;
	int triangleBaseColor;
	private IndexListener colorSelectListener;
	Context context;
	View hostView;
	/**
	 * 1 = hue ring with triangle, 2 = palette image. loadPrefs replaces this value before it is
	 * used, and its stored default is 1.
	 */
	int paletteType = 2;
	int selectedColor;
	int paletteWidth, paletteHeight;
	private int paletteResId, altPaletteResId;
	/**
	 * 0 = idle, 1 = dragging on the hue ring, 2 = pressed inside the triangle, which commits the
	 * color on ACTION_UP.
	 */
	int touchState = 0;
	Bitmap glassBitmap;
	
	float hueLeft, hueTop , hueRight, hueBottom;

	public PaletteView(final Context context, View hostView,
			int paletteWidth, int paletteHeight, int paletteResId, int altPaletteResId) {
		super(context);
		this.context = context;
		this.hostView = hostView;
		this.paletteWidth = paletteWidth;
		this.paletteHeight = paletteHeight;
		this.paletteResId = paletteResId;
		this.altPaletteResId = altPaletteResId;

		viewWidth = 0;
		viewHeight = 0;
		
		GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {

			@Override
			public boolean onSingleTapUp(MotionEvent event) {
				Log.i("Event", "onSingleTapUp");
				// Only in triangle mode, because onTriangleTouch is the only caller of
				// gestureHelper. onSingleTapUp returns false, so the tap still reaches the rest of
				// onTriangleTouch after the color is committed here.
				if (event.getX() > hueLeft && event.getX() < hueRight && event.getY() > hueTop && event.getY() < hueBottom) {
					toggleMode();
				}
				
				if (event.getX() > 0 && event.getX() < padding + paletteWidth && event.getY() > 0 && event.getY() < padding + paletteHeight) {
					Log.i("Event", "onSelect ok");
					selectColor(currentColor);
				}
				
				return false;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent event) {
				Log.i("Event", "onSingleTapConfirmed");
				// Always consume
				return true;
			}

			@Override
			public boolean onDoubleTapEvent(MotionEvent event) {
				Log.i("Event", "onDoubleTapEvent");
				return false;
			}

	}; 

		gestureHelper = new GestureDetectorCompat(context, gestureListener);
		setOnTouchListener(this);

		// loadPrefs must run before applyBackground, since the background resource depends on the
		// restored paletteType.
		loadPrefs();
		applyBackground();
		
		setCardBackgroundColor(Color.parseColor("#FA3f51b5"));
		setCardElevation(getResources().getDimension(DimenRes.paleta_elevation));
		setRadius(getResources().getDimension(DimenRes.paleta_radius));
	}

	/**
	 * Saves every field through savePrefs, not just the color, so the triangle position is stored
	 * as well.
	 */
	private void selectColor(int color) {
		selectedColor = color;
		colorSelectListener.onIndexChanged(color);
		savePrefs();
	}

	/**
	 * Builds an equilateral triangle with its apex at the top center of the bitmap. Each row runs
	 * from a left edge that darkens toward black to a right edge that lightens toward white, both
	 * starting from the hue sampled on the ring at the given angle. The rows widen as y increases
	 * and are filled by linear interpolation.
	 */
	void updateTriangle(double angle) {
		triangleBitmap.eraseColor(Color.parseColor("#00000000"));

		int topX, topY, bottomLeftX, bottomLeftY;
		float leftXfloat, rightXfloat;
		int y;
		float colorLeftStartR, colorLeftStartG, colorLeftStartB, colorLeftEndR, colorLeftEndG, colorLeftEndB;
		float colorRightStartR, colorRightStartG, colorRightStartB, colorRightEndR, colorRightEndG, colorRightEndB;
		float colorLeftDiffR, colorLeftDiffG, colorLeftDiffB;
		float colorRightDiffR, colorRightDiffG, colorRightDiffB;

		float colorR, colorG, colorB, colorDiffR, colorDiffG, colorDiffB;

		double angleTop = 3 * Math.PI / 2;
		double angleBottomLeft = Math.PI * 2 + Math.PI / 6;

		// With r = 100 the apex sits near (100, 0). The point at 2π + π/6 is near (186, 150), so
		// the base row is near y = 150 and spans about x 14..186.
		topX = (int) (wheelRadius + wheelRadius * Math.cos(angleTop));
		topY = (int) (wheelRadius + wheelRadius * Math.sin(angleTop));

		// Samples the middle of the ring stroke at this angle. Canvas arcs are also drawn
		// clockwise from +x, so this is the hue drawn at that angle.
		triangleBaseColor = paletteBitmap.getPixel(
				(int) (viewWidth / 2 + triangleRadius * Math.cos(angle)),
				(int) (viewHeight / 2 + triangleRadius * Math.sin(angle)));

		bottomLeftX = (int) (wheelRadius + wheelRadius
				* Math.cos(angleBottomLeft));
		bottomLeftY = (int) (wheelRadius + wheelRadius
				* Math.sin(angleBottomLeft));

		triangleBitmap.getPixels(trianglePixels, 0, wheelRadius * 2, 0, 0,
				wheelRadius * 2, wheelRadius * 2);
		Arrays.fill(trianglePixels, Color.parseColor("#00000000"));

		colorLeftStartR = Color.red(triangleBaseColor);
		colorLeftStartG = Color.green(triangleBaseColor);
		colorLeftStartB = Color.blue(triangleBaseColor);

		colorRightStartR = colorLeftStartR;
		colorRightStartG = colorLeftStartG;
		colorRightStartB = colorLeftStartB;

		// el borde izquierdo va hacia negro, el derecho hacia blanco
		colorLeftEndR = 0;
		colorLeftEndG = 0;
		colorLeftEndB = 0;

		colorRightEndR = 255;
		colorRightEndG = 255;
		colorRightEndB = 255;

		// Per-row color steps spread over bottomLeftY rows, so by the base the left edge reaches
		// black and the right edge reaches white.
		colorLeftDiffR = (colorLeftEndR - colorLeftStartR) / (float) bottomLeftY;
		colorRightDiffR = (colorRightEndR - colorRightStartR) / (float) bottomLeftY;
		colorLeftDiffG = (colorLeftEndG - colorLeftStartG) / (float) bottomLeftY;
		colorRightDiffG = (colorRightEndG - colorRightStartG) / (float) bottomLeftY;
		colorLeftDiffB = (colorLeftEndB - colorLeftStartB) / (float) bottomLeftY;
		colorRightDiffB = (colorRightEndB - colorRightStartB) / (float) bottomLeftY;

		// Half-width growth per row. For r = 100 this is about (186 - 100) / 150 ≈ 0.58 px on each
		// side.
		float diffX = (bottomLeftX - topX) / (float) bottomLeftY;

		rightXfloat = topX;
		leftXfloat = rightXfloat;

		for (y = topY; y < bottomLeftY; y += 1) {

			colorLeftStartR += colorLeftDiffR;
			colorRightStartR += colorRightDiffR;
			float rowWidth = rightXfloat - leftXfloat;
			colorDiffR = (colorRightStartR - colorLeftStartR) / rowWidth;

			colorLeftStartG += colorLeftDiffG;
			colorRightStartG += colorRightDiffG;
			colorDiffG = (colorRightStartG - colorLeftStartG) / rowWidth;

			colorLeftStartB += colorLeftDiffB;
			colorRightStartB += colorRightDiffB;
			colorDiffB = (colorRightStartB - colorLeftStartB) / rowWidth;

			colorG = colorLeftStartG;
			colorB = colorLeftStartB;
			colorR = colorLeftStartR;

			for (int x = (int) leftXfloat; x <= rightXfloat; x++) {

				trianglePixels[wheelRadius * y * 2 + x] = Color.argb(
						255, (int) colorR, (int) colorG, (int) colorB);

				colorR += colorDiffR;
				colorG += colorDiffG;
				colorB += colorDiffB;
			}

			leftXfloat -= diffX;
			rightXfloat += diffX;
		}

		triangleBitmap.setPixels(trianglePixels, 0, wheelRadius * 2, 0, 0,
				wheelRadius * 2, wheelRadius * 2);

		// Re-reads the color under the saved point so that a change of hue keeps the same relative
		// shade.
		currentColor = triangleBitmap.getPixel((int) trianglePointX,
				(int) trianglePointY);

		// A value of 0 is a transparent pixel, meaning the point lies outside the triangle, so the
		// base hue is used instead.
		if (currentColor == 0) {
			currentColor = triangleBaseColor;
		}
	}

	protected void drawTriangleMode(Canvas canvas) {

		canvas.drawBitmap(paletteBitmap, 0, 0, null);

		Matrix rotateMatrix = new Matrix();
		Paint rotatePaint = new Paint();

		rotatePaint.setColor(Color.parseColor("#ff000000"));

		rotatePaint.setStrokeWidth(3);

		// The apex points in the -π/2 direction inside the bitmap. Rotating by angle + 90° about
		// the bitmap center turns it toward the hue angle, and the translate then puts that center
		// on the view center.
		rotateMatrix.preRotate((float) (angle * 180 / Math.PI + 90),
				triangleBitmap.getWidth() / 2, triangleBitmap.getHeight() / 2);
		rotateMatrix.postTranslate(viewWidth / 2 - wheelRadius, viewHeight / 2
				- wheelRadius);

		// Hue marker line drawn along angle, from the inner edge of the ring out to the padding.
		canvas.drawLine(
				(float) (viewWidth / 2 + wheelRadius * Math.cos(angle)),
				(float) (viewHeight / 2 + wheelRadius * Math.sin(angle)),
				(float) (viewWidth / 2 + (viewWidth / 2 - padding)
						* Math.cos(angle)),
				(float) (viewHeight / 2 + (viewHeight / 2 - padding)
						* Math.sin(angle)), rotatePaint);

		canvas.drawBitmap(triangleBitmap, rotateMatrix, null);
		
		
		// The indicator uses angle + angleOffset, so it follows the triangle when the hue changes.
		float indicatorX = (float) (viewWidth / 2 + distance
				* Math.cos(angle + angleOffset));
		float indicatorY = (float) (viewHeight / 2 + distance
				* Math.sin(angle + angleOffset));
		
		rotatePaint.setColor(currentColor);
		rotatePaint.setStyle(Paint.Style.FILL);
		canvas.drawCircle(indicatorX, indicatorY, 18, rotatePaint);
		
		Bitmap glassBMP = BitmapUtils.loadBitmap(context, DrawableIds.ico_glass, 36,36);
		canvas.drawBitmap(glassBMP, indicatorX - glassBMP.getWidth()/2, indicatorY - glassBMP.getHeight()/2, rotatePaint);
		
		// Draws a circle filled with the current color behind the glass icon in the swatch corner.
		canvas.drawCircle(padding + paletteWidth/2, padding + paletteHeight/2, paletteWidth/2, rotatePaint);
		canvas.drawBitmap(glassBitmap, padding, padding, rotatePaint);
		 
	}

	public boolean onTriangleTouch(View v, MotionEvent event) {

		if (gestureHelper.onTouchEvent(event)) {
			return super.onTouchEvent(event);
		}

		double angle2;
		float touchX, touchY, distanceFromCenter, touchX2, touchY2;

		touchX = event.getX();
		touchY = event.getY();

		// Converts the touch to polar form around the view center. acos gives [0, π], and the
		// branch below mirrors it for touches above the center. A touch 50 px straight up gives
		// acos(0) = π/2, which becomes 3π/2.
		distanceFromCenter = (float) Math.sqrt((touchX - viewWidth / 2)
				* (touchX - viewWidth / 2) + (touchY - viewHeight / 2)
				* (touchY - viewHeight / 2));

		touchX2 = touchX - viewWidth / 2;
		touchY2 = touchY - viewHeight / 2;

		double h = Math.sqrt(touchX2 * touchX2 + touchY2 * touchY2);

		angle2 = (float) Math.acos(touchX2 / h);

		if (touchY2 < 0) {
			angle2 = (float) (2 * Math.PI - angle2);
		}

		// A press that started inside the triangle (state 2) commits currentColor on release. Any
		// other release just resets the state.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (touchState == 2) {
				selectColor(currentColor);
				touchState = 0;
				return false;
			} else {
				touchState = 0;
			}
		}

		// A drag starts only when the finger lands on the ring band, between wheelRadius and half
		// the view width. A MOVE can start one only while idle, so a drag in the triangle never
		// switches to hue.
		if (event.getAction() == MotionEvent.ACTION_DOWN
				|| (event.getAction() == MotionEvent.ACTION_MOVE && touchState == 0)) {
			if (distanceFromCenter > wheelRadius
					&& distanceFromCenter <= viewWidth / 2) {

				touchState = 1;
			}
		}

		if (touchState == 1) {

			angle = angle2;
			updateTriangle(angle);

		} else {

			// Rotates the touch back by angle + π/2, which undoes the draw rotation and maps the
			// point into unrotated bitmap coordinates.
			float transformedX = (float) (triangleBitmap.getWidth() / 2 + distanceFromCenter
					* Math.cos(angle2 - angle - Math.PI / 2));
			float transformedY = (float) (triangleBitmap.getHeight() / 2 + distanceFromCenter
					* Math.sin(angle2 - angle - Math.PI / 2));

			// The distance < wheelRadius check keeps the mapped point within the 2r-wide bitmap.
			// The alpha check accepts only pixels that lie inside the triangle.
			if (distanceFromCenter < wheelRadius
					&& Color.alpha(triangleBitmap.getPixel(
							(int) transformedX, (int) transformedY)) != 0) {
				distance = distanceFromCenter;
				angleOffset = angle2 - angle;
				currentColor = triangleBitmap.getPixel(
						(int) transformedX,
						(int) transformedY);

				trianglePointX = transformedX;
				trianglePointY = transformedY;

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					touchState = 2;
				}
			}

		}

		invalidate();
		
		return true;
	}

	protected void drawSquareMode(Canvas canvas) {
		canvas.drawBitmap(paletteBitmap, padding, padding, null);
	}

	/**
	 * Acts only on ACTION_UP. The touch is shifted by padding into bitmap coordinates and clamped
	 * to [0, size - 1], so a tap 5 px into the padding reads column 0. Only fully opaque pixels
	 * are selected.
	 */
	public boolean onSquareTouch(View v, MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_UP) {
			float pixelX = event.getX() - padding;
			pixelX = pixelX < 0 ? 0 : pixelX;
			pixelX = pixelX >= paletteBitmap.getWidth() ? paletteBitmap.getWidth() - 1
					: pixelX;

			float pixelY = event.getY() - padding;
			pixelY = pixelY < 0 ? 0 : pixelY;
			pixelY = pixelY >= paletteBitmap.getHeight() ? paletteBitmap.getHeight()
					- 1 : pixelY;

			int color = paletteBitmap.getPixel((int) pixelX, (int) pixelY);
			if (Color.alpha(color) == 255) {

				selectColor(color);
			}
		}

		return true;
	}

	void buildWheel() {

		paletteBitmap.eraseColor(Color.parseColor("#00FFFFFF"));

		// Ring stroke width is viewWidth / 7, and gardientArea is inset by padding plus half the
		// stroke. For viewWidth 700: padding 14, stroke 100, wheelRadius 350 - 14 - 100 = 236, and
		// triangleRadius 286, which is the stroke centerline.
		wheelRadius = (int) (viewWidth / 2 - padding) - viewWidth / 7;

		int i;

		Paint paint = new Paint();

		paint.setStrokeWidth(viewWidth / 7);

		RectF gardientArea = new RectF(padding + viewWidth / 7 / 2, padding
				+ viewWidth / 7 / 2, viewWidth - viewWidth / 7 / 2 - padding,
				viewHeight - viewWidth / 7 / 2 - padding);

		triangleBitmap = Bitmap.createBitmap(wheelRadius * 2, wheelRadius * 2,
				Bitmap.Config.ARGB_8888);
		triangleBitmap.eraseColor(Color.parseColor("#00000000"));

		trianglePixels = new int[wheelRadius * 2 * (wheelRadius * 2)];

		triangleRadius = viewWidth / 2 - padding - viewWidth / 7 / 2;

		// With no saved point, the indicator starts at the apex (r, 0), at distance r from the
		// center.
		if (trianglePointX == 0) {
			distance = wheelRadius;
			trianglePointX = triangleBitmap.getWidth() / 2;
			trianglePointY = 0;
		}

		paint.setStyle(Paint.Style.STROKE);

		// Six bands of 61 two-degree arcs at 1° steps cover 0..360° with overlap. They blend RGB
		// linearly through red, yellow, green, cyan, blue, magenta and back to red.
		for (i = 0; i <= 60; i++) {
			paint.setColor(Color.argb(255, 255, i * 255 / 60, 0));
			canvas.drawArc(gardientArea, (float) (0 + i * 1.0), 2, false, paint);
		}
		for (i = 0; i <= 60; i++) {
			paint.setColor(Color.argb(255, 255 - i * 255 / 60, 255, 0));
			canvas.drawArc(gardientArea, (float) (60 + i * 1.0), 2, false,
					paint);
		}
		for (i = 0; i <= 60; i++) {
			paint.setColor(Color.argb(255, 0, 255, i * 255 / 60));
			canvas.drawArc(gardientArea, (float) (120 + i * 1.0), 2, false,
					paint);
		}
		for (i = 0; i <= 60; i++) {
			paint.setColor(Color.argb(255, 0, 255 - i * 255 / 60, 255));
			canvas.drawArc(gardientArea, (float) (180 + i * 1.0), 2, false,
					paint);
		}
		for (i = 0; i <= 60; i++) {
			paint.setColor(Color.argb(255, i * 255 / 60, 0, 255));
			canvas.drawArc(gardientArea, (float) (240 + i * 1.0), 2, false,
					paint);
		}
		for (i = 0; i <= 60; i++) {
			paint.setColor(Color.argb(255, 255, 0, 255 - i * 255 / 60));
			canvas.drawArc(gardientArea, (float) (300 + i * 1.0), 2, false,
					paint);
		}				

		Bitmap bma= BitmapUtils.decodeBitmap(context, paletteResId, paletteWidth, paletteHeight,true, Bitmap.Config.RGB_565);
		 			
		// Swatch of the image palette in the top-right corner. onTouch toggles the mode when this
		// corner is tapped.
		canvas.drawBitmap(bma,viewWidth-bma.getWidth()-padding,padding, paint);
		glassBitmap = BitmapUtils.decodeBitmap(context, DrawableIds.ico_glass, paletteWidth, paletteHeight,true, Bitmap.Config.RGB_565);
	}

	@SuppressLint("NewApi")
	void applyBackground() {
		
		Bitmap bma = null;
		// Type 2 uses paletteResId and type 1 uses altPaletteResId for the host view's background.
		// setBackgroundDrawable is the call available before API 16.
		if (paletteType == 2)
			bma = BitmapUtils.decodeBitmap(context, paletteResId, paletteWidth, paletteHeight,true, Bitmap.Config.RGB_565);
		else
			bma = BitmapUtils.decodeBitmap(context,	altPaletteResId,paletteWidth, paletteHeight,true,Bitmap.Config.RGB_565);
		
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN)
			hostView.setBackgroundDrawable(new BitmapDrawable(getResources(), bma));
		else
			hostView.setBackground(new BitmapDrawable(getResources(), bma));
	}

	// alterna entre la paleta cuadrada y la rueda de colores
	void toggleMode() {
		if (paletteType == 1) {// pasa a paleta "cuadrada"
			
			paletteBitmap = BitmapUtils.decodeBitmap(context, DrawableIds.paleta_v4, viewWidth - padding*2, viewHeight- padding*2,true, Bitmap.Config.RGB_565);	
			
			canvas = new Canvas(paletteBitmap);
			Bitmap bma= BitmapUtils.decodeBitmap(context, altPaletteResId, paletteWidth, paletteHeight,true, Bitmap.Config.ARGB_8888);
			canvas.drawBitmap(bma,paletteBitmap.getWidth()-bma.getWidth(),0, new Paint());
			
			paletteType = 2;
		} else {//pasa a rueda de colores
			paletteBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
			canvas = new Canvas(paletteBitmap);
			buildWheel();
			updateTriangle(angle);
			paletteType = 1;
		}
		savePrefs();
		applyBackground();
		invalidate();
	}

	void loadPrefs() { //carga las preferencias
		SharedPreferences prefs = context.getSharedPreferences(
				"paleta_prefs", Context.MODE_PRIVATE);
		paletteType = prefs.getInt("tipo_paleta", 1);
		selectedColor = prefs.getInt("color_selected", Color.RED);
		trianglePointX = prefs.getFloat("trix_notrans", 0);
		trianglePointY = prefs.getFloat("triy_notrans", 0);
		// The angles are stored as strings because SharedPreferences has no double type, and this
		// keeps full precision.
		angle = Double.parseDouble(prefs.getString("angulo_triangulo", "0"));
		distance = prefs.getFloat("color_triangulo_dist", 0);

		angleOffset = Double.parseDouble(prefs.getString(
				"color_triangulo_difang", "0"));
	}

	void savePrefs() { //salva las preferencias
		SharedPreferences prefs = context.getSharedPreferences(
				"paleta_prefs", Context.MODE_PRIVATE);
		prefs.edit().putInt("tipo_paleta", paletteType)
				.putInt("color_selected", selectedColor)
				.putFloat("trix_notrans", trianglePointX)
				.putFloat("triy_notrans", trianglePointY)
				.putString("angulo_triangulo", String.valueOf(angle))
				.putFloat("color_triangulo_dist", distance)
				.putString("color_triangulo_difang",
						String.valueOf(angleOffset)).apply();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		
		super.onDraw(canvas);
		
		if (paletteType == 1)
			drawTriangleMode(canvas);
		else
		{
			drawSquareMode(canvas);
		}

	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Runs only on first layout, while paletteBitmap is still null. Later size changes keep
		// the old geometry.
		if (paletteBitmap == null) {
			viewWidth = w;
			viewHeight = h;

			padding = (int) (viewWidth * 0.02f);
			int tempViewWidth = viewWidth;
			if (paletteType == 1) {
				paletteBitmap = Bitmap.createBitmap(tempViewWidth, viewHeight,
						Bitmap.Config.ARGB_8888);
				canvas = new Canvas(paletteBitmap);
				buildWheel();
				updateTriangle(angle);

			} else {
				
				paletteBitmap = BitmapUtils.decodeBitmap(context, DrawableIds.paleta_v4, tempViewWidth - padding*2, viewHeight- padding*2,true, Bitmap.Config.ARGB_8888);				
			    canvas = new Canvas(paletteBitmap);
				
				Bitmap bma= BitmapUtils.decodeBitmap(context, altPaletteResId, paletteWidth, paletteHeight,true, Bitmap.Config.ARGB_8888);
				canvas.drawBitmap(bma,paletteBitmap.getWidth()-bma.getWidth(),0, new Paint());
			}
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		float x = event.getX();
		float y = event.getY();

		// se toca SOLO la muestra para cambiar el tipo de paleta
		if (x >= viewWidth-padding-paletteWidth && x < viewWidth && y > 0 && y <= paletteHeight + padding) {
			
			if (event.getAction() == MotionEvent.ACTION_UP) {
				toggleMode();
			}
			
			return true;
		}

		if (paletteType == 1) {
			return onTriangleTouch(v, event);
		} else {
			return onSquareTouch(v, event);
		}

	}

	/**
	 * Sends the restored selectedColor at once, so the listener starts in step with the view.
	 */
	public void setOnColorSelectListner(IndexListener outputColorIndexListener) {
		colorSelectListener = outputColorIndexListener;
		outputColorIndexListener.onIndexChanged(selectedColor);
	}

}
