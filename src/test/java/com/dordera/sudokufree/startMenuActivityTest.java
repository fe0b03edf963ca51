/*
 * Checks the start menu under Robolectric. Load and Continue follow the stored saved game and the
 * game in progress, and the saved theme is applied when the menu starts. The new game and options
 * dialogs store their choices in wksUtility. The store buttons fall back to web pages when nothing
 * takes the store address. Each test builds a fresh menu and reaches the dialogs through
 * settingsDialog.getInstance after a menu button click.
 */
package com.dordera.sudokufree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class startMenuActivityTest {

	ActivityController<startMenuActivity> controller;
	startMenuActivity menu;

	@Before
	public void start() {
		controller = Robolectric.buildActivity(startMenuActivity.class).setup();
		menu = controller.get();
	}

	@Test
	public void loadAndContinueFollowSavedGameAndGameInProgress() {
		// With nothing stored, both buttons start disabled.
		assertFalse(menu.findViewById(R.id.load).isEnabled());
		assertFalse(menu.findViewById(R.id.cont).isEnabled());
		wksUtility.saveData("9 1 1 0 1 1", "oldgame", menu);
		wksUtility.saveGameInProgress(menu, "9 1 1 0 1 1");
		// The menu reads both strings again on resume.
		controller.pause().resume();
		assertTrue(menu.findViewById(R.id.load).isEnabled());
		assertTrue(menu.findViewById(R.id.cont).isEnabled());
		menu.findViewById(R.id.exit).performClick();
		assertTrue(menu.isFinishing());
	}

	@Test
	public void menuOpensInTheSavedTheme() {
		wksUtility.setTheme(menu, wksUtility.FOREST);
		// A new menu is built so its onCreate applies the stored theme.
		menu = Robolectric.buildActivity(startMenuActivity.class).setup().get();
		assertEquals(R.drawable.buttonwood, shadowOf(menu.findViewById(R.id.exit).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.backgroundforest1, shadowOf(menu.findViewById(R.id.startmain).getBackground()).getCreatedFromResId());
	}

	@Test
	public void newGameDialogStoresChoicesShowsGreenCheckAndStartsGame() {
		// Marks 16 by 16, difficulty 3, puzzle 4 as solved; this is the case where the green check
		// should show.
		wksUtility.setSolved(menu, 16, 3, 4);
		menu.findViewById(R.id.newgame).performClick();
		settingsDialog d = settingsDialog.getInstance();
		assertTrue(d.isShowing());
		d.findViewById(R.id.radio16).performClick();
		// Hard is stored as difficulty 3, as the assertions below show.
		d.findViewById(R.id.radio_hard).performClick();
		NumberPicker picker = (NumberPicker) d.findViewById(R.id.rowpicker);
		picker.setCurrent(3);
		// 3 + 1 = 4, a solved puzzle, so the check shows; the next plus moves to 5, which is
		// unsolved.
		picker.plus.performClick();
		assertEquals(View.VISIBLE, d.findViewById(R.id.greencheck).getVisibility());
		picker.plus.performClick();
		assertEquals(View.INVISIBLE, d.findViewById(R.id.greencheck).getVisibility());
		// Back to 4 before OK, so 4 is stored.
		picker.minus.performClick();
		d.findViewById(R.id.OkButton).performClick();

		assertFalse(d.isShowing());
		assertEquals(16, wksUtility.getBoardSize(menu));
		assertEquals(3, wksUtility.getDifficulty(menu));
		assertEquals(4, wksUtility.getPuzzleNum(menu));
		assertFalse(wksUtility.getRandom(menu));
		Intent i = shadowOf(menu).getNextStartedActivity();
		assertEquals(SudokuAndroidActivity.class.getName(), i.getComponent().getClassName());
		// The newgame extra makes the game build a puzzle instead of loading one.
		assertTrue(i.getBooleanExtra("newgame", false));
	}

	@Test
	public void optionsAreStoredAndThemeApplied() {
		menu.findViewById(R.id.options).performClick();
		settingsDialog d = settingsDialog.getInstance();
		((CheckBox) d.findViewById(R.id.hint)).setChecked(true);
		((CheckBox) d.findViewById(R.id.sound)).setChecked(true);
		((Spinner) d.findViewById(R.id.themespinner)).setSelection(2);
		((Spinner) d.findViewById(R.id.musicspinner)).setSelection(1);
		d.findViewById(R.id.OkButton).performClick();

		assertTrue(wksUtility.getHint(menu));
		assertTrue(wksUtility.getSound(menu));
		assertEquals(wksUtility.PINK, wksUtility.getTheme(menu));
		assertEquals(R.raw.moonlightsonata, wksUtility.getMusicResource(menu));
		// The theme reaches both the menu's buttons and the dialog's background.
		assertEquals(R.drawable.glossybuttonpink, shadowOf(menu.findViewById(R.id.newgame).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.backgroundpink, shadowOf(d.findViewById(R.id.dialogbackground).getBackground()).getCreatedFromResId());
	}

	@Test
	public void fullVersionAndStoreOpenStorePagesAndFallBack() {
		menu.findViewById(R.id.solver).performClick();
		// Without checkActivities, Robolectric records any started intent, so the store addresses
		// go through.
		assertEquals(Uri.parse("market://details?id=com.dordera.sudoku"), shadowOf(menu).getNextStartedActivity().getData());
		menu.findViewById(R.id.store).performClick();
		assertEquals(Uri.parse(menu.getString(R.string.storeurl)), shadowOf(menu).getNextStartedActivity().getData());

		// No store app: the market addresses fail; a browser takes the web address.
		shadowOf(menu.getApplication()).checkActivities(true);
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(menu.getString(R.string.storeurl1)));
		shadowOf(menu.getPackageManager()).addResolveInfoForIntent(web, browser);

		menu.findViewById(R.id.solver).performClick();
		Intent i = shadowOf(menu).getNextStartedActivity();
		// The full-version button falls back to the app's own web activity and passes the page in
		// the url extra.
		assertEquals(wksWebActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("https://play.google.com/store/apps/details?id=com.dordera.sudoku", i.getStringExtra("url"));
		menu.findViewById(R.id.store).performClick();
		// The store button instead starts the web address, which the browser handles.
		assertEquals(web.getData(), shadowOf(menu).getNextStartedActivity().getData());
	}
}
