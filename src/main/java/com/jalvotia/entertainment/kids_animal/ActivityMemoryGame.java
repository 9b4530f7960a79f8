/*
 * Runs a timed pair-matching round. buildBoard deals a shuffled grid of face-down cards whose tags
 * hold animal numbers, and onCardClick turns cards and judges each pair. One main-thread Handler
 * ticks the clock every second and also turns mismatched cards back after a delay. firstCard and
 * secondCard hold the turn state: both null waits for a first card, only firstCard set waits for
 * its partner, and both set blocks taps until turnBack clears them. When the last pair matches,
 * finishGame stops the clock and lets the stored records decide between the save dialog and the
 * finish dialog.
 */
package com.jalvotia.entertainment.kids_animal;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

/**
 * The memory game: pairs of animal pictures lie face down and the child turns two at a time. The
 * level, sound flag and picture set ("p_" or "pa_") come from ActivityMemoryGameLevel through the
 * static fields. A finished game that beats one of the level's ten records asks for a name and
 * stores it in the default preferences as ActivityMemoryGameLevel reads them: "Status<level>_<i>"
 * holds the moves, "StatusName<level>_<i>" the name and "StatusTime<level>_<i>" the seconds.
 */
public class ActivityMemoryGame extends BaseActivityM {
    /**
     * Must be 1 to 4, because buildBoard indexes GRIDS with gameLevel - 1 and any other value
     * throws ArrayIndexOutOfBoundsException; it also forms the record keys.
     */
    public static int gameLevel = 1;
    public static boolean soundEnabled = true;
    /**
     * Joined with a card's tag to name its drawable, so "pa_" and tag 7 give "pa_7".
     */
    public static String gameCondition = "p_";

    /** Rows and columns of cards for levels 1 to 4. */
    private static final int[][] GRIDS = {{2, 3}, {3, 4}, {4, 4}, {4, 5}};

