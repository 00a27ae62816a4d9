/*
 * A simple dialog with no title bar that shows a message and one or two buttons from
 * R.layout.dialog_action. The two-argument form shows an "OK" button that dismisses the dialog.
 * The other forms leave the buttons without listeners, so callers attach their own through the
 * public button fields.
 */
package com.zaltefen.mimo.AISSport.tablet.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.zaltefen.mimo.AISSport.R;

public class ActionDialog extends Dialog {
	public final TextView text;
	public final Button noBtn;
	public final Button yesBtn;

	public ActionDialog(Context context, String msg) {
		super(context);
		// The window feature has to be requested before setContentView; Android rejects the
		// request once content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.dialog_action);
		this.setCancelable(true);
		text = (TextView) this.findViewById(R.id.dialog_text);
		noBtn = (Button) this.findViewById(R.id.dialog_no);
		yesBtn = (Button) this.findViewById(R.id.dialog_yes);
		// The one-button forms hide the no button entirely, so it takes no space in the layout.
		noBtn.setVisibility(View.GONE);	
		text.setText(msg);
		yesBtn.setText("OK");
		yesBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
	}
	
	public ActionDialog(Context context, boolean cancelable, String msg, String txtBtnYes) {
		super(context);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.dialog_action);
		this.setCancelable(cancelable);
		text = (TextView) this.findViewById(R.id.dialog_text);
		noBtn = (Button) this.findViewById(R.id.dialog_no);
		yesBtn = (Button) this.findViewById(R.id.dialog_yes);
		noBtn.setVisibility(View.GONE);
		text.setText(msg);
		yesBtn.setText(txtBtnYes);
	}
	
	/**
	 * Both buttons stay visible here, and neither gets a click listener, so the caller must set
	 * them.
	 */
	public ActionDialog(Context context, boolean cancelable, String msg, String txtBtnNo, String txtBtnYes) {
		super(context);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.dialog_action);
		this.setCancelable(cancelable);
		text = (TextView) this.findViewById(R.id.dialog_text);
		noBtn = (Button) this.findViewById(R.id.dialog_no);
		yesBtn = (Button) this.findViewById(R.id.dialog_yes);
		text.setText(msg);
		noBtn.setText(txtBtnNo);
		yesBtn.setText(txtBtnYes);

	}
	

}
