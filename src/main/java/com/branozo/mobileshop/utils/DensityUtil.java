/*
 * Converts between dp and px using the display density, and picks a float from one of two fixed
 * tables by screen width and a range value. Widths of 1080 and above, and widths between 720 and
 * 1080, use the 1080 table; 720 and below use the 720 table.
 */
package com.branozo.mobileshop.utils;

import android.content.Context;
import android.util.Log;

public class DensityUtil {

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds positive results to the nearest pixel: 5 dp at
		// density 1.5 is 7.5 + 0.5, so 8 px.
		return (int) (dpValue * scale + 0.5f);
	}

	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Same rounding in reverse: 100 px at density 3 is 33.33 + 0.5, so 33 dp.
		return (int) (pxValue / scale + 0.5f);
	}

	public static float getScal(int distrRange){
		float scalValue;
		int screenWidth = ActivityUtil.getScreenSize()[0];
		if(screenWidth >=1080){
			scalValue = getScal1080(distrRange);
		}  else if(screenWidth <=720){
			scalValue = getScal720(distrRange);
		}  else{
			scalValue = getScal1080(distrRange);
		}
		return scalValue;
	}

	public static float getScal1080(int distrRange){
		float scalValue = 14;
		// 300 is tested before the bands, so it gets 16.8 rather than the 15.8 of its band; 0 or
		// less and anything above 3000 keep the default 14.
		if(distrRange == 300) {
			scalValue = 16.8f;
		} else if(distrRange >0  && distrRange <=500){
		     scalValue = 15.8f;
		}else if(distrRange > 500 && distrRange <=1000){
		     scalValue = 14.8f;
		}else if(distrRange > 1000 && distrRange <=1500){
		     scalValue = 14.2f;
		}else if(distrRange > 1500 && distrRange <=2000){
		     scalValue = 13.8f;
		}else if(distrRange > 2000 && distrRange <=2500){
		     scalValue = 13.6f;
		}else if(distrRange > 2500 && distrRange <=3000){
		     scalValue = 13.2f;
	    }
		Log.e("scalValue---",scalValue+"");
		return scalValue;
	}

	public static float getScal720(int distrRange){
		float scalValue = 14;
		// Same bands as getScal1080 with lower values, and 300 again comes first.
		if(distrRange == 300) {
			scalValue = 16.2f;
		}else if(distrRange >0  && distrRange <=500){
		     scalValue = 15.2f;
		}else if(distrRange > 500 && distrRange <=1000){
		     scalValue = 14.2f;
		}else if(distrRange > 1000 && distrRange <=1500){
		     scalValue = 13.6f;
		}else if(distrRange > 1500 && distrRange <=2000){
		     scalValue = 13.2f;
		}else if(distrRange > 2000 && distrRange <=2500){
		     scalValue = 13.0f;
		}else if(distrRange > 2500 && distrRange <=3000){
		     scalValue = 12.6f;
	    }
		Log.e("scalValue---",scalValue+"");
		return scalValue;
	}
}
