/*
 * Runs one Sudoku game. It builds or loads a puzzle, draws it as a grid of text cells, takes
 * digits from the number buttons and keeps an undo stack of board copies. The given array (fixed
 * cells) and the board array (what is shown) are shared by every method. newGame and load replace
 * both, so begin must run after them to rebuild the cell views and clear the selection and the
 * undo history. An entered digit goes through change, refresh and checkWin in that order. Solve
 * hands the search to another thread, which posts the solution back to the UI thread.
 */
package com.dordera.sudokufree;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Arrays;
import java.util.Random;
import java.util.Stack;

/**
 * The game screen. Puzzle N of a board size and difficulty is a full grid shuffled by a Random
 * seeded from the three, with more cells emptied the harder the difficulty, so it is the same each
 * time. A game is kept as text: size, difficulty, number, whether Solve was used, then the given
 * cells and the board, 0 for an empty cell.
 */
public class SudokuAndroidActivity extends Activity implements View.OnClickListener {

	/**
	 * Button ids indexed by digit minus one; the last seven are shown only on a 16 by 16 board.
	 */
	static final int[] NUMBERS = {R.id.one, R.id.two, R.id.three, R.id.four, R.id.five, R.id.six,
		R.id.seven, R.id.eight, R.id.nine, R.id.ten, R.id.eleven, R.id.twelve, R.id.thirteen,
		R.id.fourteen, R.id.fifteen, R.id.sixteen};
	/**
	 * Side buttons; their click sound follows the sound option like the number buttons.
	 */
	static final int[] SIDE = {R.id.save, R.id.validate, R.id.clearall, R.id.clear, R.id.undo,
		R.id.restore, R.id.solve};

