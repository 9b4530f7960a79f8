/*
 * Runs a picture quiz: four distinct numbers from 1 to 75 are drawn, each shown as a drawable
 * named "p_" plus the number, and one of them is chosen as the answer, whose audio is played.
 * Tapping the matching picture opens a full-screen success dialog; dismissing it calls
 * pickNewQuestion then showQuestion, which is also what the next button does. A wrong tap plays a
 * random "exam_false_" clip and then replays the question audio. The fields choices, correctNumber
 * and language2 are shared by all of these steps. Audio players are replaced often, so stopSound
 * runs before most new clips to release the previous ones. The audio mode (fa, en or sound) is
 * kept in SharedPreferences across launches.
 */
package com.jalvotia.entertainment.kids_animal;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Objects;
import java.util.Random;

public class ActivityExamine extends BaseActivityM {

    public LinearLayout picLayout, adContainer;
    public TextView nextText;
    public RoundRectCornerImageView answerImage1,answerImage2,answerImage3,answerImage4;
    public ImageView repeatImage;
    public RadioGroup radioGroup;
    public RadioButton faRadio, enRadio, soundRadio;
    public AppCompatImageView headerImage;
    public MediaPlayer soundPlayer;
    public MediaPlayer explainPlayer;
    public SharedPreferences prefs;
    /**
     * Holds the four Integer numbers of the current question; index 0 to 3 maps to answerImage1 to
     * answerImage4.
     */
    public ArrayList choices = new ArrayList<>();
    /**
     * Number of the picture the user must find; it is also the suffix of the question audio name,
     * e.g. 51 gives "en51".
     */
    public int correctNumber;
    /**
     * Counts correct answers to pick the success clip; showCorrectDialog cycles it through 1 to
     * maxQuestions.
     */
    public int questionNumber = 0;

    public int maxQuestions = 4;
    /**
     * False until the first question is shown, so the intro clip plays only once per activity
     * instance.
     */
    public boolean explained = false;
    /**
     * One of "fa", "en" or "sound"; each maps to a raw name prefix "fa", "en" or "s" for the
     * question audio.
     */
    public String language2 = "fa";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both run before setContentView, so the layout is inflated after them.
        initAnimationsAndFont();
        applyLocale();

        setContentView(R.layout.activity_examine);
        // backCallback is a field initializer, so it already exists when onCreate registers it
        // here.
        getOnBackPressedDispatcher().addCallback(this, backCallback);
        picLayout = findViewById(R.id.lnrPic);
        adContainer = findViewById(R.id.lnrAdmob);
        nextText = findViewById(R.id.txtNext);
        answerImage1 = findViewById(R.id.imgAnswer1);
        answerImage2 = findViewById(R.id.imgAnswer2);
        answerImage3 = findViewById(R.id.imgAnswer3);
        answerImage4 = findViewById(R.id.imgAnswer4);
        repeatImage = findViewById(R.id.imgRepeat);
        radioGroup = findViewById(R.id.radioGrp);
        faRadio = findViewById(R.id.radioFa);
        enRadio = findViewById(R.id.radioEn);
        soundRadio = findViewById(R.id.radioSound);
        headerImage = findViewById(R.id.imageHeader);
        Glide.with(this).load(R.drawable.header).into(headerImage);

        // With store variant 4 or 6 and English as the app language, the "fa" audio option is
        // hidden.
        if (G.storeVariant == 4 || G.storeVariant == 6) {
            if (G.languageCode.equals("en")) {
                faRadio.setVisibility(View.GONE);
            }
        }

        initBanner();

        answerImage1.setRadius(40);
        answerImage2.setRadius(40);
        answerImage3.setRadius(40);
        answerImage4.setRadius(40);

        // Skips to a fresh question without answering, so questionNumber is not advanced.
        nextText.setOnClickListener(view -> {
            stopSound();
            nextText.startAnimation(clickAnim);
            pickNewQuestion();
            showQuestion();
        });

        // Both players are still null here; stopSound catches the resulting exceptions, so this
        // call has no effect beyond logging.
        stopSound();

        // ColorStateList uses the first entry whose states match, so an unchecked button gets
        // main_color and a checked one gets white.
        int[][] states = new int[][]{
                new int[]{-android.R.attr.state_checked}, // unchecked
                new int[]{android.R.attr.state_checked}   // checked
        };
        int[] colors = new int[]{
                getResources().getColor(R.color.main_color),
                getResources().getColor(R.color.white)
        };
        ColorStateList myColorList = new ColorStateList(states, colors);
        faRadio.setButtonTintList(myColorList);
        enRadio.setButtonTintList(myColorList);
        soundRadio.setButtonTintList(myColorList);

