/*
 * Drives the game as a player does, under Robolectric. Each test builds the start menu, stores
 * options through wksUtility, clicks New Game and OK, and then builds the game activity from the
 * intent the menu started. Helpers find empty cells, enter digits by tapping a cell and then a
 * number button, break a row rule on purpose, and get a solution from the activity's own search.
 * The tests cover repeatable puzzles, editing and undo, validation, options, winning, saving,
 * resuming, Solve on a large board and the win dialog's buttons.
 */
package com.dordera.sudokufree;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class SudokuAndroidActivityTest {

	/**
	 * The menu lives for the whole test, so preferences written through it are the ones the game
	 * activities read.
	 */
	ActivityController<startMenuActivity> menuController;
	startMenuActivity menu;

	@Before
	public void start() {
		menuController = Robolectric.buildActivity(startMenuActivity.class).setup();
		menu = menuController.get();
	}

	// New Game, then OK in its dialog, as the player does; the game starts from the menu's intent.
	ActivityController<SudokuAndroidActivity> newGame(int size, int difficulty, int number) {
		// These are stored before the dialog opens; OK then starts the game.
		wksUtility.setBoardSize(menu, size);
		wksUtility.setDifficulty(menu, difficulty);
		wksUtility.setPuzzleNum(menu, number);
		menu.findViewById(R.id.newgame).performClick();
		settingsDialog.getInstance().findViewById(R.id.OkButton).performClick();
		return started();
	}

	ActivityController<SudokuAndroidActivity> started() {
		// getNextStartedActivity consumes the recorded intent, so each call builds from the latest
		// start not yet used.
		return Robolectric.buildActivity(SudokuAndroidActivity.class, shadowOf(menu).getNextStartedActivity()).setup();
	}

	static int firstEmpty(SudokuAndroidActivity g) {
		// Every generated puzzle empties at least one cell, so the scan ends inside the board.
		int c = 0;
		while (g.given[c] != 0)
			c++;
		return c;
	}

	static void enter(SudokuAndroidActivity g, int cell, int digit) {
		// The cell is selected first because the number button writes to the selected cell.
		g.cells[cell].performClick();
		g.findViewById(SudokuAndroidActivity.NUMBERS[digit - 1]).performClick();
	}

	// Enters, in the first empty cell, the digit of a given cell in its row; returns that cell.
	static int breakRow(SudokuAndroidActivity g) {
		// Assumes 9 columns. Because c is the first empty cell, every cell before it in its row is
		// given; for example, c = 2 gives twin 0.
		int c = firstEmpty(g), twin = c - c % 9;
		while (g.given[twin] == 0)
			twin++;
		enter(g, c, g.given[twin]);
		return twin;
	}

	static int[] solution(SudokuAndroidActivity g) {
		int[] s = g.given.clone();
		// search fills s in place and returns true when it finds a full grid.
		assertTrue(g.search(s));
		return s;
	}

	@Test
	public void puzzleNumberGivesTheSameGivensEachTime() {
		// The same size, difficulty and number give the same seed and so the same givens; number 4
		// changes the seed.
		int[] first = newGame(9, 2, 3).get().given;
		assertArrayEquals(first, newGame(9, 2, 3).get().given);
		assertFalse(java.util.Arrays.equals(first, newGame(9, 2, 4).get().given));
	}

	@Test
	public void enterClearUndoAndClearAll() {
		SudokuAndroidActivity g = newGame(9, 1, 1).get();
		int c = firstEmpty(g), d = c + 1;
		while (g.given[d] != 0)
			d++;
		// Two distinct empty cells: c holds 5 and d holds 7 from here on.
		enter(g, c, 5);
		assertEquals("5", g.cells[c].getText().toString());
		enter(g, d, 7);
		// Clear acts on d, which is still selected from the last entry.
		g.findViewById(R.id.clear).performClick();
		assertEquals(0, g.board[d]);
		g.findViewById(R.id.undo).performClick();
		assertEquals(7, g.board[d]);
		g.findViewById(R.id.clearall).performClick();
		assertArrayEquals(g.given, g.board);
		// Undo pops the copy pushed before Clear All, which still holds both entries.
		g.findViewById(R.id.undo).performClick();
		assertEquals(5, g.board[c]);
		// A given cell keeps its digit.
		int given = c == 0 ? 1 : 0;
		enter(g, given, 1 + g.given[given] % 9);
		assertEquals(g.given[given], g.board[given]);
	}

	@Test
	public void validateMarksAndCountsRuleBreaks() {
		SudokuAndroidActivity g = newGame(9, 1, 1).get();
		g.findViewById(R.id.validate).performClick();
		assertEquals("No errors found", ShadowToast.getTextOfLatestToast());
		int c = firstEmpty(g), twin = breakRow(g);
		// Without the hint option, the entry alone turns nothing red.
		assertNotEquals(Color.RED, g.cells[c].getCurrentTextColor());
		g.findViewById(R.id.validate).performClick();
		// Each clash marks both of its cells, so the count is at least 2.
		assertTrue(ShadowToast.getTextOfLatestToast().matches("[2-9] digits break the rules"));
		assertEquals(Color.RED, g.cells[c].getCurrentTextColor());
		assertEquals(Color.RED, g.cells[twin].getCurrentTextColor());
	}

	@Test
	public void hintSoundAndMusicFollowOptions() {
		wksUtility.setHint(menu, true);
		wksUtility.setSound(menu, false);
		wksUtility.setMusic(menu, wksUtility.MOONLIGHT);
		// Gives the shadow player a duration for the music resource, so MediaPlayer.create can
		// prepare it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.dordera.sudokufree/" + R.raw.moonlightsonata),
				new ShadowMediaPlayer.MediaInfo(100, 0));
		ActivityController<SudokuAndroidActivity> game = newGame(9, 1, 1);
		SudokuAndroidActivity g = game.get();
		assertFalse(g.findViewById(R.id.one).isSoundEffectsEnabled());
		assertTrue(g.player.isPlaying());
		int c = firstEmpty(g);
		breakRow(g);
		// With hint on, change shows conflicts at once, without Validate.
		assertEquals(Color.RED, g.cells[c].getCurrentTextColor());
		MediaPlayer player = g.player;
		game.pause();
		assertNull(g.player);
		// Pausing released the player, which the shadow reports as END.
		assertEquals(ShadowMediaPlayer.State.END, ((ShadowMediaPlayer) Shadow.extract(player)).getState());
	}

	@Test
	public void playingToTheEndWinsAndRecordsTheSolve() {
		ActivityController<SudokuAndroidActivity> game = newGame(9, 1, 2);
		SudokuAndroidActivity g = game.get();
		int[] s = solution(g);
		int empty = 0;
		for (int c = 0; c < 81; c++)
			if (g.given[c] == 0) {
				// The last entry completes the board and runs checkWin.
				enter(g, c, s[c]);
				empty++;
			}
		assertTrue(ShadowDialog.getLatestDialog() instanceof winDialog);
		// Difficulty 1 scores one point per empty cell.
		assertEquals(empty, wksUtility.getScore(menu));
		assertTrue(wksUtility.solved(menu, 9, 1, 2));
		// checkWin told the settings dialog this puzzle is solved, so its check mark shows.
		assertEquals(android.view.View.VISIBLE, settingsDialog.getInstance().findViewById(R.id.greencheck).getVisibility());
		game.pause();
		// The won game isn't saved on pause, and checkWin cleared the earlier one.
		assertEquals("", wksUtility.getGameInProgress(menu));
	}

	@Test
	public void saveThenLoadAndRestoreBringTheGameBack() {
		// A 16 by 16 game checks that the size field and comma lists round-trip; digit 12 takes
		// two characters.
		SudokuAndroidActivity g = newGame(16, 2, 5).get();
		enter(g, firstEmpty(g), 12);
		g.findViewById(R.id.save).performClick();
		int[] saved = g.board.clone();
		g.findViewById(R.id.clearall).performClick();
		g.findViewById(R.id.restore).performClick();
		assertArrayEquals(saved, g.board);

		// The menu checks for a saved game again when it resumes, which enables Load.
		menuController.pause().resume();
		assertTrue(menu.findViewById(R.id.load).isEnabled());
		menu.findViewById(R.id.load).performClick();
		SudokuAndroidActivity loaded = started().get();
		assertEquals(16, loaded.size);
		assertArrayEquals(g.given, loaded.given);
		assertArrayEquals(saved, loaded.board);
	}

	@Test
	public void leavingThenContinueResumesTheGame() {
		ActivityController<SudokuAndroidActivity> game = newGame(9, 3, 7);
		SudokuAndroidActivity g = game.get();
		enter(g, firstEmpty(g), 4);
		// onPause saves the board as the game in progress.
		game.pause().stop();
		menuController.pause().resume();
		assertTrue(menu.findViewById(R.id.cont).isEnabled());
		menu.findViewById(R.id.cont).performClick();
		SudokuAndroidActivity resumed = started().get();
		assertEquals(3, resumed.difficulty);
		assertArrayEquals(g.board, resumed.board);
	}

	@Test
	public void solveFillsA16x16EvilBoardAndEarnsNothing() throws Exception {
		SudokuAndroidActivity g = newGame(16, 4, 1).get();
		g.findViewById(R.id.solve).performClick();
		// Solve runs on another thread. The loop waits up to about 10 seconds while
		// wksSolverThread.instance is set, then idling the main looper runs the posted result.
		for (int wait = 0; wait < 1000 && wksSolverThread.instance != null; wait++)
			Thread.sleep(10);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, g.errors());
		for (int c = 0; c < 256; c++) {
			assertNotEquals(0, g.board[c]);
			if (g.given[c] != 0)
				assertEquals(g.given[c], g.board[c]);
		}
		// Entering the digit again runs checkWin on a full, valid board; usedSolver keeps it from
		// winning or scoring.
		int c = firstEmpty(g), digit = g.board[c];
		g.cells[c].performClick();
		g.findViewById(R.id.clear).performClick();
		enter(g, c, digit);
		assertFalse(ShadowDialog.getLatestDialog() instanceof winDialog);
		assertEquals(0, wksUtility.getScore(menu));
	}

	@Test
	public void winDialogNextGameBackAndReview() {
		SudokuAndroidActivity g = newGame(9, 1, 1).get();
		// The dialog is built directly on a fresh game, with no win needed.
		winDialog w = new winDialog(g);
		w.show();
		w.findViewById(R.id.nextgame).performClick();
		assertTrue(g.isFinishing());
		settingsDialog d = settingsDialog.getInstance();
		assertTrue(d.isShowing());
		// Next Game finishes the game and opens the new game dialog on the menu.
		assertEquals(menu, d.m_context);
		assertNotNull(d.findViewById(R.id.rowpicker));

		g = newGame(9, 1, 1).get();
		// Back, and below it the rating button, also finish the game; the rating button first
		// opens the store page.
		new winDialog(g).findViewById(R.id.back).performClick();
		assertTrue(g.isFinishing());

		g = newGame(9, 1, 1).get();
		new winDialog(g).findViewById(R.id.givemefivestar).performClick();
		assertEquals(Uri.parse("market://details?id=com.dordera.sudokufree"), shadowOf(g).getNextStartedActivity().getData());
		assertTrue(g.isFinishing());
	}
}
