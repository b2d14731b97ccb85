/*
 * Splash screen. onCreate starts ForceVoiceFetchTask and TimeSyncTask, inflates the splash layout
 * and sizes a placeholder view to the status bar height. Each onStart schedules SplashLaunchTask
 * after 2300 ms and sends a DefaultTagModel request through ModelMsgCenter. stopped is true
 * between onStop and the next onStart, for code that runs later to check.
 */
package com.lanrimex.lepai;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.lanrimex.lepai.model.DefaultTagModel;
import com.lanrimex.lepai.model.ModelMsgCenter;
import com.lanrimex.lepai.util.AppUtil;

public class SplashActivity extends Activity {
	
	public static final String TAG = SplashActivity.class.getSimpleName();
	
	boolean stopped = false;
	
	View fakeStatusView;
	int statusBarHeight;
	
	/**
	 * Starts from a 25 dp fallback and replaces it with the platform's status_bar_height
	 * dimension, read by reflection from the internal resource class. Any failure is logged and
	 * the fallback is kept.
	 */
	private int getStatusBarHeight() {  
	    int statusHeight = AppUtil.dpToPx(this, 25);  
	   
	    try {  
	        Class<?> clazz = Class.forName("com.android.internal.R$dimen");  
	        Object object = clazz.newInstance();  
	        
	        // The field holds a resource id rather than a size, so getDimensionPixelSize converts
	        // it to pixels.
	        int height = Integer.parseInt(clazz.getField("status_bar_height").get(object).toString());  
	        statusHeight = getResources().getDimensionPixelSize(height);  
	   
	    } catch (Exception ex) {  
	    	Log.e(TAG, "getStatusHeight-corvin-", ex);
	    }  
	  
	    return statusHeight;  
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		String previewTag = TAG;
		
		new ForceVoiceFetchTask(this).execute("");
		
		previewTag = TAG;
		new TimeSyncTask(this).execute("");
		
		
		super.onCreate(savedInstanceState);
		// If inflating the layout runs out of memory, the error is logged and the activity carries
		// on without sizing the placeholder.
		try{
			setContentView(R.layout.splash);
			
			fakeStatusView = this.findViewById(R.id.fake_stauts);
			statusBarHeight = getStatusBarHeight();
			
			if(fakeStatusView != null){
				// Width 1 with the measured height only reserves vertical space at the top.
				fakeStatusView.setLayoutParams(new LinearLayout.LayoutParams(1, statusBarHeight));
			}
		}
		catch(OutOfMemoryError e){
			Log.e(TAG, "onCreate-corvin-", e);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onStart() {
		stopped = false;
		super.onStart();
		// Posted again on every start, so coming back from the background schedules another launch
		// 2.3 seconds later.
		new Handler().postDelayed(new SplashLaunchTask(this), 2300);

        ModelMsgCenter.getInstance().sendRequest(getBaseContext(), new DefaultTagModel(getBaseContext()));
	}

	@Override
	protected void onStop() {
		stopped = true;
		super.onStop();
	}

}
