/*
 * Runs a landscape picture-bubble game. After the start dialog picks a sound set, each round
 * inflates five bubbles that each carry a picture and a word, then plays a spoken question, and
 * the player taps the bubble whose word matches. Every bubble runs its own movement chain on the
 * shared main-thread handler, stepping 2 px every 5 ms and bouncing off the drawing area's edges
 * until its slot's done flag is set. A correct tap explodes the bubble, and 3.5 s later
 * nextQuestion moves to the next word; after four correct answers the remaining bubbles are
 * removed and startRound builds the next five. All lookups go through one shuffled list of
 * distinct indices, where a value n selects the resources numbered n + 1, so picture, word and
 * sound stay matched.
 */
package com.jalvotia.entertainment.kids_animal;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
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

import de.hdodenhof.circleimageview.CircleImageView;

import helper.MathHelper;

import java.util.ArrayList;
import java.util.Random;

/**
 * All game state lives in instance fields that click listeners and handler callbacks read and
 * write on the main thread, so no locking is used.
 */
public class ActivityBubble extends BaseActivityM {
    public RelativeLayout drawingLayout;
    public RelativeLayout mainLayout;
    public MediaPlayer clapsPlayer, incorrectPlayer, currentPlayer;

    public LayoutInflater inflater;
    public ExplosionField explosionField;
    public CircleImageView answerImage;
    public TextView answerTextView, repeatQuestionView;
    public Button backButton;
    /**
     * Replaced by the chosen radio button's tag in onStartClicked; the sound for index n is the
     * raw resource soundPrefix + (n + 1).
     */
    public String soundPrefix = "s";  // prefix of the raw question sounds
    /**
     * Compared with the tapped bubble's outer view tag, which addBubble sets to that bubble's
     * word.
     */
    public String answerText = "";   //to store correct answer text for compare
    public int areaWidth, areaHeight, bubbleSize, bubbleImageSize, questionIndex = 0, randomIndex;
    /**
     * Per-slot movement directions, shared by any bubble with the same slot tag: X 0 moves right
     * and 1 moves left, Y 3 moves up and 4 moves down. The alternating start values send
     * neighbouring bubbles off in different directions.
     */
    public int bubble1XDirection = 0, bubble2XDirection = 1, bubble3XDirection = 0, bubble4XDirection = 1, bubble5XDirection = 0, bubble1YDirection = 3, bubble2YDirection = 4, bubble3YDirection = 3, bubble4YDirection = 4, bubble5YDirection = 3;
    /**
     * roundIndex is the list position of the word being asked, listPosition is the position of the
     * next bubble to add, and tagCounter is the slot tag, 1 to 5, that the next bubble receives.
     */
    public int correctCount = 0, roundIndex = 0, tagCounter = 1, listPosition = 0, drawableIndex = 0;
    /**
     * Once a slot's done flag is true, moveBubble stops rescheduling that slot's bubble;
     * nextQuestion clears all five flags when a round ends.
     */
    public boolean gameStarted = false, paused = false, roundEnded = false, tag1Done, tag2Done, tag3Done, tag4Done, tag5Done;
    public String currentPicName;
    /**
     * randomIndices holds boxed Integers that are read back with casts; index n of picNames holds
     * "pa_" + (n + 1).
     */
    public ArrayList randomIndices = new ArrayList(), picNames = new ArrayList();
    public LinearLayout admobLayout;
    /**
     * Shared by every bubble's movement chain and by the delayed nextQuestion call, so onDestroy
     * can cancel all of them in one call.
     */
    private final Handler handler = new Handler();

    /**
     * Bubble colours; addBubble picks one of them at random for each bubble.
     */
    public Integer[] bubbleDrawables = new Integer[]{R.drawable.bubble_green, R.drawable.bubble_purple, R.drawable.bubble_red,
            R.drawable.bubble_yellow, R.drawable.bubble_blue};

    /**
     * Replays the current question sound; calling start on a player that has finished begins
     * playback again from the beginning.
     */
    private void repeatQuestion(View view) {
        view.startAnimation(G.clickAnimFast);
        currentPlayer.start();
    }

    private void exitOnClick(View view) {
        stopSound();
        finish();
    }

