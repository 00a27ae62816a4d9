package com.zaltefen.mimo.AISSport.tablet.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zaltefen.mimo.AISSport.R;

import java.util.HashMap;
import java.util.Map;

/**
 * TextView whose font is named in the layout by the tf attribute, a file name under
 * assets/fonts (for example tf="Roboto-Bold.ttf"). Without tf the default font stays.
 */
public class TypefaceTextView extends TextView {

	// Fonts already read from the assets, by file name, so each is loaded once.
	private static final Map<String, Typeface> TYPEFACES = new HashMap<String, Typeface>();

	public TypefaceTextView(Context context) {
		super(context);
	}

	public TypefaceTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTypeface(context, attrs);
	}

	public TypefaceTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setTypeface(context, attrs);
	}

	private void setTypeface(Context context, AttributeSet attrs) {
		// The attributes are read and recycled before any font work.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TextView_Typefaces);
		String tf = a.getString(R.styleable.TextView_Typefaces_tf);
		a.recycle();
		// In the layout editor no font is loaded, so the preview keeps the default one.
		if (tf == null || isInEditMode()) {
			return;
		}
		Typeface typeface;
		// The map is shared by every instance, so reads and writes are done under its lock.
		synchronized (TYPEFACES) {
			typeface = TYPEFACES.get(tf);
			if (typeface == null) {
				// A file missing under assets/fonts makes createFromAsset throw, which breaks
				// inflating the layout.
				typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + tf);
				TYPEFACES.put(tf, typeface);
			}
		}
		setTypeface(typeface);
	}
}
