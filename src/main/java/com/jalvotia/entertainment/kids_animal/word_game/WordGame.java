/*
 * Runs a word puzzle in which the letters of one word are laid out as a row of draggable tiles,
 * and the player reorders them until the row, read from slot 0 upward, spells the stored word.
 * onCreate reads settings and the starting question index from shared preferences and the
 * launching intent, then after a short delay loadQuestion calls placeLetter once per letter, and
 * each call recomputes the slot X positions in slotPositions. The shared touch listener drags a
 * tile, swaps it with a neighbour in both screen position and letterViews once it passes half a
 * slot, and calls checkAnswer after every move. A match locks the tiles, runs celebrate, marks
 * progress in savedAnswers and advances currentIndex. next_stage then clears the row and loads the
 * next question, and onPause writes savedAnswers to preferences as one slash-joined string.
 */
package com.jalvotia.entertainment.kids_animal.word_game;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.sinalibplattysoft.ParticleSystem;
import com.jalvotia.entertainment.kids_animal.BaseActivityM;
import com.jalvotia.entertainment.kids_animal.G;
import com.jalvotia.entertainment.kids_animal.GifView;
import com.jalvotia.entertainment.kids_animal.R;

import java.util.ArrayList;

/**
 * The words list, loadWords and translateView are used here without being declared in this class,
 * so they come from a superclass.
 */
public class WordGame extends BaseActivity {

    /**
     * The initial 20 is overwritten from the "pos" extra in onCreate before it is first read;
     * questionCount is words.size(), so currentIndex equal to questionCount means every question
     * is solved.
     */
    public int currentIndex = 20, questionCount;

    public RelativeLayout mainLayout, drawingLayout, resultLayout;
    public TextView resultText, questionText;

    public ArrayList pendingLetters = new ArrayList();

    public LayoutInflater inflater;
    /**
     * All four are recomputed from drawingLayout on every placeLetter call; a tile's side is a
     * little smaller than the slot spacing, so tiles keep a gap, e.g. width 1100 gives letterSize
     * 100 and slotWidth 110.
     */
    public int layoutWidth, layoutHeight, letterSize, slotWidth;
    public String answer;
    /**
     * slotPositions[i] is the rest X of slot i, with slot 0 the rightmost; swaps keep the tile
     * resting in slot i at letterViews[i], with tag i + 1.
     */
    public float[] slotPositions;
    public View[] letterViews;
    /**
     * answerLength stops the leftward swap at the last slot; coins is read from preferences with a
     * default of 421.
     */
    public  int answerLength,coins;


    public MediaPlayer rightAnswerSound, rightCrowdSound;
    public boolean soundEnabled;
    public SharedPreferences preferences;
    public  String animalsName;
    /**
     * Comes from the launching intent and is written at currentIndex and currentIndex + 1 by
     * checkAnswer, so it needs an entry for every question index.
     */
    public String[] savedAnswers;
    /**
     * Allows one hint per question; next_stage resets it.
     */
    public boolean hintUsed=false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature has to run before setContentView, which is why it precedes the
        // layout call below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.word_game_activity_word_game);

        mainLayout = findViewById(R.id.rlt_main);
        drawingLayout = findViewById(R.id.rlt_drawing);
        resultText = findViewById(R.id.txt_result);
        resultLayout = findViewById(R.id.rlt_result);
        questionText=findViewById(R.id.txt_ques);
        rightAnswerSound = MediaPlayer.create(this, R.raw.right_ans);
        rightCrowdSound = MediaPlayer.create(this, R.raw.right_crowd);

        loadWords();

        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Sound defaults to on when no "sound" key has been saved yet.
        preferences = getSharedPreferences("UserData", Context.MODE_PRIVATE);
        soundEnabled = preferences.getBoolean("sound", true);
        coins = preferences.getInt("coins", 421);
        currentIndex=getIntent().getIntExtra("pos",0);
        savedAnswers=(getIntent().getStringArrayExtra("user_answer_saved_list"));
        questionCount=words.size();