    /**
     * Draws values from 0 to 73 until 72 distinct ones are collected, giving a random order of 72
     * of the 74 possible indices. The loop always ends because fewer values are needed than exist.
     */
    private void fillRandomIndices() {
        Random rand = new Random();
        int num = rand.nextInt(74);  //0-73
        randomIndex = num;
        randomIndices.add(num);
        while (randomIndices.size() < 72) {
            boolean found = false;
            num = rand.nextInt(74);
            randomIndex = num;
            for (int j = 0; j < randomIndices.size(); j++) {
                // A repeat is rejected by this linear scan; for example, if 5 is already stored
                // and is drawn again, found becomes true and nothing is added.
                if ((int) randomIndices.get(j) == num) {   //if already have that number
                    found = true;
                }
            }
            if (!found) {
                randomIndices.add(num);
            }
        }
    }


    /**
     * Handles a tap on a bubble. Here view is the inflated bubble, whose tag is its word, and
     * animal is its img_main image, whose tag is the slot number. A match with answerText explodes
     * and disables the bubble, shows the answer picture and word, marks the slot done and
     * schedules nextQuestion; a miss plays the incorrect sound and pushes the bubble outward.
     */
    public final void onBubbleClick(ImageView animal, View view) {
        if ((view.getTag().toString()).equals(answerText)) {
            explosionField.explode(animal);
            view.setEnabled(false);
            clapsPlayer.start();
            answerTextView.setText(answerText);
            answerImage.startAnimation(G.playMusicFadeOutAnim);
            // questionIndex follows the same list position as roundIndex, so a stored value of 9
            // shows psmall_10, which matches the word just found.
            answerImage.setImageResource(G.resources.getIdentifier("psmall_" + ((int) randomIndices.get(questionIndex) + 1), "drawable", G.packageName));
            animal.setImageResource(G.resources.getIdentifier("psmall_" + ((int) randomIndices.get(questionIndex) + 1), "drawable", G.packageName));
            questionIndex++;
            // Setting the slot's flag makes moveBubble end that bubble's chain on its next tick.
            switch (animal.getTag().toString()) {
                case "1":
                    tag1Done = true;
                    break;
                case "2":
                    tag2Done = true;
                    break;
                case "3":
                    tag3Done = true;
                    break;
                // Questions follow list order, and bubble k of a round gets slot tag k, so the
                // fourth correct answer is always slot 4. The round then ends without asking the
                // fifth word, so slot 5 is marked too and questionIndex skips it. Trace: round one
                // answers positions 0 to 3, and the extra increment moves questionIndex from 4 to
                // 5, the value roundIndex has when the next round starts.
                case "4":
                    tag4Done = true;
                    tag5Done = true;
                    questionIndex++; //it will be incremented twice
                    break;
            }

            // The 3.5 s delay keeps the answer shown while the claps play, and only then is the
            // next word asked.
            handler.postDelayed(new Runnable() {
                public void run() {
                    nextQuestion();
                }
            }, 3500); // 3.5 seconds
        } else {
            incorrectPlayer.start();
            // Scales the current offset outward over 800 ms; for example, translationX 100 and
            // translationY 200 animate to 120 and 280. A bubble at offset 0 on an axis does not
            // move on that axis.
            ObjectAnimator animX = ObjectAnimator.ofFloat(view, "translationX", view.getTranslationX(), (float) (view.getTranslationX() * 1.2));
            animX.setDuration(800);
            animX.start();
            ObjectAnimator animY = ObjectAnimator.ofFloat(view, "translationY", view.getTranslationY(), (float) (view.getTranslationY() * 1.4));
            animY.setDuration(800);
            animY.start();
        }
    }

    /**
     * Loads the views, the sound players and the explosion overlay, fills picNames, then opens the
     * start dialog. Play does not begin until the dialog's OK button is pressed.
     */
    public void initViews() {
        drawingLayout = findViewById(R.id.rlt_drawing);
        mainLayout = findViewById(R.id.rlt_main);
        clapsPlayer = MediaPlayer.create(this, R.raw.claps);
        incorrectPlayer = MediaPlayer.create(this, R.raw.incorrect);
        currentPlayer = MediaPlayer.create(this, R.raw.s1);
        explosionField = ExplosionField.attach(this);
        inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        int wordCounter=0;
        // i = 0 stores pa_1, so list index n holds name n + 1, the same offset every other
        // resource lookup uses.
        for (int i=0;i<75;i++){
            wordCounter++;
            picNames.add("pa_" + wordCounter);
        }

        showStartDialog();
    }