        // Runs before the change listener is attached, so restoring the checked button neither
        // animates it nor saves the mode again.
        restoreLanguage();

        // Resets all three buttons to the unselected look, then highlights the checked one and
        // stores its mode right away.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            int id;
            id = radioGroup.getCheckedRadioButtonId();

            faRadio.setBackgroundResource(R.drawable.bg_border_2);
            enRadio.setBackgroundResource(R.drawable.bg_border_2);
            soundRadio.setBackgroundResource(R.drawable.bg_border_2);
            faRadio.setTextColor(getResources().getColor(R.color.main_color));
            enRadio.setTextColor(getResources().getColor(R.color.main_color));
            soundRadio.setTextColor(getResources().getColor(R.color.main_color));
            switch (id) {
                case R.id.radioFa:
                    faRadio.startAnimation(clickAnim);
                    faRadio.setBackgroundResource(R.drawable.bg_border_orange);
                    faRadio.setTextColor(getResources().getColor(R.color.white));
                    language2 = "fa";
                    break;
                case R.id.radioEn:
                    enRadio.setBackgroundResource(R.drawable.bg_border_orange);
                    enRadio.setTextColor(getResources().getColor(R.color.white));
                    enRadio.startAnimation(clickAnim);
                    language2 = "en";
                    break;
                case R.id.radioSound:
                    soundRadio.setBackgroundResource(R.drawable.bg_border_orange);
                    soundRadio.setTextColor(getResources().getColor(R.color.white));
                    soundRadio.startAnimation(clickAnim);
                    language2 = "sound";
                    break;
            }

