package com.facebook.widget;

import java.util.UUID;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;

/**
 * Stand-in for the Facebook SDK 3.x WebDialog and its feed dialog (the real SDK and the site
 * behind it are not available here). The dialog shows the post's name, caption, description,
 * picture address and link as given. Share completes with a new "post_id" in the values; Cancel,
 * or cancelling the dialog, completes with a FacebookOperationCanceledException.
 */
public class WebDialog extends Dialog {

	private final OnCompleteListener onCompleteListener;

	private WebDialog(Context context, Bundle params, OnCompleteListener listener) {
		super(context);
		this.onCompleteListener = listener;
		setTitle("Post to Facebook");

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(24, 24, 24, 24);
		TextView name = addText(layout, params.getString("name"));
		name.setTypeface(Typeface.DEFAULT_BOLD);
		addText(layout, params.getString("caption"));
		addText(layout, params.getString("description"));
		addText(layout, params.getString("picture"));
		addText(layout, params.getString("link"));

		LinearLayout buttons = new LinearLayout(context);
		Button share = new Button(context);
		share.setText("Share");
		share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle values = new Bundle();
				values.putString("post_id", UUID.randomUUID().toString());
				dismiss();
				complete(values, null);
			}
		});
		buttons.addView(share);
		Button cancel = new Button(context);
		cancel.setText("Cancel");
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// In the real feed dialog, Cancel completes with no error and no post_id. Only
				// closing the dialog gives the exception.
				cancel();
			}
		});
		buttons.addView(cancel);
		layout.addView(buttons);
		setContentView(layout);

		setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				complete(null, new FacebookOperationCanceledException("User canceled the post"));
			}
		});
	}

	private TextView addText(LinearLayout layout, String text) {
		TextView textView = new TextView(getContext());
		textView.setText(text);
		layout.addView(textView);
		return textView;
	}

	private void complete(Bundle values, FacebookException error) {
		if (onCompleteListener != null) {
			onCompleteListener.onComplete(values, error);
		}
	}

	/**
	 * Told once how the dialog ended.
	 */
	public interface OnCompleteListener {
		void onComplete(Bundle values, FacebookException error);
	}

	/**
	 * Builds a feed dialog for the post the params describe.
	 */
	public static class FeedDialogBuilder {

		private final Context context;
		private final Bundle params;
		private OnCompleteListener listener;

		/**
		 * The session is ignored here. The real builder uses its access token for the post.
		 */
		public FeedDialogBuilder(Context context, Session session, Bundle params) {
			this.context = context;
			this.params = params;
		}

		public FeedDialogBuilder setOnCompleteListener(OnCompleteListener listener) {
			this.listener = listener;
			return this;
		}

		public WebDialog build() {
			return new WebDialog(context, params, listener);
		}
	}
}
