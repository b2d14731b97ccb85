package com.lanrimex.lepai;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * View that draws its bitmap from the top-left corner, clipped to a clip rectangle, only when
 * showBitmap is set.
 */
public class DrawImageView extends View{
	
	public Bitmap bitmap;
	public int clipWidth = 0,clipHeight=0;
	public boolean showBitmap = false;
	public int drawStyle = -1;
	
	public DrawImageView(Context context) {
        super(context);
    }
	
	public DrawImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
	
	@Override
    public void onDraw(Canvas canvas) 
    {
        super.onDraw(canvas);
        if(showBitmap)
        {
        		// Callers set bitmap and the clip size with showBitmap; with clipWidth and clipHeight
        		// at 0, the clip is empty and nothing shows.
        		canvas.clipRect(0, 0, clipWidth, clipHeight);
        	
            canvas.drawBitmap(bitmap, 0, 0, null);
        }
    }

}
