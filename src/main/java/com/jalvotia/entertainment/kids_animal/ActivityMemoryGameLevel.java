/*
 * Runs the memory game's level screen, where the player picks one of four levels, switches sound
 * on or off, picks a play condition, and can browse a ranking table for each level. The level,
 * sound and condition are kept in the default SharedPreferences: onCreate and onResume read them,
 * and each change writes them back at once. Tapping a level's text first saves that level and then
 * hands level, sound and condition to ActivityMemoryGame through its static fields before starting
 * it. The ranking dialog and the condition popup share selectedLevel and hardness with the rest of
 * the screen.
 */
package com.jalvotia.entertainment.kids_animal;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Objects;

public class ActivityMemoryGameLevel extends BaseActivityM {
    public RadioButton radioButton1;
    public RadioButton radioButton2;
    public RadioButton radioButton3;
    public RadioButton radioButton4;
    public TextView levelText1;
    public TextView levelText2;
    public TextView levelText3;
    public TextView levelText4;
    public LinearLayout adLayout;
    public TextView mainAppText;
    public ImageView mainAppImage;
    public ImageView soundImage;
    public RelativeLayout rankingLayout;
    public RelativeLayout conditionLayout;
    public CheckBox soundCheckBox;
    /**
     * Holds the ten StructMemoryScore rows of one level at a time; it is a raw list, so every read
     * casts its elements.
     */
    public ArrayList scores = new ArrayList();
    public SharedPreferences myPref;
    public boolean myPlayer;
    /**
     * Condition code passed unchanged to the game; the condition dialog only handles "p_" and
     * "pa_", and "p_" is used until a stored value is found.
     */
    public String hardness = "p_";
    /**
     * Level number from 1 to 4; the level radio buttons, the ranking pages and startGame all use
     * this one field.
     */
    public int selectedLevel = 1;
    public ArrayAdapter adapter;

    /**
     * Rebuilds the table for selectedLevel from ten slots numbered 0 to 9; a slot that was never
     * stored comes back as score 30000, name "-" and 0 moves.
     */
    public void loadScores() {
        scores.clear();
        for (int i = 0; i < 10; i++) {
            StructMemoryScore structScore = new StructMemoryScore();
            // The key joins the level and the slot, so level 2, slot 3 reads "Status2_3".
            structScore.score = myPref.getInt("Status" + selectedLevel + "_" + i, 30000);
            structScore.playerName = myPref.getString("StatusName" + selectedLevel + "_" + i, "-");
            structScore.moves = myPref.getInt("StatusTime" + selectedLevel + "_" + i, 0);
            scores.add(structScore);
        }
    }


    public void loadHardness() {
        // The current field value is the fallback, so a missing key keeps "p_".
        hardness = myPref.getString("MEMORY_GAME_CONDITION", hardness);
    }

    public void loadSound() {
        myPlayer = myPref.getBoolean("MEMORY_GAME_SOUND", true);
        soundCheckBox.setChecked(myPlayer);
        if (myPlayer) {
            soundImage.setImageResource(R.drawable.sound_icon);
        } else {
            soundImage.setImageResource(R.drawable.sound_off_icon);
        }
    }

    public void loadLeval() {
        selectedLevel = myPref.getInt("MEMORY_GAME_LEVEL", 1);

    }

    /**
     * The game reads its settings from static fields, so they must be set before startActivity is
     * called.
     */
    public void startGame() {
        ActivityMemoryGame.gameLevel = selectedLevel;
        ActivityMemoryGame.soundEnabled = myPlayer;
        ActivityMemoryGame.gameCondition = hardness;
        startActivity(new Intent(this, ActivityMemoryGame.class));
    }


    public void saveHardness() {
        SharedPreferences.Editor prefEditor = myPref.edit();
        prefEditor.putString("MEMORY_GAME_CONDITION", hardness);
        prefEditor.apply();
    }

    public void saveLeval() {
        SharedPreferences.Editor prefEditor = myPref.edit();
        prefEditor.putInt("MEMORY_GAME_LEVEL", selectedLevel);

        prefEditor.apply();
        // Reading the value back after apply gives the same number, because apply updates
        // SharedPreferences' in-memory copy at once.
        loadLeval();
    }

    /**
     * Exchange sort by ascending score, with ties put in order of fewer moves; for example
     * (500,10),(300,4),(300,2) ends as (300,2),(300,4),(500,10), and unused slots at 30000 fall
     * below any lower stored score.
     */
    private void sortScores() {
        int i;
        StructMemoryScore auxTable;
        StructMemoryScore auxScore;

        for (i = 0; i < scores.size() - 1; i++) {
            for (int j = i + 1; j < scores.size(); j++) {

                // A pair that is already in order is left as it is.
                if (((StructMemoryScore) scores.get(i)).score <
                        ((StructMemoryScore) scores.get(j)).score) {
                    continue;
                }

                if (((StructMemoryScore) scores.get(i)).score >
                        ((StructMemoryScore) scores.get(j)).score) {
                    auxTable = ((StructMemoryScore) scores.get(j));

                    scores.set(j, ((StructMemoryScore) scores.get(i)));
                    scores.set(i, auxTable);
                    continue;
                } else if ((((StructMemoryScore) scores.get(i)).score ==
                        ((StructMemoryScore) scores.get(j)).score) &&
                        (((StructMemoryScore) scores.get(i)).moves >
                                ((StructMemoryScore) scores.get(j)).moves)) {

                    // Equal scores: the row with more moves goes after the row with fewer moves.
                    auxScore = ((StructMemoryScore) scores.get(j));

                    scores.set(j, ((StructMemoryScore) scores.get(i)));
                    scores.set(i, auxScore);
                    continue;
                }
            }
        }
    }

