/*
 * Shows one dialog in two modes chosen by the constructor's type: OPTIONS edits hint, sound, theme
 * and music, while NEWGAME picks board size, difficulty and either a random puzzle or a numbered
 * puzzle from 1 to 10. The constructor loads the layout for the mode, fills the controls from
 * values stored through wksUtility, and applies the theme. OK in onClick writes the values back
 * through wksUtility, and in NEWGAME mode it then starts SudokuAndroidActivity as a new game. The
 * last constructed dialog is kept in a static field, so the static solved hook can refresh the
 * green check that marks an already solved puzzle for the current size, difficulty and number.
 */
package com.dordera.sudokufree;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

public class settingsDialog extends Dialog implements android.view.View.OnClickListener{

//	 This class implements the settings and options dialog
	 Context m_context = null;
	 
	 Button okButton = null;
	 Button cancelButton = null;
	 /**
	  * Set by every constructor call, so it refers to the most recently built dialog; getInstance
	  * and solved read it.
	  */
	 static settingsDialog instance = null;

/**
 * Values for dialogType; the constructor loads the new-game layout for any value other than
 * OPTIONS.
 */
static final int NEWGAME = 0;
static final int OPTIONS = 1;

RadioButton nine = null;
RadioButton sixteen = null;
RadioButton easy = null, medium=null, hard=null,evil = null;

