/*
 * Runs one stage of a 75-stage animal picture quiz: a grey bitmap covers the animal image, the
 * player wipes it away with a clearing stroke and loses stars while doing so, a 30-second Timer
 * counts down, and the player picks one of four names. onCreate reads saved progress from the
 * "mydata" preferences, and restoreState checks the "pos" extra and the saved animal order.
 * loadQuestion then fills the answers, and 300 ms later showQuestionImage builds the scratch layer
 * and starts the countdown. A tap (txt_click) or a timeout (tick) goes through onAnswer, which
 * stores states, scores and the total and usually posts the result dialog; that dialog's button
 * calls resetRound and then loadQuestion. Catalog data is read from static lists on
 * FirstActivityAnimalQuize, and any invalid data sends the player back there through
 * returnToStart.
 */
package com.jalvotia.entertainment.kids_animal.animalquize;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.sinalibplattysoft.ParticleSystem;
import com.jalvotia.entertainment.kids_animal.BaseActivityM;
import com.jalvotia.entertainment.kids_animal.G;
import com.jalvotia.entertainment.kids_animal.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Objects;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class SecendActivityAnimalQuize extends BaseActivityM {

    /**
     * Star count per stage as strings, always 75 entries; onAnswer joins them with "/" and saves
     * them under "str_stage_score_easy".
     */
    public String[] stageScores = new String[75];
    public int levelGame, totalScore;
    public String stageScoresData, animalsNameData, randomNumbersData;
    /**
     * Per-stage state strings: onAnswer writes "1" after a correct answer, "0" after a wrong one
     * and "2" into the following stage.
     */
    public String[] animalStates = new String[75];
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    public ImageView scratchImage;
    /**
     * Eraser stroke width in pixels, chosen in onCreate before initPaint reads it: 30 when
     * level_game is 0, otherwise 10.
     */
    public int strokeWidth = 30;
    /**
     * Number of move events that have erased so far in this round, capped at 150; reaching 25, 50,
     * 75 and 100 each removes one star.
     */
    public int scratchProgress = 0;
    public Paint paint;
    public Path drawPath;
    public Bitmap bitmap;
    public Canvas canvas;
    public MediaPlayer correctSound, incorrectSound, countdownSound, unlockSound, animalSound;
    public float volume;
    public TextView answerText1, answerText2, answerText3, answerText4, showTimeText, stageText;
    public ArrayList<TextView> answerViews = new ArrayList<>();
    /**
     * Seconds remaining, shown in showTimeText and lowered by one per timer tick.
     */
    public int timeLeft = 30;
    /**
     * Slot (1 to 4) holding the correct name; txt_click compares it with the numeric tag of the
     * tapped view.
     */
    public int correctAnswerIndex;
    /**
     * Zero-based stage index, 0 to 74, taken from the "pos" extra and increased by one in
     * resetRound.
     */
    public int position;
    /**
     * Set once the countdown sound has started in this round, so it starts only once after
     * timeLeft drops below 11.
     */
    public boolean countdownPlaying;
    /**
     * Set by an answer or a timeout; it stops further erasing and keeps onResume from restarting
     * the countdown.
     */
    public boolean answered;
    public ImageView star1, star2, star3, star4, star5, sadEmoticon, nextStageImage;
    public int starCount = 5;
    /**
     * Catalog index for each of the 75 stages, kept as strings; getAnimalIndex reads the entry at
     * position.
     */
    public String[] randomOrder = new String[75];
    /**
     * A cancelled Timer cannot schedule again, so resetRound and onResume replace it before
     * startCountdown runs.
     */
    public Timer timer = new Timer();
    /**
     * 0 selects persianNames for the answers; any other value selects englishNames.
     */
    public int languageMode;
    public String currentImageName, correctName, option1Name, option2Name, option3Name;
    /**
     * Three catalog indices for the wrong answers, filled by pickOptionIndices.
     */
    public ArrayList<Integer> optionIndices = new ArrayList<>();
    public String answerResult = "";
    /**
     * Set by the first returnToStart so that later calls do nothing.
     */
    public boolean isRecovering;
    /**
     * True from startCountdown until stopCountdown; onResume restarts the countdown only while it
     * is set.
     */
    private boolean countdownActive;

    /**
     * Reads the "SCRATCH" preferences, which default to true until disableDialog stores false.
     */
    private boolean shouldShowDialog() {
        prefs = getSharedPreferences("SCRATCH", Context.MODE_PRIVATE);
        return prefs.getBoolean("SHOWDIALOG", true);
    }

    private void disableDialog() {
        prefs = getSharedPreferences("SCRATCH", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("SHOWDIALOG", false);
        editor.apply();
    }

    /**
     * Volume dialog whose seek bar uses tenths: a stored volume of 0.7 gives progress 7, and
     * moving to progress 3 sets volume 0.3. Progress 0 shows the mute icon and sets volume to 0.
     * Each change is applied to every player and saved through prefsEditor, which onCreate creates
     * on the same "mydata" file that is read here.
     */
    private void showVolumeDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.sound_volume_dialog);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.color1)));

        final SeekBar seek_sound = dialog.findViewById(R.id.seek_sound);
        final ImageView img_mute = dialog.findViewById(R.id.img_mute);

        // Re-read from preferences so that the bar opens at the stored value.
        volume = getSharedPreferences("mydata", Context.MODE_PRIVATE).getFloat("volume", 1f);
        seek_sound.setProgress((int) (volume * 10));

        seek_sound.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (progress == 0) {
                    img_mute.setBackgroundResource(R.drawable.button_mute_on);
                    volume = 0f;
                } else {
                    img_mute.setBackgroundResource(R.drawable.button_mute_off);
                    volume = progress / 10.0f;
                }
                updateSoundVolumes();
                prefsEditor.putFloat("volume", volume).apply();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        dialog.show();
    }

    /**
     * Builds a list of every catalog index except the correct one, shuffles it and keeps the first
     * three, so the three wrong answers are distinct and never equal the correct one. For example,
     * with 75 entries and correct index 10, three of the other 74 are chosen. It leaves the list
     * empty when the index is out of range or the catalog has fewer than 4 entries, and
     * loadQuestion checks for that with size() < 3.
     */
    public final void pickOptionIndices(int correctIndex) {
        optionIndices.clear();
        int catalogSize = getCatalogSize();
        if (correctIndex < 0 || correctIndex >= catalogSize || catalogSize < 4) {
            return;
        }
        ArrayList<Integer> wrongIndices = new ArrayList<>(catalogSize - 1);
        for (int i = 0; i < catalogSize; i++) {
            if (i != correctIndex) {
                wrongIndices.add(i);
            }
        }
        Collections.shuffle(wrongIndices);
        optionIndices.addAll(wrongIndices.subList(0, 3));
    }


    /**
     * Bitmap.createBitmap rejects a zero width or height, so this depends on scratchImage having
     * been laid out by the time showQuestionImage calls it.
     */
    public Bitmap createScratchBitmap() {
        // create a bitmap with the scratch_image's specs
        bitmap = Bitmap.createBitmap(scratchImage.getWidth(), scratchImage.getHeight(), Bitmap.Config.ARGB_8888);
        // Opaque grey fill; the canvas is kept in a field so that onScratchTouch draws its
        // clearing strokes onto this same bitmap.
        bitmap.eraseColor(Color.parseColor("#bdbcc2"));

        // assign the bitmap to a canvas
        canvas = new Canvas(bitmap);

        // return the scratch bitmap
        return bitmap;
    }

    /**
     * Sets up one question for the current position: it checks the catalog index, recreates the
     * sound players, picks the names, places them in the four slots and schedules the image.
     */
    public final void loadQuestion() {
        int animalIndex = getAnimalIndex();
        if (animalIndex < 0) {
            returnToStart("Current animal index is invalid at position " + position);
            return;
        }

        // Each sound is created again for every question, and the previous instance is handed to
        // releasePlayer before it is replaced.
        releasePlayer(correctSound);
        correctSound = MediaPlayer.create(this, R.raw.correct);
        releasePlayer(incorrectSound);
        incorrectSound = MediaPlayer.create(this, R.raw.incorrect);
        releasePlayer(countdownSound);
        countdownSound = MediaPlayer.create(this, R.raw.countdown);
        releasePlayer(unlockSound);
        unlockSound = MediaPlayer.create(this, R.raw.unlock_next_stage);
        // Releases the previous animal sound before a new one is created for this animal's index.
        stopSound();
        animalSound = MediaPlayer.create(this, FirstActivityAnimalQuize.soundIds.get(animalIndex));
        updateSoundVolumes();
        // Cleared so that the countdown sound can play again in this round.
        countdownPlaying = false;

        nextStageImage.setVisibility(View.GONE);

        // The stage label is one-based; position 0 shows "1/75".
        stageText.setText((position + 1) + "/" + 75);
        currentImageName = FirstActivityAnimalQuize.imageKeys.get(animalIndex);

        // Both branches follow the same steps and differ only in which name list they read.
        if (languageMode == 0) {
            correctName = FirstActivityAnimalQuize.persianNames.get(animalIndex);
            pickOptionIndices(animalIndex);
            // An empty list from pickOptionIndices means that wrong answers could not be chosen.
            if (optionIndices.size() < 3) {
                returnToStart("Not enough animals to create answer options");
                return;
            }
            option1Name = FirstActivityAnimalQuize.persianNames.get(optionIndices.get(0));
            option2Name = FirstActivityAnimalQuize.persianNames.get(optionIndices.get(1));
            option3Name = FirstActivityAnimalQuize.persianNames.get(optionIndices.get(2));
        } else {
            correctName = FirstActivityAnimalQuize.englishNames.get(animalIndex);
            pickOptionIndices(animalIndex);
            if (optionIndices.size() < 3) {
                returnToStart("Not enough animals to create answer options");
                return;
            }
            option1Name = FirstActivityAnimalQuize.englishNames.get(optionIndices.get(0));
            option2Name = FirstActivityAnimalQuize.englishNames.get(optionIndices.get(1));
            option3Name = FirstActivityAnimalQuize.englishNames.get(optionIndices.get(2));
        }

        // Picks the correct slot from 1 to 4, and each case fills the other three slots in its own
        // order. For example, 3 puts the correct name in answerText3, option1 in answerText2,
        // option2 in answerText1 and option3 in answerText4.
        int correctPosition = new Random().nextInt(4) + 1;

        switch (correctPosition) {
            case 1:
                answerText1.setText(correctName);
                correctAnswerIndex = 1;
                answerText2.setText(option1Name);
                answerText3.setText(option2Name);
                answerText4.setText(option3Name);
                break;
            case 2:
                answerText2.setText(correctName);
                correctAnswerIndex = 2;
                answerText1.setText(option1Name);
                answerText3.setText(option2Name);
                answerText4.setText(option3Name);
                break;
            case 3:
                answerText3.setText(correctName);
                correctAnswerIndex = 3;
                answerText2.setText(option1Name);
                answerText1.setText(option2Name);
                answerText4.setText(option3Name);
                break;
            case 4:
                answerText4.setText(correctName);
                correctAnswerIndex = 4;
                answerText2.setText(option1Name);
                answerText3.setText(option2Name);
                answerText1.setText(option3Name);
                break;
        }

        // The image and the scratch layer are built 300 ms later; createScratchBitmap reads the
        // view's width and height at that point.
        new Handler().postDelayed(this::showQuestionImage, 300);
    }

    /**
     * Instruction dialog. Only the OK button calls disableDialog, so closing the dialog by
     * touching outside it or by going back lets it appear again on the next visit.
     */
    public void showMessageDialog(String title) {

        final Dialog dialog = new Dialog(this);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_message_confirm);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        final TextView txtExplain = dialog.findViewById(R.id.txtExplain);
        final TextView btnOk = dialog.findViewById(R.id.btnOk);
        final ImageView imgHeaderDialog = dialog.findViewById(R.id.imgHeaderDialog);
        imgHeaderDialog.setImageResource(R.drawable.icon_dialog_header);

        txtExplain.setTypeface(G.iranSansBoldFont);
        btnOk.setTypeface(G.iranSansBoldFont);

        txtExplain.setText(title);

        btnOk.setOnClickListener(v -> onMessageOk(dialog, v));
    }

    /**
     * Maps position to a catalog index through randomOrder, returning -1 for an out-of-range
     * position, a non-numeric entry or an index outside getCatalogSize. For example,
     * randomOrder[3] = "42" with 75 entries gives 42.
     */
    public final int getAnimalIndex() {
        if (position < 0 || position >= 75 || randomOrder == null || position >= randomOrder.length) {
            return -1;
        }
        try {
            int animalIndex = Integer.parseInt(randomOrder[position]);
            if (animalIndex < 0 || animalIndex >= getCatalogSize()) {
                return -1;
            }
            return animalIndex;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * Returns the size of the shortest of the four static lists, or 0 if any of them is null, so
     * an index below this value is valid in all four.
     */
    public final int getCatalogSize() {
        if (FirstActivityAnimalQuize.soundIds == null
                || FirstActivityAnimalQuize.imageKeys == null
                || FirstActivityAnimalQuize.persianNames == null
                || FirstActivityAnimalQuize.englishNames == null) {
            return 0;
        }
        int size = FirstActivityAnimalQuize.soundIds.size();
        size = Math.min(size, FirstActivityAnimalQuize.imageKeys.size());
        size = Math.min(size, FirstActivityAnimalQuize.persianNames.size());
        size = Math.min(size, FirstActivityAnimalQuize.englishNames.size());
        return size;
    }

    /**
     * getIdentifier returns 0 when no drawable has that name. The animal image becomes the view's
     * background and the grey bitmap is drawn over it, so erased pixels reveal the animal. The
     * view is then made to fill and centre in its parent before the countdown starts.
     */
    public final void showQuestionImage() {
        int imageResource = getResources().getIdentifier(currentImageName, "drawable", getPackageName());
        scratchImage.setBackgroundResource(imageResource);
        scratchImage.setImageBitmap(createScratchBitmap());

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        scratchImage.setLayoutParams(params);

        startCountdown();
    }

    /**
     * OK button of the instruction dialog: it stores the flag that stops the dialog from showing
     * again and then closes it.
     */
    public final void onMessageOk(Dialog dialog, View v) {
        disableDialog();
        dialog.dismiss();
    }

    /**
     * Actions 0, 1 and 2 are MotionEvent's ACTION_DOWN, ACTION_UP and ACTION_MOVE. Down starts the
     * path, move extends it and draws it with the clearing paint, and up resets it. Returning true
     * for these keeps the gesture's later events coming; any other action returns false.
     */
    public final boolean onScratchTouch(View view, MotionEvent event) {
        float x1 = event.getX();
        float y1 = event.getY();

        switch (event.getAction()) {
            case 0:
                drawPath.moveTo(x1, y1);
                break;
            case 1:
                drawPath.reset();
                break;
            case 2:
                try {
                    if (!answered) {
                        // After 150 erasing moves the path is only reset, so no more of the cover
                        // is removed.
                        if (scratchProgress < 150) {
                            scratchProgress++;
                            drawPath.lineTo(x1, y1);
                            canvas.drawPath(drawPath, paint);
                            scratchImage.setImageBitmap(bitmap);
                        } else {
                            drawPath.reset();
                        }
                    }

                    // Progress rises by one per erasing move, so each threshold is reached on a
                    // single move. For example, the 25th move sets starCount to 4 and the 100th
                    // sets it to 1. star1 is never dimmed here, so erasing alone leaves at least
                    // one star.
                    switch (scratchProgress) {
                        case 25:
                            star5.setImageResource(R.drawable.star_white_icon);
                            starCount = 4;
                            break;
                        case 50:
                            star4.setImageResource(R.drawable.star_white_icon);
                            starCount = 3;
                            break;
                        case 75:
                            star3.setImageResource(R.drawable.star_white_icon);
                            starCount = 2;
                            break;
                        case 100:
                            star2.setImageResource(R.drawable.star_white_icon);
                            starCount = 1;
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    e.fillInStackTrace();
                }
                break;
            default:
                return false;
        }

        return true;
    }

    /**
     * Result-dialog button on stages before the last: it turns the dialog's stars white, advances
     * to the next stage, loads it, closes the dialog and plays the unlock sound.
     */
    public final void onNextStageClick(ArrayList<ImageView> stars, Dialog dialog, View v) {
        v.startAnimation(G.clickAnimFast);
        for (int i = 0; i < stars.size(); i++) {
            stars.get(i).setImageResource(R.drawable.star_white_icon);
        }
        resetRound();
        loadQuestion();
        dialog.dismiss();
        playPlayer(unlockSound);
    }

    /**
     * Target of the 2.5-second delay that onAnswer posts after a correct answer.
     */
    public final void onCorrectDelay() {
        showResultDialog(true);
    }

    /**
     * Target of the delay that onAnswer posts after a wrong answer on a stage before the last.
     */
    public final void onWrongDelay() {
        showResultDialog(false);
    }

    /**
     * Always returns 75 entries that start as fallbackValue. Entries of the "/"-joined string
     * replace them only when they are non-empty and not "null". For example, "1/0//2" gives 1, 0,
     * fallback, 2, and then fallback for the rest. The trailing slash that onAnswer writes yields
     * a 76th empty part, which the limit of 75 drops.
     */
    public final String[] splitStoredList(String rawData, String fallbackValue) {
        String[] values = new String[75];
        Arrays.fill(values, fallbackValue);
        if (rawData == null || rawData.trim().isEmpty()) {
            return values;
        }
        String[] parts = rawData.split("/", -1);
        int count = Math.min(parts.length, values.length);
        for (int i = 0; i < count; i++) {
            String value = parts[i].trim();
            if (!value.isEmpty() && !"null".equalsIgnoreCase(value)) {
                values[i] = value;
            }
        }
        return values;
    }

    /**
     * Checks in order the position extra, the catalog size and the saved order; each failure calls
     * returnToStart and returns false, and onCreate stops there. The parsed order is checked
     * before any field is assigned.
     */
    public final boolean restoreState(Bundle extras) {
        if (extras == null || !extras.containsKey("pos")) {
            returnToStart("Missing quiz position");
            return false;
        }

        position = extras.getInt("pos", -1);
        if (position < 0 || position >= 75) {
            returnToStart("Invalid quiz position: " + position);
            return false;
        }

        int catalogSize = getCatalogSize();
        // Every list in the catalog must hold at least 75 entries.
        if (catalogSize < 75 || catalogSize < 4) {
            returnToStart("Quiz catalog is not initialized. size=" + catalogSize + ", expected=75");
            return false;
        }

        String[] parsedRandomOrder = parseRandomOrder(randomNumbersData, catalogSize);
        if (parsedRandomOrder == null) {
            returnToStart("Saved animal order is missing or corrupt");
            return false;
        }

        animalStates = splitStoredList(animalsNameData, "0");
        stageScores = splitStoredList(stageScoresData, "0");
        randomOrder = parsedRandomOrder;
        return true;
    }

    /**
     * Logs the reason, cancels the timer and opens FirstActivityAnimalQuize with
     * FLAG_ACTIVITY_CLEAR_TOP, which clears activities above an existing instance of it in the
     * task, and then finishes this one. It does nothing if it has already run or the activity is
     * finishing.
     */
    public final void returnToStart(String reason) {
        if (isRecovering || isFinishing()) {
            return;
        }
        isRecovering = true;
        Log.e("AnimalQuiz", reason);
        try {
            timer.cancel();
        } catch (Exception e) {
            Log.w("AnimalQuiz", "Unable to cancel quiz timer during recovery", e);
        }
        Intent intent = new Intent(this, FirstActivityAnimalQuize.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Prepares the next stage: it moves position forward and resets progress, stars, time and
     * flags. It creates a new Timer because the old one has been cancelled. countdownActive is not
     * touched here; startCountdown sets it again.
     */
    public final void resetRound() {
        scratchProgress = 0;
        answered = false;
        countdownPlaying = false;
        position++;
        starCount = 5;
        timeLeft = 30;
        timer = new Timer();

        star1.setImageResource(R.drawable.star_yellow_icon);
        star2.setImageResource(R.drawable.star_yellow_icon);
        star3.setImageResource(R.drawable.star_yellow_icon);
        star4.setImageResource(R.drawable.star_yellow_icon);
        star5.setImageResource(R.drawable.star_yellow_icon);

        for (TextView txt : answerViews) {
            txt.setEnabled(true);
        }

        for (TextView txt : answerViews) {
            txt.setBackgroundResource(R.drawable.bg_border_2);
            txt.setTextColor(getResources().getColor(R.color.main_color));
        }
    }

    /**
     * Strict parse of the saved order. It returns null when the data is missing, has fewer than 75
     * parts, or has any part that is not a number in 0 to catalogSize-1. Parts after the 75th are
     * ignored, and values are normalised, so " 07" becomes "7".
     */
    public final String[] parseRandomOrder(String rawData, int catalogSize) {
        if (rawData == null || rawData.trim().isEmpty()) {
            return null;
        }
        String[] parts = rawData.split("/", -1);
        if (parts.length < 75) {
            return null;
        }
        String[] parsed = new String[75];
        for (int i = 0; i < parsed.length; i++) {
            try {
                int animalIndex = Integer.parseInt(parts[i].trim());
                if (animalIndex < 0 || animalIndex >= catalogSize) {
                    return null;
                }
                parsed[i] = String.valueOf(animalIndex);
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return parsed;
    }

    /**
     * The dialog cannot be cancelled, so its button is the only way on. The first starCount stars
     * are turned yellow; for example, starCount 3 colours stars 1 to 3.
     */
    public final void showResultDialog(final boolean isWin) {

        // Stop Sound
        stopSound();

        final Dialog dialog = new Dialog(SecendActivityAnimalQuize.this);
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.result_dialog);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        final Button btn_next_stage = dialog.findViewById(R.id.btn_next_stage);
        final ImageView img_star_1 = dialog.findViewById(R.id.img_star_1);
        final ImageView img_star_2 = dialog.findViewById(R.id.img_star_2);
        final ImageView img_star_3 = dialog.findViewById(R.id.img_star_3);
        final ImageView img_star_4 = dialog.findViewById(R.id.img_star_4);
        final ImageView img_star_5 = dialog.findViewById(R.id.img_star_5);
        final TextView txtExplain;
        txtExplain = dialog.findViewById(R.id.txtExplain);
        final LinearLayout lin_header = dialog.findViewById(R.id.lin_header);

        btn_next_stage.setTypeface(G.iranSansBoldFont);
        txtExplain.setTypeface(G.iranSansBoldFont);

        if (isWin) {
            txtExplain.setText(getString(R.string.well_done_thats_right));
            lin_header.setBackgroundResource(R.drawable.header_dialog_green);
            btn_next_stage.setBackgroundResource(R.drawable.shape_green_direct_call);

        } else {
            txtExplain.setText(getString(R.string.your_answer_was_wrong));
            lin_header.setBackgroundResource(R.drawable.header_dialog_red);
            btn_next_stage.setBackgroundResource(R.drawable.shape_red_direct_call);
        }


        final ArrayList<ImageView> stars = new ArrayList<>();
        stars.add(img_star_1);
        stars.add(img_star_2);
        stars.add(img_star_3);
        stars.add(img_star_4);
        stars.add(img_star_5);
        for (int i = 0; i < starCount; i++) {
            stars.get(i).setImageResource(R.drawable.star_yellow_icon);
        }

        // On the last stage (index 74) the button plays the win sound, bursts particles from
        // itself after a win, and just closes the dialog; no further stage is loaded.
        if (position == 74) {
            if (isWin)
                Toast.makeText(this, getResources().getString(R.string.well_done_my_dear), Toast.LENGTH_SHORT).show();

            final ParticleSystem particleSystemRed = new ParticleSystem(this, 100, R.drawable.star_red, 3000L);
            final ParticleSystem particleSystemWhite = new ParticleSystem(this, 100, R.drawable.star_white, 3000L);

            btn_next_stage.setOnClickListener(v -> {
                G.playSoundLooping("memory_game_win", false);

                if (isWin) {
                    particleSystemRed.setScaleRange(0.5f, 2.5f);
                    particleSystemRed.setSpeedRange(0.1f, 0.25f);
                    particleSystemRed.setRotationSpeedRange(90.0f, 180.0f);
                    particleSystemRed.setFadeOut(1000L, new AccelerateInterpolator());
                    particleSystemRed.oneShot(v, 200);

                    particleSystemWhite.setScaleRange(0.5f, 2.5f);
                    particleSystemWhite.setSpeedRange(0.1f, 0.25f);
                    particleSystemWhite.setRotationSpeedRange(90.0f, 180.0f);
                    particleSystemWhite.setFadeOut(1000L, new AccelerateInterpolator());
                    particleSystemWhite.oneShot(v, 200);

                }

                dialog.dismiss();
            });

        } else {
            btn_next_stage.setOnClickListener(v -> onNextStageClick(stars, dialog, v));
        }

        // Skips showing the dialog when the activity is finishing, for example after
        // returnToStart.
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Advances the same way as the result dialog's button, but also hides the clicked view.
     */
    public void next_click(View v) {
        v.startAnimation(G.clickAnimFast);
        resetRound();
        loadQuestion();
        v.setVisibility(View.GONE);
        playPlayer(unlockSound);
    }

    /**
     * Applies the current volume to all five players; setPlayerVolume skips null players.
     */
    public final void updateSoundVolumes() {
        setPlayerVolume(animalSound, volume);
        setPlayerVolume(correctSound, volume);
        setPlayerVolume(unlockSound, volume);
        setPlayerVolume(incorrectSound, volume);
        setPlayerVolume(countdownSound, volume);
    }

    /**
     * countdownActive is cleared first, so onResume will not restart the countdown even if a later
     * step throws. The timer is then cancelled and the countdown sound released.
     */
    public final void stopCountdown() {
        try {
            countdownActive = false;
            timer.cancel();
            countdownSound.release();
            countdownPlaying = false;
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    public final void setPlayerVolume(MediaPlayer mediaPlayer, float volumeValue) {
        try {
            if (mediaPlayer != null)
                mediaPlayer.setVolume(volumeValue, volumeValue);
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    /**
     * The CLEAR transfer mode makes each stroke turn bitmap pixels transparent, revealing the
     * background image. Round joins and caps keep the wiped trail smooth, and the width comes from
     * strokeWidth.
     */
    public final void initPaint() {
        paint = new Paint();
        drawPath = new Path();

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(strokeWidth);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    /**
     * Shared by a tapped answer and a timeout. It records the result and star count, saves states,
     * scores and the total, reveals the image, disables the answers, highlights the correct slot
     * and stops the countdown. A wrong answer on the last stage posts no result dialog.
     */
    public final void onAnswer(String result) {
        try {
            if (result.equals("true")) {
                animalStates[position] = String.valueOf(1);

                // Show the result dialog after 2.5 seconds
                new Handler().postDelayed(this::onCorrectDelay, 2500);

            } else {
                playPlayer(incorrectSound);
                // A wrong answer or a timeout scores zero stars for this stage.
                starCount = 0;
                animalStates[position] = String.valueOf(0);

                // Show the result dialog after 2.5 seconds
                if (position < 74)
                    new Handler().postDelayed(this::onWrongDelay, 2500);
            }

            // Stored after starCount may have been set to zero above.
            stageScores[position] = String.valueOf(starCount);

            if (position < 74) {
                // Marks the following stage with "2"; the last stage has no following entry.
                animalStates[position + 1] = String.valueOf(2);
            }

            // Each entry is followed by "/", giving 75 values and a trailing slash, which
            // splitStoredList reads back.
            animalsNameData = "";
            for (String str : animalStates) {
                animalsNameData += str + "/";
            }
            prefsEditor.putString("str_animals_name", animalsNameData).apply();

            stageScoresData = "";
            for (String stageScore : stageScores) {
                stageScoresData += stageScore + "/";
            }
            prefsEditor.putString("str_stage_score_easy", stageScoresData).apply();

            // The running total grows by this stage's stars; for example, 3 stars add 3.
            totalScore += starCount;
            prefsEditor.putInt("player_score_total_easy", totalScore).apply();

            // Removing the scratch layer shows the whole animal image.
            scratchImage.setImageBitmap(null);

            for (TextView txt : answerViews) {
                txt.setEnabled(false);
            }

            for (TextView txt : answerViews) {
                txt.setBackgroundResource(R.drawable.bg_border_2);
                txt.setTextColor(getResources().getColor(R.color.main_color));
            }

            if (correctAnswerIndex == 1) {
                answerText1.setBackgroundResource(R.drawable.bg_border_orange);
                answerText1.setTextColor(getResources().getColor(R.color.white));
            } else if (correctAnswerIndex == 2) {
                answerText2.setBackgroundResource(R.drawable.bg_border_orange);
                answerText2.setTextColor(getResources().getColor(R.color.white));
            } else if (correctAnswerIndex == 3) {
                answerText3.setBackgroundResource(R.drawable.bg_border_orange);
                answerText3.setTextColor(getResources().getColor(R.color.white));
            } else if (correctAnswerIndex == 4) {
                answerText4.setBackgroundResource(R.drawable.bg_border_orange);
                answerText4.setTextColor(getResources().getColor(R.color.white));
            }

            stopCountdown();

        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    /**
     * Any exception from start, including one caused by a null player, is caught, so a missing
     * sound does not stop the round.
     */
    public final void playPlayer(MediaPlayer mediaPlayer) {
        try {
            mediaPlayer.start();
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    /**
     * Releases the animal sound and sets it to null, so a later call skips it.
     */
    @Override
    public void stopSound() {
        try {
            if (animalSound != null) {
                animalSound.release();
                animalSound = null;
            }
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        initAnimationsAndFont();
        applyLocale();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scratch_secend);

        scratchImage = findViewById(R.id.img);
        answerText1 = findViewById(R.id.txt_1);
        answerText2 = findViewById(R.id.txt_2);
        answerText3 = findViewById(R.id.txt_3);
        answerText4 = findViewById(R.id.txt_4);
        showTimeText = findViewById(R.id.txt_showtime);
        stageText = findViewById(R.id.txt_stage);
        star1 = findViewById(R.id.img_star_1);
        star2 = findViewById(R.id.img_star_2);
        star3 = findViewById(R.id.img_star_3);
        star4 = findViewById(R.id.img_star_4);
        star5 = findViewById(R.id.img_star_5);
        sadEmoticon = findViewById(R.id.img_sad_emticon);
        nextStageImage = findViewById(R.id.img_next_stage);
        nextStageImage.setVisibility(View.GONE);

        // For store variants 4 and 6 with a language other than "fa", the default fonts are kept;
        // otherwise every label gets the bold font.
        if ((G.storeVariant == 4 || G.storeVariant == 6) && !(G.languageCode.equals("fa"))) {
            //English Fonts
        } else {
            answerText1.setTypeface(G.iranSansBoldFont);
            answerText2.setTypeface(G.iranSansBoldFont);
            answerText3.setTypeface(G.iranSansBoldFont);
            answerText4.setTypeface(G.iranSansBoldFont);
            showTimeText.setTypeface(G.iranSansBoldFont);
            stageText.setTypeface(G.iranSansBoldFont);
        }

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        answerViews.add(answerText1);
        answerViews.add(answerText2);
        answerViews.add(answerText3);
        answerViews.add(answerText4);

        // prefsEditor is kept for the later writes of volume, states and scores.
        prefs = getSharedPreferences("mydata", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        levelGame = prefs.getInt("level_game", 0);
        volume = prefs.getFloat("volume", 1.0f);
        totalScore = prefs.getInt("player_score_total_easy", 0);
        stageScoresData = prefs.getString("str_stage_score_easy", "");
        animalsNameData = prefs.getString("str_animals_name", "");
        randomNumbersData = prefs.getString("str_numbers_random", "");
        languageMode = prefs.getInt("language", 0);

        if (levelGame == 0) strokeWidth = 30;
        else strokeWidth = 10;

        initPaint();

        // When restoration fails, returnToStart has already run, so no question is loaded and no
        // touch listener is attached.
        if (!restoreState(getIntent().getExtras())) {
            return;
        }

        if (shouldShowDialog())
            showMessageDialog(getResources().getString(R.string.scratch_the_pictures_with_your));

        loadQuestion();

        scratchImage.setOnTouchListener((v, event) -> onScratchTouch(v, event));
    }

    /**
     * Volume keys step the volume by 0.1 within 0 to 1, save it and open the volume dialog. For
     * example, 0.95 plus 0.1 is capped at 1.0. Back is passed to the back-press dispatcher.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (volume >= 0 && volume <= 1) {
                    volume = Math.min(1f, (float) (volume + 0.1));
                    prefsEditor.putFloat("volume", volume).apply();
                    updateSoundVolumes();
                }
                showVolumeDialog();
                return true;

            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (volume >= 0) {
                    volume = Math.max(0f, (float) (volume - 0.1));
                    prefsEditor.putFloat("volume", volume).apply();
                    updateSoundVolumes();
                }
                showVolumeDialog();
                return true;

            case KeyEvent.KEYCODE_BACK:
                getOnBackPressedDispatcher().onBackPressed();
                return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Cancelling here leaves countdownActive and timeLeft unchanged, so onResume can continue from
     * the same second.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            timer.cancel();
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    /**
     * A new Timer is needed because onPause cancelled the old one. countdownActive is set only by
     * startCountdown, so a resume before the first question image appears does not start a
     * countdown.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (countdownActive && !answered) {
            timer = new Timer();
            startCountdown();
        }
    }

    /**
     * Releases every sound player before the base class is torn down.
     */
    @Override
    public void onDestroy() {
        releasePlayer(correctSound);
        releasePlayer(incorrectSound);
        releasePlayer(countdownSound);
        releasePlayer(unlockSound);
        stopSound();
        super.onDestroy();
    }

    /**
     * Answer tap. Each answer view's tag is its slot number as a string. answered is set first so
     * that erasing stops at once. A correct answer plays the correct sound and then the animal's
     * own sound, and both outcomes go through onAnswer.
     */
    public void txt_click(View v) {

        try {

            answered = true;

            int selectedAnswerIndex = Integer.parseInt((String) v.getTag());

            if (correctAnswerIndex == selectedAnswerIndex) {
                answerResult = "true";
                playPlayer(correctSound);

                int animalIndex = getAnimalIndex();
                if (animalIndex < 0) {
                    returnToStart("Animal index became invalid while answering");
                    return;
                }
                stopSound();
                animalSound = MediaPlayer.create(this, FirstActivityAnimalQuize.soundIds.get(animalIndex));
                setPlayerVolume(animalSound, volume);
                playPlayer(animalSound);
            } else {
                answerResult = "false";
                playPlayer(incorrectSound);
            }

            onAnswer(answerResult);

        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    /**
     * Creates a fresh countdown sound and schedules a tick every 1000 ms after a 5 ms delay.
     * Starting from 30, the first tick shows 29; the tick that brings timeLeft to 10 starts the
     * sound; the next tick after timeLeft reaches 0 records a timeout.
     */
    public final void startCountdown() {
        releasePlayer(countdownSound);
        countdownSound = MediaPlayer.create(this, R.raw.countdown);
        setPlayerVolume(countdownSound, volume);
        countdownActive = true;

        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The task runs on the Timer's thread, so the tick is posted to the UI thread,
                // where it changes views.
                runOnUiThread(this::tick);
            }

            private void tick() {
                // Time is up: the stage is answered as wrong with zero stars.
                if (timeLeft == 0) {
                    //Zaman Komteri be Payan Resideh
                    answered = true;
                    answerResult = "false";
                    starCount = 0;
                    onAnswer(answerResult);
                    return;
                }

                timeLeft = timeLeft - 1;
                String dataTime = String.valueOf(timeLeft);
                showTimeText.setText(dataTime);
                if (timeLeft < 11 && !countdownPlaying) {
                    playPlayer(countdownSound);
                    countdownPlaying = true;
                }
            }
        }, 5, 1000);
    }
}
