/*
 * Runs the menu and stage grid of a 75-animal quiz: the player enters a name to start a new game
 * or continues a saved one, and tapping a playable cell opens SecendActivityAnimalQuize with that
 * cell's position. Progress is kept in the "mydata" preferences as three slash-separated strings:
 * the shuffled animal order, a state per cell and a score per cell. resetGame writes these
 * strings, and buildGameItems parses them back into Game_Items for a three-column grid. initViews
 * must run first, because it fills the static image, name and sound lists that the order indexes
 * into. onResume reopens preferences, restarts the looping player that onPause releases, and
 * rebuilds the grid once a game has started.
 */
package com.jalvotia.entertainment.kids_animal.animalquize;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvotia.entertainment.kids_animal.BaseActivityM;
import com.jalvotia.entertainment.kids_animal.G;
import com.jalvotia.entertainment.kids_animal.R;
import com.jalvotia.entertainment.kids_animal.word_game.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.Objects;
import java.util.Random;

public class FirstActivityAnimalQuize extends BaseActivityM {

    /**
     * mode is "newgame" after onSaveName and "continue" after continueGame or a resume with
     * gameStarted set; onItemClick uses it to pick where cell states come from.
     */
    public String playerName, mode;
    public boolean gameStarted;
    public RelativeLayout nameLayout;
    public LinearLayout mainLayout, buttonsLayout, newGameButton, continueButton, languageButton;
    public RecyclerView recyclerView;
    public Game_Adapter gameAdapter;
    public int currentRandom;
    public int totalScore, levelGame, language4;
    /**
     * Static lists filled by initViews, indexed by animal number 0 to 74 as stored in the random
     * order; being static, they outlive a single activity instance.
     */
    public static ArrayList<String> imageKeys = new ArrayList<>();
    public static ArrayList<String> persianNames = new ArrayList<>();
    public static ArrayList<String> englishNames = new ArrayList<>();
    public static ArrayList<Integer> soundIds = new ArrayList<>();
    /**
     * Raw list of Integer animal indices; randomNumbers.get(i) is the animal shown in grid cell i,
     * which is why resetGame reads it by cell position.
     */
    public ArrayList randomNumbers = new ArrayList<>();
    /**
     * These three arrays are replaced by the results of split in buildGameItems, so their length
     * is set by the stored strings, not by the 75 here.
     */
    public String numberParts[] = new String[75];
    public String animalStateParts[] = new String[75];
    public String stageScoreParts[] = new String[75];

    /**
     * State per grid cell, filled only by resetGame: -1 is locked, 2 is playable, and 0 or 1
     * counts as played for onItemClick; it is the state source while mode is "newgame".
     */
    public int[] unlockStates = new int[75];
    public int[] stageScores = new int[75];
    public ArrayList items = new ArrayList<>();
    /**
     * Persisted forms of the order, states and scores, each value followed by "/", for example
     * "2/-1/-1/".
     */
    public String stageScoresData = "", animalStatesData = "", randomNumbersData = "";
    public TextView scoreText, playerNameText, newGameText, continueText, levelText, languageText, titleText;
    public SharedPreferences.Editor prefsEditor;
    public SharedPreferences prefs;
    public MediaPlayer mediaPlayer2;
    public float volume;
    public LinearLayout adLayout;