    public void saveSound() {
        SharedPreferences.Editor prefEditor = myPref.edit();
        prefEditor.putBoolean("MEMORY_GAME_SOUND", myPlayer);
        prefEditor.apply();

        if (myPlayer) {
            soundImage.setImageResource(R.drawable.sound_icon);
        } else {
            soundImage.setImageResource(R.drawable.sound_off_icon);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initAnimationsAndFont();
        applyLocale();
        setContentView(R.layout.activity_memory_game_level); //activity layout
        radioButton1 = findViewById(R.id.rb1);
        radioButton2 = findViewById(R.id.rb2);
        radioButton3 = findViewById(R.id.rb3);
        radioButton4 = findViewById(R.id.rb4);
        levelText1 = findViewById(R.id.txt1);
        levelText2 = findViewById(R.id.txt2);
        levelText3 = findViewById(R.id.txt3);
        levelText4 = findViewById(R.id.txt4);
        adLayout = findViewById(R.id.lnrAdmob);

        mainAppImage = findViewById(R.id.imgMainApp);
        mainAppText = findViewById(R.id.txtMainApp);
        soundImage = findViewById(R.id.imgSound);
        rankingLayout = findViewById(R.id.imgRanking);
        conditionLayout = findViewById(R.id.imgCondition);
        ImageView shareImage =  findViewById(R.id.imgShare);
        soundCheckBox = findViewById(R.id.chkSound);

        // Preferences must be ready before the load calls below, which all read from myPref.
        myPref = PreferenceManager.getDefaultSharedPreferences(this);
        initBanner();
        // Sound is loaded before the checkbox listener is attached, so setChecked here does not
        // fire onSoundToggled.
        loadSound();
        loadHardness();
        loadLeval();

        // The speaker icon only flips the checkbox; the checkbox listener then saves the new state
        // and swaps the icon.
        soundImage.setOnClickListener(this::toggleSound);

        soundCheckBox.setOnCheckedChangeListener((compoundButton, isChecked) -> onSoundToggled(compoundButton, isChecked));

        shareImage.setOnClickListener(v -> shareApp(v));

        rankingLayout.setOnClickListener(v -> onRankingClick(v));

        conditionLayout.setOnClickListener(v -> onConditionClick(v));

        View.OnClickListener levelClickListener = v -> onLevelClick(v);
        levelText1.setOnClickListener(levelClickListener);
        levelText2.setOnClickListener(levelClickListener);
        levelText3.setOnClickListener(levelClickListener);
        levelText4.setOnClickListener(levelClickListener);

        // One shared listener for all four radio buttons; each button's tag carries its level
        // number.
        CompoundButton.OnCheckedChangeListener levelCheckedListener = (compoundButton, isChecked) -> onLevelChecked(compoundButton, isChecked);
        radioButton1.setOnCheckedChangeListener(levelCheckedListener);
        radioButton2.setOnCheckedChangeListener(levelCheckedListener);
        radioButton3.setOnCheckedChangeListener(levelCheckedListener);
        radioButton4.setOnCheckedChangeListener(levelCheckedListener);
    }

    private void toggleSound(View v) {
        v.startAnimation(clickAnimFast);
        soundCheckBox.setChecked(!soundCheckBox.isChecked());
    }

    private void shareApp(View v) {
        v.startAnimation(clickAnimFast);
        shareApp(this);
    }

    public final void onRankingClick(View v) {
        showRankingDialog();
    }

    private void onLevelChecked(CompoundButton btn, boolean isChecked) {
        // A radio button reports both being checked and being unchecked, so only the button that
        // is now checked saves its level.
        if (btn.isChecked()) {
            // The tag must be a whole number such as "3"; any other text throws
            // NumberFormatException.
            int parseInt = Integer.parseInt(btn.getTag().toString());
            selectedLevel = parseInt;
            saveLeval();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sound and condition are read again on return, so a change made elsewhere shows here; the
        // level is not read again.
        loadSound();
        loadHardness();
    }

    /**
     * Opens a full-screen ranking list for the current level; the back and forward labels page
     * through the levels inside the same dialog.
     */
    public void showRankingDialog() {
        final Dialog dialog = new Dialog(this,
                android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.dialog_show_memory_record_list);
        dialog.setCanceledOnTouchOutside(false);
        final ListView myListView = dialog.findViewById(R.id.lstContent);
        final TextView txtRankingCaption = dialog.findViewById(R.id.txtRankingCaption);

        TextView btnBack = dialog.findViewById(R.id.txtBack);
        TextView btnForward = dialog.findViewById(R.id.txtForward);

        View.OnClickListener navigateListener = view -> onRankingNavigate(myListView, txtRankingCaption, view);
        btnBack.setOnClickListener(navigateListener);
        btnForward.setOnClickListener(navigateListener);

        loadScores();
        sortScores();

        adapter = new AdapterMemoryGameRecord(scores, this);
        myListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        dialog.show();
        // The level name is found by building a resource name, so level 3 needs a string named
        // memory_game_level_text3.
        txtRankingCaption.setText(getString(R.string.memory_game_level_text) + " " + getString(getResources().getIdentifier("memory_game_level_text" + selectedLevel, "string", getPackageName())));

        dialog.setOnCancelListener(dialog1 -> dialog.dismiss());

    }

    public final void onRankingNavigate(ListView myListView, TextView txtRankingCaption, View v) {
        int id = v.getId();
        if (id == R.id.txtBack) {
            // Paging wraps around: back from level 1 goes to 4, and forward from 4 goes to 1.
            if (selectedLevel > 1) {
                selectedLevel--;
            } else {
                selectedLevel = 4;
            }
        } else if (id == R.id.txtForward) {
            if (selectedLevel < 4) {
                selectedLevel++;
            } else {
                selectedLevel = 1;
            }
        }
        // Changes selectedLevel itself without saving it, so startGame uses the level that was
        // shown last.
        loadScores();
        sortScores();
        adapter = new AdapterMemoryGameRecord(scores, this);
        myListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        txtRankingCaption.setText(getString(R.string.memory_game_level_text) + " " + getString(getResources().getIdentifier("memory_game_level_text" + selectedLevel, "string", getPackageName())));
    }

    /**
     * Shows the two condition choices in a small popup placed near the condition button, with the
     * current choice highlighted.
     */
    public void showConditionDialog() {
        final Dialog dialog = new Dialog(this, R.style.conditionDialog);
        Window window = dialog.getWindow();
        Objects.requireNonNull(window);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_show_memory_condition);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Offset from the button's position by half its size; a button at x 200 that is 80 wide
        // gives x 160.
        params.x = (int) conditionLayout.getX() - conditionLayout.getWidth() / 2;
        params.y = (int) conditionLayout.getY() - conditionLayout.getHeight() / 2;
        // Dim is turned on but set to zero strength, so the screen behind the popup is not
        // darkened.
        params.dimAmount = 0;
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setAttributes(params);

        TextView conditionText1 = dialog.findViewById(R.id.txtCondition1);
        TextView conditionText2 = dialog.findViewById(R.id.txtCondition2);

        conditionText1.setTypeface(typeface);
        conditionText2.setTypeface(typeface);

        // A value other than the two known codes highlights neither choice.
        switch (hardness) {
            case "p_":
                conditionText1.setBackgroundResource(R.drawable.shape_gray_rounded);
                conditionText1.setTextColor(getResources().getColor(R.color.main_color));
                break;
            case "pa_":
                conditionText2.setBackgroundResource(R.drawable.shape_gray_rounded);
                conditionText2.setTextColor(getResources().getColor(R.color.main_color));
                break;
        }
        View.OnClickListener conditionListener = view -> onConditionSelected(dialog, view);
        conditionText1.setOnClickListener(conditionListener);
        conditionText2.setOnClickListener(conditionListener);

        // Writes the current condition before any choice is made; the chosen one is saved again in
        // onConditionSelected.
        saveHardness();

        dialog.show();
    }

    public final void onConditionSelected(Dialog dialog, View v) {
        v.startAnimation(clickAnimFast);
        // A tap on either text sets the code, saves it and closes the popup.
        switch (v.getId()) {
            case R.id.txtCondition1:
                hardness = "p_";
                break;
            case R.id.txtCondition2:
                hardness = "pa_";
                break;
        }
        saveHardness();
        dialog.dismiss();
    }

    public final void onSoundToggled(CompoundButton compoundButton, boolean checked) {
        myPlayer = checked;
        saveSound();
    }

    private void onConditionClick(View v) {
        showConditionDialog();
    }

    public final void onLevelClick(View v) {
        v.clearAnimation();
        v.startAnimation(clickAnimFast);
        if (v.getId() == R.id.txt1) {
            radioButton1.setChecked(true);
            // Called directly as well, because setChecked does not fire the listener when the
            // button is already checked, and the level must still be saved.
            onLevelChecked(radioButton1, true);
        } else if (v.getId() == R.id.txt2) {
            radioButton2.setChecked(true);
            onLevelChecked(radioButton2, true);
        } else if (v.getId() == R.id.txt3) {
            radioButton3.setChecked(true);
            onLevelChecked(radioButton3, true);
        } else if (v.getId() == R.id.txt4) {
            radioButton4.setChecked(true);
            onLevelChecked(radioButton4, true);
        }
        // Tapping a level's text always starts the game; tapping a radio button only selects the
        // level.
        startGame();
    }
}
