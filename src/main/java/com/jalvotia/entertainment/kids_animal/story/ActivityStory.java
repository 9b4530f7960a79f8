/*
 * Menu screen with two choices, stories and poems, each reachable through both a layout and a
 * card. Each of the four click handlers opens ActivityListStory with a "tbl" extra of either
 * tblStory or tblKidsPoem. That screen uses the value both as the table to query and to choose its
 * header. onCreate also calls G.reloadDatabase, forces left-to-right layout for the window, and
 * sets up the banner.
 */
package com.jalvotia.entertainment.kids_animal.story;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.jalvotia.entertainment.kids_animal.BaseActivityM;
import com.jalvotia.entertainment.kids_animal.G;
import com.jalvotia.entertainment.kids_animal.R;

public class ActivityStory extends BaseActivityM {

    public LinearLayout adContainer;
    public ImageView imgMain;
    public TextView txtHeader;
    public LinearLayout lin_stories, lin_poem;
    public CardView crd_stories, crd_poem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initAnimationsAndFont();

        applyLocale();
        setContentView(R.layout.activity_story);
        txtHeader = findViewById(R.id.txtHeader);
        adContainer = findViewById(R.id.lnrAdmob);
        txtHeader = findViewById(R.id.txtHeader);
        imgMain = findViewById(R.id.imgMain);
        lin_stories = findViewById(R.id.lin_stories);
        crd_stories = findViewById(R.id.crd_stories);
        lin_poem = findViewById(R.id.lin_poem);
        crd_poem = findViewById(R.id.crd_poem);

        // The stories layout and stories card register identical listeners, so tapping either one
        // opens the same list.
        lin_stories.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ActivityStory.this, ActivityListStory.class);
                intent.putExtra("tbl", "tblStory");
                startActivity(intent);
            }
        });
        crd_stories.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ActivityStory.this, ActivityListStory.class);
                intent.putExtra("tbl", "tblStory");
                startActivity(intent);
            }
        });

        lin_poem.setOnClickListener(this::onPoemLayoutClick);
        crd_poem.setOnClickListener(this::onPoemCardClick);

        // Clicks are delivered only after onCreate returns, so this reload finishes before any
        // handler above can launch the list screen.
        G.reloadDatabase();
        // Forces left-to-right layout for the whole window, whatever locale applyLocale has set.
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        initBanner();

    }

    /**
     * The poem layout and poem card handlers are identical. Both pass tblKidsPoem, the value
     * ActivityListStory checks to show the poem header.
     */
    private void onPoemLayoutClick(View view) {
        Intent intent = new Intent(ActivityStory.this, ActivityListStory.class);
        intent.putExtra("tbl", "tblKidsPoem");
        startActivity(intent);
    }

    private void onPoemCardClick(View view) {
        Intent intent = new Intent(ActivityStory.this, ActivityListStory.class);
        intent.putExtra("tbl", "tblKidsPoem");
        startActivity(intent);
    }

}
