package com.zaltefen.mimo.AISSport.util;

import android.content.Context;

/**
 * device conversion tools （Convert dp to px）
 */
public class DeviceUtil   
{  
    /** 
     * （Convert dip to px） 
     */  
    public static int dip2px(Context context, float dpValue)   
    {  
    	// A null context yields 0 rather than throwing.
    	if (context == null) {
			return 0;
		}
        final float scale = context.getResources().getDisplayMetrics().density;  
        // Adding 0.5 before the int cast rounds to nearest for non-negative values, e.g. 10dp at
        // density 1.5 gives 15px.
        return (int) (dpValue * scale + 0.5f);  
    }
      
    /** 
     * （Convert px to dip） 
     */  
    public static int px2dip(Context context, float pxValue)   
    {  
    	if (context == null) {
			return 0;
		}
        final float scale = context.getResources().getDisplayMetrics().density;  
        return (int) (pxValue / scale + 0.5f);  
    }  
}
