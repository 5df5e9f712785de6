/*
 * Wraps an AlertDialog builder so any button press or a cancel is reported to one listener as a
 * ButtonType. A static counter shared by every Alert tracks open dialogs, and show() opens one
 * only while that count is below limitedCount. Button text, listener and cancelable must be set
 * before show(), which builds the dialog from the builder's state at that moment.
 */
package kr.co.jalsarex.lib.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class Alert implements DialogInterface.OnCancelListener {
	/**
	 * Static, so it counts open dialogs across all Alert instances; button clicks and cancel
	 * decrement it.
	 */
	static int aliveCount = 0;

	public static Alert alert(Context ctx, CharSequence msg) {
		return new Alert(ctx, "", msg);
	}

	public static Alert alert(Context ctx, CharSequence title, CharSequence msg) {
		return new Alert(ctx, title, msg);
	}

	private Context mContext;

	private AlertDialog.Builder builder;
	private OnAlertClickListener alertClickListener;
	private int limitedCount = 1;	
	
	public Alert(Context ctx, CharSequence title, CharSequence msg) {
		mContext = ctx;

		builder = new AlertDialog.Builder(mContext);
		builder.setTitle(title);
		builder.setMessage(msg);
		// A cancel (back key or outside touch) is reported to the listener as NEGATIVE.
		builder.setOnCancelListener(this);
		// Gives every alert an "OK" button by default; a later setPositive call replaces it.
		setPositive("OK");
	}

	public void setPositive(String btnName) {
		builder.setPositiveButton(btnName, click);
	}

	public void setNeutral(String btnName) {
		builder.setNeutralButton(btnName, click);
	}

	public void setNegative(String btnName) {
		builder.setNegativeButton(btnName, click);
	}

	public void setCancelable(boolean cancelable) {
		builder.setCancelable(cancelable);
	}
	
	public Alert show() {
		// only show while fewer than limitedCount alerts are open
		if(aliveCount < limitedCount) {
			aliveCount++;
			builder.show();
		}
		
		return this;
	}

	public void onCancel(DialogInterface dialog) {
		aliveCount--;
		if (null != alertClickListener)
			alertClickListener.click(ButtonType.NEGATIVE);
	}

	protected DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			aliveCount--;

			if (DialogInterface.BUTTON_POSITIVE == which) {
				if (null != alertClickListener)
					alertClickListener.click(ButtonType.POSITIVE);
			} else if (DialogInterface.BUTTON_NEUTRAL == which) {
				if (null != alertClickListener)
					alertClickListener.click(ButtonType.NEUTRAL);
			} else if (DialogInterface.BUTTON_NEGATIVE == which) {
				if (null != alertClickListener)
					alertClickListener.click(ButtonType.NEGATIVE);
			}
		}
	};

	public enum ButtonType {
		POSITIVE, NEUTRAL, NEGATIVE
	}

	public interface OnAlertClickListener {
		public void click(ButtonType type);
	}

	public void setOnAlertClickListener(OnAlertClickListener alertClickListener) {
		this.alertClickListener = alertClickListener;
	}
}
