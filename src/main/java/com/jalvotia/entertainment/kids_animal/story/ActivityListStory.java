/*
 * Shows a two-column grid of story or poem entries read from the database table named by the
 * launching intent's "tbl" extra. Tapping an entry opens it in ActivityTextStory. onCreate loads
 * the rows into list, chooses the header text from the table name, wraps the adapter in fade-in
 * and slide-from-bottom animations, and wires a touch listener to onItemClick. onItemClick reads
 * the title, text, picture and sound fields of the tapped item and passes them on as extras.
 */
package com.jalvotia.entertainment.kids_animal.story;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvotia.entertainment.kids_animal.BaseActivityM;
import com.jalvotia.entertainment.kids_animal.G;
import com.jalvotia.entertainment.kids_animal.R;
import com.jalvotia.entertainment.kids_animal.word_game.RecyclerItemClickListener;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.AnimationAdapter;
import jp.wasabeef.recyclerview.adapters.SlideInBottomAnimationAdapter;

public class ActivityListStory extends BaseActivityM {
    public Adapter adapter;
    public RecyclerView recyclerView;
    public TextView txt_story_poem_header;


    /**
     * Position indexes the same list the adapter was built from, so each element must be an
     * ItemModel.
     */
    private void onItemClick(View view, int position) {
        Intent intent = new Intent(ActivityListStory.this, ActivityTextStory.class);
        intent.putExtra("title", ((ItemModel) list.get(position)).getTitle());
        intent.putExtra("text", ((ItemModel) list.get(position)).getText());
        intent.putExtra("picIndex", ((ItemModel) list.get(position)).getPicIndex());
        intent.putExtra("picUrl", ((ItemModel) list.get(position)).getPicUrl());
        intent.putExtra("soundUrl", ((ItemModel) list.get(position)).getSoundUrl());
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initAnimationsAndFont();

        applyLocale();
        setContentView(R.layout.activity_list_story);

        try {
            recyclerView = findViewById(R.id.recycler_view);
            txt_story_poem_header = findViewById(R.id.txt_story_poem_header);
            String table = getIntent().getStringExtra("tbl");
            list = G.storyDatabase.getItems("ID", table);

            // Putting the literal first keeps a missing "tbl" extra from throwing. Any other
            // value, null included, gets the story header.
            if ("tblKidsPoem".equals(table)) {
                txt_story_poem_header.setText(R.string.kids_poem_header);

            } else {
                txt_story_poem_header.setText(R.string.kids_story_header);
            }
            adapter = new Adapter(this, list);

            // The adapter is wrapped twice: the outer slide-in adapter delegates to the fade-in
            // adapter, which delegates to adapter.
            AlphaInAnimationAdapter animationAdapter1 = new AlphaInAnimationAdapter(adapter);
            AnimationAdapter animationAdapter = new SlideInBottomAnimationAdapter(animationAdapter1);
            // With setFirstOnly(false), the 1000 ms animation replays every time an item is bound,
            // not only when it first appears.
            animationAdapter.setFirstOnly(false);
            animationAdapter.setDuration(1000);

            recyclerView.setHasFixedSize(true);
            GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(animationAdapter);

            recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this,
                    this::onItemClick));

            initBanner();

        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }
}
