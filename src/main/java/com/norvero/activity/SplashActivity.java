/*
 * Full-screen launch screen that decodes a bitmap from resources, sets it as the content
 * background, and posts SplashJumpRunnable with no delay. The activity owns that bitmap and
 * recycles it in onDestroy.
 */
package com.norvero.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.norvero.R;

public class SplashActivity extends Activity {
	/**
	 * Decoded in onCreate and freed in onDestroy.
	 */
	private Bitmap splashBitmap;
	private void setSplashBackground(){
		((FrameLayout)findViewById(R.id.content)).setBackgroundDrawable(new BitmapDrawable(getResources(),splashBitmap));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView, which is why this call comes
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_splash);
		splashBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.splash_bg);
		setSplashBackground();
		// Even with a delay of 0, the runnable runs on the main looper only after onCreate has
		// returned.
		new Handler().postDelayed(new SplashJumpRunnable(this), 0);
	}



	@Override
	protected void onDestroy() {
		// The check stops a second recycle if onDestroy runs when the bitmap is already freed or
		// missing.
		if(splashBitmap != null && !splashBitmap.isRecycled()){
			splashBitmap.recycle();
			splashBitmap = null;
		}
		System.gc();
		super.onDestroy();
	}
	
	
}