    /**
     * Moves one bubble a single step and then reschedules itself, forming that bubble's animation
     * loop. The slot tag picks which pair of direction fields is used. Each axis flips when the
     * bubble passes an edge: with areaWidth 1200 and a 200 px bubble, X turns left once getX
     * exceeds 1000 and turns right when translationX drops below 0. If paused is set, the slot is
     * done or the tag matches no branch, nothing is rescheduled and the chain ends.
     */
    public final void moveBubble(final View view) {
        if (!paused) {
            ImageView animal = view.findViewById(R.id.img_main);
            String tag = (String) animal.getTag();

            if (tag.equals("1") && !tag1Done) {
                if (view.getTranslationX() < 0) {
                    bubble1XDirection = 0;
                }
                if (view.getX() > areaWidth - view.getWidth()) {
                    bubble1XDirection = 1;
                }
                // At 2 px per 5 ms tick, the bubble covers up to 400 px per second on each axis,
                // if the handler keeps pace.
                if (bubble1XDirection == 0) {
                    view.setTranslationX(view.getTranslationX() + 2);
                } else if (bubble1XDirection == 1) {
                    view.setTranslationX(view.getTranslationX() - 2);
                }

                // The Y axis uses the same bounce rule as X, measured against areaHeight.
                if (view.getTranslationY() < 0) {
                    bubble1YDirection = 4;
                }
                if (view.getY() > areaHeight - view.getHeight()) {
                    bubble1YDirection = 3;
                }
                if (bubble1YDirection == 3) {
                    view.setTranslationY(view.getTranslationY() - 2);
                } else if (bubble1YDirection == 4) {
                    view.setTranslationY(view.getTranslationY() + 2);
                }
                scheduleMove(view);
            } else if (tag.equals("2") && !tag2Done) {
                if (view.getTranslationX() < 0) {
                    bubble2XDirection = 0;
                }
                if (view.getX() > areaWidth - view.getWidth()) {
                    bubble2XDirection = 1;
                }
                if (bubble2XDirection == 0) {
                    view.setTranslationX(view.getTranslationX() + 2);
                } else if (bubble2XDirection == 1) {
                    view.setTranslationX(view.getTranslationX() - 2);
                }

                if (view.getTranslationY() < 0) {
                    bubble2YDirection = 4;
                }
                if (view.getY() > areaHeight - view.getHeight()) {
                    bubble2YDirection = 3;
                }
                if (bubble2YDirection == 3) {
                    view.setTranslationY(view.getTranslationY() - 2);
                } else if (bubble2YDirection == 4) {
                    view.setTranslationY(view.getTranslationY() + 2);
                }
                scheduleMove(view);
            } else if (tag.equals("3") && !tag3Done) {
                if (view.getTranslationX() < 0) {
                    bubble3XDirection = 0;
                }
                if (view.getX() > areaWidth - view.getWidth()) {
                    bubble3XDirection = 1;
                }
                if (bubble3XDirection == 0) {
                    view.setTranslationX(view.getTranslationX() + 2);
                } else if (bubble3XDirection == 1) {
                    view.setTranslationX(view.getTranslationX() - 2);
                }
                if (view.getTranslationY() < 0) {
                    bubble3YDirection = 4;
                }
                if (view.getY() > areaHeight - view.getHeight()) {
                    bubble3YDirection = 3;
                }
                if (bubble3YDirection == 3) {
                    view.setTranslationY(view.getTranslationY() - 2);
                } else if (bubble3YDirection == 4) {
                    view.setTranslationY(view.getTranslationY() + 2);
                }
                scheduleMove(view);
            } else if (tag.equals("4") && !tag4Done) {
                if (view.getTranslationX() < 0) {
                    bubble4XDirection = 0;
                }
                if (view.getX() > areaWidth - view.getWidth()) {
                    bubble4XDirection = 1;
                }
                if (bubble4XDirection == 0) {
                    view.setTranslationX(view.getTranslationX() + 2);
                } else if (bubble4XDirection == 1) {
                    view.setTranslationX(view.getTranslationX() - 2);
                }

                if (view.getTranslationY() < 0) {
                    bubble4YDirection = 4;
                }
                if (view.getY() > areaHeight - view.getHeight()) {
                    bubble4YDirection = 3;
                }
                if (bubble4YDirection == 3) {
                    view.setTranslationY(view.getTranslationY() - 2);
                } else if (bubble4YDirection == 4) {
                    view.setTranslationY(view.getTranslationY() + 2);
                }
                scheduleMove(view);
            } else if (tag.equals("5") && !tag5Done) {
                if (view.getTranslationX() < 0) {
                    bubble5XDirection = 0;
                }
                if (view.getX() > areaWidth - view.getWidth()) {
                    bubble5XDirection = 1;
                }
                if (bubble5XDirection == 0) {
                    view.setTranslationX(view.getTranslationX() + 2);
                } else if (bubble5XDirection == 1) {
                    view.setTranslationX(view.getTranslationX() - 2);
                }
                if (view.getTranslationY() < 0) {
                    bubble5YDirection = 4;
                }
                if (view.getY() > areaHeight - view.getHeight()) {
                    bubble5YDirection = 3;
                }
                if (bubble5YDirection == 3) {
                    view.setTranslationY(view.getTranslationY() - 2);
                } else if (bubble5YDirection == 4) {
                    view.setTranslationY(view.getTranslationY() + 2);
                }
                scheduleMove(view);
            }

        }
    }