	/**
	 * box is the side of one box: 3 for size 9 and 4 for size 16. selected is a cell index, or -1
	 * when no cell is selected.
	 */
	int size = 9, box = 3, difficulty = 1, puzzlenum = 1;
	/**
	 * Both hold size * size cells in row-major order, with 0 for empty. given does not change
	 * during a game and decides which cells the player may edit.
	 */
	int[] given = null, board = null;
	int selected = -1;
	// usedSolver: Solve filled the board, so winning earns nothing; won: not recorded as in progress.
	boolean usedSolver = false, won = false, hint = false, showErrors = false;
	/**
	 * Each entry is a full copy of board taken before a change, so popping one restores the board
	 * exactly.
	 */
	Stack<int[]> undo = new Stack<int[]>();
	TextView[] cells = null;
	MediaPlayer player = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game);
		wksUtility.setActivityTheme(this, wksUtility.getTheme(this));
		hint = wksUtility.getHint(this);
		boolean sound = wksUtility.getSound(this);
		for (int id : NUMBERS)
			findViewById(id).setSoundEffectsEnabled(sound);
		for (int id : SIDE)
			findViewById(id).setSoundEffectsEnabled(sound);

		// An intent flagged gameinprogress resumes the autosaved game; otherwise the explicitly
		// saved game is read. An empty string from either source falls back to a new game.
		Intent i = getIntent();
		String game = i.getBooleanExtra("gameinprogress", false) ? wksUtility.getGameInProgress(this)
				: wksUtility.readSharedPreference("oldgame", this);
		if (i.getBooleanExtra("newgame", false) || game.length() == 0) {
			// With the random option the puzzle number is 1 to 10; otherwise the stored number is
			// used.
			int num = wksUtility.getRandom(this) ? 1 + new Random().nextInt(10) : wksUtility.getPuzzleNum(this);
			newGame(wksUtility.getBoardSize(this), wksUtility.getDifficulty(this), num);
		}
		else
			load(game);
	}

	@Override
	public void onResume() {
		super.onResume();
		// -1 means no music is chosen. MediaPlayer.create returns null when it can't prepare the
		// resource, hence the separate null check.
		int music = wksUtility.getMusicResource(this);
		if (music != -1)
			player = MediaPlayer.create(this, music);
		if (player != null) {
			player.setLooping(true);
			player.start();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// The player is released here and created again in onResume, so it only plays while the
		// screen is visible.
		if (player != null) {
			player.release();
			player = null;
		}
		// checkWin has already cleared a won game from the in-progress slot, so it isn't written
		// back here.
		if (!won)
			wksUtility.saveGameInProgress(this, gameString());
	}

	void newGame(int s, int d, int num) {
		size = s;
		box = s == 16 ? 4 : 3;
		difficulty = d;
		puzzlenum = num;
		usedSolver = false;
		// The seed mixes size, difficulty and number, so the same choice always rebuilds the same
		// grid. For example, 9, 2, 3 gives seed 9203.
		Random r = new Random(s * 1000 + d * 100 + num);
		int[] digits = permutation(r, s), rows = lines(r), cols = lines(r);
		given = new int[s * s];
		for (int c = 0; c < s * s; c++)
			given[c] = 1 + digits[(box * (rows[c / s] % box) + rows[c / s] / box + cols[c % s]) % s];
		int[] empty = permutation(r, s * s);
		// The first s * s * (3 + d) / 10 cells of a random order are emptied. That is 32 of 81
		// cells at difficulty 1, and 179 of 256 at difficulty 4 on 16 by 16.
		for (int k = 0; k < s * s * (3 + d) / 10; k++)
			given[empty[k]] = 0;
		// board starts as a copy, so entries never write into given.
		board = given.clone();
		begin();
	}

	/**
	 * Fisher-Yates shuffle of 0 to n - 1. It draws only from r, so the order follows the seed.
	 */
	int[] permutation(Random r, int n) {
		int[] p = new int[n];
		for (int k = 0; k < n; k++)
			p[k] = k;
		for (int k = n - 1; k > 0; k--) {
			int j = r.nextInt(k + 1), t = p[k];
			p[k] = p[j];
			p[j] = t;
		}
		return p;
	}

	// Rows (or columns) shuffled within their bands, and the bands shuffled, keep a grid valid.
	int[] lines(Random r) {
		// Example for box 3: bands {2,0,1} and an inner shuffle {1,0,2} for band 0 give 7, 6, 8 as
		// the first three lines.
		int[] bands = permutation(r, box), order = new int[size];
		for (int b = 0; b < box; b++) {
			int[] in = permutation(r, box);
			for (int k = 0; k < box; k++)
				order[b * box + k] = bands[b] * box + in[k];
		}
		return order;
	}

	/**
	 * Six space-separated fields. The brackets and spaces of Arrays.toString are stripped, so a
	 * cell list reads like 5,0,3, which cellsOf splits back on commas.
	 */
	String gameString() {
		return size + " " + difficulty + " " + puzzlenum + " " + (usedSolver ? 1 : 0) + " "
				+ Arrays.toString(given).replaceAll("[\\[\\] ]", "") + " " + Arrays.toString(board).replaceAll("[\\[\\] ]", "");
	}

	/**
	 * Expects the six fields that gameString writes; a shorter or non-numeric string throws. box
	 * is derived from size rather than stored.
	 */
	void load(String game) {
		String[] p = game.split(" ");
		size = Integer.parseInt(p[0]);
		box = size == 16 ? 4 : 3;
		difficulty = Integer.parseInt(p[1]);
		puzzlenum = Integer.parseInt(p[2]);
		usedSolver = p[3].equals("1");
		given = cellsOf(p[4]);
		board = cellsOf(p[5]);
		begin();
	}

	int[] cellsOf(String s) {
		String[] v = s.split(",");
		int[] a = new int[v.length];
		for (int k = 0; k < v.length; k++)
			a[k] = Integer.parseInt(v[k]);
		return a;
	}

	/**
	 * Rebuilds the grid views from scratch because size may differ from the last game. It drops
	 * the undo history so undo can't bring back a board from another puzzle.
	 */
	void begin() {
		undo.clear();
		selected = -1;
		showErrors = false;
		LinearLayout b = (LinearLayout) findViewById(R.id.board);
		b.removeAllViews();
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Cell side in pixels: the smaller of the screen width and three fifths of its height,
		// split over size cells, minus the 2 pixels of margin. For example, 1080 by 1920 gives
		// 1080 / 9 - 2 = 118.
		int w = Math.min(dm.widthPixels, dm.heightPixels * 3 / 5) / size - 2;
		cells = new TextView[size * size];
		for (int r = 0; r < size; r++) {
			LinearLayout row = new LinearLayout(this);
			b.addView(row);
			for (int c = 0; c < size; c++) {
				TextView t = new TextView(this);
				t.setGravity(Gravity.CENTER);
				t.setTextSize(size == 16 ? 11 : 20);
				// The tag is the cell index, which onClick reads back.
				t.setTag(r * size + c);
				t.setOnClickListener(this);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, w);
				lp.setMargins(1, 1, 1, 1);
				row.addView(t, lp);
				cells[r * size + c] = t;
			}
		}
		for (int n = 9; n < 16; n++)
			findViewById(NUMBERS[n]).setVisibility(size == 16 ? View.VISIBLE : View.GONE);
		refresh();
	}

	void refresh() {
		// bad is only read when showErrors is true, so the null is never indexed.
		boolean[] bad = showErrors ? conflicts() : null;
		for (int c = 0; c < size * size; c++) {
			TextView t = cells[c];
			t.setText(board[c] == 0 ? "" : "" + board[c]);
			// The selected cell is yellow; otherwise boxes alternate white and grey. On 9 by 9,
			// cell 30 (row 3, column 3) lies in box row 1 and box column 1; the sum is 2, so it is
			// white.
			t.setBackgroundColor(c == selected ? 0xFFFFE066 : (c / size / box + c % size / box) % 2 == 0 ? Color.WHITE : 0xFFDDDDDD);
			// Red marks a conflict, black a given digit and blue a player's digit.
			t.setTextColor(showErrors && bad[c] ? Color.RED : given[c] != 0 ? Color.BLACK : 0xFF1565C0);
			t.setTypeface(null, given[c] != 0 ? Typeface.BOLD : Typeface.NORMAL);
		}
	}

	// The row, column and box of a cell, numbered 0 to 3 * size - 1.
	int[] units(int c) {
		// Example for size 9: cell 40 is row 4, column 4 and box 3 + 1, which gives 4, 13 and 22.
		return new int[] {c / size, size + c % size, 2 * size + c / size / box * box + c % size / box};
	}

	boolean peers(int a, int b) {
		int[] x = units(a), y = units(b);
		return x[0] == y[0] || x[1] == y[1] || x[2] == y[2];
	}

	/**
	 * Checks each pair of cells once and marks both cells of a clash, so one repeated digit marks
	 * two cells.
	 */
	boolean[] conflicts() {
		boolean[] bad = new boolean[size * size];
		for (int a = 0; a < size * size; a++)
			for (int b = a + 1; b < size * size; b++)
				if (board[a] != 0 && board[a] == board[b] && peers(a, b))
					bad[a] = bad[b] = true;
		return bad;
	}

	/**
	 * Counts marked cells, not clashes, so a single repeat gives 2.
	 */
	int errors() {
		int n = 0;
		for (boolean b : conflicts())
			if (b)
				n++;
		return n;
	}

	// Called before each change of the board, so that undo can take it back.
	void change() {
		undo.push(board.clone());
		// With the hint option, each change shows conflicts at once. Without it, the marks from
		// Validate vanish at the next change.
		showErrors = hint;
	}

	@Override
	public void onClick(View v) {
		// Only the cell views use this listener, and their tag is the index set in begin.
		selected = (Integer) v.getTag();
		refresh();
	}

	public void clicked(View v) {
		// The loop stops at size, so on 9 by 9 only the first nine buttons can enter a digit. A
		// number pressed with no selection, or on a given cell, falls through the switch and only
		// refreshes.
		for (int n = 1; n <= size; n++)
			if (v.getId() == NUMBERS[n - 1] && selected >= 0 && given[selected] == 0) {
				change();
				board[selected] = n;
				refresh();
				checkWin();
				return;
			}
		switch (v.getId()) {
		case R.id.save:
			wksUtility.saveData(gameString(), "oldgame", this);
			Toast.makeText(this, "Game saved", Toast.LENGTH_SHORT).show();
			break;
		case R.id.restore:
			String game = wksUtility.readSharedPreference("oldgame", this);
			// An empty saved string leaves the current game as it is. load rebuilds the views and
			// clears the undo stack.
			if (game.length() > 0)
				load(game);
			break;
		case R.id.validate:
			showErrors = true;
			int n = errors();
			Toast.makeText(this, n == 0 ? "No errors found" : n + " digits break the rules", Toast.LENGTH_SHORT).show();
			break;
		case R.id.clear:
			if (selected >= 0 && given[selected] == 0) {
				change();
				board[selected] = 0;
			}
			break;
		case R.id.clearall:
			change();
			// The copy pushed by change lets undo bring back every entry at once.
			board = given.clone();
			break;
		case R.id.undo:
			if (!undo.isEmpty())
				board = undo.pop();
			break;
		case R.id.solve:
			// The search runs off the UI thread. The refresh below shows the board unchanged until
			// the result is posted.
			wksSolverThread.getInstance(this).start();
			break;
		}
		// Every side action ends here, so the cells always match board.
		refresh();
	}

	void checkWin() {
		// A board with any empty cell can't be won yet.
		for (int c : board)
			if (c == 0)
				return;
		// A board filled by Solve, or one with any conflict, earns nothing.
		if (usedSolver || errors() > 0)
			return;
		// Points: the cells the player had to fill, times the difficulty.
		long points = 0;
		// For example, 32 empty cells at difficulty 1 give 32 points.
		for (int c : given)
			if (c == 0)
				points += difficulty;
		wksUtility.setScore(this, wksUtility.getScore(this) + points);
		wksUtility.setSolved(this, size, difficulty, puzzlenum);
		settingsDialog.solved(puzzlenum);
		wksUtility.clearGameInProgress(this);
		// Tells onPause not to save this game as in progress again.
		won = true;
		winDialog w = new winDialog(this);
		w.setJustWon(points);
		w.show();
	}

	/**
	 * Runs on wksSolverThread: solves the puzzle from its given cells and shows the solution on the
	 * UI thread.
	 */
	public void solve1helper() {
		// Starts from given, so the player's entries are ignored and replaced by the full
		// solution.
		final int[] solution = given.clone();
		if (search(solution))
			runOnUiThread(new Runnable() {
				public void run() {
					// change is called first so undo can take the solution back; usedSolver then
					// blocks scoring.
					change();
					board = solution;
					usedSolver = true;
					refresh();
				}
			});
	}

	// Backtracking search. Each step fills the empty cell with the fewest candidates, or puts a digit
	// in the only cell of a row, column or box left for it; a digit with no cell left there ends the
	// branch.
	boolean search(int[] g) {
		// used[u] is a bit mask of the digits present in unit u, with bit v for digit v. Empty
		// cells set bit 0, which the mask below drops.
		int[] used = new int[3 * size];
		for (int c = 0; c < g.length; c++)
			for (int u : units(c))
				used[u] |= 1 << g[c];
		int[][] count = new int[3 * size][size + 1], at = new int[3 * size][size + 1];
		int best = -1, bestFree = 0;
		for (int c = 0; c < g.length; c++) {
			if (g[c] != 0)
				continue;
			int[] u = units(c);
			// A cell's candidates are the digits missing from its row, column and box. The mask
			// keeps bits 1 to size; for 9 it is 0x3FE.
			int free = ~(used[u[0]] | used[u[1]] | used[u[2]]) & ((1 << (size + 1)) - 2);
			// On ties the first cell in order stays. A cell with no candidates becomes best with 0
			// bits, so the candidate loop below tries nothing and the branch fails.
			if (best == -1 || Integer.bitCount(free) < Integer.bitCount(bestFree)) {
				best = c;
				bestFree = free;
			}
			// count[k][v] is how many empty cells of unit k can take v. at[k][v] keeps the last
			// such cell, which is the only one when the count is 1.
			for (int v = 1; v <= size; v++)
				if ((free & (1 << v)) != 0)
					for (int k : u) {
						count[k][v]++;
						at[k][v] = c;
					}
		}
		// No empty cell is left, so g is complete and stays filled for the caller.
		if (best == -1)
			return true;
		for (int k = 0; k < 3 * size; k++)
			for (int v = 1; v <= size; v++)
				if ((used[k] & (1 << v)) == 0) {
					if (count[k][v] == 0)
						return false;
					// A digit that fits only one cell of a unit replaces best only while best has
					// several candidates, so the first such digit found is kept.
					if (count[k][v] == 1 && Integer.bitCount(bestFree) > 1) {
						best = at[k][v];
						bestFree = 1 << v;
					}
				}
		// Digits are tried in increasing order. g is changed in place, and each failing call
		// resets its own cell before returning.
		for (int v = 1; v <= size; v++)
			if ((bestFree & (1 << v)) != 0) {
				g[best] = v;
				if (search(g))
					return true;
			}
		g[best] = 0;
		return false;
	}
}
