/*
 * Runs a picture rotation puzzle: the chosen picture is cut into a square grid of tiles, each
 * turned by a random multiple of 90 degrees, and every tap turns a tile another 90 degrees until
 * all of them stand upright. The intent extra PICID selects the picture; a value longer than 10
 * characters is decoded as Base64 image data, otherwise it names a drawable. showScreen switches
 * between the main, game and result views, and currentScreen drives back presses and resume. Two
 * handler chains time a game, one counting elapsedSeconds and one advancing elapsedMillis for the
 * on-screen clock. Best steps and times per level are kept in the default SharedPreferences.
 */
package com.jalvotia.entertainment.kids_animal;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import com.jalvotia.entertainment.kids_animal.kotlin.explore.GetimageKt;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class ActivityPuzzle extends AppCompatActivity {

	/**
	 * Obtained once in onCreate; editor is reused for every commit in this class.
	 */
	public SharedPreferences prefs;
	public SharedPreferences.Editor editor;

	/**
	 * Id most recently passed to showScreen; the back callback and onResume branch on it.
	 */
	public int currentScreen;
	/**
	 * Shorter and longer side of the R.id.all view, measured each time a game starts.
	 */
	public int boardMinSize;

	public int boardMaxSize;
	/**
	 * Whole seconds counted by timerRunnable; on a win it is compared with the "<mode>time1"
	 * preference.
	 */
	public int elapsedSeconds;

	public final Handler handler = new Handler();

	/**
	 * Parallel lists in row-major order, so index i in cardViews and rotations refers to the same
	 * tile. Rotations accumulate and are never reduced, so a tile at 270 becomes 360 and then 450.
	 */
	public List<View> cardViews;
	public List<Integer> rotations;
	/**
	 * Final set started by the latest tap; a back press from the game cancels it.
	 */
	public AnimatorSet tileAnimator;
	public SoundPool soundPool;

	public int moveSoundId;
	public int resultSoundId;
	public int clapSoundId;
	/**
	 * True from startGame until the board is solved; onTileClick ignores taps while it is false.
	 */
	public boolean tilesEnabled;
	public int tileSize;

	public int moveCount = 0;

	/**
	 * Best records per level, filled by loadRecords with defaults of 10000 steps and 10000000 ms,
	 * so a first finish beats them.
	 */
	public int bestEasySteps;

	public int bestMediumSteps;
	public int bestHardSteps;

	public long bestEasyMillis;
	public long bestMediumMillis;
	public long bestHardMillis;

	/**
	 * Pixels left between neighbouring tiles when they are positioned.
	 */
	public final int tileGap = 2;
	public float offsetX;
	public float offsetY;
	/**
	 * Set to -1 to stop the tick chain, as explained in tickTimer.
	 */
	public long elapsedMillis = 0L;
	public String playerName = "";

	public int gridColumns;
	public int gridRows;
	public Bitmap boardBitmap;
	public Bitmap pickedBitmap;

	/**
	 * One-shot flag: onActivityResult sets it and startGame consumes and clears it.
	 */
	public boolean usePickedBitmap = false;
	public RelativeLayout boardLayout;

	public RelativeLayout timerLayout;
	public String language = "en";
	public Button puzzleButton;

	public LinearLayout titleLayout;

	public TextView timeText;
	public TextView easyStepsText;

	public TextView easyTimeText;

	public TextView mediumStepsText;

	public TextView mediumTimeText;
	public TextView hardStepsText;
	public TextView hardTimeText;
	public TextView resultTimeText;
	public TextView userNameText;

	public TextView stepsText;

	public TextView easyTitle;

	public TextView mediumTitle;

	public TextView hardTitle;

	public TextView levelText;

	public TextView explainText;
	public Button levelButton;
	public Button recordsButton;
	public View easyRecordView;
	public View mediumRecordView;
	public View hardRecordView;
	public LinearLayout adLayout;
	public ImageView picView;
	public String picId;

	public String level = "easy";
	/**
	 * Drawable name used by startGame; onClick sets it to "p_" plus picId before a game starts.
	 */
	public String picName = "item0";
	public Uri pickedUri;

	/**
	 * Reposts itself every second; onPause removes it, onResume reposts it, and a win or a back
	 * press removes it.
	 */
	public Runnable timerRunnable = new Runnable() {
		@Override
		public void run() {
			elapsedSeconds++;
			handler.postDelayed(this, 1000);
		}
	};
	/**
	 * Posted three seconds after a win, so the solved board stays visible before the result screen
	 * appears.
	 */
	public Runnable resultRunnable = this::showResultScreen;
	private final Runnable tickRunnable = this::tickTimer;

	public OnBackPressedCallback backPressedCallback = new OnBackPressedCallback(true) {

		@Override
		public void handleOnBackPressed() {
			// Leaving a game stops both clocks: elapsedMillis of -1 ends the tick chain, and the
			// seconds counter, pending result and tile animation are removed or cancelled.
			if (currentScreen == R.id.frm_game) {
				titleLayout.setVisibility(View.VISIBLE);
				elapsedMillis = -1;
				timeText.setText("00:00");
				timerLayout.setVisibility(View.GONE);
				showScreen(R.id.main);
				handler.removeCallbacks(timerRunnable);
				handler.removeCallbacks(resultRunnable);
				if (tileAnimator != null) tileAnimator.cancel();
			}
			else if (currentScreen == R.id.result) {
				titleLayout.setVisibility(View.VISIBLE);
				showScreen(R.id.main);
			}

			else if (currentScreen == R.id.main) {
				// Back from the main screen closes the activity.
				finish();
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		GetimageKt.applyEdgeToEdgeInsets(this);
		GetimageKt.setStatusBarAppearance(this, R.color.orange_dark, false);
		// The locale is applied before setContentView so that the inflated layout picks up strings
		// in the chosen language.
		applyLocale();

		setContentView(R.layout.activity_puzzle);

		getOnBackPressedDispatcher().addCallback(this, backPressedCallback);

		puzzleButton = findViewById(R.id.btn_puzzle);
		stepsText = findViewById(R.id.txt_num_step);
		easyTitle = findViewById(R.id.txtTitleEasy);
		mediumTitle = findViewById(R.id.txtTitleMedium);
		hardTitle = findViewById(R.id.txtTitleHard);

		timeText = findViewById(R.id.txt_time);
		easyStepsText = findViewById(R.id.txt_result_easy);
		easyTimeText = findViewById(R.id.txt_result_easy_time);
		mediumStepsText = findViewById(R.id.txt_result_medium);
		mediumTimeText = findViewById(R.id.txt_result_medium_time);
		hardStepsText = findViewById(R.id.txt_result_hard);
		hardTimeText = findViewById(R.id.txt_result_hard_time);
		resultTimeText = findViewById(R.id.txt_result_time);
		userNameText = findViewById(R.id.txt_name_user);
		boardLayout = findViewById(R.id.frm_game);
		timerLayout = findViewById(R.id.rlt_timer);
		levelText = findViewById(R.id.txt_level);
		levelButton = findViewById(R.id.btn_level);
		recordsButton = findViewById(R.id.btn_records);
		explainText = findViewById(R.id.txtExplainGame);
		titleLayout = findViewById(R.id.lin_title_1);
		easyRecordView = findViewById(R.id.view_easy);
		mediumRecordView = findViewById(R.id.view_medium);
		hardRecordView = findViewById(R.id.view_hard);
		adLayout = findViewById(R.id.lnrAdmob);

		picView = findViewById(R.id.img_0);
		picView = findViewById(R.id.img_0);

		// ActivityMain.showInterstitial decides whether the link button is shown at all.
		if (ActivityMain.showInterstitial)
			puzzleButton.setVisibility(View.VISIBLE);
        else
			puzzleButton.setVisibility(View.GONE);

		// Extras and the PICID string must be present, or this line throws.
		picId = getIntent().getExtras().getString("PICID");

		// A picId longer than 10 characters is treated as Base64 image data; shorter ids resolve
		// to a drawable named "p_" plus the id.
		if (picId.length() > 10)
			picView.setImageBitmap(decodeBase64Bitmap(picId));
		 else {
			int picIdNum = getResources().getIdentifier("p_" + picId, "drawable", G.appContext.getPackageName());
			picView.setImageResource(picIdNum);
		}

		// button and event click init
		puzzleButton.setOnClickListener(view -> openLink(view));

		userNameText.setOnClickListener(view -> onNameClicked(view));

		G.showBanner(this);

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		editor = prefs.edit();

		showScreen(R.id.main);

		// Any stored level other than "easy" or "medium" gives the 5 by 5 grid.
		level = prefs.getString("level", "easy");
		if (level.equals("easy")) {
			gridColumns = 3;
			gridRows = 3;
		} else if (level.equals("medium")) {
			gridColumns = 4;
			gridRows = 4;
		} else {
			gridColumns = 5;
			gridRows = 5;
		}

		// The pool plays at most 3 streams at once. An IOException stops loading the remaining
		// sounds, and their ids stay at 0.
		soundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
		try {
			moveSoundId = soundPool.load(this.getAssets().openFd("snd_move.mp3"), 1);
			resultSoundId = soundPool.load(this.getAssets().openFd("snd_result.mp3"), 1);
			clapSoundId = soundPool.load(this.getAssets().openFd("claps.mp3"), 1);
		} catch (IOException e) {
			e.printStackTrace();
		}


		// G.languageCode is set by applyLocale above, so the font follows the language chosen
		// there.
		if (G.languageCode.equals("fa")) {
			resultTimeText.setTypeface(G.iranSansBoldFont);
			hardStepsText.setTypeface(G.iranSansBoldFont);
			hardTimeText.setTypeface(G.iranSansBoldFont);
			easyStepsText.setTypeface(G.iranSansBoldFont);
			easyTimeText.setTypeface(G.iranSansBoldFont);
			mediumStepsText.setTypeface(G.iranSansBoldFont);
			mediumTimeText.setTypeface(G.iranSansBoldFont);
			timeText.setTypeface(G.iranSansBoldFont);
			userNameText.setTypeface(G.iranSansBoldFont);
			stepsText.setTypeface(G.iranSansBoldFont);
			levelText.setTypeface(G.iranSansBoldFont);
			recordsButton.setTypeface(G.iranSansBoldFont);
			levelButton.setTypeface(G.iranSansBoldFont);
			puzzleButton.setTypeface(G.iranSansBoldFont);
			easyTitle.setTypeface(G.iranSansBoldFont);
			mediumTitle.setTypeface(G.iranSansBoldFont);
			hardTitle.setTypeface(G.iranSansBoldFont);
			explainText.setTypeface(G.iranSansBoldFont);
		}
		else {
			resultTimeText.setTypeface(G.englishComicFont);
			hardStepsText.setTypeface(G.englishComicFont);
			hardTimeText.setTypeface(G.englishComicFont);
			easyStepsText.setTypeface(G.englishComicFont);
			easyTimeText.setTypeface(G.englishComicFont);
			mediumStepsText.setTypeface(G.englishComicFont);
			mediumTimeText.setTypeface(G.englishComicFont);
			timeText.setTypeface(G.englishComicFont);
			userNameText.setTypeface(G.englishComicFont);
			stepsText.setTypeface(G.englishComicFont);
			levelText.setTypeface(G.englishComicFont);
			recordsButton.setTypeface(G.englishComicFont);
			levelButton.setTypeface(G.englishComicFont);
			puzzleButton.setTypeface(G.englishComicFont);
			easyTitle.setTypeface(G.englishComicFont);
			mediumTitle.setTypeface(G.englishComicFont);
			hardTitle.setTypeface(G.englishComicFont);
			explainText.setTypeface(G.englishComicFont);
		}

	}

	private void onNameClicked(View v) {
		showNameDialog();
	}



	/**
	 * Resets the counters, builds a fresh shuffled board from the current picture and grid size,
	 * starts both clocks and shows the game screen. The grid size comes from gridColumns and
	 * gridRows, so a level chosen in the dialog takes effect here.
	 */
	public void startGame() {
		try {
			titleLayout.setVisibility(View.INVISIBLE);
			elapsedMillis = 0L;
			moveCount = 0;
			// Removing a pending tick first keeps a single chain running; without it a restart
			// would add a second chain and the clock would advance two seconds per second.
			handler.removeCallbacks(tickRunnable);
			scheduleTick();
			timerLayout.setVisibility(View.VISIBLE);
			switch (level) {
				case "easy":
					levelText.setText(getResources().getString(R.string.memory_game_level_text1));
					break;
				case "medium":
					levelText.setText(getResources().getString(R.string.memory_game_level_text2));
					break;
				case "hard":
					levelText.setText(getResources().getString(R.string.memory_game_level_text3));
					break;
			}

			tilesEnabled = true;
			elapsedSeconds = 0;

			// Create a list
			cardViews = new ArrayList<View>();
			rotations = new ArrayList<Integer>();

			// Tiles from a previous game are removed before the new ones are added.
			boardLayout.removeAllViews();
			boardLayout.getLayoutParams().width = G.screenWidth;
			boardLayout.getLayoutParams().height = boardLayout.getLayoutParams().width;

			boardMinSize = Math.min(findViewById(R.id.all).getWidth(), findViewById(R.id.all).getHeight());
			boardMaxSize = Math.max(findViewById(R.id.all).getWidth(), findViewById(R.id.all).getHeight());
			// Example: a 1080 by 1920 view on easy gives min((1080 - 4) / 3, (1920 - 4) / 3) =
			// min(358, 638) = 358 pixels per tile, using integer division.
			tileSize = (int) Math.min((boardMinSize - ((gridColumns-1) * 2)) / (gridColumns),
					(boardMaxSize - ((gridRows-1) * 2))/ (gridRows));

			// Centers the grid on the shorter side; with the numbers above, (1080 - 1074 - 4) / 2
			// = 1.0. Rows equal columns at every level, so offsetY, built from the same column
			// expression, matches offsetX.
			offsetX = (boardMinSize - tileSize * gridColumns - ((gridColumns-1) * 2))/2.0F;
			offsetY = (boardMinSize - tileSize * gridColumns - ((gridColumns-1) * 2))/2.0F;

			// Load bitmap from drawable folder

			if (picId.length() > 10)
				boardBitmap = decodeBase64Bitmap(picId);
			else {
				// Uses picName, which the img_0 click sets; a picked gallery image replaces this
				// bitmap just below.
				int picIdNum = getResources().getIdentifier(picName, "drawable", getPackageName());
				boardBitmap = BitmapFactory.decodeResource(getResources(), picIdNum);
			}

			if (usePickedBitmap) {
				boardBitmap = pickedBitmap;
				usePickedBitmap = false;
			}

			// Scale bitmap to fill parent view
			Matrix boardMatrix = new Matrix();
			boardMatrix.setScale(
					(float) (gridColumns * tileSize) / boardBitmap.getWidth(),
					(float) (gridRows * tileSize) / boardBitmap.getHeight()
			);

			Bitmap scaledBitmap = Bitmap.createBitmap(boardBitmap, 0, 0, boardBitmap.getWidth(), boardBitmap.getHeight(), boardMatrix, true);

			float xOffset = 0F;
			float yOffset = 0F;
			// xOffset is the column and yOffset the row; they advance in row-major order to match
			// the list indexes.
			for (int i = 0; i < gridRows * gridColumns; i++) {
				ImageView iv = new ImageView(this);

				iv.setClickable(true);
				iv.setLayoutParams(new ViewGroup.LayoutParams(tileSize, tileSize));

				// Crops the tile at column times tileSize and row times tileSize from the scaled
				// bitmap, which is exactly large enough for every crop.
				iv.setImageBitmap(Bitmap.createBitmap(scaledBitmap, (int) xOffset * tileSize, (int) yOffset * tileSize, tileSize, tileSize));

				// Example: column 2 with tileSize 358 and offsetX 1 places the tile at 1 + 716 + 4
				// = 721.
				iv.setX(offsetX + tileSize * xOffset + (1 * xOffset) * tileGap);
				iv.setY(offsetY + tileSize * yOffset + (1 * yOffset) * tileGap);
				// Math.round(random * 3) yields 0 to 3, with 1 and 2 twice as likely as 0 and 3,
				// so a tile may start already upright.
				rotations.add((int) (Math.round(Math.random() * 3) * 90));

				iv.setRotation(rotations.get(i));

				boardLayout.addView(iv);
				boardLayout.setGravity(Gravity.TOP);
				cardViews.add(iv);

				xOffset++;

				if (xOffset == gridColumns) {
					xOffset = 0;
					yOffset++;
				}

				iv.setOnClickListener(v -> onTileClick(v));
			}


			// Starts the seconds counter; the millisecond clock was already scheduled above.
			handler.postDelayed(timerRunnable, 1000);
			showScreen(R.id.frm_game);
		} catch (Exception e) {
			e.fillInStackTrace();
		}
	}

	/**
	 * Runs at the end of each tile animation and returns early unless every tile is upright. A
	 * rotation that is a multiple of 360 gives 0 here; for example, 450 gives 90 / 360 = 0.25,
	 * which differs from its rounding, so the method returns.
	 */
	public void onGameFinished() {
		//test winning condition:
		float check;
		for (int i = 0; i < cardViews.size(); i++) {
			check = rotations.get(i) % 360f;
			check /= 360f;

			if (check != Math.round(check)) return;
		}

		// هنوز ریکورد شکل های ارسالی روشن نشده
		if (picId.length() <= 10)
			loadRecords();

		// Saving Score
		switch (level) {
			// Steps and time are compared separately, so a run can set one record and not the
			// other; only a new time shows the toast.
			case "easy":
				if (moveCount < bestEasySteps) {
					editor.putInt("num_step_easy", moveCount);
					editor.commit();
					bestEasySteps = moveCount;
				}
				if (elapsedMillis < bestEasyMillis) {
					Toast.makeText(this, getResources().getString(R.string.new_recorde), Toast.LENGTH_SHORT).show();
					editor.putLong("time_easy", elapsedMillis);
					editor.commit();
					bestEasyMillis = elapsedMillis;
				}
				break;
			case "medium":
				if (moveCount < bestMediumSteps) {
					editor.putInt("num_step_medium", moveCount);
					editor.commit();
					bestMediumSteps = moveCount;
				}
				if (elapsedMillis < bestMediumMillis) {
					Toast.makeText(this, getResources().getString(R.string.new_recorde), Toast.LENGTH_SHORT).show();
					editor.putLong("time_medium", elapsedMillis);
					editor.commit();
					bestMediumMillis = elapsedMillis;
				}
				break;
			case "hard":
				if (moveCount < bestHardSteps) {
					editor.putInt("num_step_hard", moveCount);
					editor.commit();
					bestHardSteps = moveCount;
				}

				if (elapsedMillis < bestHardMillis) {
					Toast.makeText(this, getResources().getString(R.string.new_recorde), Toast.LENGTH_SHORT).show();
					editor.putLong("time_hard", elapsedMillis);
					editor.commit();
					bestHardMillis = elapsedMillis;
				}
		}

		//Reset Records
		easyTimeText.setVisibility(View.GONE);
		easyRecordView.setVisibility(View.GONE);
		mediumTimeText.setVisibility(View.GONE);
		mediumRecordView.setVisibility(View.GONE);
		hardTimeText.setVisibility(View.GONE);
		hardRecordView.setVisibility(View.GONE);
		if (prefs.contains("num_step_easy")) {
			easyTimeText.setVisibility(View.VISIBLE);
			easyRecordView.setVisibility(View.VISIBLE);
			easyStepsText.setText(getResources().getString(R.string.memory_game_movement_text) + " : " + bestEasySteps);
			easyTimeText.setText(formatTime(bestEasyMillis));
		}
		if (prefs.contains("num_step_medium")) {
			mediumTimeText.setVisibility(View.VISIBLE);
			mediumRecordView.setVisibility(View.VISIBLE);
			mediumStepsText.setText(getResources().getString(R.string.memory_game_movement_text) + " : " + bestMediumSteps);
			mediumTimeText.setText(formatTime(bestMediumMillis));
		}
		if (prefs.contains("num_step_hard")) {
			hardTimeText.setVisibility(View.VISIBLE);
			hardRecordView.setVisibility(View.VISIBLE);
			hardStepsText.setText(getResources().getString(R.string.memory_game_movement_text) + " : " + bestHardSteps);
			hardTimeText.setText(formatTime(bestHardMillis));
		}
		if (prefs.contains("name")) {
			userNameText.setText(getResources().getString(R.string.records) + playerName);
		}

		//Show Record on result screen
		resultTimeText.setVisibility(View.VISIBLE);
		stepsText.setVisibility(View.VISIBLE);

		//Animation for time and stepsText
		resultTimeText.startAnimation(G.shakeSimpleAnim);
		stepsText.startAnimation(G.shakeSimpleAnim);
		tilesEnabled = false;

		handler.removeCallbacks(timerRunnable);

		// The key is the stored mode number followed by "time1", such as "0time1"; it is written
		// when absent or when this run took fewer whole seconds.
		if (!prefs.contains(prefs.getInt("mode", 0) + "time1") || (prefs.contains(prefs.getInt("mode", 0) + "time1")
				&& (elapsedSeconds < prefs.getInt(prefs.getInt("mode", 0) + "time1", 0)))) {
			editor.putInt(prefs.getInt("mode", 0) + "time1", elapsedSeconds);
			editor.commit();
		}

		//Steps Display
		stepsText.setText(getResources().getString(R.string.memory_game_movement_text) + " : " + moveCount);
		// Cleared after it is shown so that the next game counts from zero even before startGame
		// runs.
		moveCount = 0;

		if (!prefs.getBoolean("mute", false))
			soundPool.play(clapSoundId, 1, 1, 0, 0, 1);

		TextView txt = findViewById(R.id.txt_result_time);
		txt.setText(formatTime(elapsedMillis));
		// The result screen appears after three seconds, and showResultScreen then stops the tick
		// chain.
		handler.postDelayed(resultRunnable, 3000);
	}

	public String formatTime(long timerValue) {
		// Integer division drops partial seconds, so -1 ms, the stopped value, also prints as 00 :
		// 00.
		long sec = timerValue / 1000L;
		long min = sec / 60L;
		sec = sec % 60L;
		// Locale.ENGLISH keeps ASCII digits under the fa locale. Minutes come first, so 65000 ms
		// gives "01 : 05".
		return getResources().getString(R.string.time) + "  " + String.format(Locale.ENGLISH,"%02d", min) + " : " +
				String.format(Locale.ENGLISH,"%02d", sec);
	}

	/**
	 * Builds a shrink, rotate and grow sequence for the tapped tile. setDuration on the outer set
	 * gives each of the three steps 50 ms. The move count rises once per accepted tap, and the win
	 * check runs when the sequence ends.
	 */
	public final void onTileClick(View v) {
		if (tilesEnabled) {
			List<Animator> animList = new ArrayList<>();
			tileAnimator = new AnimatorSet();
			tileAnimator.playTogether(ObjectAnimator.ofFloat(v, "scaleX", .5f), ObjectAnimator.ofFloat(v, "scaleY", .5f));

			animList.add(tileAnimator);

			int index = cardViews.indexOf(v);
			// Adds 90 to the stored angle and never wraps it, so the win test relies on the modulo
			// in onGameFinished.
			rotations.set(index, rotations.get(index) + 90);

			// A single target value animates from the view's current rotation to the new stored
			// angle.
			ObjectAnimator rot = ObjectAnimator.ofFloat(v, "rotation", rotations.get(index));
			animList.add(rot);

			tileAnimator = new AnimatorSet();
			tileAnimator.playTogether(ObjectAnimator.ofFloat(v, "scaleX", 1f), ObjectAnimator.ofFloat(v, "scaleY", 1f));

			animList.add(tileAnimator);

			tileAnimator = new AnimatorSet();
			tileAnimator.playSequentially(animList);
			tileAnimator.setDuration(50);
			tileAnimator.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animator) {
					if (!prefs.getBoolean("mute", false))
						soundPool.play(moveSoundId, 0.2f, 0.2f, 0, 0, 1);
				}

				@Override
				public void onAnimationEnd(Animator animator) {
					onGameFinished();
				}

				@Override
				public void onAnimationCancel(Animator animator) {

				}

				@Override
				public void onAnimationRepeat(Animator animator) {

				}
			});

			tileAnimator.start();
			moveCount++;
		}
	}

	/**
	 * Only stores the choice; the running board keeps its size until startGame builds a new one.
	 */
	public final void onEasyChosen(Dialog dlg, View view) {
		view.startAnimation(G.clickAnimFast);
		level = "easy";
		gridColumns = 3;
		gridRows = 3;
		editor.putString("level", "easy").commit();
		dlg.dismiss();
	}

	public final void onMediumChosen(Dialog dlg, View view) {
		view.startAnimation(G.clickAnimFast);
		level = "medium";
		gridColumns = 4;
		gridRows = 4;
		editor.putString("level", "medium").commit();
		dlg.dismiss();
	}

	public final void onHardChosen(Dialog dlg, View view) {
		view.startAnimation(G.clickAnimFast);
		level = "hard";
		gridColumns = 5;
		gridRows = 5;
		editor.putString("level", "hard").commit();
		dlg.dismiss();
	}

	public final void tickTimer() {
		elapsedMillis += 1000L;
		timeText.setText(formatTime(elapsedMillis));
		// Outside startGame and onDestroy, the tick chain stops only through elapsedMillis. Back press and showResultScreen set it
		// to -1, so the pending tick adds 1000 and reaches 999, fails this test and schedules
		// nothing more. During a running game the value is always 1000 or more here.
		if (elapsedMillis >= 1000L) scheduleTick();
	}

	/**
	 * Setting -1 after the switch also ends the tick chain at its next run.
	 */
	public final void showResultScreen() {
		showScreen(R.id.result);
		elapsedMillis = -1;
	}

	public final void openLink(View v) {
		// The link opens only when puzzleUrl contains "http"; otherwise the tap does nothing.
		if (ActivityMain.puzzleUrl.contains("http")) {
			Intent smsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(ActivityMain.puzzleUrl));
			startActivity(smsIntent);
		}
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 1 && resultCode == RESULT_OK) {
			InputStream inputStream = null;
			try {
				pickedUri = data.getData();
				ContentResolver resolver = getContentResolver();
				Uri pickedData = data.getData();
				Objects.requireNonNull(pickedData);
				inputStream = resolver.openInputStream(pickedData);

				pickedBitmap = BitmapFactory.decodeStream(inputStream).copy(Bitmap.Config.ARGB_8888, true);

				usePickedBitmap = true;
				startGame();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			try {
				if (inputStream != null) inputStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@SuppressLint({"NonConstantResourceId"})
	public void onClick(View v) {
		// Dispatches on the clicked view's id.
		switch (v.getId()) {
			case R.id.btn_level:
				showLevelDialog();
				break;
			case R.id.btn_records:
				{
					// Records are not offered for a Base64 picture, so this button does nothing in
					// that case.
					if (picId.length() > 10) {
						break;
					}
					titleLayout.setVisibility(View.INVISIBLE);
					showScreen(R.id.result);

					loadRecords();
				}
				break;
			case R.id.result:
				showScreen(R.id.main);
				break;
			case R.id.img_0:
				picName = "p_" + picId;
				startGame();
				break;
		}
	}

	/**
	 * An empty name is rejected with a toast and the dialog stays open; otherwise the name is
	 * stored under "name" and shown in the records label.
	 */
	public final void onSaveNameClicked(EditText edit, Dialog dlg, View view) {
		view.startAnimation(G.clickAnimFast);
		if (edit.getText().toString().length() == 0) {
			Toast.makeText(this, getResources().getString(R.string.memory_game_enter_name_explain), Toast.LENGTH_SHORT).show();
			return;
		}
		playerName = edit.getText().toString();
		editor.putString("name", playerName);
		editor.commit();
		Toast.makeText(this, getResources().getString(R.string.saved_successfully), Toast.LENGTH_SHORT).show();
		dlg.dismiss();
		userNameText.setText(getResources().getString(R.string.records) + playerName);
	}

	/**
	 * Builds the difficulty dialog from the exit_dialog layout and wires its three buttons to the
	 * level handlers.
	 */
	public void showLevelDialog() {
		Dialog levelDialog = new Dialog(this);

		levelDialog.setCancelable(true);
		levelDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		levelDialog.setContentView(R.layout.exit_dialog);

		// A ColorDrawable of 0 is fully transparent, so only the layout's own background shows.
		Objects.requireNonNull(levelDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(0));

		TextView txtExplain = levelDialog.findViewById(R.id.txtExplain);
		Button btnEasy = levelDialog.findViewById(R.id.btn_easy);
		Button btnMedium = levelDialog.findViewById(R.id.btn_medium);
		Button btnHard = levelDialog.findViewById(R.id.btn_hard);


		if (G.languageCode.equals("fa")) {
			txtExplain.setTypeface(G.iranSansBoldFont);
			btnEasy.setTypeface(G.iranSansBoldFont);
			btnMedium.setTypeface(G.iranSansBoldFont);
			btnHard.setTypeface(G.iranSansBoldFont);
		} else {
			txtExplain.setTypeface(G.englishComicFont);
			btnEasy.setTypeface(G.englishComicFont);
			btnMedium.setTypeface(G.englishComicFont);
			btnHard.setTypeface(G.englishComicFont);
		}

		btnEasy.setOnClickListener(view -> onEasyChosen(levelDialog, view));
		btnMedium.setOnClickListener(view -> onMediumChosen(levelDialog, view));
		btnHard.setOnClickListener(view -> onHardChosen(levelDialog, view));

		levelDialog.show();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// prevent stray messages
		handler.removeCallbacks(timerRunnable);
		handler.removeCallbacks(resultRunnable);
		handler.removeCallbacks(tickRunnable);
		soundPool.release();
	}

	@Override
	public void onPause() {
		// Only the seconds counter stops here; the tick chain keeps advancing elapsedMillis while
		// the activity is paused.
		super.onPause();
		handler.removeCallbacks(timerRunnable);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The counter restarts only during an unsolved game, since tilesEnabled turns false on a
		// win.
		if (currentScreen == R.id.frm_game && tilesEnabled) {
			handler.removeCallbacks(timerRunnable);
			handler.postDelayed(timerRunnable, 1000);
		}
	}


	public final void scheduleTick() {
		// Each tick is posted on the member handler through tickRunnable, so removeCallbacks on
		// handler with tickRunnable cancels a pending tick.
		handler.postDelayed(tickRunnable, 1000);
	}

	/**
	 * Shows a name entry dialog whose save button calls onSaveNameClicked. Its views always use
	 * the same bold font, whatever the language.
	 */
	public void showNameDialog() {
		Dialog nameDialog = new Dialog(this);

		nameDialog.setCancelable(true);
		nameDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		nameDialog.setContentView(R.layout.enter_name_dialog);

		Objects.requireNonNull(nameDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(0));

		nameDialog.setCanceledOnTouchOutside(true);

		nameDialog.show();

		TextView txtExplain = nameDialog.findViewById(R.id.txtExplain);
		Button btnSave = nameDialog.findViewById(R.id.btn_save);
		EditText edtName = nameDialog.findViewById(R.id.edit_name);
		txtExplain.setTypeface(G.iranSansBoldFont);
		btnSave.setTypeface(G.iranSansBoldFont);
		edtName.setTypeface(G.iranSansBoldFont);
		btnSave.setOnClickListener(v -> onSaveNameClicked(edtName, nameDialog, v));
	}

	public void applyLocale() {
		// Store variants 4 and 6 follow the device language, choosing Persian only when the device
		// is set to it; every other variant is fixed to Persian.
		if (G.storeVariant == 4 || G.storeVariant == 6) {
			if (Locale.getDefault().getLanguage().equals("fa"))
				language = "fa";
			else
				language = "en";
		}
		else
			language = "fa";

		G.languageCode = language;
		Locale locale = new Locale(language);
		Resources res = getResources();
		Configuration conf = res.getConfiguration();
		// Changing the shared configuration and pushing it back makes later resource lookups in
		// this activity use the chosen locale.
		conf.locale = locale;
		res.updateConfiguration(conf, res.getDisplayMetrics());
	}

	/**
	 * Hides the clock, asks for a name if none is stored, and loads the best records with large
	 * defaults. A level's record row is shown only when its step key exists, and its time is
	 * assumed to be stored with it.
	 */
	public final void loadRecords() {
		timerLayout.setVisibility(View.GONE);

		playerName = prefs.getString("name", "");
		if (playerName.equals("")) {
			showNameDialog();
		}

		bestEasySteps = prefs.getInt("num_step_easy", 10000);
		bestEasyMillis = prefs.getLong("time_easy", 10000000);
		bestMediumSteps = prefs.getInt("num_step_medium", 10000);
		bestMediumMillis = prefs.getLong("time_medium", 10000000);
		bestHardSteps = prefs.getInt("num_step_hard", 10000);
		bestHardMillis = prefs.getLong("time_hard", 10000000);


		easyTimeText.setVisibility(View.GONE);
		easyRecordView.setVisibility(View.GONE);
		mediumTimeText.setVisibility(View.GONE);
		mediumRecordView.setVisibility(View.GONE);
		hardTimeText.setVisibility(View.GONE);
		hardRecordView.setVisibility(View.GONE);
		if (prefs.contains("num_step_easy")) {
			easyTimeText.setVisibility(View.VISIBLE);
			easyRecordView.setVisibility(View.VISIBLE);
			easyStepsText.setText(getResources().getString(R.string.memory_game_movement_text) + " : " + bestEasySteps);
			easyTimeText.setText(formatTime(bestEasyMillis));
		}
		if (prefs.contains("num_step_medium")) {
			mediumTimeText.setVisibility(View.VISIBLE);
			mediumRecordView.setVisibility(View.VISIBLE);
			mediumStepsText.setText(getResources().getString(R.string.memory_game_movement_text) + " : " + bestMediumSteps);
			mediumTimeText.setText(formatTime(bestMediumMillis));
		}
		if (prefs.contains("num_step_hard")) {
			hardTimeText.setVisibility(View.VISIBLE);
			hardRecordView.setVisibility(View.VISIBLE);
			hardStepsText.setText(getResources().getString(R.string.memory_game_movement_text) + " : " + bestHardSteps);
			hardTimeText.setText(formatTime(bestHardMillis));
		}
		if (prefs.contains("name")) {
			userNameText.setText(getResources().getString(R.string.records) + playerName);
		}
	}

	/**
	 * Hides the three screens, then shows the requested one and remembers it in currentScreen.
	 */
	public void showScreen(int screenId) {
		currentScreen = screenId;
		final int[] screens = {R.id.main, R.id.frm_game, R.id.result};
		for (int id : screens) {
			findViewById(id).setVisibility(View.GONE);
		}
		findViewById(currentScreen).setVisibility(View.VISIBLE);
	}

	/**
	 * Base64.decode throws IllegalArgumentException on malformed input, and decodeByteArray
	 * returns null when the bytes are not an image.
	 */
	public Bitmap decodeBase64Bitmap(String imageString) {
		byte [] encodeByte = Base64.decode(imageString, Base64.DEFAULT);
		return BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
	}
}