            saveLanguage();
        });

        // Shared by the four answer pictures and the repeat button; answers go to checkAnswer by
        // view id.
        View.OnClickListener imageClick = view -> {

            switch (view.getId()) {
                case R.id.imgAnswer1:
                    checkAnswer(R.id.imgAnswer1);
                    break;
                case R.id.imgAnswer2:
                    checkAnswer(R.id.imgAnswer2);
                    break;
                case R.id.imgAnswer3:
                    checkAnswer(R.id.imgAnswer3);
                    break;
                case R.id.imgAnswer4:
                    checkAnswer(R.id.imgAnswer4);
                    break;
                case R.id.imgRepeat:
                    stopSound();
                    repeatImage.startAnimation(clickAnim);
                    // Builds the raw name from the mode prefix and correctNumber, e.g. "sound"
                    // with 12 gives "s12".
                    switch (language2) {
                        case "fa":
                            int resid = getResources().getIdentifier("fa" + correctNumber, "raw", getPackageName());
                            soundPlayer = MediaPlayer.create(this, resid);
                            break;
                        case "en":
                            int resid2 = getResources().getIdentifier("en" + correctNumber, "raw", getPackageName());
                            soundPlayer = MediaPlayer.create(this, resid2);
                            break;
                        case "sound":
                            int resid3 = getResources().getIdentifier("s" + correctNumber, "raw", getPackageName());
                            soundPlayer = MediaPlayer.create(this, resid3);
                            break;
                    }

                    soundPlayer.start();
                    break;
                default:
                    break;
            }
        };

        answerImage1.setOnClickListener(imageClick);
        answerImage2.setOnClickListener(imageClick);
        answerImage3.setOnClickListener(imageClick);
        answerImage4.setOnClickListener(imageClick);
        repeatImage.setOnClickListener(imageClick);


        // The first showQuestion call sees explained false and so plays the intro path.
        pickNewQuestion();
        showQuestion();

    }

    /**
     * Enabled from creation, so every back press is intercepted to stop audio before finishing.
     */
    public OnBackPressedCallback backCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            stopSound();
            finish();
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // Audio is released whenever the screen leaves the foreground; a second call from onStop
        // only logs the caught exceptions.
        stopSound();
    }


    /**
     * Nothing is restarted here; question audio resumes only when the user taps repeat, next or an
     * answer.
     */
    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onStop() {
        super.onStop();
        stopSound();
    }

    /**
     * Stops current audio first, shakes the tapped picture and plays a random failure clip: 1 to 6
     * under variant 4 or 6 with English, otherwise 1 to 9.
     */
    public void wrongAnswer(View view) {
        stopSound();
        view.startAnimation(G.vibrateAnim);
        int number;
        if (G.storeVariant == 4 || G.storeVariant == 6) {
            if (G.languageCode.equals("en")) {
                number = randomInRange(1, 6);
            } else {
                number = randomInRange(1, 9);
            }
        } else {
            number = randomInRange(1, 9);
        }
        // The cast works because showQuestion set a ColorDrawable background through
        // setBackgroundColor.
        int currentColor = ((ColorDrawable) view.getBackground()).getColor();
        int resid = getResources().getIdentifier("exam_false_" + number, "raw", getPackageName());
        soundPlayer = MediaPlayer.create(this, resid);
        // Only the first wrong tap on a picture plays the clip; the picture is then turned white,
        // so later taps on it only shake.
        if (currentColor != Color.WHITE) {
            soundPlayer.start();
        }
        view.setBackgroundColor(Color.WHITE);
        // When the failure clip ends the question audio is replayed; if the clip never started, no
        // completion fires and nothing replays.
        soundPlayer.setOnCompletionListener(this::replayQuestionAudio);
    }

    /**
     * Reads back the numbers stored as tags by showQuestion and compares only the tapped cell,
     * e.g. tags 5, 17, 42, 60 with correctNumber 42 open the dialog only for imgAnswer3.
     */
    private void checkAnswer(int cellId) {
        int num1 = Integer.parseInt(answerImage1.getTag().toString());
        int num2 = Integer.parseInt(answerImage2.getTag().toString());
        int num3 = Integer.parseInt(answerImage3.getTag().toString());
        int num4 = Integer.parseInt(answerImage4.getTag().toString());
        switch (cellId) {
            case R.id.imgAnswer1:
                if (num1 == correctNumber) {
                    showCorrectDialog();
                } else {
                    wrongAnswer(answerImage1);
                }
                break;
            case R.id.imgAnswer2:
                if (num2 == correctNumber) {
                    showCorrectDialog();
                } else {
                    wrongAnswer(answerImage2);
                }
                break;
            case R.id.imgAnswer3:
                if (num3 == correctNumber) {
                    showCorrectDialog();
                } else {
                    wrongAnswer(answerImage3);
                }
                break;
            case R.id.imgAnswer4:
                if (num4 == correctNumber) {
                    showCorrectDialog();
                } else {
                    wrongAnswer(answerImage4);
                }
                break;
        }


    }

    /**
     * Returns tCount distinct numbers in [tMin, tMax]; tCount must not exceed tMax - tMin + 1, or
     * the retry loop can't end. Index 0 is filled before the loop, so a tCount of 0 or 1 both give
     * one number.
     */
    public ArrayList pickRandomNumbers(final int tMin, final int tMax, int tCount) {

        ArrayList myPickNumbers = new ArrayList();
        Random rnd = new Random();
        myPickNumbers.add(0, tMin + rnd.nextInt((tMax - tMin) + 1));
        for (int iHelper = 1; iHelper < tCount; iHelper++) {
            myPickNumbers.add(iHelper, tMin + rnd.nextInt((tMax - tMin) + 1));
            for (int jHelper = 0; jHelper < iHelper; jHelper++) {
                // On a duplicate the new entry is removed and iHelper stepped back, so the outer
                // loop draws again for the same index.
                if (Objects.equals(myPickNumbers.get(iHelper), myPickNumbers.get(jHelper))) {
                    myPickNumbers.remove(iHelper);
                    iHelper--;
                    jHelper = 0;
                }
            }
        }

        return myPickNumbers;

    }

    /**
     * Both ends are inclusive, e.g. (1, 9) gives nextInt(9), 0 to 8, plus 1, so 1 to 9; aEnd must
     * be at least aStart.
     */
    public int randomInRange(int aStart, int aEnd) {
        int myRandom;
        myRandom = new Random().nextInt(aEnd - aStart + 1) + aStart;
        return myRandom;

    }

    /**
     * Because the four choices are distinct, exactly one picture matches correctNumber, e.g. [8,
     * 33, 51, 2] with index 2 gives 51.
     */
    public void pickNewQuestion() {
        choices = pickRandomNumbers(1, 75, 4);
        int correctAnswerIndex = randomInRange(0, 3);
        correctNumber = (int) choices.get(correctAnswerIndex);

    }

    /**
     * Must follow pickNewQuestion, since it reads choices and correctNumber.
     */
    private void showQuestion() {

        stopSound();
        String pic1 = "p_" + choices.get(0);
        String pic2 = "p_" + choices.get(1);
        String pic3 = "p_" + choices.get(2);
        String pic4 = "p_" + choices.get(3);

        // Transparent resets the marker that wrongAnswer uses to tell an untried picture from one
        // already marked wrong.
        answerImage1.setBackgroundColor(Color.TRANSPARENT);
        answerImage2.setBackgroundColor(Color.TRANSPARENT);
        answerImage3.setBackgroundColor(Color.TRANSPARENT);
        answerImage4.setBackgroundColor(Color.TRANSPARENT);

        // Scales each picture from nothing to full size about its center over one second;
        // fillAfter keeps the final size.
        Animation anim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setFillAfter(true);
        anim.setDuration(1000);
        answerImage1.startAnimation(anim);
        answerImage2.startAnimation(anim);
        answerImage3.startAnimation(anim);
        answerImage4.startAnimation(anim);
        int ans1 = getResources().getIdentifier(pic1, "drawable", getPackageName());
        int ans2 = getResources().getIdentifier(pic2, "drawable", getPackageName());
        int ans3 = getResources().getIdentifier(pic3, "drawable", getPackageName());
        int ans4 = getResources().getIdentifier(pic4, "drawable", getPackageName());
        answerImage1.setImageResource(ans1);
        answerImage2.setImageResource(ans2);
        answerImage3.setImageResource(ans3);
        answerImage4.setImageResource(ans4);
        // The tags carry each picture's number for checkAnswer.
        answerImage1.setTag(choices.get(0));
        answerImage2.setTag(choices.get(1));
        answerImage3.setTag(choices.get(2));
        answerImage4.setTag(choices.get(3));
        // First time only: under variant 4 or 6 with English the question audio plays directly;
        // otherwise the intro clip plays and its completion starts the question audio.
        if (!explained) {
            explained = true;
            if (G.storeVariant == 4 || G.storeVariant == 6) {
                if (G.languageCode.equals("en")) {
                    switch (language2) {
                        case "fa":
                            int resid = getResources().getIdentifier("fa" + correctNumber, "raw", getPackageName());
                            soundPlayer = MediaPlayer.create(this, resid);
                            break;
                        case "en":
                            int resid2 = getResources().getIdentifier("en" + correctNumber, "raw", getPackageName());
                            soundPlayer = MediaPlayer.create(this, resid2);
                            break;
                        case "sound":
                            int resid3 = getResources().getIdentifier("s" + correctNumber, "raw", getPackageName());
                            soundPlayer = MediaPlayer.create(this, resid3);
                            break;
                    }

                    soundPlayer.start();
                } else {
                    int resid = getResources().getIdentifier("exam_explain_1", "raw", getPackageName());
                    explainPlayer = MediaPlayer.create(this, resid);
                    explainPlayer.start();
                    explainPlayer.setOnCompletionListener(this::playQuestionAudio);
                }

            } else {
                int resid = getResources().getIdentifier("exam_explain_1", "raw", getPackageName());
                explainPlayer = MediaPlayer.create(this, resid);
                explainPlayer.start();
                explainPlayer.setOnCompletionListener(this::playQuestionAudio);
            }

        } else {

            // Every later question plays its audio at once with no intro.
            switch (language2) {
                case "fa":
                    int resid = getResources().getIdentifier("fa" + correctNumber, "raw", getPackageName());
                    soundPlayer = MediaPlayer.create(this, resid);
                    break;
                case "en":
                    int resid2 = getResources().getIdentifier("en" + correctNumber, "raw", getPackageName());
                    soundPlayer = MediaPlayer.create(this, resid2);
                    break;
                case "sound":
                    int resid3 = getResources().getIdentifier("s" + correctNumber, "raw", getPackageName());
                    soundPlayer = MediaPlayer.create(this, resid3);
                    break;
            }

            soundPlayer.start();
        }

    }

    /**
     * Advances questionNumber through 1 to 4 and wraps, e.g. 4 becomes 5, which exceeds
     * maxQuestions, so it resets to 1; the result selects "exam_true_" plus that number.
     */
    public void showCorrectDialog() {
        stopSound();
        questionNumber += 1;
        if (questionNumber > maxQuestions) {
            questionNumber = 1;
        }

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Transparent background and match-parent size make the dialog cover the screen with only
        // its own layout visible.
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_correct_answer);
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        wmlp.copyFrom(dialog.getWindow().getAttributes());
        wmlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wmlp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(wmlp);

        ImageView correctImageView = dialog.findViewById(R.id.imgPic);
        int resid = getResources().getIdentifier("p_" + correctNumber, "drawable", getPackageName());
        correctImageView.setImageResource(resid);
        correctImageView.startAnimation(dropAnim);

        // Tapping the picture or the end of the success clip dismisses the dialog, and the dismiss
        // listener then loads the next question.
        correctImageView.setOnClickListener(view -> dialog.dismiss());
        dialog.setOnDismissListener(this::onCorrectDialogDismiss);

        dialog.setCanceledOnTouchOutside(false);


        dialog.show();

        // Under variant 4 or 6 the success clip plays only when the app language is "fa";
        // otherwise the dialog stays open until the picture is tapped.
        if (G.storeVariant == 4 || G.storeVariant == 6) {
            if (G.languageCode.equals("fa")) {
                int id = getResources().getIdentifier("exam_true_" + questionNumber, "raw", getPackageName());
                soundPlayer = MediaPlayer.create(this, id);
                soundPlayer.start();
                soundPlayer.setOnCompletionListener(mp -> dialog.dismiss());
            }
        } else {
            int id = getResources().getIdentifier("exam_true_" + questionNumber, "raw", getPackageName());
            soundPlayer = MediaPlayer.create(this, id);
            soundPlayer.start();
            soundPlayer.setOnCompletionListener(mp -> dialog.dismiss());
        }


    }

    /**
     * Runs on every dismissal of the success dialog; stops the success clip, then picks and shows
     * the next question.
     */
    public final void onCorrectDialogDismiss(DialogInterface dialog) {
        stopSound();
        dialog.dismiss();
        pickNewQuestion();
        showQuestion();
    }

    /**
     * Completion callback for the intro clip; the finished player is ignored here, as it stays in
     * explainPlayer until stopSound releases it.
     */
    public final void playQuestionAudio(MediaPlayer mp) {
        switch (language2) {
            case "fa":
                int resid = getResources().getIdentifier("fa" + correctNumber, "raw", getPackageName());
                soundPlayer = MediaPlayer.create(this, resid);
                break;
            case "en":
                int resid2 = getResources().getIdentifier("en" + correctNumber, "raw", getPackageName());
                soundPlayer = MediaPlayer.create(this, resid2);
                break;
            case "sound":
                int resid3 = getResources().getIdentifier("s" + correctNumber, "raw", getPackageName());
                soundPlayer = MediaPlayer.create(this, resid3);
                break;
        }

        soundPlayer.start();
    }

    /**
     * Completion callback for the failure clip; the new question player replaces the reference in
     * soundPlayer.
     */
    public final void replayQuestionAudio(MediaPlayer mp) {
        switch (language2) {
            case "fa":
                int resid = getResources().getIdentifier("fa" + correctNumber, "raw", getPackageName());
                soundPlayer = MediaPlayer.create(this, resid);
                break;
            case "en":
                int resid2 = getResources().getIdentifier("en" + correctNumber, "raw", getPackageName());
                soundPlayer = MediaPlayer.create(this, resid2);
                break;
            case "sound":
                int resid3 = getResources().getIdentifier("s" + correctNumber, "raw", getPackageName());
                soundPlayer = MediaPlayer.create(this, resid3);
                break;
        }

        soundPlayer.start();
    }

    /**
     * With nothing stored the mode defaults to "sound"; an unknown stored value matches no case,
     * leaving language2 at "fa" and no button checked.
     */
    public void restoreLanguage() {

        prefs = getSharedPreferences("EXAMINE", MODE_PRIVATE);
        String restoredText = prefs.getString("QUESTIONSTATE", "sound");
        switch (restoredText) {
            case "fa":
                language2 = "fa";
                faRadio.setChecked(true);
                faRadio.setBackgroundResource(R.drawable.bg_border_orange);
                faRadio.setTextColor(getResources().getColor(R.color.white));
                break;
            case "en":
                language2 = "en";
                enRadio.setChecked(true);
                enRadio.setBackgroundResource(R.drawable.bg_border_orange);
                enRadio.setTextColor(getResources().getColor(R.color.white));
                break;
            case "sound":
                language2 = "sound";
                soundRadio.setChecked(true);
                soundRadio.setBackgroundResource(R.drawable.bg_border_orange);
                soundRadio.setTextColor(getResources().getColor(R.color.white));
                break;
        }
    }

    /**
     * apply writes in the background, so the mode is saved without blocking the click handler.
     */
    public void saveLanguage() {
        prefs = getSharedPreferences("EXAMINE", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("QUESTIONSTATE", language2);
        editor.apply();
    }

    /**
     * Each player is stopped, reset, released and nulled; a null player throws inside its own try,
     * so one failure never skips the other and the method can be called at any time.
     */
    @Override
    public void stopSound() {
        try {
            soundPlayer.stop();
            soundPlayer.reset();
            soundPlayer.release();
            soundPlayer = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            explainPlayer.stop();
            explainPlayer.reset();
            explainPlayer.release();
            explainPlayer = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
