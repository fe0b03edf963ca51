package com.dordera.sudokufree;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Picks the puzzle number in the new game dialog: a minus button, the number and a plus button.
 * The number stays inside the range, and each change refreshes the dialog's green check.
 */
public class NumberPicker extends LinearLayout implements View.OnClickListener {

	int start = 1, end = 1, current = 1;
	Button minus = null, plus = null;
	TextView number = null;

	public NumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER_VERTICAL);
		minus = new Button(context);
		minus.setText("-");
		minus.setOnClickListener(this);
		number = new TextView(context);
		number.setPadding(16, 0, 16, 0);
		plus = new Button(context);
		plus.setText("+");
		plus.setOnClickListener(this);
		addView(minus);
		addView(number);
		addView(plus);
	}

	public void setRange(int start, int end) {
		this.start = start;
		this.end = end;
		setCurrent(current);
	}

	public void setCurrent(int c) {
		current = Math.max(start, Math.min(end, c));
		number.setText("" + current);
	}

	public int getCurrent() {
		return current;
	}

	@Override
	public void onClick(View v) {
		setCurrent(current + (v == plus ? 1 : -1));
		settingsDialog.solved(current);
	}
}
