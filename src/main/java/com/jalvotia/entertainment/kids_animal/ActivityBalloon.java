/*
 * Runs a landscape balloon game: a spoken question names a picture, balloons carrying pictures
 * rise through drawingLayout, and the child pops the balloon that shows the named picture. The
 * intro dialog sets the sound prefix and starts the game with askQuestion and a spawn chain.
 * spawnBalloon adds a balloon every 1.5 s and moveBalloon lifts each one every 50 ms, both through
 * posted Handler callbacks that stop once isPaused is set. A click compares the balloon's tag with
 * currentAnswer: a match plays win effects, clears the field and asks the next question two
 * seconds later, while a miss raises the on-screen counter.
 */
package com.jalvotia.entertainment.kids_animal;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;

import com.example.sinaexplosionfieldlib.ExplosionField;
import com.example.sinalibplattysoft.ParticleSystem;

import helper.MathHelper;

import java.util.ArrayList;
import java.util.Objects;
import java.util.Random;
import java.util.Timer;

public class ActivityBalloon extends BaseActivityM {

    public LayoutInflater inflater;
    public RelativeLayout drawingLayout, mainLayout;
    /**
     * Last value drawn in shuffleIndices; it is kept only as a field.
     */
    public int lastRandom;
    /**
     * Counts wrong pops since the last correct one and is shown in guideText; a correct pop resets
     * it to zero.
     */
    public int score = 0;
    public int spawnIndex = 0;
    public int questionIndex = 0;
    public int layoutWidth;
    public int layoutHeight;
    public int balloonWidth;
    public int balloonHeight;
    public int animalWidth;
    public int animalHeight;
    /**
     * Cycles through balloonImages so that successive balloons use the next image; resetRound sets
     * it back to zero.
     */
    public int balloonImageIndex = 0;
    /**
     * One-based number of the asked picture, used to build the t_persian or t_english key shown
     * after a win.
     */
    public int answerNumber;
    /**
     * Holds pa_1 to pa_75, so index i names picture pa_(i+1), and that same i+1 numbers the
     * picture's text and sound resources.
     */
    public ArrayList balloonNames = new ArrayList<>();
    /**
     * Question order: distinct zero-based indices into balloonNames, read by askQuestion in
     * sequence.
     */
    public ArrayList shuffled = new ArrayList<>();
    /**
     * Holds the balloons added since the last clear; views that leave the screen are removed from
     * the layout but stay in this list, so its size counts every balloon spawned in the round.
     */
    public ArrayList<View> activeBalloons = new ArrayList<>();
    public Button backButton;
    public boolean gameStarted = false;
    public boolean isPaused = false;
    public String imageName;
    /**
     * Text of the asked picture; any balloon whose tag equals it counts as correct.
     */
    public String currentAnswer = "";
    public String soundPrefix = "s"; // tag of the selected radio button, used as raw sound name prefix
    public LinearLayout admobLayout;
    public MediaPlayer questionSound, winSound, incorrectSound, burstSound, clapsSound;
    public Timer timer;
    public ExplosionField explosionField;
    public TextView answerText, repeatQuestionText, guideText;

