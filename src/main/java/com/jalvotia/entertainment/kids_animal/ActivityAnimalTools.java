/*
 * Home screen of the tools section, listing 27 titled items in a three-column grid and offering
 * shop, developer page and settings actions. onCreate registers a back handler, starts a home
 * voice clip, binds views, fills the grid, styles texts and attaches a shared click listener;
 * onDestroy stops the voice playback. toolItems is created in the constructor and filled only by
 * setupRecyclerView.
 */
package com.jalvotia.entertainment.kids_animal;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blogspot.atifsoftwares.animatoolib.Animatoo;
import com.jalvotia.entertainment.kids_animal.kotlin.GogooliVoicePlayer;

import helper.MathHelper;

import java.util.ArrayList;

public class ActivityAnimalTools extends BaseActivityM {
    public RecyclerViewAdapterTools adapter;
    public RecyclerView recyclerView;

    public LinearLayout adLayout;
    public TextView faradText, headerText, shopText;
    public ImageView headerImage,shopImage,settingsImage;

    public LinearLayout shopLayout;

    /**
     * Raw list of AbstractModelTools handed to the adapter.
     */
    public ArrayList toolItems;
    public int randomIndex;

    public ActivityAnimalTools() {
        this.toolItems = new ArrayList();
    }

    /**
     * Created with the activity and enabled from the start; onCreate registers it so a back press
     * fades out and finishes.
     */
    public OnBackPressedCallback backCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            Animatoo.animateFade(ActivityAnimalTools.this);
            finish();
        }
    };


    /**
     * Binds only some fields; shopImage and shopLayout are looked up later in onCreate, so click
     * listeners on them must be set after those lookups.
     */
    private void bindViews() {
        recyclerView = findViewById(R.id.recycler_view);
        faradText = findViewById(R.id.txtFarad);



        headerText = findViewById(R.id.txtHeader);
        shopText = findViewById(R.id.txtShop);


        headerImage = findViewById(R.id.imgHeader);

        settingsImage = findViewById(R.id.imgSettings);


        adLayout = findViewById(R.id.lnrAdmob);


    }

    /**
     * Routes clicks by view id after the click animation; the shop cases play it twice on the same
     * view.
     */
    private void handleClick(View v) {
        v.startAnimation(G.clickAnimFast);
        switch (v.getId()) {

            case R.id.imgShop:
            case R.id.txtShop:

                v.startAnimation(G.clickAnimFast);

                G.instance.prepareActivity(this);
                break;


            case R.id.txtFarad:
                G.instance.openDeveloperPage();

                break;

            // Asks G.instance.openPinView with the key "settings" instead of opening settings
            // directly.
            case R.id.imgSettings:
                G.instance.openPinView(this,"settings");

                break;
            case R.id.imgShare:

                G.instance.shareApp(this);

                break;

        }


    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initAnimationsAndFont();
        applyLocale();

        setContentView(R.layout.activity_animal_tools);

        getOnBackPressedDispatcher().addCallback(this, backCallback);



        GogooliVoicePlayer.play(this, GogooliVoicePlayer.GogooliVoice.GAME_HOME);

        // bindViews must run first: setupRecyclerView uses recyclerView, and setupTexts uses
        // faradText, headerText and shopText.
        bindViews();
        setupRecyclerView();

        setupTexts();

        randomIndex = MathHelper.randomInt(1,4);

        // Header and shop views are looked up again here, and shopImage for the first time, before
        // the listeners below use it.
        headerText = findViewById(R.id.txtHeader);
        shopText = findViewById(R.id.txtShop);


        headerImage = findViewById(R.id.imgHeader);
        shopImage = findViewById(R.id.imgShop);


        shopLayout = findViewById(R.id.lnrShop);
        G.instance.hideLayout(shopLayout);




        View.OnClickListener buttonClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleClick(view);
            }
        };


        // The shared listener goes only on the developer text, shop image and text, and settings
        // icon.
        faradText.setOnClickListener(buttonClickListener);

        shopImage.setOnClickListener(buttonClickListener);
        shopText.setOnClickListener(buttonClickListener);

        settingsImage.setOnClickListener(buttonClickListener);


        initBanner();


    }

    @Override
    public void onDestroy() {
        // Playback is stopped before the superclass teardown so the clip does not outlive the
        // screen.
        GogooliVoicePlayer.stopPlayback();
        super.onDestroy();
    }

    /**
     * Appends 27 items, so calling it a second time would repeat every entry. Titles come from
     * string resources found by name t_tools1 to t_tools27; getString throws
     * Resources.NotFoundException if a name is missing, because getIdentifier then returns 0.
     */
    public final void setupRecyclerView() {
        String title;
        for (int i = 0; i < 27; i++) {


            title = getString(getResources().getIdentifier("t_tools" + (i + 1), "string", G.packageName));


            // Numbers are stored as text, "1" to "27", matching the resource suffix.
            this.toolItems.add(new AbstractModelTools(title, String.valueOf(i + 1)));
        }
        this.adapter = new RecyclerViewAdapterTools(this, this.toolItems);
        this.recyclerView.setHasFixedSize(true);
        // Three columns split the 27 items into 9 full rows.
        GridLayoutManager recyclerLayoutManager = new GridLayoutManager(this, 3);
        this.recyclerView.setLayoutManager(recyclerLayoutManager);
        this.recyclerView.setAdapter(this.adapter);
    }

    public void setupTexts() {
        headerText.setTypeface(G.lalehZarFont);
        shopText.setTypeface(G.lalehZarFont);

        // Variants other than 4 and 6 use the _fa title resource; both branches then turn each "-"
        // into a line break, so "A-B" shows on two lines.
        if (G.storeVariant != 4 && G.storeVariant != 6) {
            this.faradText.setText(G.resources.getString(R.string.farad_title_fa));
            TextView textView = this.faradText;
            textView.setText(textView.getText().toString().replace("-", "\n"));
        } else {
            this.faradText.setText(G.resources.getString(R.string.farad_title));
            TextView textView2 = this.faradText;
            textView2.setText(textView2.getText().toString().replace("-", "\n"));
        }


    }


}
