/*
 * Bitmap helpers that save bitmaps as JPEG files, mask a bitmap to a circle and decode large
 * images at a bounded size. The save methods write at quality 100 after replacing any existing
 * file, and they report failure through a zero length or a null path instead of throwing.
 * decodeSampledBitmap reads only the image bounds first, picks a power-of-two sample size, and
 * then decodes and rescales. Both it and toRoundBitmap catch OutOfMemoryError rather than let it
 * propagate.
 */
package com.lanrimex.lepai.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.Log;

import com.lanrimex.lepai.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class BitmapUtil {
	private static final Paint paint = new Paint();
	private static final Rect srcRect = new Rect();
	private static final Rect dstRect = new Rect();
	private static Canvas canvas=new Canvas();

	/**
	 * Returns the byte length of the written file, or 0 when bitmap is null, the new file cannot
	 * be created or an I/O error occurs; missing parent directories are created first.
	 */
	public static long saveBitmapToFile(Bitmap bitmap, String path, String fileName){     
        File file = null;   
        FileOutputStream fos = null;             
        long fileLength = 0 ;  
        try {
        	if(bitmap!=null){	
	            file = new File(path);
	            if(!file.exists()){
	            	file.mkdirs();
	            }
	            
	            file = new File(path, fileName);
	            if(file.exists()){
	            	file.delete();
	            }
	            
	            if(file.createNewFile()){
	            	fos = new FileOutputStream(file);   
	            	bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);   
	            	fos.flush();   
	            	fos.close();   
	            	fileLength = file.length(); 
	            }
        	}
        } catch (FileNotFoundException e) {   
        } catch (IOException e) {   
        }   
             
        return fileLength;  
    }
	
	/**
	 * 获取圆形图片
	 * @param bitmap
	 * @param radius
	 * @return
	 */
	public static  Bitmap toRoundBitmap(Bitmap bitmap, int radius) {  
	    // The output is a square of side 2*radius, so radius 50 gives 100x100; the whole source is
	    // stretched into it, and a non-square source is distorted.
	    int width=radius*2;
	    int height=radius*2;

	    Bitmap roundBitmap=null;
	    try{
	    	roundBitmap=Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
	    	Canvas canvas = new Canvas(roundBitmap);
	    	int color = 0xff424242;  
	    	Paint paint = new Paint();  
	    	Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());  
	    	Rect targetRect = new Rect(0, 0, width, height);  
	    	paint.setAntiAlias(true);  
	    	canvas.drawARGB(0, 0, 0, 0);  
	    	paint.setColor(color);  
	    	canvas.drawCircle(targetRect.centerX(), targetRect.centerY(), radius, paint);  
	    	// SRC_IN keeps the source pixels only where the circle was drawn, which leaves the
	    	// corners transparent.
	    	paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));  
	    	canvas.drawBitmap(bitmap, rect, targetRect, paint);  
	    }catch (OutOfMemoryError e) {
	    	Log.e("test", "drawRound-mira-", e);
	    }
	    return roundBitmap;  
	}
	
	/**
	 * 获取合适的图片大小
	 * @param path
	 * @param reqWidth
	 * @return
	 */
	public static Bitmap decodeSampledBitmap(String path, int reqWidth) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;//解析时不加载为内存
		try {
			BitmapFactory.decodeFile(path, options);
		} catch (OutOfMemoryError e) {
			ToastUtil.showToastRes(R.string.out_of_memory);
			Log.e(BitmapUtil.class.getSimpleName(), "OOM", e);
			return null;
		}

		int imageWidth = options.outWidth;  
		int imageHeight = options.outHeight;
		if(imageWidth<=0 || imageHeight<=0){
			return null;
		}

		int allowMaxPixel = 1000000;
		int sampleSize = 1;
		do{
			// Doubles the sample size until the sampled pixel count is at most 1,000,000 and the
			// sampled width is at most twice reqWidth. For 4000x3000 with reqWidth 720, 12M
			// exceeds 1M and then 4M, so 1 becomes 2 and then 4; at 4, 12M fits under 16M and 4000
			// is within 5760, so the loop stops.
			if(imageWidth*imageHeight>allowMaxPixel*sampleSize*sampleSize||imageWidth>reqWidth*2*sampleSize){
				sampleSize = sampleSize<<1;
			}else{
				break;
			}
		}while(sampleSize>0);
		
		// If doubling overflows int, the value turns non-positive and null is returned. Otherwise
		// a sampled decode targets imageWidth/sampleSize, here 4000/4 = 1000, giving a height of
		// 1000*3000/4000 = 750; sample size 1 keeps the caller's reqWidth.
		if(sampleSize<=0) {
			return null;
		}else if(sampleSize!=1){
			reqWidth = imageWidth/sampleSize;
		}
		
		int resHeight = reqWidth*imageHeight/imageWidth;  
		BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
		decodeOptions.outHeight=resHeight;
		decodeOptions.outWidth=reqWidth;
		decodeOptions.inJustDecodeBounds = false;
		decodeOptions.inSampleSize = sampleSize;
		decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
		Bitmap bitmap = null;
		Bitmap scaledBitmap = null;
		try {
			bitmap = BitmapFactory.decodeFile(path, decodeOptions);
			if (bitmap == null) {
				return null;
			}
			scaledBitmap = Bitmap.createScaledBitmap(bitmap, reqWidth, resHeight, true);
			// createScaledBitmap can return the same instance when the size already matches, and
			// recycling it would hand back a dead bitmap.
			if(scaledBitmap!=bitmap){
				bitmap.recycle();
			}
		} catch (OutOfMemoryError e) {
			// If only the rescale ran out of memory, the unscaled decode is returned instead of
			// nothing.
			if(bitmap!=null){
				return bitmap;
			}else{
				ToastUtil.showToastRes(R.string.out_of_memory);
				Log.e(BitmapUtil.class.getSimpleName(), "OOM", e);
				return scaledBitmap;
			}
		}
		
		return scaledBitmap;
	}
	
	/**
	 * save bitmap
	 * @param data
	 * @param path
	 * @return
	 */
	public static String saveBitmap(Bitmap data, String path) {
		// Returns path once the JPEG is written, or null when data is null, the file cannot be
		// created or an I/O error occurs.
		File file = null;   
        FileOutputStream fos = null;
		try {
			if (data==null)
				return null;
			
			File dir = new File(path);
            if(!dir.exists()){
            	dir.mkdirs();
            }
			
			file = new File(path);
            if(file.exists()){
            	file.delete();
            }
            
            if(file.createNewFile()){
            	fos = new FileOutputStream(file);   
            	data.compress(Bitmap.CompressFormat.JPEG, 100, fos);   
            	fos.flush();   
            	fos.close();   
            } else {
            	path=null;
            }
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			path=null;
		} catch (IOException e2) {
			e2.printStackTrace();
			path=null;
		}

		return path;
	}
}
