/*
 * Shows a captured picture inside a polaroid-style frame on a darkened overlay, with save, share
 * and discard buttons under it. The constructor stores the container size and posts showFrame,
 * which builds the frame layout, button bar, click sound and slide-in animation. setPhoto then
 * paints the photo into the frame bitmap and starts the slide-in, so it needs showFrame to have
 * run first, since frameLayout, frameBitmap and slideIn are set there. Each action uses the file
 * given to setPhoto, and each ends by hiding the overlay; save does so after a zoom-out.
 */
package es.teltarix.babypaint.d;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import library.common.base.files.FileUtils;
import app.util.BitmapUtils;

import es.teltarix.babypaint.ActBabypaint;
import es.teltarix.babypaint.R;

import java.io.File;

public class PolaroidFrame {
	
	Activity activity;
	Bitmap frameBitmap;
	RelativeLayout frameLayout;
	RelativeLayout effectsLayout;
		
	LinearLayout buttonBar;
	TranslateAnimation slideIn;
	
	Handler handler;
	Runnable showRunnable;
	MediaPlayer clickSound;
	/**
	 * Picture shown by the frame, set by setPhoto and read by delete, save and share.
	 */
	File file;
	
	/**
	 * Container size, used only to center the frame inside it.
	 */
	float containerHeight;
	float containerWidth;
	/**
	 * Set in showFrame from the icon dimension; it sizes the buttons and places the zoom-out
	 * target.
	 */
	int iconSize;
	
	
	//Constructor
	public PolaroidFrame(final Activity activity, float containerHeight, float containerWidth){
		
		this.activity = activity;
		this.containerHeight = containerHeight;
		this.containerWidth = containerWidth;
		
		this.effectsLayout = (RelativeLayout)activity.findViewById(R.id.ly_efectos);
		
		handler = new Handler(); 
		showRunnable = new Runnable() {
		     public void run()  {
		    	 showFrame();
		     } 
		};
		// A zero delay still defers showFrame until the constructor has returned and the handler's
		// looper reaches the message.
		handler.postDelayed(showRunnable, 0);
	}
	
	
	/**
	 * Builds a horizontal bar of three square buttons of side size and pins it centered at the
	 * bottom of layout.
	 */
	private LinearLayout addButtons(final RelativeLayout layout,int size) {
		LinearLayout buttonBar = new LinearLayout(activity);
		buttonBar.setOrientation(LinearLayout.HORIZONTAL);
		Button button1;
		Button button2;
		Button button3;
		
		//Save Button
		button1 = new Button(activity);
		button1.setBackgroundResource(R.drawable.va_ico_save);
		button1.setOnClickListener(new View.OnClickListener() {
	       public void onClick(View v) {
	    	   savePicture();
	       }
		 });
		RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(size, size);
		buttonBar.addView(button1, lps);
		// Adding with RelativeLayout params makes LinearLayout convert them to its own type, so
		// this cast works and each button gets its own params object rather than sharing lps.
		LinearLayout.LayoutParams lpsb = (LinearLayout.LayoutParams)button1.getLayoutParams();
		lpsb.setMargins(0, 0, 0, size/2);
		button1.setLayoutParams(lpsb);
		
		//Share Button
		button2 = new Button(activity);
		button2.setBackgroundResource(R.drawable.va_ico_share);
		button2.setOnClickListener(new View.OnClickListener() {
	       public void onClick(View v) {
	    	   sharePicture();
	       }
		 });
		buttonBar.addView(button2, lps);
		lpsb = (LinearLayout.LayoutParams)button2.getLayoutParams();
		// The first button has no left margin, so with size 48 the buttons sit 24 px apart.
		lpsb.setMargins(size/2, 0, 0, size/2);
		button2.setLayoutParams(lpsb);
		
		//Discard Picture
		button3 = new Button(activity);
		button3.setBackgroundResource(R.drawable.va_ico_delete);
		button3.setOnClickListener(new View.OnClickListener() {
	       public void onClick(View v) {
	    	   deletePicture();
	       }
		 });
		buttonBar.addView(button3, lps);
		lpsb = (LinearLayout.LayoutParams)button3.getLayoutParams();
		lpsb.setMargins(size/2, 0, 0, size/2);
		button3.setLayoutParams(lpsb);
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, size);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// Bar height equals one button and sits size/4 above the frame's bottom edge.
		params.setMargins(0, 0, 0, size/4);
		layout.addView(buttonBar, params);