    public Integer[] balloonImages = {
            R.drawable.balloon1,
            R.drawable.balloon2,
            R.drawable.balloon3,
            R.drawable.balloon4
    };
    //START - onBackPressed
    public OnBackPressedCallback backCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            // stopSound then releases the question sound after the activity is finished.
            finish();
            stopSound();
        }
    };
    //END - onBackPressed

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initAnimationsAndFont();
        applyLocale();
        setContentView(R.layout.activity_balloon);

        // Handle back press
        getOnBackPressedDispatcher().addCallback(this, backCallback);

        // Reference UI elements
        guideText = findViewById(R.id.txtGuide);
        // Score starts at zero and is shown in guideText.
        answerText = findViewById(R.id.txtAnswer);
        repeatQuestionText = findViewById(R.id.txtRepeatQuestion);
        backButton = findViewById(R.id.btn_back);

        guideText.setTypeface(G.iranSansBoldFont);
        answerText.setTypeface(G.lalehZarFont);
        repeatQuestionText.setTypeface(G.lalehZarFont);

        guideText.setText(String.valueOf(score));
        answerText.setText(getResources().getString(R.string.true_answer));

        admobLayout = findViewById(R.id.lnrAdmob);

        initViews();
        initBanner();
        // The back button goes through the dispatcher, so it runs the same callback as the system
        // back gesture.
        backButton.setOnClickListener(view -> onBackClicked(view));
    }

    public void initViews() {
        drawingLayout = findViewById(R.id.rlt_drawing);
        mainLayout = findViewById(R.id.rlt_main);

        // Generate random number between range
        int low = 1;
        int high = 4;
        // Selects which exam_true_ sound plays on a win, using a random number between 1 and 4
        // from MathHelper.
        int result = MathHelper.randomBetween(low, high);

        // Sound initialization
        winSound = MediaPlayer.create(ActivityBalloon.this, G.resources.getIdentifier("exam_true_" + result, "raw", G.packageName));
        clapsSound = MediaPlayer.create(ActivityBalloon.this, G.resources.getIdentifier("claps", "raw", G.packageName));
        incorrectSound = MediaPlayer.create(ActivityBalloon.this, R.raw.incorrect);
        questionSound = MediaPlayer.create(ActivityBalloon.this, R.raw.s1);

        // Game effects
        explosionField = ExplosionField.attach(this);
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Prepare image names pa_1 to pa_75
        int count = 0;
        // Builds the names pa_1 to pa_75 in order, so a name's list position equals its picture
        // number minus one.
        for (int i = 0; i < 75; i++) {
            count = count + 1;
            String imgName = "pa_" + count;
            balloonNames.add(imgName);
        }
        shuffleIndices();

        showIntroDialog(getString(R.string.find_every_fruit_that));
    }

    public final void shuffleIndices() {
        // nextInt(74) yields 0 to 73, so 61 distinct indices are drawn from 74 choices by
        // rejection: a repeated draw is discarded and drawing continues until the list holds 61.
        int max = 74, numOfNum = 61;
        Random rand = new Random();
        lastRandom = rand.nextInt(max);
        shuffled.add(lastRandom);
        while (shuffled.size() < numOfNum) {
            lastRandom = rand.nextInt(max);
            boolean exist = false;
            for (int i = 0; i < shuffled.size(); i++) {
                if ((int) shuffled.get(i) == lastRandom) {
                    exist = true;
                }
            }
            if (!exist) {
                shuffled.add(lastRandom);
            }
        }
    }

    @Override
    public void initAnimationsAndFont() {
        // Window features must be requested before setContentView, which onCreate calls after this
        // method.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    } // End of initAnimationsAndFont

    public View createBalloonView() {
        return inflater.inflate(R.layout.ballon_custom_view, null);
    }

    public View createBalloon() {
        // Sizes are derived from the drawing area on every call: a 1200 px wide layout gives 200
        // by 310 px balloons and 100 by 100 px pictures.
        layoutWidth = drawingLayout.getWidth();
        layoutHeight = drawingLayout.getHeight();


        int maxWidth = layoutWidth / 6;
        balloonWidth = maxWidth;
        balloonHeight = maxWidth + 110;

        animalWidth = maxWidth / 2;
        animalHeight = maxWidth / 2;


        View view = createBalloonView();
        ImageView imgMain = view.findViewById(R.id.img_main);
        ImageView imgAnimal = view.findViewById(R.id.img_animals);

        // Styling balloon container
        RelativeLayout.LayoutParams paramBallon = new RelativeLayout.LayoutParams(balloonWidth, balloonHeight);
        paramBallon.addRule(RelativeLayout.CENTER_HORIZONTAL);
        imgMain.setLayoutParams(paramBallon);

        // Styling animal image inside balloon
        RelativeLayout.LayoutParams paramAnimal = new RelativeLayout.LayoutParams(animalWidth, animalHeight);
        paramAnimal.addRule(RelativeLayout.CENTER_HORIZONTAL);
        imgAnimal.setLayoutParams(paramAnimal);

        Random rand = new Random();
        int getS;

        // Every 12th balloon (after the first ones) carries the correct answer
        if (activeBalloons.size() % 12 == 0 && activeBalloons.size() > 9) {
            // This branch runs when the count is a multiple of 12 above 9, checked before the new
            // balloon is added: with 12 already spawned, the 13th shows the asked picture, and
            // likewise the 25th, 37th and so on.
            int imageResId = getResources().getIdentifier(imageName, "drawable", getPackageName());
            imgAnimal.setImageResource(imageResId);
            view.setTag(currentAnswer);
        } else {
            if (balloonImageIndex == balloonImages.length) balloonImageIndex = 0;
            imgMain.setImageResource(balloonImages[balloonImageIndex]);
            balloonImageIndex++;
            // A random picture; it can also be the asked one, whose tag then matches currentAnswer
            // too.
            getS = rand.nextInt(balloonNames.size());


            String imageName = (String) balloonNames.get(getS);
            int imageResId = getResources().getIdentifier(imageName, "drawable", getPackageName());
            imgAnimal.setImageResource(imageResId);
            // English names are used only for store variants 4 or 6 with the English language, and
            // Persian in every other case, matching askQuestion so that tags and currentAnswer
            // compare in one language. getS + 1 is the picture number: getS 9 means pa_10 and
            // t_persian10.
            if (G.storeVariant != 4 && G.storeVariant != 6 || !G.languageCode.equals("en")) {
                view.setTag(G.resources.getString(G.resources.getIdentifier("t_persian" + (getS + 1), "string", G.packageName)));
            } else {
                view.setTag(G.resources.getString(G.resources.getIdentifier("t_english" + (getS + 1), "string", G.packageName)));

            }
        }

        // Handle balloon click
        view.setOnClickListener(v -> onBalloonClick(imgMain, view, v));

        return view;
    }

    public final void onBalloonClick(ImageView imgMain, View view, View v) {
        // Balloon explosion animation
        explosionField.explode(imgMain);

        // Check if the balloon contains the correct answer
        if (view.getTag().toString().equals(currentAnswer)) {
            try {
                if (burstSound != null) {
                    burstSound.release();
                    burstSound = null;
                }
            } catch (Exception e) {
                e.getStackTrace();
            }
            // The previous burst player is released before a new one is made, so only one is held
            // at a time.
            burstSound = MediaPlayer.create(ActivityBalloon.this, R.raw.balloon_burst);

            burstSound.start();

            // Reset score display
            score = 0;
            guideText.setText(String.valueOf(score));

            // Clear screen and prepare next question
            new android.os.Handler().postDelayed(
                    () -> clearBalloons(),
                    800);
            // Clearing was posted for 800 ms and the next question for 2000 ms, so the field is
            // already empty when the new question arrives; disabling the view stops a second tap
            // on it during that delay.
            v.setEnabled(false);
            showWinToast();
            new android.os.Handler().postDelayed(
                    this::askQuestion,
                    2000);
        } else {
            // Incorrect balloon clicked
            score++;
            // A miss raises the counter shown on screen.
            guideText.setText(String.valueOf(score));

            // The incorrect player is released and recreated on each miss, so its sound starts
            // from the beginning every time.
            incorrectSound.release();
            incorrectSound = MediaPlayer.create(ActivityBalloon.this, R.raw.incorrect);
            incorrectSound.start();

            releasePlayer(burstSound);
            burstSound = MediaPlayer.create(ActivityBalloon.this, R.raw.balloon_burst);

            burstSound.start();
        }
    }

    public final void clearBalloons() {
        drawingLayout.removeAllViews();
        activeBalloons.clear();
    }

    public final void spawnBalloon() {
        // Spawn balloon only if game is not paused
        if (!isPaused) {
            View balloon = createBalloon();
            balloon.setTranslationY(drawingLayout.getHeight());
            // The horizontal position is random in [0, width - 200), so the drawing area must be
            // wider than 200 px or nextInt throws; the balloon starts just below the bottom edge.
            balloon.setTranslationX(new Random().nextInt(drawingLayout.getWidth() - 200));

            drawingLayout.addView(balloon);
            activeBalloons.add(balloon);

            scheduleMove(balloon);
            // Each spawn schedules the next one, forming a 1.5 s chain that ends once isPaused is
            // true.
            scheduleSpawn();
        }
    }

    public void scheduleMove(View balloon) {
        new android.os.Handler().postDelayed(() -> moveBalloon(balloon), 50);
    }

    public final void moveBalloon(View balloon) {
        if (!isPaused) {
            // Moving 10 px every 50 ms lifts a balloon about 200 px per second.
            balloon.setTranslationY(balloon.getTranslationY() - 10);
            scheduleMove(balloon);
        }

        // Remove balloon when it goes off screen
        if (balloon.getY() < -balloon.getHeight() * 1.5) {
            // Runs once the balloon is 1.5 of its heights above the top; the view leaves the
            // layout but stays in activeBalloons.
            drawingLayout.removeView(balloon);
        }
    }

    public void scheduleSpawn() {
        new android.os.Handler().postDelayed(
                this::spawnBalloon,
                1500);
    }

    public final void showConfetti() {
        // 500 confetti particles are emitted at 30 per second from drawingLayout.
        int particleNum = 500;
        new ParticleSystem(this, particleNum, R.drawable.animated_confetti, 500)
                .setSpeedRange(0.1f, 0.2f)
                .setRotationSpeedRange(90, 180)
                .setInitialRotationRange(0, 360)
                .oneShot(drawingLayout, 30);
    }

    public final void showTrueAnswer() {
        answerText.setText(getResources().getString(R.string.true_answer));
    }

    public final void repeatQuestion(View view) {
        view.startAnimation(G.clickAnimFast);
        // Replays the current question sound.
        questionSound.start();
    }

    public void showIntroDialog(String explain) {
        Dialog dialog = new Dialog(ActivityBalloon.this);
        // The later setCancelable(false) call takes effect, so the dialog closes only through its
        // buttons.
        dialog.setCancelable(true);
        // These feature requests come before setContentView, as the window requires.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.requestWindowFeature(Window.FEATURE_OPTIONS_PANEL);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.ballongame_dialog);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        TextView txtExplain = dialog.findViewById(R.id.txtExplain);
        Button btnOk = dialog.findViewById(R.id.btnOk);
        Button btnExit = dialog.findViewById(R.id.btnExit);
        RadioGroup radioGrp = dialog.findViewById(R.id.radioGrp);
        RadioButton radioFa = dialog.findViewById(R.id.radioFa);
        RadioButton radioEn = dialog.findViewById(R.id.radioEn);
        RadioButton radioSound = dialog.findViewById(R.id.radioSound);

        // Apply fonts
        txtExplain.setTypeface(G.iranSansBoldFont);
        btnOk.setTypeface(G.iranSansBoldFont);
        btnExit.setTypeface(G.iranSansBoldFont);
        radioFa.setTypeface(G.lalehZarFont);
        radioEn.setTypeface(G.lalehZarFont);
        radioSound.setTypeface(G.lalehZarFont);

        // The Persian choice is hidden under the same variant and language rule that switches
        // names to English.
        if ((G.storeVariant == 4 || G.storeVariant == 6) && G.languageCode.equals("en")) {
            radioFa.setVisibility(View.GONE);
        }

        txtExplain.setText(explain);

        btnOk.setOnClickListener(v -> onStartGameClicked(radioGrp, dialog, v));
        btnExit.setOnClickListener(v -> onExitClicked(dialog, v));
    }

    public final void onStartGameClicked(RadioGroup radioGrp, Dialog dialog, View v) {
        v.startAnimation(G.clickAnimFast);

        int selectedId = radioGrp.getCheckedRadioButtonId();
        RadioButton radioButton = dialog.findViewById(selectedId);
        // The checked button's tag becomes the raw sound prefix: tag s with picture 10 plays s10.
        // A button must be checked here, or findViewById returns null.
        soundPrefix = radioButton.getTag().toString();

        // askQuestion runs before gameStarted is set, so its resetRound leaves the still-empty
        // field alone on the first question.
        askQuestion();

        gameStarted = true;
        isPaused = false;

        timer = new Timer();
        // Starts the spawn chain; the first balloon appears after 1.5 s.
        scheduleSpawn();

        dialog.dismiss();
    }

    public final void onExitClicked(Dialog dialog, View v) {
        v.startAnimation(G.clickAnimFast);
        dialog.dismiss();
        finish();
    }

    public void showWinToast() {
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.ballon_win_toast_custom,
                (ViewGroup) findViewById(R.id.lnr));

        Toast toast = Toast.makeText(ActivityBalloon.this, "brawooooooooooooooo", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        TextView txtTexttoast = layout.findViewById(R.id.txt_texttoast);
        // The toast shows the asked picture's text.
        txtTexttoast.setText(currentAnswer);
        toast.setView(layout);
        toast.show();

        int particleNum = 500;
        new ParticleSystem(this, particleNum, R.drawable.animated_confetti, 500)
                .setSpeedRange(0.1f, 0.2f)
                .setRotationSpeedRange(90, 180)
                .setInitialRotationRange(0, 360)
                .oneShot(drawingLayout, 30);

        // A second confetti burst follows 500 ms after the first.
        new android.os.Handler().postDelayed(
                this::showConfetti,
                500);

        winSound.start();
        clapsSound.start();

        if (G.storeVariant != 4 && G.storeVariant != 6 || !G.languageCode.equals("en")) {
            // getIdentifier yields a string resource id, and setText(int) displays that string:
            // answerNumber 10 shows t_persian10.
            answerText.setText(G.resources.getIdentifier("t_persian" + answerNumber, "string", G.packageName));
        } else {
            answerText.setText(G.resources.getIdentifier("t_english" + answerNumber, "string", G.packageName));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Setting isPaused ends the spawn and move chains at their next tick.
        isPaused = true;
        if (timer != null) {
            timer.cancel();
        }
        releasePlayer(winSound);
        releasePlayer(clapsSound);
        releasePlayer(incorrectSound);
        releasePlayer(burstSound);
        super.onDestroy();
    }

    public void askQuestion() {
        // After one second, answerText returns to the true_answer text, replacing the name shown
        // after a win.
        new android.os.Handler().postDelayed(
                this::showTrueAnswer,
                1000);


        // Wraps to the start after all 61 shuffled questions, repeating the same order.
        if (questionIndex >= shuffled.size()) {
            questionIndex = 0;
        }
        if (G.storeVariant != 4 && G.storeVariant != 6 || !G.languageCode.equals("en")) {
            // A shuffled value v gives text key v + 1, picture balloonNames[v], which is pa_(v+1),
            // and sound prefix plus v + 1: v 9 means t_persian10, pa_10 and s10.
            currentAnswer = G.resources.getString(G.resources.getIdentifier("t_persian" + (Integer.parseInt(String.valueOf(shuffled.get(questionIndex))) + 1), "string", G.packageName));
        } else {
            currentAnswer = G.resources.getString(G.resources.getIdentifier("t_english" + (Integer.parseInt(String.valueOf(shuffled.get(questionIndex))) + 1), "string", G.packageName));
        }

        answerNumber = Integer.parseInt(String.valueOf(shuffled.get(questionIndex))) + 1;

        imageName = (String) balloonNames.get(Integer.parseInt(String.valueOf(shuffled.get(questionIndex))));
        releasePlayer(questionSound);
        questionSound = MediaPlayer.create(ActivityBalloon.this, G.resources.getIdentifier(soundPrefix + (Integer.parseInt(String.valueOf(shuffled.get(questionIndex))) + 1), "raw", G.packageName));
        questionSound.start();
        questionIndex++;

        // Clears the previous round's balloons; the click listener below is re-attached on every
        // question.
        resetRound();

        // Repeat the question audio
        repeatQuestionText.setOnClickListener(v -> repeatQuestion(v));
    }

    public final void resetRound() {
        // Only during a running game does this clear the balloons and restart image cycling for
        // the new question.
        if (gameStarted) {
            drawingLayout.removeAllViews();
            activeBalloons.clear();

            balloonImageIndex = 0;
            spawnIndex = 0;

        }
    }

    @Override
    public void stopSound() {
        // Releases the question sound and clears the field, so later releases skip it.
        try {
            if (questionSound != null) {
                questionSound.release();
                questionSound = null;
            }
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    private void onBackClicked(View view) {
        // Runs the registered back callback, which finishes the activity.
        getOnBackPressedDispatcher().onBackPressed();
    }
}
