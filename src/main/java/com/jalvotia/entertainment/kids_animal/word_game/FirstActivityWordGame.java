/*
 * Shows a three-column grid of word-game levels with their lock state and opens WordGame for
 * unlocked ones. Progress is kept in the "UserData" preferences as one string of per-level states,
 * each followed by a slash. A state of "0" means locked, and "1" or "2" means playable. onCreate
 * loads the words and sizes progressStates. Each onResume rereads the preferences and either
 * creates fresh progress or restores and pads the stored string, rebuilding the adapter both
 * times.
 */
package com.jalvotia.entertainment.kids_animal.word_game;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvotia.entertainment.kids_animal.G;
import com.jalvotia.entertainment.kids_animal.R;

import java.util.ArrayList;

public class FirstActivityWordGame extends BaseActivity {

    public ArrayList gameItems = new ArrayList();

    public LinearLayout shopLayout, adLayout;
    public TextView shopText;
    public ImageView shopIcon, shareIcon;
    public Game_Adapter adapter;
    public RecyclerView recyclerView;
    public SharedPreferences prefs;

    /**
     * Slash-joined states, such as "2/0/0/" for three levels. The trailing slash works because
     * split drops trailing empty strings.
     */
    public String savedState = "";
    public String[] savedAnswers;
    public boolean isNewGame;
    public String[] progressStates;

    /**
     * Both shop views open the screen through G.instance.prepareActivity, and the share icon calls
     * shareApp. The shop branch starts the click animation a second time on the same view.
     */
    private void onShopOrShareClick(View view) {
        view.startAnimation(G.clickAnimFast);
        int id = view.getId();
        if (id == R.id.txtShop || id == R.id.imgShop) {
            view.startAnimation(G.clickAnimFast);
            G.instance.prepareActivity(FirstActivityWordGame.this);
        } else if (id == R.id.imgShare) {
           G.instance.shareApp(this);
        }
    }

    /**
     * Pads the stored string with "0/" for each word beyond the saved count, so older saves
     * survive added words. For example, 70 saved states and 72 words append "0/0/". The padded
     * string is written back and split again before the grid is filled.
     */
    public void restoreProgress() {


        savedAnswers = savedState.split("/");
        if (words.size() > savedAnswers.length) {
            int difference = words.size() - savedAnswers.length;
            for (int i = 0; i < difference; i++) {
                savedState = savedState + "0/";
            }
            prefs.edit().putString("str_animals_name", savedState).apply();
            savedAnswers = savedState.split("/");

            Toast.makeText(this, words.size() + " word_list.size ", Toast.LENGTH_SHORT).show();
            Toast.makeText(this, savedAnswers.length + " user_answer_saved_list.length ", Toast.LENGTH_SHORT).show();
        }
        gameItems.clear();
        adapter = new Game_Adapter(this, gameItems);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(adapter);

        for (int i = 0; i < words.size(); i++) {
            gameItems.add(new Game_Items(savedAnswers[i]));
        }
        adapter.notifyDataSetChanged();


    }

    /**
     * Marks every level locked except the first, which gets "2". It stores the joined string and
     * clears isnewgame, so the next onResume takes restoreProgress. The isNewGame field stays true
     * until then, so clicks keep reading progressStates.
     */
    public void startNewGame() {
        savedState = "";
        for (int i = 0; i < words.size(); i++) {
            progressStates[i] = "0";
        }
        progressStates[0] = "2";

        for (String progressState : progressStates) {
            savedState = savedState + progressState + "/";
        }
        prefs.edit().putBoolean("isnewgame", false).apply();

        prefs.edit().putString("str_animals_name", savedState).apply();
        adapter = new Game_Adapter(this, gameItems);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(adapter);

        for (int i = 0; i < words.size(); i++) {
            gameItems.add(new Game_Items(progressStates[i]));
        }
        adapter.notifyDataSetChanged();

    }

    /**
     * Reads progressStates while the game is new and savedAnswers otherwise. For "1" or "2" it
     * sends the tapped index and the whole state array to WordGame. For "0" it shows a toast, and
     * any other value does nothing.
     */
    public final void onGameItemClick(View view, int position) {
        if (isNewGame) {
            if (progressStates[position].equals("2") || progressStates[position].equals("1")){
            Intent intent = new Intent(FirstActivityWordGame.this, WordGame.class);
            intent.putExtra("pos", position);
            intent.putExtra("user_answer_saved_list", progressStates);
            startActivity(intent);
        } else if (progressStates[position].equals("0")) {
            Toast.makeText(this, "قفله عزیزم", Toast.LENGTH_SHORT).show();

        }
        } else {
            if (savedAnswers[position].equals("2") || savedAnswers[position].equals("1")) {
                Intent intent = new Intent(FirstActivityWordGame.this, WordGame.class);
                intent.putExtra("pos", position);
                intent.putExtra("user_answer_saved_list", savedAnswers);
                startActivity(intent);
            } else if (savedAnswers[position].equals("0")) {
                Toast.makeText(this, "قفله عزیزم", Toast.LENGTH_SHORT).show();

            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.first_activity_word_game);
        recyclerView = findViewById(R.id.rcl_1);
        shopLayout = findViewById(R.id.lnrShop);
        shopText = findViewById(R.id.txtShop);
        shopIcon = findViewById(R.id.imgShop);
        shareIcon = findViewById(R.id.imgShare);
        adLayout = findViewById(R.id.lnrAdmob);

        G.instance.hideLayout(shopLayout);
        shopIcon.setOnClickListener(this::onShopOrShareClick);
        shopText.setOnClickListener(this::onShopOrShareClick);
        shareIcon.setOnClickListener(this::onShopOrShareClick);
        loadWords();

        // Needs loadWords to have run first, since its length is the word count.
        progressStates=new String[words.size()];

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(
                FirstActivityWordGame.this,
                this::onGameItemClick
        ));
        G.showBanner(this);
    }// End onCreate


    /**
     * Reading the preferences on every resume, rather than once, lets the grid show whatever
     * progress is stored after returning from another screen.
     */
    @Override
    public void onResume() {
        prefs = getSharedPreferences("UserData", MODE_PRIVATE);
        savedState = prefs.getString("str_animals_name", "");

        isNewGame = prefs.getBoolean("isnewgame", true);

        if (isNewGame) {
            startNewGame();

        } else {
            restoreProgress();
        }

        super.onResume();
    }
}
