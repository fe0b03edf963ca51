/*
 * Stores the app's settings and progress as strings in one private SharedPreferences file named
 * after the app_name string resource, and maps stored theme and music codes to drawable and raw
 * resources. Each typed getter reads its text through readSharedPreference, parses it, and falls
 * back to a default when parsing fails; each setter writes the value as text through saveData.
 * setActivityTheme picks four drawables for a theme code and applies them to whichever of a fixed
 * set of view ids the given Activity's current layout contains. Solved puzzles are kept per board
 * size and difficulty as one string of ":n:" tokens.
 */
package com.dordera.sudokufree;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;

import java.util.HashMap;

public class wksUtility {

	
	/**
	 * A key that was never saved reads as the empty string, which makes the numeric getters' parse
	 * throw and so return their defaults.
	 */
	public static String readSharedPreference(String name, Context c){
		SharedPreferences settings = c.getSharedPreferences(c.getString(R.string.app_name), Context.MODE_PRIVATE);
		
		return settings.getString(name, "");
	}
	/**
	 * commit() writes synchronously before returning; its result is not checked, so true is
	 * returned in every case.
	 */
	public static boolean saveData(String data, String name, Context c) {

		SharedPreferences settings = c.getSharedPreferences(c.getString(R.string.app_name), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
      
		editor.putString(name,data);
      
		editor.commit();
	    
		return true;
    }
	
	/**
	 * Yields 0, the NEWSPAPER code used by setActivityTheme, when nothing was saved or the text is
	 * not an integer; any other parsed number is returned unchanged, with no range check.
	 */
	public static int getTheme(Context c){
		int theme = 0;
		String t = wksUtility.readSharedPreference("theme",c);
		try{
			 theme = Integer.parseInt(t);
		}catch(Exception e){e.printStackTrace();}
		return theme;
	}
	
	public static void setTheme(Context c, int theme){
		wksUtility.saveData(""+theme, "theme", c);
	}
	
	
	/**
	 * Music codes kept under the "music" key; getMusicResource turns each into a raw resource id,
	 * and NONE has no resource.
	 */
	static final int CONCERTO = 0;
	static final int MOONLIGHT = 1;
	static final int CANON = 2;
	static final int BUTTERFLY = 3;
	static final int MARIO = 4;
	static final int TETRIS = 5;
	static final int CASTLE = 6;
	static final int UNDERWATER = 7;
	static final int NONE = 8;
	
	/**
	 * Starts at -1 and leaves it there for NONE and for any stored code outside 0..8, so a
	 * negative result means there is no track to play.
	 */
	public static int getMusicResource(Context c){
		int music = -1;
		int mus = getMusic(c);
		switch(mus){
		case CONCERTO:
			music = R.raw.concerto;
			break;
			
		case MOONLIGHT:
			music = R.raw.moonlightsonata;
			break;
		
		case CANON:
			music = R.raw.canonind;
			break;
			
		case BUTTERFLY:
			music = R.raw.butterfly;
			break;
		case MARIO:
			music = R.raw.mario;
			break;
			
		case TETRIS:
			music = R.raw.tetris;
			break;
			
		case CASTLE:
			music = R.raw.castle;
			break;
			
		case UNDERWATER:
			music = R.raw.water;
			break;
			
		case NONE:
			break;
		}
		return music;
	}
	
	/**
	 * Falls back to MARIO only when parsing fails, e.g. on first run "" throws
	 * NumberFormatException and 4 is returned; a saved NONE (8) is returned as 8.
	 */
	public static int getMusic(Context c){
		int music = MARIO;
		String t = wksUtility.readSharedPreference("music",c);
		try{
			music = Integer.parseInt(t);
		}catch(Exception e){e.printStackTrace();}
		return music;
	}
	
	public static void setMusic(Context c, int music){
		wksUtility.saveData(""+music, "music", c);
	}
	
	
	/**
	 * Only 9 and 16 survive; e.g. a stored "12" parses to 12 and is replaced by 9, as is an
	 * unparsable value.
	 */
	public static int getBoardSize(Context c){
		int bs = 9;
		String t = wksUtility.readSharedPreference("boardsize",c);
		try{
			 bs = Integer.parseInt(t);
		}catch(Exception e){e.printStackTrace();}
		if (bs != 9 && bs !=16 ) bs = 9;
		return bs;
	}
	
	public static void setBoardSize(Context c, int bs){
		wksUtility.saveData(""+bs, "boardsize", c);
	}
	
	
	/**
	 * Keeps only 1 to 4; e.g. a stored "0" or "5" becomes 1.
	 */
	public static int getDifficulty(Context c){
		int difficulty = 1;
		String d = wksUtility.readSharedPreference("difficulty",c);
		try{
			difficulty = Integer.parseInt(d);
		}catch(Exception e){e.printStackTrace();}
		if (difficulty <=0  || difficulty >=5) difficulty = 1;
		return difficulty;
	}
	public static void setDifficulty(Context c, int d){
		wksUtility.saveData(""+d, "difficulty", c);
	}
	
	/**
	 * Only the exact text "1" counts as true, so an unset key ("") reads as false; getHint and
	 * getSound follow the same rule.
	 */
	public static boolean getRandom(Context c){
		return wksUtility.readSharedPreference("random",c).equals("1");
	}
	
	public static void setRandom(Context c, boolean random){
		wksUtility.saveData(random ? "1" : "0", "random", c);
	}
	
	/**
	 * Defaults to 1 when nothing parsable is stored; any parsed number, including 0 or a negative
	 * one, passes through unchanged.
	 */
	public static int getPuzzleNum(Context c){
		int pn = 1;
		String t = wksUtility.readSharedPreference("puzzlenum",c);
		try{
			pn = Integer.parseInt(t);
		}catch(Exception e){e.printStackTrace();}
		return pn;
	}
	public static void setPuzzleNum(Context c, int pn){
		wksUtility.saveData(""+pn, "puzzlenum", c);
	}
	
	public static boolean getHint(Context c){
		return wksUtility.readSharedPreference("hint",c).equals("1");
	}
	
	public static void setHint(Context c, boolean hint){
		wksUtility.saveData(hint ? "1" : "0", "hint", c);
	}
	
	public static boolean getSound(Context c){
		return wksUtility.readSharedPreference("sound",c).equals("1");
	}
	
	public static void setSound(Context c, boolean sound){
		wksUtility.saveData(sound ? "1" : "0", "sound", c);
	}
	
	/**
	 * Theme codes read back by getTheme; setActivityTheme starts from the newspaper drawables, so
	 * NEWSPAPER and any unknown code both get that look.
	 */
	static final int NEWSPAPER = 0;
	static final int BLUE = 1;
	static final int PINK = 2;
	static final int FOREST = 3;
	/**
	 * Looks up each known id and skips it when findViewById returns null, so one call restyles
	 * whichever of these views the current layout holds. The startmain root gets the start
	 * background, mainlayout and solverbackground get the game background, the logo ImageView gets
	 * the logo image, and every other listed view gets the button drawable; invalidate() asks each
	 * changed view to redraw.
	 */
	static void setActivityTheme(Activity a, int theme){
		int buttonbackground = R.drawable.glossybuttonnewspaper;
		int gamebackground = R.drawable.backgroundnewspaper;
		int startbackground = R.drawable.backgroundnewspaper1;
		int logo = R.drawable.sudokutitleblack;
		
		switch(theme){
		case NEWSPAPER:
			break;
		case BLUE:
			buttonbackground = R.drawable.glossybutton;
			gamebackground = R.drawable.background2;
			startbackground = R.drawable.background1;
			logo = R.drawable.sudokutitleblue;
			break;
			
		case PINK:
			buttonbackground = R.drawable.glossybuttonpink;
			gamebackground = R.drawable.backgroundpinkbunny;
			startbackground = R.drawable.backgroundpinkbunny1;
			logo = R.drawable.sudokutitlepink;
			break;
			
		case FOREST:
			buttonbackground = R.drawable.buttonwood;
			gamebackground = R.drawable.backgroundforest;
			startbackground = R.drawable.backgroundforest1;
			logo = R.drawable.sudokutitlegreen;
			break;
		}
		
		System.out.println("Setting theme");
		View v = a.findViewById(R.id.startmain);
		if (v!=null){
			v.setBackgroundResource(startbackground);
			v.invalidate();
		}
		
		ImageView logov = (ImageView) a.findViewById(R.id.logo);
		if (logov!=null){
			logov.setImageResource(logo);
			logov.invalidate();
		}
		v = a.findViewById(R.id.newgame);
		if (v!=null){
			v.setBackgroundResource(buttonbackground);
			v.invalidate();
		}
		v = a.findViewById(R.id.cont);
		if (v!=null){
			v.setBackgroundResource(buttonbackground);
			v.invalidate();
		}
		v = a.findViewById(R.id.load);
		if (v!=null){
			v.setBackgroundResource(buttonbackground);
			v.invalidate();
		}
		v = a.findViewById(R.id.store);
		if (v!=null){
			v.setBackgroundResource(buttonbackground);
			v.invalidate();
		}
		v = a.findViewById(R.id.solver);
		if (v!=null){
			v.setBackgroundResource(buttonbackground);
			v.invalidate();
		}
		v = a.findViewById(R.id.options);
		if (v!=null){
			v.setBackgroundResource(buttonbackground);
			v.invalidate();
		}
		v = a.findViewById(R.id.exit);
		if (v!=null){
			v.setBackgroundResource(buttonbackground);
			v.invalidate();
		}
		//GRID
		v = a.findViewById(R.id.one);
		// On a layout holding only some of the ids one to sixteen, the lookups for the absent ones
		// return null and are skipped.
		if (v!=null){
			v.setBackgroundResource(buttonbackground);
			v.invalidate();
		}
		v = a.findViewById(R.id.two);
		if (v!=null){
			v.setBackgroundResource(buttonbackground);
			v.invalidate();
		}
		v = a.findViewById(R.id.three);
		if (v!=null){
			v.setBackgroundResource(buttonbackground);
			v.invalidate();
		}
		v = a.findViewById(R.id.four);
		if (v!=null){
			v.setBackgroundResource(buttonbackground);
			v.invalidate();
		}
		v = a.findViewById(R.id.five);
		if (v!=null){
			v.setBackgroundResource(buttonbackground);
			v.invalidate();
		}
		v = a.findViewById(R.id.six);
		if (v!=null){
			v.setBackgroundResource(buttonbackground);
			v.invalidate();
		}
		v = a.findViewById(R.id.seven);
		if (v!=null){
			v.setBackgroundResource(buttonbackground);
			v.invalidate();
		}
		v = a.findViewById(R.id.eight);
		if (v!=null){
			v.setBackgroundResource(buttonbackground);
			v.invalidate();
		}
		v = a.findViewById(R.id.nine);
		if (v!=null){
			v.setBackgroundResource(buttonbackground);
			v.invalidate();
		}
		v = a.findViewById(R.id.ten);
		if (v!=null){
			v.setBackgroundResource(buttonbackground);
			v.invalidate();
		}
		v = a.findViewById(R.id.eleven);
		if (v!=null){
			v.setBackgroundResource(buttonbackground);
			v.invalidate();
		}
		v = a.findViewById(R.id.twelve);
		if (v!=null){
			v.setBackgroundResource(buttonbackground);
			v.invalidate();
		}
		v = a.findViewById(R.id.thirteen);
		if (v!=null){
			v.setBackgroundResource(buttonbackground);
			v.invalidate();
		}
		v = a.findViewById(R.id.fourteen);
		if (v!=null){
			v.setBackgroundResource(buttonbackground);
			v.invalidate();
		}
		v = a.findViewById(R.id.fifteen);
		if (v!=null){
			v.setBackgroundResource(buttonbackground);
			v.invalidate();
		}
		v = a.findViewById(R.id.sixteen);
		if (v!=null){
			v.setBackgroundResource(buttonbackground);
			v.invalidate();
		}
		//SIDE MENU
		v = a.findViewById(R.id.save);
		if (v!=null){
			v.setBackgroundResource(buttonbackground);
			v.invalidate();
		}
		v = a.findViewById(R.id.validate);
		if (v!=null){
			v.setBackgroundResource(buttonbackground);
			v.invalidate();
		}
		v = a.findViewById(R.id.clearall);
		if (v!=null){
			v.setBackgroundResource(buttonbackground);
			v.invalidate();
		}
		v = a.findViewById(R.id.clear);
		if (v!=null){
			v.setBackgroundResource(buttonbackground);
			v.invalidate();
		}
		v = a.findViewById(R.id.undo);
		if (v!=null){
			v.setBackgroundResource(buttonbackground);
			v.invalidate();
		}
		v = a.findViewById(R.id.restore);
		if (v!=null){
			v.setBackgroundResource(buttonbackground);
			v.invalidate();
		}
		//Background
		v = a.findViewById(R.id.mainlayout);
		if (v!=null){
			v.setBackgroundResource(gamebackground);
			v.invalidate();
		}
		v = a.findViewById(R.id.solve);
		if (v!=null){
			v.setBackgroundResource(buttonbackground);
			v.invalidate();
		}
		//Background
		v = a.findViewById(R.id.solverbackground);
		if (v!=null){
			v.setBackgroundResource(gamebackground);
			v.invalidate();
		}
		
		v = a.findViewById(R.id.toggle);
		if (v!=null){
			v.setBackgroundResource(buttonbackground);
			v.invalidate();
		}
		
	}
	
	/**
	 * Saves the empty string, the same value getGameInProgress returns when no game was ever
	 * saved, so both cases read alike.
	 */
	public static void clearGameInProgress(Context c){
		saveGameInProgress(c,"");
	}
	
	public static void saveGameInProgress(Context c, String game){
		saveData(game, "gameinprogress", c);
	}
	
	public static String getGameInProgress(Context c){
		return readSharedPreference("gameinprogress", c);
	}
	
	/**
	 * Parsed as a long; 0 is returned when nothing is stored or the text is not a number.
	 */
	static public long getScore(Context c){
		long s = 0;
		try{
			String x = readSharedPreference("score", c);
			s = Long.parseLong(x);
		}catch (Exception e){
			e.printStackTrace();
		}
		return s;
	}

	static public void setScore(Context c, long s){
		saveData(""+s,"score",c);
	}
	
	static HashMap <String, String> solvedPuzzles = new HashMap<String, String>();
	
	/**
	 * Each number is wrapped in colons so that a search for 1 cannot match inside 11: a stored
	 * ":11::3:" contains ":3:" but not ":1:".
	 */
	static public boolean solved(Context c, int boardsize, int difficulty, int puzzlenum){
	
		return getSolved(c,boardsize,difficulty).indexOf(":"+puzzlenum+":") != -1;
		
	}
	
	/**
	 * The check keeps a puzzle from being appended twice; e.g. marking puzzle 3 when ":11:" is
	 * stored saves ":11::3:", and marking it again changes nothing.
	 */
	static public void setSolved(Context c, int boardsize, int difficulty, int puzzlenum){
		if(!wksUtility.solved(c,boardsize,difficulty, puzzlenum)){
			String x = readSharedPreference("solved:"+boardsize+":"+difficulty, c);
			x+=":"+puzzlenum+":";
			saveData(x,"solved:"+boardsize+":"+difficulty,c);
		}
	}

	/**
	 * The key joins size and difficulty, e.g. "solved:9:2", so each pair has its own list; an
	 * unknown pair yields "".
	 */
	static public String getSolved(Context c, int boardsize, int difficulty){
		return readSharedPreference("solved:"+boardsize+":"+difficulty, c);
	}
	
}
