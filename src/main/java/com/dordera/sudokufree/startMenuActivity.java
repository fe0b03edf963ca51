/*
 * Start menu: the buttons in its layout call clicked, which opens the settings dialog in new-game
 * or options mode, starts SudokuAndroidActivity to continue or load a game, finishes, or opens
 * store pages. Load and Continue are enabled only when wksUtility returns a non-empty saved-game
 * or game-in-progress string. This is checked on create and again on every resume, so the buttons
 * follow changes made while another screen was showing. Creation also applies the stored theme,
 * clears the in-progress marker, and records the activity in a static field that winDialog reads
 * to reopen the new-game options.
 */
package com.dordera.sudokufree;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

public class startMenuActivity extends Activity{

	/**
	 * Set on each onCreate; winDialog uses it as the context for a new settings dialog after a
	 * win.
	 */
	static startMenuActivity instance = null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this; 
        setContentView(R.layout.startmenu);
        enableDisableLoadButton();
        enableDisableContinueButton();
        int theme = wksUtility.getTheme(this);
		wksUtility.setActivityTheme(this, theme);
		//right when you show the start menu you're not in the middle of the game
		wksUtility.clearGameInProgress(this);
    }
    @Override
    public void onResume() {
    	// onResume runs after onCreate, so this second check also sees the in-progress marker that
    	// onCreate cleared after its own first check.
    	super.onResume();
        enableDisableLoadButton();
        enableDisableContinueButton();
    }
    public static startMenuActivity getInstance() {
    	return instance;
    }
    public void enableDisableLoadButton()
    {
    	// A missing or empty saved-game string disables Load.
    	String oldgame = wksUtility.readSharedPreference("oldgame",this);
    	boolean loadenabled = true;
    	if (oldgame == null || oldgame.length() == 0)
    		loadenabled = false;
    	Button b1 = (Button)findViewById(R.id.load);
    	b1.setEnabled(loadenabled);
    }
    public void enableDisableContinueButton()
    {
    	String gameinprogress = wksUtility.getGameInProgress(this);
    	boolean continueenabled = true;
    	if (gameinprogress == null || gameinprogress.length() == 0)
    		continueenabled = false;
    	Button b1 = (Button)findViewById(R.id.cont);
    	b1.setEnabled(continueenabled);
    }	
    
    public void clicked(View v) {
            switch (v.getId())
            {
            case R.id.newgame:
            	{
            		// The dialog uses this activity as its context, so its OK button starts the
            		// game from here.
            		settingsDialog setting = new settingsDialog(this,settingsDialog.NEWGAME);
            		setting.setTitle("New Game Options");
            		setting.show();          
            	}
            	break;
            case R.id.cont:
            	{
            		Intent i = new Intent(this, SudokuAndroidActivity.class);
            		// Continue sends gameinprogress true; Load sends both flags false.
            		i.putExtra("gameinprogress", true);
            		i.putExtra("newgame", false);
            		startActivity(i);														
            	}
            	break;
            case R.id.load :
        		{
            		Intent i = new Intent(this, SudokuAndroidActivity.class);
            		i.putExtra("newgame", false);
            		//This is "just load"
            		i.putExtra("gameinprogress", false);
            		startActivity(i);														
        		}
        		break;
            case R.id.options: 
            	{
            		settingsDialog setting = new settingsDialog(this,settingsDialog.OPTIONS);
            		setting.setTitle("Options");
            		setting.show();
            	}
                  	break;
            case R.id.exit :
            	finish();
            	break;
          case R.id.solver:
          {
        	  try {
        		  // Tries the market URI first; if no app can open it, startActivity throws and
        		  // the in-app web view is opened with the https store page instead.
        		  Toast.makeText(this, "If you like this game, check out the complete version with over 290 million puzzles in all, plus the 9x9/16x16 Solver!", Toast.LENGTH_LONG).show();
				String url = "market://details?id=com.dordera.sudoku";
				Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        		startActivity(goToMarket);
          	}
          	catch (Exception e)
          	{
          		e.printStackTrace();
          		
          		//Fall back to the in-app web view
          		try {
					Intent i = new Intent(getApplicationContext(),wksWebActivity.class);
					String url = "https://play.google.com/store/apps/details?id=com.dordera.sudoku";
					i.putExtra("url", url);
	        		startActivity(i);
				}
				catch (Exception e1)
				{
					e1.printStackTrace();
				}
          	}
          	break;
          }
          case R.id.store:
        	  {
        		  // If the first store URL cannot be opened, a second URL from resources is tried
        		  // with the new-task and single-top flags, and a failure there is only printed.
        		  String url = getString(R.string.storeurl);
        		  Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        		  try {
        			  startActivity(goToMarket);
        		  } catch (Exception e) {
        		  

        			  try {
        				  Intent i = new Intent(Intent.ACTION_VIEW);
        				  i.setData(Uri.parse(getString(R.string.storeurl1)));
        				  i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        				  i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        				  startActivity(i);
        			  } catch (Exception e1) {
        				  e1.printStackTrace();
        			  }
        		  }
        		  break;
        	  }
            }
      }
	
}