    /**
     * Starts a new game from the dialog. The checked radio button's tag becomes soundPrefix, the
     * counters return to the start of the list, and startRound("start") reshuffles the indices and
     * adds the first five bubbles. A button must be checked, because findViewById on the result of
     * getCheckedRadioButtonId is what supplies that tag.
     */
    public final void onStartClicked(RadioGroup radioGrp, Dialog dialog, View view) {
        view.startAnimation(G.clickAnimFast);
        RadioButton checkedValue = dialog.findViewById(radioGrp.getCheckedRadioButtonId());
        soundPrefix = checkedValue.getTag().toString();

        correctCount = 0;
        randomIndices.clear();
        roundIndex = 0;
        tagCounter = 1;
        listPosition = 0;
        gameStarted = true;
        paused = false;
        questionIndex = 0;
        startRound("start");
        dialog.dismiss();
    }

    public final void onExitClicked(Dialog dialog, View view) {
        view.startAnimation(G.clickAnimFast);
        dialog.dismiss();
        finish();
    }

    public final void scheduleMove(final View view) {

        // Runs on the activity's main looper every 5 ms. Scheduling the same view twice starts
        // two chains and doubles its speed.
        handler.postDelayed(new Runnable() {
            public void run() {
                moveBubble(view);

            }
        }, 5);
    }

    /**
     * Builds the start dialog. setCancelable(false) overrides the earlier true, so back presses
     * and outside touches do not close it; the player leaves only through OK, which starts a game,
     * or Exit, which finishes the activity.
     */
    public void showStartDialog() {

        final Dialog dialog = new Dialog(ActivityBubble.this);
        dialog.setCancelable(true);

        //for hiding title,you should call this before setContentView
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.requestWindowFeature(Window.FEATURE_OPTIONS_PANEL);

        dialog.setContentView(R.layout.ballongame_dialog);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        //transparent window background
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }


        TextView txtExplain = dialog.findViewById(R.id.txtExplain);
        Button btnOk = dialog.findViewById(R.id.btnOk);
        Button btnExit = dialog.findViewById(R.id.btnExit);
        final RadioGroup radioGrp = dialog.findViewById(R.id.radioGrp);
        RadioButton radioFa = dialog.findViewById(R.id.radioFa);
        RadioButton radioEn = dialog.findViewById(R.id.radioEn);
        RadioButton radioSound = dialog.findViewById(R.id.radioSound);
        txtExplain.setTypeface(G.iranSansBoldFont);
        btnOk.setTypeface(G.iranSansBoldFont);
        btnExit.setTypeface(G.iranSansBoldFont);
        radioFa.setTypeface(G.lalehZarFont);
        radioEn.setTypeface(G.lalehZarFont);
        radioSound.setTypeface(G.lalehZarFont);


        // Under the same store and language condition that makes the game use the t_english
        // strings, the radioFa choice is hidden.
        if ((G.storeVariant == 4 || G.storeVariant == 6) && G.languageCode.equals("en")) {
            radioFa.setVisibility(View.GONE);

        }


        txtExplain.setText(getResources().getString(R.string.touch_the_bubble_with_the_correct_answer));


        btnOk.setOnClickListener(view -> onStartClicked(radioGrp, dialog, view));