        // Only categories 0 and 1 set a prompt; any other category leaves the text as it was.
        // loadQuestion repeats this so the prompt follows each new question.
        if (words.get(currentIndex).getCategory()==0)
            questionText.setText("نام جاندار رو حدس بزن");
        else if (words.get(currentIndex).getCategory()==1)
            questionText.setText("اسم یک میوه ست");
        // placeLetter sizes the tiles from drawingLayout's width and height, which read as zero
        // before layout, so the first question is built after a 700 ms delay that lets a layout
        // pass happen.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadQuestion();
            }
        }, 700);

    }

    private void loadQuestion() {
        // The letters field is dash-separated and each piece becomes one tile, e.g. "a-b-c" gives
        // three tiles; resultText starts by showing the pieces joined without dashes.
        String[] split = words.get(currentIndex).getLetters().trim().split("-");
        answer = words.get(currentIndex).getWord();
        // Both arrays are sized by the piece count, while checkAnswer reads answer.length() tiles,
        // so each word's piece count has to match its length.
        slotPositions = new float[split.length];
        letterViews = new View[split.length];
        resultText.setText(words.get(currentIndex).getLetters().replaceAll("-", ""));
        answerLength = answer.length();

        // Positions are 1-based, and each placeLetter call shifts the tiles already placed, so the
        // row is only final after the last letter.
        int counter = 0;
        for (String letter : split) {
            counter++;
            placeLetter(letter, counter, false);
        }

        if (words.get(currentIndex).getCategory()==0)
            questionText.setText("نام جاندار رو حدس بزن");
        else if (words.get(currentIndex).getCategory()==1)
            questionText.setText("اسم یک میوه ست");
    }

    public void back_menu(View view) {
        getOnBackPressedDispatcher().onBackPressed();
    }


    /**
     * The drag state is shared by every tile, so one drag is tracked at a time: ACTION_DOWN sets
     * it and ACTION_MOVE reads it.
     */
    public int activePointerId;
    public float touchOffsetX, touchOffsetY;

    public View.OnTouchListener letterTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {

            int action = event.getAction();
            // The mask strips the pointer-index bits so that multi-touch actions compare equal to
            // the plain action codes.
            int actionCode = action & MotionEvent.ACTION_MASK;
            int pointerId = -1;
            float x = -1, y = -1;

            switch (actionCode) {
                case MotionEvent.ACTION_DOWN:
                    // getX and getY are in the touched tile's own coordinates, so these record
                    // where the finger grabbed the tile.
                    touchOffsetX = event.getX();
                    touchOffsetY = event.getY();
                    activePointerId = event.getPointerId(0);

                    // Raising the tile draws it above its neighbours while it is dragged across
                    // them.
                    view.bringToFront();
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    break;

                case MotionEvent.ACTION_UP:
                    // snap letters back to their slots
                    for (int index = 0; index < letterViews.length; index++) {
                        // Swaps during the drag have already updated letterViews, so the dragged
                        // tile lands in whichever slot it was last swapped into.
                        letterViews[index].setTranslationX(slotPositions[index]);
                        letterViews[index].setTranslationY(layoutHeight / 2);
                    }
                    break;
                case MotionEvent.ACTION_MOVE: {

                    // findPointerIndex returns -1 once the pointer is gone; the tile then stays
                    // still, but the swap check and checkAnswer below still run.
                    pointerId = event.findPointerIndex(activePointerId);
                    if (pointerId == 0)//main pointer = finger
                    {
                        x = event.getX(pointerId);
                        y = event.getY(pointerId);

                        // Since the tile moves with the finger, these are how far the finger has
                        // drifted from its grab point since the tile was last placed.
                        float nx = x - touchOffsetX;
                        float ny = y - touchOffsetY;

                        translateView(view, nx, ny);
                    }

                    // swap with the neighbouring letter once dragged past half a slot
                    int tag = (int) view.getTag();
                    // Tag 1 is the rightmost slot, so only a leftward drag past half a slot can
                    // swap it, with the tile in slot 1.
                    if (tag == 1) {

                        // E.g. slot 0 at 550 and slotWidth 110: a tile dragged to 490 gives -60,
                        // which is past 55 and swaps.
                        float xDifference = view.getTranslationX() - slotPositions[0];
                        if (xDifference < 0 && xDifference * -1 > slotWidth / 2.0f) {

                            letterViews[1].setTranslationX(slotPositions[0]);
                            letterViews[1].setTag(1);

                            letterViews[0].setTranslationX(slotPositions[1]);
                            letterViews[0].setTag(2);

                            letterViews[0] = letterViews[1];
                            letterViews[1] = view;
                        }
                    } else if (tag == 10) {

                        // Tag 10 is slot 9, the leftmost of a ten-letter row, so only a rightward
                        // swap with slot 8 applies.
                        float xDifference = view.getTranslationX() - slotPositions[9];
                        if (xDifference > 0 && xDifference > slotWidth / 2.0f) {

                            letterViews[8].setTranslationX(slotPositions[9]);
                            letterViews[8].setTag(10);

                            letterViews[9].setTranslationX(slotPositions[8]);
                            letterViews[9].setTag(9);

                            letterViews[9] = letterViews[8];
                            letterViews[8] = view;
                        }
                    } else {

                        // A rightward drag swaps with the lower slot. E.g. slots at 550, 440 and
                        // 330 with tag 2 dragged to 500: the difference of 60 exceeds 55, so
                        // letterViews[0] moves to 440 and takes tag 2, the dragged tile takes tag
                        // 1 and X 550, and the two array entries trade places.
                        float xDifference = view.getTranslationX() - slotPositions[tag - 1];
                        if (xDifference > 0 && xDifference > slotWidth / 2.0f) {

                            letterViews[tag - 2].setTranslationX(slotPositions[tag - 1]);
                            letterViews[tag - 2].setTag(tag);

                            letterViews[tag - 1].setTranslationX(slotPositions[tag - 2]);
                            letterViews[tag - 1].setTag(tag - 1);

                            letterViews[tag - 1] = letterViews[tag - 2];
                            letterViews[tag - 2] = view;
                        } else if (xDifference < 0 && xDifference * -1 > slotWidth / 2.0f && tag != answerLength) {

                            // A leftward drag swaps with the next higher slot; the tag !=
                            // answerLength test keeps the last slot from reaching past the end of
                            // letterViews.
                            letterViews[tag].setTranslationX(slotPositions[tag - 1]);
                            letterViews[tag].setTag(tag);

                            letterViews[tag - 1].setTranslationX(slotPositions[tag]);
                            letterViews[tag - 1].setTag(tag + 1);

                            letterViews[tag - 1] = letterViews[tag];
                            letterViews[tag] = view;
                        }
                    }


                    // The answer is rechecked on every move event, whether or not a swap happened.
                    checkAnswer();
                    break;
                }
                default:
                    break;
            }
            return true;
        }
    };

    /**
     * Reads each slot's letter in slot order, shows the word in resultText, and on a match ends
     * the question; the check is an exact, case-sensitive string comparison.
     */
    public final void checkAnswer() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < answer.length(); i++) {
            TextView textView = letterViews[i].findViewById(R.id.txt_letter);
            sb.append(textView.getText().toString());
        }
        resultText.setText(sb.toString());


        if (sb.toString().equals(answer)) {
            resultText.setTextColor(getResources().getColor(R.color.green));

            for (int i = 0; i < answer.length(); i++) {

                // A disabled view no longer passes touches to its OnTouchListener, so the solved
                // tiles can't be dragged out of place.
                letterViews[i].setEnabled(false);
                letterViews[i].setTranslationX(slotPositions[i]);
                letterViews[i].setTranslationY(layoutHeight / 2);
            }

            celebrate();
            resultLayout.setVisibility(View.VISIBLE);
            // The solved entry is set to "1" and, when another question follows, the next entry to
            // "2"; onPause persists both.
            savedAnswers[currentIndex] ="1";
            currentIndex++;

            // After the last question currentIndex equals questionCount, which next_stage also
            // checks before loading anything.
            if (currentIndex==questionCount)
                Toast.makeText(this, "بازی تموم شد", Toast.LENGTH_SHORT).show();
            else
                savedAnswers[currentIndex]="2";

        } else {
            resultText.setTextColor(getResources().getColor(R.color.red));
        }
    }

    public void help(View view) {
        showHelpDialog();

    }
    /**
     * Adds a copy of the answer's first character under slot 0 as a visual hint; it doesn't move
     * any tile or change the answer check.
     */
    public void help_1_letter(View view)
    {

        // The flag stays set for the rest of the question, even if placing the hint throws.
        if (hintUsed)
        {
            Toast.makeText(this, "از کمکت استفاده کردی", Toast.LENGTH_SHORT).show();
            return;
        }


        hintUsed=true;

        try {
            // With hintPlaced true, placeLetter reuses slotPositions[0] from the built row instead
            // of relaying it out, and doesn't store the tile in letterViews.
            placeLetter(answer.charAt(0)+"",1,true);
        }
        catch (Exception e)
        {
            e.fillInStackTrace();
        }


    }

    public View inflateLetterView() {
        // With a null parent the layout root gets no layout params from the XML, so placeLetter
        // sets explicit params on the inner TextView.
        return inflater.inflate(R.layout.word_game_view_wordsgame, null);
    }

    /**
     * Builds one tile, relays out the row for a grown tile count, then tags the tile with its
     * 1-based slot number and adds it to drawingLayout; the returned view is the new tile.
     */
    public View placeLetter(String letter, int position, boolean hintPlaced) {
        layoutWidth = drawingLayout.getWidth();
        layoutHeight = drawingLayout.getHeight();

        // With width 1100, a tile is 100 pixels square and slots are 110 apart.
        letterSize = layoutWidth / 11;
        slotWidth = layoutWidth / 10;

        View letterView = inflateLetterView();
        TextView txtLetter = letterView.findViewById(R.id.txt_letter);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(letterSize, letterSize);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        txtLetter.setLayoutParams(params);

        // The integer halving puts every tile at the same vertical rest line, the one ACTION_UP
        // and checkAnswer snap back to.
        letterView.setTranslationY(layoutHeight / 2);
        if (hintPlaced)
        {
            // The hint tile sits one slot spacing below the row and gets its own background, so it
            // doesn't cover a draggable tile.
            letterView.setTranslationY(layoutHeight/2+slotWidth);
            txtLetter.setBackgroundResource(R.drawable.shape_animal_profile_word_game);
        }


        // Each call re-lays out every tile placed so far, so the row stays centred as it grows.
        // Slot 0 is the rightmost, and each later slot sits one slotWidth further left. For
        // example, with layoutWidth 1100 (slotWidth 110) and three tiles, the slots are at 550,
        // 440 and 330. Positions 1 to 10 get an X position here.
        switch (position) {
            case 1:
                if (!hintPlaced) {
                    // A single tile rests six slots from the right edge, e.g. 440 for width 1100.
                    letterView.setTranslationX(layoutWidth - slotWidth * 6);
                    slotPositions[0] = layoutWidth - slotWidth * 6;
                } else {
                    letterView.setTranslationX(slotPositions[position - 1]);
                }
                break;
            case 2:
                if (!hintPlaced) {
                    letterView.setTranslationX(layoutWidth - slotWidth * 6);
                    letterViews[0].setTranslationX(layoutWidth - slotWidth * 5);

                    slotPositions[0] = layoutWidth - slotWidth * 5;
                    slotPositions[1] = layoutWidth - slotWidth * 6;
                } else {
                    letterView.setTranslationX(slotPositions[position - 1]);
                }
                break;


            case 3:
                if (!hintPlaced) {
                    letterViews[0].setTranslationX(layoutWidth - slotWidth * 5);
                    letterViews[1].setTranslationX(layoutWidth - slotWidth * 6);
                    letterView.setTranslationX(layoutWidth - slotWidth * 7);

                    slotPositions[0] = layoutWidth - slotWidth * 5;
                    slotPositions[1] = layoutWidth - slotWidth * 6;
                    slotPositions[2] = layoutWidth - slotWidth * 7;
                } else {
                    letterView.setTranslationX(slotPositions[position - 1]);
                }
                break;


            case 4:
                if (!hintPlaced) {
                    letterViews[0].setTranslationX(layoutWidth - slotWidth * 4);
                    letterViews[1].setTranslationX(layoutWidth - slotWidth * 5);
                    letterViews[2].setTranslationX(layoutWidth - slotWidth * 6);
                    letterView.setTranslationX(layoutWidth - slotWidth * 7);

                    slotPositions[0] = layoutWidth - slotWidth * 4;
                    slotPositions[1] = layoutWidth - slotWidth * 5;
                    slotPositions[2] = layoutWidth - slotWidth * 6;
                    slotPositions[3] = layoutWidth - slotWidth * 7;


                } else {
                    letterView.setTranslationX(slotPositions[position - 1]);
                }
                break;


            case 5:
                if (!hintPlaced) {
                    letterViews[0].setTranslationX(layoutWidth - slotWidth * 3);
                    letterViews[1].setTranslationX(layoutWidth - slotWidth * 4);
                    letterViews[2].setTranslationX(layoutWidth - slotWidth * 5);
                    letterViews[3].setTranslationX(layoutWidth - slotWidth * 6);
                    letterView.setTranslationX(layoutWidth - slotWidth * 7);

                    slotPositions[0] = layoutWidth - slotWidth * 3;
                    slotPositions[1] = layoutWidth - slotWidth * 4;
                    slotPositions[2] = layoutWidth - slotWidth * 5;
                    slotPositions[3] = layoutWidth - slotWidth * 6;
                    slotPositions[4] = layoutWidth - slotWidth * 7;

                } else {
                    letterView.setTranslationX(slotPositions[position - 1]);
                }
                break;


            case 6:
                if (!hintPlaced) {
                    letterViews[0].setTranslationX(layoutWidth - slotWidth * 3);
                    letterViews[1].setTranslationX(layoutWidth - slotWidth * 4);
                    letterViews[2].setTranslationX(layoutWidth - slotWidth * 5);
                    letterViews[3].setTranslationX(layoutWidth - slotWidth * 6);
                    letterViews[4].setTranslationX(layoutWidth - slotWidth * 7);
                    letterView.setTranslationX(layoutWidth - slotWidth * 8);

                    slotPositions[0] = layoutWidth - slotWidth * 3;
                    slotPositions[1] = layoutWidth - slotWidth * 4;
                    slotPositions[2] = layoutWidth - slotWidth * 5;
                    slotPositions[3] = layoutWidth - slotWidth * 6;
                    slotPositions[4] = layoutWidth - slotWidth * 7;
                    slotPositions[5] = layoutWidth - slotWidth * 8;


                } else {
                    letterView.setTranslationX(slotPositions[position - 1]);
                }
                break;


            case 7:
                if (!hintPlaced) {
                    letterViews[0].setTranslationX(layoutWidth - slotWidth * 2);
                    letterViews[1].setTranslationX(layoutWidth - slotWidth * 3);
                    letterViews[2].setTranslationX(layoutWidth - slotWidth * 4);
                    letterViews[3].setTranslationX(layoutWidth - slotWidth * 5);
                    letterViews[4].setTranslationX(layoutWidth - slotWidth * 6);
                    letterViews[5].setTranslationX(layoutWidth - slotWidth * 7);
                    letterView.setTranslationX(layoutWidth - slotWidth * 8);

                    slotPositions[0] = layoutWidth - slotWidth * 2;
                    slotPositions[1] = layoutWidth - slotWidth * 3;
                    slotPositions[2] = layoutWidth - slotWidth * 4;
                    slotPositions[3] = layoutWidth - slotWidth * 5;
                    slotPositions[4] = layoutWidth - slotWidth * 6;
                    slotPositions[5] = layoutWidth - slotWidth * 7;
                    slotPositions[6] = layoutWidth - slotWidth * 8;


                } else {
                    letterView.setTranslationX(slotPositions[position - 1]);
                }
                break;


            case 8:
                if (!hintPlaced) {
                    letterViews[0].setTranslationX(layoutWidth - slotWidth * 2);
                    letterViews[1].setTranslationX(layoutWidth - slotWidth * 3);
                    letterViews[2].setTranslationX(layoutWidth - slotWidth * 4);
                    letterViews[3].setTranslationX(layoutWidth - slotWidth * 5);
                    letterViews[4].setTranslationX(layoutWidth - slotWidth * 6);
                    letterViews[5].setTranslationX(layoutWidth - slotWidth * 7);
                    letterViews[6].setTranslationX(layoutWidth - slotWidth * 8);
                    letterView.setTranslationX(layoutWidth - slotWidth * 9);

                    slotPositions[0] = layoutWidth - slotWidth * 2;
                    slotPositions[1] = layoutWidth - slotWidth * 3;
                    slotPositions[2] = layoutWidth - slotWidth * 4;
                    slotPositions[3] = layoutWidth - slotWidth * 5;
                    slotPositions[4] = layoutWidth - slotWidth * 6;
                    slotPositions[5] = layoutWidth - slotWidth * 7;
                    slotPositions[6] = layoutWidth - slotWidth * 8;
                    slotPositions[7] = layoutWidth - slotWidth * 9;


                } else {
                    letterView.setTranslationX(slotPositions[position - 1]);
                }
                break;


            case 9:
                if (!hintPlaced) {
                    letterViews[0].setTranslationX(layoutWidth - slotWidth);
                    letterViews[1].setTranslationX(layoutWidth - slotWidth * 2);
                    letterViews[2].setTranslationX(layoutWidth - slotWidth * 3);
                    letterViews[3].setTranslationX(layoutWidth - slotWidth * 4);
                    letterViews[4].setTranslationX(layoutWidth - slotWidth * 5);
                    letterViews[5].setTranslationX(layoutWidth - slotWidth * 6);
                    letterViews[6].setTranslationX(layoutWidth - slotWidth * 7);
                    letterViews[7].setTranslationX(layoutWidth - slotWidth * 8);
                    letterView.setTranslationX(layoutWidth - slotWidth * 9);

                    slotPositions[0] = layoutWidth - slotWidth * 1;
                    slotPositions[1] = layoutWidth - slotWidth * 2;
                    slotPositions[2] = layoutWidth - slotWidth * 3;
                    slotPositions[3] = layoutWidth - slotWidth * 4;
                    slotPositions[4] = layoutWidth - slotWidth * 5;
                    slotPositions[5] = layoutWidth - slotWidth * 6;
                    slotPositions[6] = layoutWidth - slotWidth * 7;
                    slotPositions[7] = layoutWidth - slotWidth * 8;
                    slotPositions[8] = layoutWidth - slotWidth * 9;


                } else {
                    letterView.setTranslationX(slotPositions[position - 1]);
                }
                break;


            case 10:
                if (!hintPlaced) {
                    for (int i = 0; i < 10; i++) {
                        // Ten tiles fill the row from one slot in from the right to the left edge,
                        // e.g. 990 down to 0 for width 1100.
                        slotPositions[i] = layoutWidth - slotWidth * (i + 1);
                        if (i < 9) letterViews[i].setTranslationX(slotPositions[i]);
                    }
                    letterView.setTranslationX(slotPositions[9]);
                } else {
                    letterView.setTranslationX(slotPositions[position - 1]);
                }
                break;
        }

        // The touch listener reads this tag as the tile's current slot number and rewrites it on
        // every swap.
        letterView.setTag(position);
        txtLetter.setText(letter);


        // Hint tiles get no listener and no letterViews entry, so they can't be dragged and are
        // never read as part of the answer.
        if (!hintPlaced)
        {
            letterView.setOnTouchListener(letterTouchListener);

            letterViews[position - 1] = letterView;
        }


        drawingLayout.addView(letterView);

        return letterView;
    }

    public void showHelpDialog() {
        final Dialog dialog = new Dialog(WordGame.this);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        // Like the activity, the dialog has to drop its title before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.word_game_help_dialog);

        Button btnExit = dialog.findViewById(R.id.btn_exit);
        GifView gifView = dialog.findViewById(R.id.gif_view);

        // Both sides come from the same value, so the guide animation is shown square.
        int width = (int) (G.screenHeight);
        int heigth = (int) (G.screenHeight);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,heigth);
        // The drawable is looked up by name at runtime; getIdentifier returns 0 when no resource
        // has that name.
        gifView.setMovieResource(G.resources.getIdentifier("word_game_guide", "drawable", G.packageName));

        gifView.setLayoutParams(params);

        btnExit.setOnClickListener(v -> dialog.dismiss());

        dialog.show();
    }

    /**
     * Emits a single confetti burst from drawingLayout; celebrate schedules it as the delayed
     * third burst.
     */
    public final void showConfetti() {
        ParticleSystem particleSystem = new ParticleSystem(this, 500, R.drawable.animated_confetti, 1000L);
        particleSystem.setSpeedRange(0.1f, 0.2f)
                .setRotationSpeedRange(90, 180)
                .setInitialRotationRange(0, 360)
                .oneShot(drawingLayout, 40);


    }

    /**
     * Fires two bursts at once, a third 500 ms later, and plays the crowd sound only when sound is
     * enabled in preferences.
     */
    public void celebrate() {
        ParticleSystem particleSystem_1 = new ParticleSystem(this, 500, R.drawable.animated_confetti, 1000L);
        particleSystem_1.setSpeedRange(0.1f, 0.2f)
                .setRotationSpeedRange(90, 180)
                .setInitialRotationRange(0, 360)
                .oneShot(drawingLayout, 40);

        ParticleSystem particleSystem_2 = new ParticleSystem(this, 500, R.drawable.animated_confetti, 1000L);
        particleSystem_2.setSpeedRange(0.1f, 0.2f)
                .setRotationSpeedRange(90, 180)
                .setInitialRotationRange(0, 360)
                .oneShot(drawingLayout, 40);

        new Handler().postDelayed(this::showConfetti, 500);

        if (soundEnabled)
            rightCrowdSound.start();
    }


    /**
     * Tears down the solved question and builds the one now at currentIndex, which checkAnswer has
     * already advanced.
     */
    public void next_stage(View view)
    {
        // After the last question only the toast is shown, and the result layout stays visible.
        if (currentIndex==questionCount)
        {
            Toast.makeText(this, "بازی تموم شد", Toast.LENGTH_SHORT).show();
            return;
        }

        resultLayout.setVisibility(View.GONE);
        resultText.setTextColor(Color.BLACK);

        // The old tiles are re-enabled before loadQuestion replaces the letterViews array.
        for (int i = 0; i < answer.length(); i++)
            letterViews[i].setEnabled(true);

        hintUsed=false;
        pendingLetters.clear();
        // Clearing drawingLayout also removes the hint tile, which letterViews doesn't hold.
        drawingLayout.removeAllViews();


        loadQuestion();

    }


    @Override
    public void onPause() {

        // Joins every entry with a trailing slash, e.g. {"1", "2"} becomes "1/2/", and runs on
        // every pause so progress survives leaving the screen.
        animalsName = "";

        for (String s:savedAnswers)
            animalsName+= (s+"/");

        // apply writes in the background, so it doesn't block the pause.
        preferences.edit().putString("str_animals_name", animalsName).apply();

        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Both players are released before the superclass teardown, since the activity is going
        // away.
        BaseActivityM.releasePlayer(rightAnswerSound);
        BaseActivityM.releasePlayer(rightCrowdSound);
        super.onDestroy();
    }

}
