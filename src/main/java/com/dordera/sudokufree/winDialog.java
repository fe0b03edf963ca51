/*
 * Dialog shown after a win, offering the next game, going back, or rating the app. The context
 * must be a SudokuAndroidActivity, since the constructor casts it, and each button closes that
 * activity after acting. Next game opens the new-game options on the start menu's stored instance
 * before finishing the game, so the options appear once the game screen is gone. The theme is read
 * from wksUtility and applied to the background and buttons.
 */
package com.dordera.sudokufree;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class winDialog extends Dialog implements android.view.View.OnClickListener{

	Button okButton = null;
	Button cancelButton = null;
	Button reviewButton = null;
	SudokuAndroidActivity game = null;
	
	/**
	 * -1 means no points for this win are known; setJustWon replaces it.
	 */
	long justwon = -1;
	public winDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		game = ((SudokuAndroidActivity)context);
		
		setContentView(R.layout.windialog);
		TextView tv = (TextView)this.findViewById(R.id.score);
		
		String msg = "Your Total Score is now: " + wksUtility.getScore(context);
		if (justwon != -1) {
			msg = "You scored " + justwon + "!  " +  msg;
		}
		tv.setText(msg);
		okButton = (Button) this.findViewById(R.id.nextgame);
		cancelButton = (Button) this.findViewById(R.id.back);			
		reviewButton = (Button) this.findViewById(R.id.givemefivestar);

		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		reviewButton.setOnClickListener(this);	
		setTheme(context);
	}
	/**
	 * Rewrites the score line with this win's points ahead of the total; for example a win of 120
	 * with a total of 900 gives "You won 120 Points!  Your Total Score is Now: 900".
	 */
	public void setJustWon(long won) {
		justwon = won;
		TextView tv = (TextView)this.findViewById(R.id.score);
		String msg = "Your Total Score is Now: " + wksUtility.getScore(game);
		if (justwon != -1) {
			msg = "You won " + justwon + " Points!  " + msg;
		}
		tv.setText(msg);		
	}
	/**
	 * Same theme-to-drawable mapping as the settings dialog, with newspaper used for unknown
	 * values; views absent from the layout are skipped.
	 */
	public void setTheme(Context context) {
		
		int background = R.drawable.backgroundnewspaper1;
		int buttonbackground = R.drawable.glossybuttonnewspaper;
		int theme=wksUtility.getTheme(context);
		switch (theme) {
		case wksUtility.BLUE:
				background = R.drawable.background1;
				buttonbackground = R.drawable.glossybutton;
				break;
		case wksUtility.PINK:
				background = R.drawable.backgroundpink;
				buttonbackground = R.drawable.glossybuttonpink;
				break;
		case wksUtility.FOREST:
			background = R.drawable.backgroundforest1;
			buttonbackground = R.drawable.buttonwood;				
			break;
		}
		View v = this.findViewById(R.id.back);
		if (v != null) {
			v.setBackgroundResource(buttonbackground);
			v.invalidate();
		}
		v = this.findViewById(R.id.givemefivestar);
		if (v != null) {
			v.setBackgroundResource(buttonbackground);
			v.invalidate();
		}		
		v = this.findViewById(R.id.nextgame);
		if (v != null) {
			v.setBackgroundResource(buttonbackground);
			v.invalidate();
		}		

		v = findViewById(R.id.dialogbackground);
		if (v != null) {
			v.setBackgroundResource(background);
			v.invalidate();
		}	
		
	}	
	@Override
	public void onClick(View v) {
		if (v == okButton) {
			if (game != null) {
				startMenuActivity s = startMenuActivity.getInstance();
				if (s != null) {
					// The dialog is built on the start menu activity rather than the game, so it
					// stays after game.finish(); no dialog opens if the start menu never recorded
					// itself.
					settingsDialog setting = new settingsDialog(s,settingsDialog.NEWGAME);
					setting.setTitle("New Game Options");
					setting.show();
				}
				game.finish();
			}
			dismiss();			
		}
		else if (v == cancelButton){
			if (game != null)
				game.finish();
			dismiss();
		}
		else if (v == reviewButton) {
			if (game != null) {
				// The dialog closes before the store opens; on failure the same app URL is retried
				// with the new-task and single-top flags, and the game finishes either way.
				dismiss();
				String url = game.getString(R.string.appurl);
				Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				try {
					game.startActivity(goToMarket);
				} catch (Exception e) {
					try {
						Intent i = new Intent(Intent.ACTION_VIEW);
						i.setData(Uri.parse(url));
						i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						game.startActivity(i);
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
				game.finish();
			}
		}
	}
}
