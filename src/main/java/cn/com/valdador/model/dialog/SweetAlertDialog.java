/*
 * Builds the dialog's whole view in code, with no layout resource: a white, padded vertical column
 * holding an optional spinner, a title, a message hidden until set, and an OK button for every
 * type but 5. The two setters return the dialog so calls chain. getProgressHelper returns an inner
 * object that reaches the spinner the constructor creates, so colouring it only works after
 * construction.
 */
package cn.com.valdador.model.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small alert dialog. Type 5 shows a spinning bar above its title, for waits; type 1 is a
 * warning with a title, a message and an OK button that closes it.
 */
public class SweetAlertDialog extends Dialog {

	private static final int ERROR_TYPE = 1, PROGRESS_TYPE = 5;

	private TextView titleText, contentText;
	private ProgressBar progressBar;
	private ProgressHelper progressHelper = new ProgressHelper();

	public SweetAlertDialog(Context context, int alertType) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// 20 dp in pixels: on a screen of density 2.0 the padding is 40 px on each side.
		int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		layout.setPadding(pad, pad, pad, pad);
		layout.setBackgroundColor(Color.WHITE);

		if (alertType == PROGRESS_TYPE) {
			progressBar = new ProgressBar(context);
			progressBar.setIndeterminate(true);
			layout.addView(progressBar);
		}
		titleText = new TextView(context);
		titleText.setTextSize(20);
		// Type 1 gets a red title; every other type, the progress type included, gets dark grey.
		titleText.setTextColor(alertType == ERROR_TYPE ? 0xFFF27474 : Color.DKGRAY);
		titleText.setGravity(Gravity.CENTER);
		layout.addView(titleText);
		contentText = new TextView(context);
		contentText.setTextSize(16);
		contentText.setTextColor(Color.GRAY);
		contentText.setGravity(Gravity.CENTER);
		// Hidden until setContentText gets a non-null string, so a dialog with only a title leaves
		// no gap for a blank message.
		contentText.setVisibility(View.GONE);
		layout.addView(contentText);
		if (alertType != PROGRESS_TYPE) {
			Button ok = new Button(context);
			ok.setText("OK");
			ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// cancel() closes the dialog and also reports it to any cancel listener set on
					// it.
					cancel();
				}
			});
			layout.addView(ok);
		}
		setContentView(layout);
		// Clears the window's default background so only the white column shows.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	public SweetAlertDialog setTitleText(String text) {
		titleText.setText(text);
		return this;
	}

	public SweetAlertDialog setContentText(String text) {
		contentText.setText(text);
		// An empty string still shows the view; only null hides it again.
		contentText.setVisibility(text == null ? View.GONE : View.VISIBLE);
		return this;
	}

	public ProgressHelper getProgressHelper() {
		return progressHelper;
	}

	/** Colours the spinning bar of a progress dialog; harmless on the other types. */
	public class ProgressHelper {

		public void setBarColor(int color) {
			// SRC_IN keeps the spinner drawable's shape and paints it in the given colour.
			if (progressBar != null && progressBar.getIndeterminateDrawable() != null) {
				progressBar.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
			}
		}
	}
}
