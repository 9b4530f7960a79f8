/*
 * Shows a three-column grid of 75 drawing templates and a button that opens the painting screen
 * with no template. On create, it sets up the window, finds the views, builds the list from paired
 * string resources and attaches the adapter. It then wires the adapter's item taps and the button
 * clicks. Tapping a grid cell asks the adapter to show a confirm dialog for that item's number.
 * The blank button starts ActivityPainting with "PICID" set to "0".
 */
package com.jalvotia.entertainment.kids_animal.image_painting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvotia.entertainment.kids_animal.AbstractModelDrawing;
import com.jalvotia.entertainment.kids_animal.G;
import com.jalvotia.entertainment.kids_animal.R;
import com.jalvotia.entertainment.kids_animal.RecyclerViewAdapterDrawing;
import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;

public class ActivityPaintRecycler extends AppCompatActivity {
    public RecyclerView recyclerView;
    public RecyclerViewAdapterDrawing adapter;
    public ArrayList items = new ArrayList();
    public MaterialButton blankButton;
    public Toolbar toolbar;
    public LinearLayout mainLayout;

    public LinearLayout admobLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or the platform throws, so the
        // window flags come first here.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_paint_recycler);
        // The order matters: bindViews sets recyclerView, which populateGrid uses. populateGrid
        // creates the adapter, which setupExtras then dereferences.
        bindViews();
        populateGrid();
        setupExtras();
        bindClickListeners();
        G.showBanner(this);
        
    }

    private void bindViews() {
        blankButton = findViewById(R.id.txtBlank);

    toolbar = findViewById(R.id.toolbar);
 recyclerView = findViewById(R.id.recycler_view);

        admobLayout = findViewById(R.id.lnrAdmob);

        mainLayout = findViewById(R.id.lnrMain);

    }

    private void populateGrid() {

 // Each pass looks up resources by name; index 0 gives "t_persian1", "t_english1" and number "1",
 // up to 75. If a name is missing, getIdentifier returns 0 and getString throws.
 for (int cd_index = 0; 75 > cd_index; cd_index += 1) {
 String t_language = "t_persian";
 String t_persian = t_language + (cd_index + 1);
 String t_persian2 = getString(getResources().getIdentifier(t_persian, "string", getPackageName()));
 String t_language2 = "t_english";
 String t_persian3 = t_language2 + (cd_index + 1);
 String t_english = getString(getResources().getIdentifier(t_persian3, "string", getPackageName()));
 String t_index = String.valueOf(cd_index + 1);
 items.add(new AbstractModelDrawing(t_persian2, t_english, t_index));
 }
 adapter = new RecyclerViewAdapterDrawing(ActivityPaintRecycler.this, items);
 recyclerView.setHasFixedSize(true);
 // Three columns, so the 75 items fill 25 rows.
 GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
 recyclerView.setLayoutManager(gridLayoutManager);

 recyclerView.setAdapter(adapter);

    }

    /**
     * Clicks on mainLayout are routed here too, but only the txtBlank id passes the check, so they
     * do nothing. "0" lies outside the grid's numbers 1 to 75.
     */
    public final void onBlankClicked(View v) {
        if (v.getId() == R.id.txtBlank) {
            
            Intent it_a12_char_draw = new Intent(ActivityPaintRecycler.this, ActivityPainting.class);

            it_a12_char_draw.putExtra("PICID", "0");
            startActivity(it_a12_char_draw);
            
            
        }
   }

    public void setupExtras() {
        adapter.itemClickListener = (view, position, obj) -> adapter.showConfirmDialog(obj.getNumber());
    }
    public void bindClickListeners() {
        View.OnClickListener clickForAll = v -> {
             onBlankClicked(v);
        };
         blankButton.setOnClickListener(clickForAll);
         mainLayout.setOnClickListener(clickForAll);
    }

}