        btnExit.setOnClickListener(view -> onExitClicked(dialog, view));


        dialog.show();

    }

    /**
     * Returns a grow-in animation that scales from 0 to full size around the view's centre;
     * fillAfter keeps the full size after it ends. addBubble passes 5000 ms, so each bubble takes
     * five seconds to reach its size while it is already moving.
     */
    public AnimationSet createBubbleAnimation(int duration) {
        AnimationSet set = new AnimationSet(false);
        ScaleAnimation scale = new ScaleAnimation(0.0f, 1.0f,
                0.0f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        set.addAnimation(scale);

        set.setDuration(duration);
        set.setFillAfter(true);


        return set;
    }


    @Override
    public void initAnimationsAndFont() {

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); //use for landscape
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


    }


    @Override
    public void stopSound() {
        try {
            if (currentPlayer != null) {
                currentPlayer.release();
                currentPlayer = null;
            }


        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initAnimationsAndFont();
        applyLocale();
        setContentView(R.layout.activity_bubble);

        // Back releases the question sound, then finishes the activity.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                stopSound();
                finish();
            }
        };
        getOnBackPressedDispatcher().addCallback(this, callback);

        admobLayout = findViewById(R.id.lnrAdmob);
        answerTextView = findViewById(R.id.txtAnswer);
        repeatQuestionView = findViewById(R.id.txtRepeatQuestion);
        answerImage = findViewById(R.id.imgAnswer);
        backButton = findViewById(R.id.btn_back);
        answerTextView.setTypeface(G.lalehZarFont);
        repeatQuestionView.setTypeface(G.lalehZarFont);
        answerTextView.setText(getResources().getString(R.string.true_answer));
        initViews();

        initBanner();
        repeatQuestionView.setOnClickListener(this::repeatQuestion);
        backButton.setOnClickListener(this::exitOnClick);

    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        stopSound();
        releasePlayer(clapsPlayer);
        releasePlayer(incorrectPlayer);
        super.onDestroy();
    }


    /**
     * Inflates one bubble for the word text and places it at a random offset inside drawingLayout.
     * Sizes come from the layout's current width: width 1200 gives a 200 px bubble and a 153 px
     * picture (200 / 1.3 = 153.8, truncated). The layout must already be measured, because with
     * width 0 Random.nextInt(0) throws. The picture comes from list position listPosition, which
     * the caller advances after each call.
     */
    public void addBubble(String text) {

        areaWidth = drawingLayout.getWidth();
        areaHeight = drawingLayout.getHeight();
        bubbleSize = areaWidth / 6;
        bubbleImageSize = (int) (bubbleSize / 1.3);

        View newView = inflater.inflate(R.layout.view_bubble, null);
        final ImageView bubble = newView.findViewById(R.id.img_main);
        ImageView animal = newView.findViewById(R.id.img_animals);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(bubbleSize, bubbleSize);//bubble
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        bubble.setLayoutParams(layoutParams);
        layoutParams = new RelativeLayout.LayoutParams(bubbleImageSize, bubbleImageSize);//animal
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        animal.setLayoutParams(layoutParams);

        if (drawableIndex == bubbleDrawables.length) {
            drawableIndex = 0;
        }
        bubble.setImageResource(bubbleDrawables[MathHelper.randomInt(0, bubbleDrawables.length - 1)]);

        // Uses the same list position as the word text, so value 9 shows pa_10 alongside
        // t_english10 or t_persian10.
        animal.setImageResource(getResources().getIdentifier((String) picNames.get((int) randomIndices.get((int) listPosition)), "drawable", getPackageName()));

        // The outer view's tag is the word that onBubbleClick compares; the inner image's tag is
        // the slot number that moveBubble uses.
        newView.setTag(text);
        // Wraps back to 1, so each round's five bubbles are slots 1 to 5.
        if (tagCounter == 6) tagCounter = 1;
        bubble.setTag(String.valueOf(tagCounter));
        tagCounter++;
        Random rand = new Random();
        // nextInt returns 0 up to width - 1, so a bubble may start partly past the right or bottom
        // edge; moveBubble's bounce then turns it back.
        int xLocation = rand.nextInt((int) drawingLayout.getWidth());
        int yLocation = rand.nextInt((int) drawingLayout.getHeight());
        newView.setTranslationY(yLocation);
        newView.setTranslationX(xLocation);
        drawingLayout.addView(newView);
        newView.setAnimation(createBubbleAnimation(5000));
        scheduleMove(newView);
        // The inner image is passed as the tapped bubble, so the explosion and the slot tag both
        // refer to it.
        newView.setOnClickListener(view -> onBubbleClick(bubble, view));
    }

    /**
     * Adds five bubbles for list positions listPosition to listPosition + 4 and asks the word at
     * roundIndex, which is the first of them. "start" reshuffles the list and "next" keeps it.
     * When roundIndex reaches 70, after fourteen rounds of five, it shows a toast and the start
     * dialog instead of adding bubbles, leaving two of the 72 drawn indices unused.
     */
    public void startRound(String type) {
        if (type.equals("start")) {  //just fill at beginning
            randomIndices.clear();
            fillRandomIndices();
        }

        if (roundIndex == 70) {
            Toast.makeText(ActivityBubble.this, "finished", Toast.LENGTH_SHORT).show();
            showStartDialog();
        } else {
            for (int i = 0; i < 5; i++) {
                if ((G.storeVariant == 4 || G.storeVariant == 6) && G.languageCode.equals("en")) {
                    addBubble(G.resources.getString(G.resources.getIdentifier("t_english" + ((int) randomIndices.get((int) listPosition) + 1), "string", G.packageName)));
                } else {
                    addBubble(G.resources.getString(G.resources.getIdentifier("t_persian" + ((int) randomIndices.get((int) listPosition) + 1), "string", G.packageName)));
                }
                listPosition++;
            }
            // The previous question player is released here before a new one is created; when the
            // round changes, this is the player that nextQuestion has just started.
            currentPlayer.release();
            if ((G.storeVariant == 4 || G.storeVariant == 6) && G.languageCode.equals("en")) {
                answerText = G.resources.getString(G.resources.getIdentifier("t_english" + ((int) randomIndices.get((int) roundIndex) + 1), "string", G.packageName));
            } else {
                answerText = G.resources.getString(G.resources.getIdentifier("t_persian" + ((int) randomIndices.get((int) roundIndex) + 1), "string", G.packageName));
            }
            currentPicName = (String) picNames.get((int) randomIndices.get((int) roundIndex));
            // The sound resource name is soundPrefix plus n + 1; for example, prefix s and value 9
            // give raw s10.
            currentPlayer = MediaPlayer.create(this, G.resources.getIdentifier(soundPrefix + ((int) randomIndices.get((int) roundIndex) + 1), "raw", G.packageName));
            currentPlayer.start();

        }
    }

    /**
     * Counts the correct answer, moves to the next list position and asks that word. Trace from a
     * round starting at 0: successive calls move roundIndex to 1, 2, 3 and 4. On the fourth call
     * correctCount reaches 4, roundIndex becomes 5 and startRound("next") adds positions 5 to 9,
     * replacing the question just asked.
     */
    public final void nextQuestion() {
        roundIndex++;
        correctCount++;

        stopSound();
        if ((G.storeVariant == 4 || G.storeVariant == 6) && G.languageCode.equals("en")) {
            answerText = G.resources.getString(G.resources.getIdentifier("t_english" + ((int) randomIndices.get((int) roundIndex) + 1), "string", G.packageName));
        } else {
            answerText = G.resources.getString(G.resources.getIdentifier("t_persian" + ((int) randomIndices.get((int) roundIndex) + 1), "string", G.packageName));
        }
        currentPicName = (String) picNames.get((int) randomIndices.get((int) roundIndex));
        currentPlayer = MediaPlayer.create(this, G.resources.getIdentifier(soundPrefix + ((int) randomIndices.get((int) roundIndex) + 1), "raw", G.packageName));
        currentPlayer.start();

        if (correctCount == 4) {
            roundEnded = false;
            tag1Done = false;
            tag2Done = false;
            tag3Done = false;
            tag4Done = false;
            tag5Done = false;
            // By this point every old bubble's chain has ended, since slots 1 to 4 were marked as
            // they were answered and slot 5 was marked with slot 4. Resetting the flags therefore
            // lets only the new bubbles move.
            drawingLayout.removeAllViews(); //remove remaining bubbles
            roundIndex++;
            startRound("next");
            // correctCount is reset only after startRound, so the new round counts from 0.
            correctCount = 0;
        }
    }
}
