/*
 * Shows a small dialog-themed screen with no title bar, holding one line of white text: the
 * notification title, a colon, then the string passed in the intent extra
 * "com.crittercism.notification". If the intent has no extras, or lacks that key, no content view
 * is set. Any click or touch on the layout closes the screen.
 */
package com.crittercism;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.crittercism.app.Crittercism;

public class NotificationActivity extends Activity implements View.OnClickListener, View.OnTouchListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle extras = getIntent().getExtras();

		if (extras != null) {
			if (extras.containsKey("com.crittercism.notification")) {
				// The theme and the no-title feature are applied before setContentView, because
				// Android rejects requestWindowFeature once content has been added.
				setTheme(android.R.style.Theme_Dialog);
				requestWindowFeature(Window.FEATURE_NO_TITLE);
				String notification = extras.getString("com.crittercism.notification");
				Crittercism c = Crittercism.a();
				LinearLayout layout = new LinearLayout(this);
				layout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
				layout.setOrientation(LinearLayout.HORIZONTAL);
				int y = c.y();
				layout.setPadding(y, y, y, y);
				layout.setId(13);
				layout.setOnClickListener(this);
				layout.setOnTouchListener(this);

				TextView tv = new TextView(this);
				LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				l.setMargins(0, 0, c.y(), 0);
				tv.setLayoutParams(l);
				tv.setTextSize(16);
				tv.setTextColor(Color.WHITE);
				tv.setId(51);
				tv.setText(Crittercism.getNotificationTitle() + ": " + notification);
				layout.addView(tv);

				setContentView(layout);
			}
		}
	}

	public void onClick(View v) {
		finish();
	}

	/**
	 * Returning true consumes the touch, so the first touch already finishes the activity and
	 * onClick is normally not reached.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		finish();
		return true;
	}
}