		return buttonBar;
	}
	
	
	//Zoom Out icon
		private void zoomOut(RelativeLayout icon) {
			AnimationSet zoomIcon = new AnimationSet(true);
	
			int location[] = new int[2];
			icon.getLocationInWindow(location);
			int fromX = location[0] + (icon.getWidth() / 2);
			int fromY = location[1] + (icon.getHeight() / 2);
			// Absolute pivots are in the view's own coordinates, so pivot x works out to
			// -location[0], the window's left edge, and pivot y to the window point 3*iconSize.
			// For a view at window x 100 and 300 wide, fromX is 250 and pivot x is -100.
			ScaleAnimation scale = new ScaleAnimation(1, 0, 1, 0, 0, 0 - fromX + (icon.getWidth() / 2), 0, 3* iconSize -fromY + (icon.getHeight() / 2));
			scale.setDuration(1000);
			scale.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationStart(Animation animation) {
				}
	
				public void onAnimationRepeat(Animation animation) {
				}
	
				public void onAnimationEnd(Animation animation) {
					hideEffects();
				}
			});
			zoomIcon.addAnimation(scale);
			icon.startAnimation(scale);
	
		}

	@SuppressLint("NewApi")
	private void showFrame(){

		// A new player is created on each run; release frees it.
		clickSound = MediaPlayer.create(activity, R.raw.aud_eff_click);
		
		//Load frame
		iconSize = (int) activity.getResources().getDimension(R.dimen.dim_ico);
		RelativeLayout efectsLayout = (RelativeLayout)activity.findViewById(R.id.ly_efectos);
		// A long press anywhere on the overlay discards the picture like the delete button.
		efectsLayout.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				deletePicture();
				return true;
			}
		});
		int polaroid = (int) activity.getResources().getDimension(R.dimen.polaroid);
		// Keeps the frame at least five icons wide, so an icon size of 48 gives at least 240.
		if (polaroid < iconSize * 5)
			polaroid = iconSize * 5;
		frameBitmap = BitmapUtils.decodeScaledBitmap(activity, R.drawable.framef, polaroid, polaroid, true, Bitmap.Config.RGB_565);
		
		frameLayout = new RelativeLayout(activity);
		RelativeLayout.LayoutParams lyParams = new RelativeLayout.LayoutParams(frameBitmap.getWidth(), frameBitmap.getHeight());
		frameLayout.setLayoutParams(lyParams);
		// setBackground exists only from Jelly Bean on, so older versions use the older setter.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
	    	 frameLayout.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), frameBitmap));
	     else
	    	 frameLayout.setBackground(new BitmapDrawable(activity.getResources(), frameBitmap));
		float yi = (containerHeight - frameBitmap.getHeight()) / 2;
		// setX and setY arrive in Honeycomb, so older versions center the frame with margins. A
		// 800 high container and 400 high frame give a top offset of 200.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB){
			RelativeLayout.LayoutParams lp  = (RelativeLayout.LayoutParams) frameLayout.getLayoutParams();
			lp.topMargin = (int) yi;
			lp.leftMargin = (int) ((containerWidth - frameBitmap.getWidth()) / 2);
			frameLayout.setLayoutParams(lp);
		}else{
			frameLayout.setY(yi);
			frameLayout.setX((containerWidth - frameBitmap.getWidth()) / 2);
		}
		 frameLayout.setVisibility(RelativeLayout.INVISIBLE);

		
		buttonBar = addButtons(frameLayout, iconSize);

		
		
		//Make screen darker
		efectsLayout.setBackgroundColor(Color.parseColor("#80000000"));
		efectsLayout.addView(frameLayout, lyParams);
				
		// Starts the frame its own height above its place and slides it down to it over one
		// second, clicking as it starts.
		slideIn = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,Animation.ABSOLUTE, -frameBitmap.getHeight(),Animation.RELATIVE_TO_SELF, 0f);
		slideIn.setDuration(1000);
		slideIn.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
				if (!clickSound.isPlaying())
					clickSound.start();
	
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				buttonBar.setVisibility(View.VISIBLE);
				frameLayout.setVisibility(RelativeLayout.VISIBLE);
			}
		});
		
	}
	
	private void hideEffects() {
		// GONE hides the whole overlay, frame included, without removing the frame from it.
		RelativeLayout effectsLayout = (RelativeLayout) activity.findViewById(R.id.ly_efectos);
		effectsLayout.setVisibility(RelativeLayout.GONE);
	}

	private void deletePicture(){
		//Borrar la foto de memoria...
		FileUtils.deleteFile(activity, "pics", file.getName());
		hideEffects();
	}

	private void savePicture(){
		((ActBabypaint)activity).pictureSaver.save(file);
		((ActBabypaint)activity).galleryRefresher.refresh();
		//Efecto soltar
		zoomOut(frameLayout);		
	}

	
	
	private void sharePicture(){
		((ActBabypaint)activity).sharePicture(file.getName());
		hideEffects();
	}


	/**
	 * Draws the photo into the frame bitmap, which is also the frame's background, so each call
	 * paints over the last picture.
	 */
	public void setPhoto(Bitmap photo, File file){
		
		this.effectsLayout.setVisibility(LinearLayout.VISIBLE);
        this.frameLayout.setVisibility(LinearLayout.VISIBLE);
		
		this.file = file;
		
		int maxWidth = (int)(frameBitmap.getWidth() * 0.9);
		int maxHeight = (int)(frameBitmap.getHeight()* 0.82);
		float scaleX,scaleY,scaleFin;
		scaleX = (float)maxWidth/photo.getWidth();
		scaleY = (float)maxHeight/photo.getHeight();
		// Fits the photo in 90% of the frame's width and 82% of its height. A 400 by 400 frame
		// gives 360 by 328; an 800 by 600 photo scales by 0.45 to 360 by 270.
		scaleFin = scaleX < scaleY?scaleX:scaleY;
		
   		Matrix matrix = new Matrix();   		
   		matrix.setScale(scaleFin,scaleFin);
  		// Centers the scaled photo in the frame's top 82%; in that example it lands at 20, 29.
  		matrix.postTranslate((frameBitmap.getWidth() - photo.getWidth()*scaleFin)/2, (frameBitmap.getHeight()* 0.820f - photo.getHeight()*scaleFin)/2);
  		Canvas canvas = new Canvas(frameBitmap);
   		canvas.drawBitmap(photo, matrix, new Paint());
   		frameLayout.startAnimation(slideIn);
   		
	}

	// The activity hands the click sound back when it is destroyed; showFrame may not have run yet.
	public void release(){
		if (clickSound != null)
			clickSound.release();
	}


}