    public TextView movesText;
    public TextView timeText;
    public LinearLayout boardLayout;
    /**
     * The face-up card waiting for its partner, or null; secondCard is non-null only while a
     * mismatched pair is still showing.
     */
    private ImageView firstCard;
    private ImageView secondCard;
    /**
     * Counts turned pairs, not single taps.
     */
    private int moves;
    /**
     * Half the grid cells; the game ends when matchedPairs reaches it.
     */
    private int pairCount;
    private int matchedPairs;
    /**
     * Whole seconds since startTime, refreshed by showTime; formatTime and the record checks read
     * it.
     */
    private int seconds;
    /**
     * seconds is recomputed from this on every tick, so time away from the screen still counts
     * even if ticks were late.
     */
    private long startTime;
    /**
     * Bound to the main looper, so timer ticks and turnBack run on the UI thread and never overlap
     * the click handler that touches the card fields.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Reposts itself every 1000 ms; only finishGame or onDestroy stops it.
     */
    private final Runnable timer = new Runnable() {
        @Override
        public void run() {
            showTime();
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initAnimationsAndFont();
        applyLocale();
        setContentView(R.layout.activity_memory_game);
        movesText = findViewById(R.id.txtScore);
        timeText = findViewById(R.id.txtTime);
        boardLayout = findViewById(R.id.lnrMain);

        buildBoard();
        showMoves();
        startTime = SystemClock.elapsedRealtime();
        // Posting at once makes the first tick show "00 : 00" without waiting a second.
        handler.post(timer);
    }

    @Override
    public void onDestroy() {
        // Drops both the timer loop and any pending turnBack, so neither touches views after the
        // activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /** Deals pairCount random animals twice, shuffled; each card's tag is its animal number. */
    private void buildBoard() {
        // Every grid has an even cell count (6, 12, 16, 20), giving 3, 6, 8 or 10 pairs.
        int rows = GRIDS[gameLevel - 1][0];
        int columns = GRIDS[gameLevel - 1][1];
        pairCount = rows * columns / 2;

        ArrayList<Integer> animals = new ArrayList<>();
        // Taking the first pairCount numbers of a shuffled 1..75 picks distinct animals; adding
        // that sublist twice puts each one on the board exactly twice. Level 2 is 3 by 4, so it
        // uses 6 animals.
        for (int i = 1; i <= 75; i++) animals.add(i);
        Collections.shuffle(animals);
        ArrayList<Integer> deck = new ArrayList<>(animals.subList(0, pairCount));
        deck.addAll(animals.subList(0, pairCount));
        // The second shuffle spreads the two copies of each animal across the grid.
        Collections.shuffle(deck);

        for (int r = 0; r < rows; r++) {
            LinearLayout row = new LinearLayout(this);
            // Height 0 with weight 1 makes all rows share the board height equally.
            boardLayout.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
            for (int c = 0; c < columns; c++) {
                ImageView card = new ImageView(this);
                // Row-major index: on level 3 (4 columns), row 2, column 1 takes deck index 9.
                card.setTag(deck.get(r * columns + c));
                card.setScaleType(ImageView.ScaleType.FIT_CENTER);
                card.setPadding(4, 4, 4, 4);
                card.setImageResource(R.drawable.shape_gray_rounded);
                card.setOnClickListener(this::onCardClick);
                // Width 0 with weight 1 makes the cells share the row width equally.
                row.addView(card, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            }
        }
    }

    private void onCardClick(View v) {
        ImageView card = (ImageView) v;
        // While two unmatched cards are still face up, taps wait until they turn back.
        if (secondCard != null || card == firstCard) return;
        card.setImageResource(getResources().getIdentifier(gameCondition + card.getTag(), "drawable", getPackageName()));
        // The first card of a pair is only remembered; no move is counted yet.
        if (firstCard == null) {
            firstCard = card;
            return;
        }
        secondCard = card;
        moves++;
        showMoves();
        // equals compares the Integer tags by value.
        if (firstCard.getTag().equals(secondCard.getTag())) {
            // Disabled views no longer receive clicks, so matched cards stay face up.
            firstCard.setEnabled(false);
            secondCard.setEnabled(false);
            // Both are cleared at once, so the next tap can start a new pair without waiting.
            firstCard = null;
            secondCard = null;
            matchedPairs++;
            // The last pair plays the win sound in finishGame instead of the pair sound.
            if (matchedPairs == pairCount) {
                finishGame();
            } else if (soundEnabled) {
                G.playSoundOnce("memory_game_success");
            }
        } else {
            // The mismatched cards stay visible for 700 ms, and the non-null secondCard blocks
            // taps until turnBack runs.
            handler.postDelayed(this::turnBack, 700);
        }
    }

    private void turnBack() {
        firstCard.setImageResource(R.drawable.shape_gray_rounded);
        secondCard.setImageResource(R.drawable.shape_gray_rounded);
        firstCard = null;
        secondCard = null;
    }

    private void showMoves() {
        movesText.setText(moves + " " + getString(R.string.memory_game_movement_text));
    }

    private void showTime() {
        // Integer division truncates, so 125999 ms counts as 125 s.
        seconds = (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
        timeText.setText(formatTime());
    }

    private String formatTime() {
        // 125 s gives "02 : 05"; minutes are not capped, so 6000 s gives "100 : 00".
        return String.format(Locale.US, "%02d : %02d", seconds / 60, seconds % 60);
    }

    private void finishGame() {
        // The timer is stopped before the final showTime, so the seconds shown and the seconds
        // stored are the same value.
        handler.removeCallbacks(timer);
        showTime();
        if (soundEnabled) G.playSoundOnce("memory_game_win");
        if (worstRecordSlot() >= 0) {
            showSaveDialog();
        } else {
            showFinishDialog();
        }
    }

    /**
     * The slot of the level's ten records this game replaces, or -1 when it beats none. Fewer
     * moves rank higher, then fewer seconds; an empty slot counts as 30000 moves, as the level
     * screen reads it.
     */
    private int worstRecordSlot() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        // Finds the worst stored record: the most moves, with ties broken by the most seconds;
        // with both equal the earlier slot is kept. Empty slots read as 30000 moves and 0 s. With
        // slots 0 to 2 holding 12, 9 and 15 moves and the rest empty, slot 3 is the worst.
        int worst = 0, worstScore = -1, worstTime = -1;
        for (int i = 0; i < 10; i++) {
            int score = pref.getInt("Status" + gameLevel + "_" + i, 30000);
            int time = pref.getInt("StatusTime" + gameLevel + "_" + i, 0);
            if (score > worstScore || (score == worstScore && time > worstTime)) {
                worst = i;
                worstScore = score;
                worstTime = time;
            }
        }
        // Only a strictly better game replaces a record. Against a worst of 15 moves and 40 s, 15
        // moves in 38 s returns that slot, while 15 moves in 40 s returns -1.
        if (moves < worstScore || (moves == worstScore && seconds < worstTime)) return worst;
        return -1;
    }

    private void saveRecord(String name) {
        // The slot is recomputed here. moves and seconds no longer change after finishGame, so
        // with the records unchanged this is the slot finishGame found.
        int slot = worstRecordSlot();
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putInt("Status" + gameLevel + "_" + slot, moves)
                .putString("StatusName" + gameLevel + "_" + slot, name)
                .putInt("StatusTime" + gameLevel + "_" + slot, seconds)
                .apply();
    }

    private void showSaveDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_save_memory_record);
        // The back key cannot dismiss it; only a non-empty name and Save close it.
        dialog.setCancelable(false);
        TextView explainText = dialog.findViewById(R.id.txtExplainRecord);
        final EditText nameEdit = dialog.findViewById(R.id.edtName);
        Button saveButton = dialog.findViewById(R.id.btnSave);
        explainText.setText(getString(R.string.new_recorde) + "\n" + getString(R.string.memory_game_enter_name_explain));
        saveButton.setOnClickListener(v -> {
            // Trimming makes a name of only spaces fail the check, and the dialog stays open.
            String name = nameEdit.getText().toString().trim();
            if (name.isEmpty()) {
                Toast.makeText(this, getString(R.string.memory_game_enter_name_explain), Toast.LENGTH_SHORT).show();
                return;
            }
            saveRecord(name);
            Toast.makeText(this, getString(R.string.saved_successfully), Toast.LENGTH_SHORT).show();
            dialog.dismiss();
            showFinishDialog();
        });
        dialog.show();
    }

    private void showFinishDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_finish_memory_game);
        // The OK button is the only way out, and it also closes the activity.
        dialog.setCancelable(false);
        ((TextView) dialog.findViewById(R.id.txtCong1)).setText(getString(R.string.well_done_my_dear));
        ((TextView) dialog.findViewById(R.id.txtScoreText)).setText(moves + " " + getString(R.string.memory_game_movement_text));
        ((TextView) dialog.findViewById(R.id.txtTimeText)).setText(getString(R.string.time) + " " + formatTime());
        dialog.findViewById(R.id.btnOk).setOnClickListener(v -> {
            dialog.dismiss();
            finish();
        });
        dialog.show();
    }
}