    /**
     * Back from the grid returns to the menu buttons and banner instead of closing; back from the
     * menu finishes the activity.
     */
    public OnBackPressedCallback backCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            if (recyclerView.getVisibility() == View.VISIBLE) {
                recyclerView.setVisibility(View.GONE);
                nameLayout.setVisibility(View.GONE);
                buttonsLayout.setVisibility(View.VISIBLE);
                G.showBanner(FirstActivityAnimalQuize.this);
                mainLayout.setBackgroundColor(getResources().getColor(R.color.bg_animal_quize));
                // The stored order is read again because an empty string means no saved game, so
                // the continue button is disabled.
                randomNumbersData = prefs.getString("str_numbers_random", "");
                if (randomNumbersData.equals("")) {
                    findViewById(R.id.lin_btn_continue).setEnabled(false);
                }
            } else {
                finish();
            }
        }
    };

    /**
     * Language choices update both the stored value and language4, so a grid built afterwards uses
     * the new names; level choices are only stored. Any click closes the dialog.
     */
    public final void onSettingOptionClick(Dialog dialog, View v) {
        v.startAnimation(G.clickAnimFast);
        int id = v.getId();
        if (id == R.id.txt_persian) {
            prefsEditor.putInt("language", 0).apply();
            language4 = 0;
        } else if (id == R.id.txt_english) {
            prefsEditor.putInt("language", 1).apply();
            language4 = 1;
        } else if (id == R.id.txt_easy) {
            prefsEditor.putInt("level_game", 0).apply();
        } else if (id == R.id.txt_hard) {
            prefsEditor.putInt("level_game", 1).apply();
        }
        dialog.dismiss();
    }

    /**
     * "level" hides the two language options and any other mode hides the two level options, so
     * one layout serves both dialogs while all four views share one click listener.
     */
    public final void showSettingDialog(String mode) {
        Dialog dialog = new Dialog(FirstActivityAnimalQuize.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.setting_dialog);
        TextView easyTextView = dialog.findViewById(R.id.txt_easy);
        TextView hardTextView = dialog.findViewById(R.id.txt_hard);
        TextView persianTextView = dialog.findViewById(R.id.txt_persian);
        TextView englishTextView = dialog.findViewById(R.id.txt_english);
        TextView titleTextView = dialog.findViewById(R.id.txt_title);
        easyTextView.setTypeface(G.iranSansBoldFont);
        hardTextView.setTypeface(G.iranSansBoldFont);
        persianTextView.setTypeface(G.iranSansBoldFont);
        englishTextView.setTypeface(G.iranSansBoldFont);
        titleTextView.setTypeface(G.iranSansBoldFont);
        levelGame = prefs.getInt("level_game", 0);
        language4 = prefs.getInt("language", 0);
        if (mode.equals("level")) {
            persianTextView.setVisibility(View.GONE);
            englishTextView.setVisibility(View.GONE);
            titleTextView.setText(getResources().getString(R.string.level_game));
        } else {
            easyTextView.setVisibility(View.GONE);
            hardTextView.setVisibility(View.GONE);
            titleTextView.setText(getResources().getString(R.string.language));
        }
        View.OnClickListener clickListener = v -> onSettingOptionClick(dialog, v);
        easyTextView.setOnClickListener(clickListener);
        hardTextView.setOnClickListener(clickListener);
        persianTextView.setOnClickListener(clickListener);
        englishTextView.setOnClickListener(clickListener);
        dialog.show();

    }

    /**
     * Opens a seek bar whose progress is volume times ten, and every change is applied to the
     * running player and saved right away.
     */
    public final void showVolumeDialog() {
        Dialog dialog = new Dialog(FirstActivityAnimalQuize.this);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.sound_volume_dialog);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.color1)));
        SeekBar sb = dialog.findViewById(R.id.seek_sound);
        ImageView muteButton = dialog.findViewById(R.id.img_mute);
        volume = prefs.getFloat("volume", 1);
        // A stored volume of 0.7 gives progress 7; moving the bar to 3 sets volume back to 0.3.
        sb.setProgress((int) (volume * 10));
        sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Progress 0 sets volume to exactly 0 and swaps in the mute icon.
                if (i == 0) {
                    muteButton.setBackgroundResource(R.drawable.icon_sound_mute);
                    volume = 0;
                } else {
                    muteButton.setBackgroundResource(R.drawable.icon_sound_on);
                    volume = i / 10f;
                }
                mediaPlayer2.setVolume(volume, volume);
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
     * Dispatches the menu's clicks by view id; each case plays the same quick click animation
     * first.
     */
    @SuppressLint("all")
    public void btn_click(View v) {
        v.startAnimation(G.clickAnimFast);
        switch (v.getId()) {
            case R.id.img_sound:
                showVolumeDialog();
                break;
            case R.id.lin_new_game:
                showNameDialog();
                break;
            case R.id.lin_level:
                showSettingDialog("level");
                break;
            case R.id.lin_language:
                showSettingDialog("lang");
                break;
            case R.id.lin_btn_continue:
                continueGame();
                break;
        }
    }

    /**
     * The order matters here: fonts and locale before the layout is inflated, then views and the
     * grid adapter, then the banner and the cell click listener.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initAnimationsAndFont();
        applyLocale();
        setContentView(R.layout.activity_scratch_first);
        getOnBackPressedDispatcher().addCallback(this, backCallback);
        initViews();
        adLayout = findViewById(R.id.lnrAdmob);
        initBanner();


        // Cell taps arrive with their adapter position, which onItemClick uses as the grid cell
        // index.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, (view, position) -> onItemClick(view, position)));
    }

    /**
     * Volume keys change the game's own player volume and preference, not the system volume, and
     * open the volume dialog; back mirrors backCallback except for reshowing the banner.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (volume > 0) {
                    // Math.max keeps the value from going negative: 0.05 minus 0.1 becomes 0, not
                    // -0.05.
                    volume = Math.max(0f, volume - .1f);
                    prefsEditor.putFloat("volume", volume).apply();
                    mediaPlayer2.setVolume(volume, volume);
                }
                showVolumeDialog();
                return true;
            case KeyEvent.KEYCODE_VOLUME_UP:
                // A tenth is added while the current volume lies between 0 and 1 inclusive.
                if (volume >= 0 && volume <= 1) {
                    volume += .1;
                    prefsEditor.putFloat("volume", volume).apply();
                    mediaPlayer2.setVolume(volume, volume);
                }
                showVolumeDialog();
                return true;
            case KeyEvent.KEYCODE_BACK:
                if (recyclerView.getVisibility() == View.VISIBLE) {
                    recyclerView.setVisibility(View.GONE);
                    nameLayout.setVisibility(View.GONE);
                    buttonsLayout.setVisibility(View.VISIBLE);
                    mainLayout.setBackgroundColor(getResources().getColor(R.color.bg_animal_quize));
                    randomNumbersData = prefs.getString("str_numbers_random", "");
                    if (randomNumbersData.equals("")) {
                        findViewById(R.id.lin_btn_continue).setEnabled(false);
                    }
                } else {
                    finish();
                }
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The player is released on every pause and a new one is created in onResume, so these two
        // must stay paired.
        mediaPlayer2.release();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Preferences and one editor are reopened on every resume; the name, score and game
        // strings written elsewhere all go through this editor.
        prefs = getSharedPreferences("mydata", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        totalScore = prefs.getInt("player_score_total_easy", 0);
        randomNumbersData = prefs.getString("str_numbers_random", "");
        animalStatesData = prefs.getString("str_animals_name", "");
        stageScoresData = prefs.getString("str_stage_score_easy", "");
        volume = prefs.getFloat("volume", 1);
        language4 = prefs.getInt("language", 0);
        mediaPlayer2 = MediaPlayer.create(this, R.raw.loop);
        mediaPlayer2.setLooping(true);
        mediaPlayer2.setVolume(volume, volume);
        mediaPlayer2.start();
        playerName = prefs.getString("player_name", "");
        playerNameText.setText(getString(R.string.play_name) + " : " + playerName);
        scoreText.setText(getString(R.string.score) + " : " + totalScore);
        // With no stored order there is nothing to continue, so the button is both disabled and
        // hidden.
        if (randomNumbersData.equals("")) {
            findViewById(R.id.lin_btn_continue).setEnabled(false);
            findViewById(R.id.lin_btn_continue).setVisibility(View.GONE);
        } else {
            findViewById(R.id.lin_btn_continue).setEnabled(true);
            findViewById(R.id.lin_btn_continue).setVisibility(View.VISIBLE);
        }
        // On return from a stage, the grid is rebuilt from the stored strings and mode becomes
        // "continue", so clicks then read the parsed states instead of unlockStates.
        if (gameStarted) {
            buildGameItems();
            mode = "continue";
        }
    }

    /**
     * Builds a random order of the indices 0 to 74 by drawing until all 75 distinct values are in
     * the list. A repeated draw is thrown away and drawn again, so the last few values can take
     * many draws. The first draw is always kept. The list is emptied first, so each new game gets
     * a fresh order, and resetGame reads positions 0 to 74 of that list.
     */
    public final void generateRandomOrder() {
        randomNumbers.clear();
        Random r = new Random();
        currentRandom = r.nextInt(75);
        randomNumbers.add(currentRandom);
        while (randomNumbers.size() < 75) {
            currentRandom = r.nextInt(75);
            boolean found = false;
            for (int j = 0; j < randomNumbers.size(); j++)
                if ((int) randomNumbers.get(j) == currentRandom)
                    found = true;
            if (!found)
                randomNumbers.add(currentRandom);
        }
    }

    /**
     * Relies on the three strings loaded in onResume; it rebuilds the grid from them and then
     * swaps the menu buttons for the grid and name bar.
     */
    public void continueGame() {
        buildGameItems();
        mode = "continue";
        gameStarted = true;
        buttonsLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        nameLayout.setVisibility(View.VISIBLE);

    }

    /**
     * Each stored position yields one item: the animal number selects the image key and the
     * Persian or English name, and the matching state and score come from the same position.
     */
    public void buildGameItems() {
        // split drops trailing empty strings, so "12/3/" gives ["12", "3"]; a string of 75 values
        // with a final slash yields 75 parts. With "12" first, cell 0 gets imageKeys.get(12),
        // which is "p_13".
        numberParts = randomNumbersData.split("/");
        animalStateParts = animalStatesData.split("/");
        stageScoreParts = stageScoresData.split("/");
        items.clear();
        for (int i = 0; i < numberParts.length; i++) {
            if (language4 == 0)
                items.add(new Game_Items(imageKeys.get(Integer.parseInt(numberParts[i])).toString(), persianNames.get(Integer.parseInt(numberParts[i])).toString(), Integer.parseInt(animalStateParts[i]), Integer.parseInt(stageScoreParts[i]), ""));
            else
                items.add(new Game_Items(imageKeys.get(Integer.parseInt(numberParts[i])).toString(), englishNames.get(Integer.parseInt(numberParts[i])).toString(), Integer.parseInt(animalStateParts[i]), Integer.parseInt(stageScoreParts[i]), ""));
        }
        gameAdapter.notifyDataSetChanged();
    }

    /**
     * Needs generateRandomOrder to have run, because it reads randomNumbers at positions 0 to 74
     * to build the order string and the items.
     */
    public void resetGame() {
        totalScore = 0;
        // No apply here; the reset score and any pending player name are committed by the apply
        // calls below, since they share this editor.
        prefsEditor.putInt("player_score_total_easy", 0);
        scoreText.setText(getString(R.string.score) + " : " + totalScore);
        animalStatesData = "";
        for (int i = 0; i < 75; i++) {
            unlockStates[i] = -1;
        }
        // Only the first cell starts playable, giving a state string of "2/-1/-1/" and so on for
        // all 75 cells.
        unlockStates[0] = 2;
        for (int a : unlockStates) {
            animalStatesData += a + "/";
        }
        stageScoresData = "";
        for (int i = 0; i < 75; i++) {
            stageScores[i] = 0;
        }
        for (int b : stageScores) {
            stageScoresData += b + "/";
        }

        items.clear();
        // If the order starts with 12 and 3, the string starts "12/3/" and cell 0 shows
        // imageKeys.get(12).
        randomNumbersData = "";
        for (int i = 0; i < 75; i++) {
            randomNumbersData += randomNumbers.get(i) + "/";
            if (language4 == 0)
                items.add(new Game_Items(imageKeys.get((int) randomNumbers.get(i)).toString(), persianNames.get((int) randomNumbers.get(i)).toString(), unlockStates[i], 0, ""));
            else
                items.add(new Game_Items(imageKeys.get((int) randomNumbers.get(i)).toString(), englishNames.get((int) randomNumbers.get(i)).toString(), unlockStates[i], 0, ""));

        }
        // Each apply commits all edits pending on the shared editor; the three strings are what
        // buildGameItems and onResume later read back.
        prefsEditor.putString("str_numbers_random", randomNumbersData).apply();
        prefsEditor.putString("str_animals_name", animalStatesData).apply();
        prefsEditor.putString("str_stage_score_easy", stageScoresData).apply();
        gameAdapter.notifyDataSetChanged();

    }

    /**
     * The field is prefilled with the stored name, so a returning player can confirm it with one
     * tap.
     */
    public final void showNameDialog() {
        Dialog dialog = new Dialog(FirstActivityAnimalQuize.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.enter_name_dialog);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Button saveButton = dialog.findViewById(R.id.btn_save);
        TextView explainTextView = dialog.findViewById(R.id.txtExplain);
        EditText nameEditText = dialog.findViewById(R.id.edit_name);
        saveButton.setTypeface(G.iranSansBoldFont);
        explainTextView.setTypeface(G.iranSansBoldFont);
        nameEditText.setTypeface(G.iranSansBoldFont);
        dialog.show();
        playerName = prefs.getString("player_name", "");
        nameEditText.setText(playerName);
        saveButton.setOnClickListener(v -> onSaveName(nameEditText, dialog, v));
    }

    /**
     * Runs in onCreate before onResume, so prefs is not yet open here except in the store-variant
     * branch, which opens it itself.
     */
    public final void initViews() {
        recyclerView = findViewById(R.id.rcl_1);
        buttonsLayout = findViewById(R.id.lin_btns);
        scoreText = findViewById(R.id.txt_user_score);
        playerNameText = findViewById(R.id.txt_player_name);
        mainLayout = findViewById(R.id.lin_main);
        nameLayout = findViewById(R.id.rlt_name);
        newGameButton = findViewById(R.id.lin_new_game);
        continueButton = findViewById(R.id.lin_btn_continue);
        languageButton = findViewById(R.id.lin_language);
        languageText = findViewById(R.id.txt_language);
        levelText = findViewById(R.id.txt_level);
        newGameText = findViewById(R.id.txt_new_game);
        continueText = findViewById(R.id.txt_continue);
        titleText = findViewById(R.id.txt_title);


        // The Persian font is applied only when the store variant is neither 4 nor 6 and the
        // locale is "fa".
        if (G.storeVariant != 4 && G.storeVariant != 6 && G.languageCode.equals("fa")) {
            scoreText.setTypeface(G.iranSansBoldFont);
            playerNameText.setTypeface(G.iranSansBoldFont);
            levelText.setTypeface(G.iranSansBoldFont);
            newGameText.setTypeface(G.iranSansBoldFont);
            continueText.setTypeface(G.iranSansBoldFont);
            languageText.setTypeface(G.iranSansBoldFont);
            titleText.setTypeface(G.iranSansBoldFont);
        }
        // For store variants 4 and 6 with an English locale, language is forced to 1 and the
        // language button hidden, so names come from the English list.
        if ((G.storeVariant == 4 || G.storeVariant == 6) && G.languageCode.equals("en")) {
            titleText.setTypeface(G.englishComicFont);
            languageButton.setVisibility(View.GONE);
            prefs = getSharedPreferences("mydata", MODE_PRIVATE);
            prefsEditor = prefs.edit();
            prefsEditor.putInt("language", 1).apply();
            language4 = 1;
        }

        gameAdapter = new Game_Adapter(this, items);
        // The grid has three columns, so 75 cells fill 25 rows.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(gameAdapter);

        nameLayout.setVisibility(View.GONE);
        // Indices 0 to 74 hold "p_1" to "p_75", which the random order indexes into. The lists are
        // static, so they are emptied first; otherwise each launch appends another 75 entries.
        imageKeys.clear(); persianNames.clear(); englishNames.clear(); soundIds.clear();
        for (int n = 0, i = 0; i < 75; i++) {
            imageKeys.add("p_" + ++n);
        }
        // Names come from the string resources t_persian1 to t_persian75 and t_english1 to
        // t_english75, so index i holds the names for animal i + 1.
        for (int i = 0; i < 75; i++) {
            persianNames.add(G.resources.getString(getResources().getIdentifier("t_persian" + (i + 1), "string", G.packageName)));
            englishNames.add(G.resources.getString(getResources().getIdentifier("t_english" + (i + 1), "string", G.packageName)));
            imageKeys.add("p_" + (i + 1));
        }
        // soundIds index 0 holds s1 through index 74 holding s75, in the same order as the other
        // lists.
        soundIds.add(R.raw.s1);
        soundIds.add(R.raw.s2);
        soundIds.add(R.raw.s3);
        soundIds.add(R.raw.s4);
        soundIds.add(R.raw.s5);
        soundIds.add(R.raw.s6);
        soundIds.add(R.raw.s7);
        soundIds.add(R.raw.s8);
        soundIds.add(R.raw.s9);
        soundIds.add(R.raw.s10);
        soundIds.add(R.raw.s11);
        soundIds.add(R.raw.s12);
        soundIds.add(R.raw.s13);
        soundIds.add(R.raw.s14);
        soundIds.add(R.raw.s15);
        soundIds.add(R.raw.s16);
        soundIds.add(R.raw.s17);
        soundIds.add(R.raw.s18);
        soundIds.add(R.raw.s19);
        soundIds.add(R.raw.s20);
        soundIds.add(R.raw.s21);
        soundIds.add(R.raw.s22);
        soundIds.add(R.raw.s23);
        soundIds.add(R.raw.s24);
        soundIds.add(R.raw.s25);
        soundIds.add(R.raw.s26);
        soundIds.add(R.raw.s27);
        soundIds.add(R.raw.s28);
        soundIds.add(R.raw.s29);
        soundIds.add(R.raw.s30);
        soundIds.add(R.raw.s31);
        soundIds.add(R.raw.s32);
        soundIds.add(R.raw.s33);
        soundIds.add(R.raw.s34);
        soundIds.add(R.raw.s35);
        soundIds.add(R.raw.s36);
        soundIds.add(R.raw.s37);
        soundIds.add(R.raw.s38);
        soundIds.add(R.raw.s39);
        soundIds.add(R.raw.s40);
        soundIds.add(R.raw.s41);
        soundIds.add(R.raw.s42);
        soundIds.add(R.raw.s43);
        soundIds.add(R.raw.s44);
        soundIds.add(R.raw.s45);
        soundIds.add(R.raw.s46);
        soundIds.add(R.raw.s47);
        soundIds.add(R.raw.s48);
        soundIds.add(R.raw.s49);
        soundIds.add(R.raw.s50);
        soundIds.add(R.raw.s51);
        soundIds.add(R.raw.s52);
        soundIds.add(R.raw.s53);
        soundIds.add(R.raw.s54);
        soundIds.add(R.raw.s55);
        soundIds.add(R.raw.s56);
        soundIds.add(R.raw.s57);
        soundIds.add(R.raw.s58);
        soundIds.add(R.raw.s59);
        soundIds.add(R.raw.s60);
        soundIds.add(R.raw.s61);
        soundIds.add(R.raw.s62);
        soundIds.add(R.raw.s63);
        soundIds.add(R.raw.s64);
        soundIds.add(R.raw.s65);
        soundIds.add(R.raw.s66);
        soundIds.add(R.raw.s67);
        soundIds.add(R.raw.s68);
        soundIds.add(R.raw.s69);
        soundIds.add(R.raw.s70);
        soundIds.add(R.raw.s71);
        soundIds.add(R.raw.s72);
        soundIds.add(R.raw.s73);
        soundIds.add(R.raw.s74);
        soundIds.add(R.raw.s75);
    }

    /**
     * Accepts the name, starts a fresh shuffled game and shows the grid; a name that is too short
     * only shows a hint toast.
     */
    public final void onSaveName(EditText nameEditText, Dialog dialog, View v) {
        v.startAnimation(G.clickAnimFast);
        playerName = nameEditText.getText().toString();
        // At least two characters are needed: "A" is rejected and "Al" is accepted.
        if (playerName.length() > 1) {
            playerNameText.setText(playerName);
            // Put without apply; resetGame's apply calls commit it, so it must come before
            // resetGame.
            prefsEditor.putString("player_name", playerName);

            dialog.dismiss();
            // The new order must exist before resetGame, which reads randomNumbers to build the
            // items and stored strings.
            generateRandomOrder();
            resetGame();
            mode = "newgame";
            gameStarted = true;
            buttonsLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            nameLayout.setVisibility(View.VISIBLE);

        } else
            Toast.makeText(this, getResources().getString(R.string.memory_game_enter_name_explain), Toast.LENGTH_SHORT).show();
    }

    /**
     * A cell in state 2 opens the stage with its grid position, cells in state 0 or 1 show the
     * played-before toast, and anything else shows the locked toast.
     */
    public final void onItemClick(View view, int position) {
        if (mode.equals("newgame")) {
            if (unlockStates[position] == 2) {
                Intent intent = new Intent(this, SecendActivityAnimalQuize.class);
                intent.putExtra("pos", position);
                startActivity(intent);
            } else if (unlockStates[position] == 0 || unlockStates[position] == 1) {
                Toast.makeText(this, getResources().getString(R.string.you_have_played_this_before), Toast.LENGTH_SHORT).show();
            } else
                Toast.makeText(this, getResources().getString(R.string.its_locked_my_dear), Toast.LENGTH_SHORT).show();
        } else {
            // In "continue" mode the states are compared as strings parsed from storage, so "-1"
            // and any other value fall through to the locked toast.
            if (animalStateParts[position].equals("2")) {
                Intent intent = new Intent(this, SecendActivityAnimalQuize.class);
                intent.putExtra("pos", position);
                startActivity(intent);
            } else if (animalStateParts[position].equals("0") || animalStateParts[position].equals("1")) {
                Toast.makeText(this, getResources().getString(R.string.you_have_played_this_before), Toast.LENGTH_SHORT).show();
            } else
                Toast.makeText(this, getResources().getString(R.string.its_locked_my_dear), Toast.LENGTH_SHORT).show();
        }
    }
}