	int type=OPTIONS;
	public settingsDialog(Context context, int dialogType) {
		super(context);
		
		instance = this;
		type = dialogType;
		m_context = context;
		// Android requires window features to be requested before setContentView, so this has to
		// come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (type == OPTIONS)
			setContentView(R.layout.settings_dialog);
		else 
			setContentView(R.layout.newgameoptions);
		// Both layouts have to contain OkButton and CancelDialog, because the listeners are
		// attached without null checks.
		okButton = (Button) this.findViewById(R.id.OkButton);
		cancelButton = (Button) this.findViewById(R.id.CancelDialog);	
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		// The stored theme value is also the spinner position below, and OK stores the selected
		// position back, so the order of the themes array decides which value each entry stands
		// for.
		int theme = wksUtility.getTheme(context);
		setTheme(theme);
		if (type == OPTIONS) {
			 int music = wksUtility.getMusic(context);
			 boolean h = wksUtility.getHint(context);
			 boolean s = wksUtility.getSound(context);
			 CheckBox h1 = (CheckBox)this.findViewById(R.id.hint);
			 h1.setChecked(h);
			 CheckBox s1 = (CheckBox)this.findViewById(R.id.sound);
			 s1.setChecked(s);
			 Spinner themespinner = (Spinner)findViewById(R.id.themespinner);
			 
			 ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
		                context, R.array.themes, android.R.layout.simple_spinner_item);
		
			 adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			 themespinner.setAdapter(adapter);
			 themespinner.setSelection(theme);
			 
			 Spinner musicspinner = (Spinner)findViewById(R.id.musicspinner);
			 
			 adapter = ArrayAdapter.createFromResource(
		                context, R.array.musicselection, android.R.layout.simple_spinner_item);
		
			 adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			 musicspinner.setAdapter(adapter);
			 musicspinner.setSelection(music);
			 
		}
		else
		{

			 nine = (RadioButton)this.findViewById(R.id.radio9);
			 sixteen = (RadioButton)this.findViewById(R.id.radio16);
			 easy = (RadioButton)this.findViewById(R.id.radio_easy);
			 medium = (RadioButton)this.findViewById(R.id.radio_medium);
			 hard = (RadioButton)this.findViewById(R.id.radio_hard);
			 evil = (RadioButton)this.findViewById(R.id.radio_evil);
			 // These buttons send their clicks to onClick, where they fall through to the last
			 // branch and refresh the green check.
			 nine.setOnClickListener(this);
			 sixteen.setOnClickListener(this);
			 easy.setOnClickListener(this);
			 medium.setOnClickListener(this);
			 hard.setOnClickListener(this);
			 evil.setOnClickListener(this);
			 CheckBox rcb = (CheckBox)(this.findViewById(R.id.randomcheckbox));
			 if (rcb != null)
				 rcb.setOnClickListener(this);
			 
			 // Stored difficulty 2, 3 and 4 select medium, hard and evil; any other value, for
			 // example 0 or 5, selects easy.
			 int difficulty = wksUtility.getDifficulty(context);
			 int boardsize = wksUtility.getBoardSize(context);
			 boolean r = wksUtility.getRandom(context);
			 RadioButton rb=null;
			 switch (difficulty) {
			 case 2:
				 rb = (RadioButton)this.findViewById(R.id.radio_medium);
				 break;
			 case 3:
				 rb = (RadioButton)this.findViewById(R.id.radio_hard);
				 break;
			 case 4:
				 rb = (RadioButton)this.findViewById(R.id.radio_evil);
				 break;
			 default:
				 rb = (RadioButton)this.findViewById(R.id.radio_easy);
				 break;
			 }
			 if (rb != null)
			 	rb.setChecked(true);
			 RadioButton rb1=null;
			 // Only a stored size of 16 selects 16x16; any other value selects 9x9.
			 if (boardsize == 16)
			 {
				 rb1 = (RadioButton)this.findViewById(R.id.radio16);
			 }
			 else
			 {
				 rb1 = (RadioButton)this.findViewById(R.id.radio9);
			 }
			 if (rb1 != null)
				 rb1.setChecked(true);
			 
			 rcb.setChecked(r);
 			NumberPicker rp = (NumberPicker)this.findViewById(R.id.rowpicker);
			// Puzzle numbers run from 1 to 10, and the stored puzzle number is shown as the
			// starting value.
			rp.setRange(1, 10);
			 int pn = wksUtility.getPuzzleNum(context);
			 rp.setCurrent(pn);
			 // The check is computed first, and randomCheckboxClick then hides both the picker and
			 // the check if random is on, since no single puzzle is chosen then.
			 this.showHideGreenCheck(null);
			 this.randomCheckboxClick(null);
		}
	}

	public static settingsDialog getInstance() {
		return instance;
	}
	/**
	 * Decides whether the green check shows by asking wksUtility.solved about the selection
	 * currently on screen, not the stored preferences; for example 16x16, hard and puzzle 7 become
	 * solved(context, 16, 3, 7). Without a rowpicker, as in the options layout, it does nothing.
	 */
	public void showHideGreenCheck(View v) {
		System.out.println("ShowHide green check");
		ImageView i = (ImageView)findViewById(R.id.greencheck);
		NumberPicker rp = (NumberPicker)this.findViewById(R.id.rowpicker);
		if (rp != null) {
			RadioGroup bg = (RadioGroup)(findViewById(R.id.radio_group_boardsize));
			RadioGroup dg = (RadioGroup)(findViewById(R.id.radio_group_difficulty));
			int d;
			switch(dg.getCheckedRadioButtonId()) {
				case R.id.radio_easy:
						d = 1;
						break;
				case R.id.radio_medium:
						d = 2;
						break;
				case R.id.radio_hard:
						d = 3;
						break;
				case R.id.radio_evil:
						d = 4;
						break;
				default: 
						d = 1;
						break;
			}
			int b;
			switch (bg.getCheckedRadioButtonId() ) {
			case R.id.radio9:
				b = 9;
				break;
			case R.id.radio16:
				b = 16;
				break;
			default:
				b = 9;
			}
			int p = rp.getCurrent();
			boolean solvedbefore = wksUtility.solved(m_context,b,d,p);
			System.out.println("Solved before:" + solvedbefore + ":" +b + ":" + d + ":" + p);
			if (solvedbefore)
			{
				i.setVisibility(View.VISIBLE);
			}
			else
				i.setVisibility(View.INVISIBLE);
		}
	}
	/**
	 * Hides the picker and the green check while random is checked; otherwise shows the picker and
	 * recomputes the check. It does nothing when the layout has no pickerlayout.
	 */
	public void randomCheckboxClick(View v) {
		LinearLayout ll = (LinearLayout)this.findViewById(R.id.pickerlayout);
		if (ll != null) {
			CheckBox cb = (CheckBox)(this.findViewById(R.id.randomcheckbox));
			if (cb.isChecked()) {
				ll.setVisibility(View.INVISIBLE);	
				ImageView i = (ImageView)findViewById(R.id.greencheck);
				i.setVisibility(View.INVISIBLE);
			}
			else {
				ll.setVisibility(View.VISIBLE);
				this.showHideGreenCheck(null);			
			} 
		}
	}

	/**
	 * Stores the difficulty as soon as it is called, using the same 1 to 4 mapping as the
	 * constructor. The argument has to be the difficulty RadioGroup itself, because it is cast
	 * directly.
	 */
	public void onRadioGroupClickDifficulty(View v) {

		RadioGroup rg = (RadioGroup)(v);
		switch(rg.getCheckedRadioButtonId()) {
			case R.id.radio_easy:
					wksUtility.setDifficulty(m_context, 1);
					break;
			case R.id.radio_medium:
					wksUtility.setDifficulty(m_context, 2);
					break;
			case R.id.radio_hard:
					wksUtility.setDifficulty(m_context, 3);
					break;
			case R.id.radio_evil:
					wksUtility.setDifficulty(m_context, 4);
					break;
			default:
					wksUtility.setDifficulty(m_context, 1);
		}
		this.showHideGreenCheck(null);
	}

	/**
	 * Stores 16 only for the 16x16 button; any other selection stores 9.
	 */
	public void onRadioGroupClickBoardSize(View v) {
		
		RadioGroup rg = (RadioGroup)(v);
		switch (rg.getCheckedRadioButtonId() ) {
		case R.id.radio9:
			wksUtility.setBoardSize(m_context,9);
			break;
		case R.id.radio16:
			wksUtility.setBoardSize(m_context,16);
			break;
		default:
			wksUtility.setBoardSize(m_context,9);
		}
		this.showHideGreenCheck(null);
	}

	@Override
	public void onClick(View v) {

		if (v == okButton) {
			if (type == OPTIONS) {
				CheckBox h = (CheckBox)this.findViewById(R.id.hint);
				wksUtility.setHint(m_context, h.isChecked());
				CheckBox s = (CheckBox)this.findViewById(R.id.sound);
				wksUtility.setSound(m_context, s.isChecked());
				Spinner sp = (Spinner)findViewById(R.id.themespinner);
				System.out.println("selected item:" + sp.getSelectedItem());
			
				// The spinner position is stored as the theme value. It is applied to the owning
				// activity, which requires m_context to be an Activity, and is then applied to
				// this dialog.
				int theme = sp.getSelectedItemPosition();
				wksUtility.setTheme(m_context, theme); 
				wksUtility.setActivityTheme((Activity)m_context, theme);
				setTheme(theme);
				
				Spinner sp1 = (Spinner)findViewById(R.id.musicspinner);
				System.out.println("selected item (music):" + sp1.getSelectedItem());
	
				int music = sp1.getSelectedItemPosition();
				wksUtility.setMusic(m_context, music);
			}
			else {
					// Reuses the radio group handlers to store size and difficulty, so the stored
					// values match what is on screen even if no radio button was clicked.
					onRadioGroupClickBoardSize(findViewById(R.id.radio_group_boardsize));
					onRadioGroupClickDifficulty(findViewById(R.id.radio_group_difficulty));
					// The puzzle number is stored only when random is off, so a random game keeps
					// the last chosen number.
					CheckBox r = (CheckBox)findViewById(R.id.randomcheckbox);
					if (r.isChecked()) {
						wksUtility.setRandom(m_context, true);
					}
					else {
						wksUtility.setRandom(m_context, false);
						if (type == NEWGAME) {
							NumberPicker rp = (NumberPicker)this.findViewById(R.id.rowpicker);
							wksUtility.setPuzzleNum(m_context, rp.getCurrent());
							System.out.println("savingpuzzlenum" + rp.getCurrent());
						}
						
					}
				}
				// Both modes close the dialog; only new-game mode goes on to launch the game.
				dismiss();
				if (type == NEWGAME) {
					Intent i = new Intent(m_context, SudokuAndroidActivity.class);
					// newgame true with gameinprogress false asks the game activity for a fresh
					// puzzle built from the preferences just saved.
					i.putExtra("newgame", true);
					i.putExtra("gameinprogress", false);
					m_context.startActivity(i);
				}
	}
	else if (v == cancelButton) {
		dismiss();
	}
	else {
			// In new-game mode the random checkbox toggles the picker, and any other click
			// refreshes the green check unless random is on, in which case the check stays hidden.
			if (type == NEWGAME) {
				CheckBox rcb = (CheckBox)(this.findViewById(R.id.randomcheckbox));
				if (rcb != null && v == rcb) {
					this.randomCheckboxClick(null);
				}
				else  {
					if (!rcb.isChecked()) 
						showHideGreenCheck(null);
				}
			}
		}
	}
	
	
	/**
	 * Unknown theme values keep the newspaper drawables. Each view is looked up and skipped when
	 * it is absent from the current layout.
	 */
	public void setTheme(int theme) {
		
		int background = R.drawable.backgroundnewspaper1;
		int buttonbackground = R.drawable.glossybuttonnewspaper;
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
		View v1 = this.findViewById(R.id.dialogbackground);
		if (v1 != null) {
			v1.setBackgroundResource(background);
			v1.invalidate();
		}
		v1 = findViewById(R.id.CancelDialog);
		if (v1 != null) {
			v1.setBackgroundResource(buttonbackground);
			v1.invalidate();
		}
		v1 = findViewById(R.id.OkButton);
		if (v1 != null) {
			v1.setBackgroundResource(buttonbackground);
			v1.invalidate();
		}
	}
    /**
     * Lets other code refresh the green check on the last built dialog when one has been built.
     */
    public static void solved(int val) {
    	settingsDialog sd = getInstance();
    	if (sd != null) {
    		sd.showHideGreenCheck(null);
    	}
    }

	}
