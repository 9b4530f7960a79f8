/*
 * Shows a three-column grid of 75 numbered entries whose titles come from indexed string
 * resources, with a header and optional origami panel chosen by the static category, and a toolbar
 * search that filters the grid by title. onCreate binds the views and installs the toolbar before
 * loadItems, because loadItems writes into recyclerView. The category is read only during
 * onCreate, so whatever value it holds at that moment decides the titles, the header and whether
 * the origami panel shows. The search listener hands the adapter either a filtered copy of items
 * or items itself; items is never changed after loading.
 */
package com.jalvotia.entertainment.kids_animal;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import helper.MathHelper;

import java.util.ArrayList;
import java.util.Objects;

public class ActivityMainKinderGarten extends BaseActivityM {
    public Toolbar toolbar;
    public RecyclerView recyclerView;
    public RecyclerViewAdapterKinderGarten adapter;
    public TextView headerText;
    public ImageView origamiImage;
    public LinearLayout origamiUsageLayout, admobLayout;
    public TextView origamiUsageText;
    public static int counter = 0;
    public int randomNumber;
    /**
     * Full loaded list; filtering builds new lists instead of editing this one, so clearing the
     * search can hand it back unchanged.
     */
    public ArrayList items = new ArrayList<AbstractModelKinderGarten>();
    /**
     * Static and shared by every instance. A value matching no case below, the empty default
     * included, leaves the header text as the layout sets it, keeps the origami panel hidden and
     * uses the Persian resource titles.
     */
    public static String category = "";

    private void initViews() {
        toolbar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.recycler_view);
        headerText = findViewById(R.id.txtHeader);
        origamiImage = findViewById(R.id.imgOrigamiUsage);
        origamiUsageText = findViewById(R.id.txtOrigamiUsage);
        origamiUsageLayout = findViewById(R.id.lnrOrigamiUsage);
        admobLayout = findViewById(R.id.lnrAdmob);
    }

    /**
     * Web links open only when the stored URL contains "http"; an empty or non-web value makes the
     * click do nothing.
     */
    private void onViewClick(View view) {
        view.startAnimation(G.clickAnimFast);
        switch (view.getId()) {
            case R.id.imgShop:
            case R.id.txtShop:
                if (ActivityMain.origamiUrl.contains("http")) {
                    Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(ActivityMain.origamiUrl));
                    startActivity(webIntent);
                }
                break;
            case R.id.txtOrigamiUsage:
            case R.id.lnrOrigamiUsage:
            case R.id.imgOrigamiUsage:
                view.startAnimation(G.clickAnimFast);
                startActivity(new Intent(G.appContext, ActivityMenuIntroduceOrigami.class));
                break;
        }
    }

    /**
     * Resource names are built from the one-based index, so i = 0 reads t_persian1 and t_english1.
     * A missing name gives identifier 0, and getString then throws, so all 75 pairs must exist.
     */
    private void loadItems() {
        loadAnimalNames();
        for (int i = 0; i < 75; i++) {
            String animalNameFa = getString(getResources().getIdentifier("t_persian" + String.valueOf(i + 1), "string", G.packageName));
            String animalNameEn = getString(getResources().getIdentifier("t_english" + String.valueOf(i + 1), "string", G.packageName));
            // The status is the same one-based index as text, so i = 74 gives "75".
            String animalStatus = String.valueOf(i + 1);
            // Story titles come from animalNames by zero-based index instead, so that list must
            // have an entry for each of the 75 positions.
            if (category.equals("story")) {
                items.add(new AbstractModelKinderGarten((String) animalNames.get(i), animalNameEn, animalStatus));
            } else
                items.add(new AbstractModelKinderGarten(animalNameFa, animalNameEn, animalStatus));
        }
        adapter = new RecyclerViewAdapterKinderGarten(ActivityMainKinderGarten.this, items);
        recyclerView.setHasFixedSize(true);
        // Three columns turn the 75 entries into 25 rows.
        final RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((final View view, final int position1, final AbstractModelKinderGarten item) -> {

        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initAnimationsAndFont();
        applyLocale();
        setContentView(R.layout.activity_main_kindergarten);
        initViews();
        setupToolbar("");
        // Must follow initViews, since loadItems configures recyclerView, and must precede the
        // header switch only by convention, as both read category independently.
        loadItems();

        randomNumber = MathHelper.randomInt(1, 4);
        Log.i("JEFADTURNINTERSTITAL", String.valueOf(randomNumber));


        // Hidden by default so that the origami case alone makes the panel visible.
        origamiUsageLayout.setVisibility(View.INVISIBLE);
        switch (category) {
            case "statue":
                headerText.setText(getResources().getString(R.string.statue));
                break;
            case "draw":
                headerText.setText(getResources().getString(R.string.painting));
                break;
            case "hand_print":
                headerText.setText(getResources().getString(R.string.hand_print));
                break;
            case "creativity":
                headerText.setText(getResources().getString(R.string.creativity));
                break;
            case "story":
                headerText.setText(getResources().getString(R.string.story_elahe));
                break;
            case "origami":
                headerText.setText(getResources().getString(R.string.origami_text));
                origamiUsageLayout.setVisibility(View.VISIBLE);
                break;
        }
        // One listener serves all three origami views, and onViewClick tells them apart by view
        // id.
        View.OnClickListener viewClickListener = view -> {
            onViewClick(view);
        };
        origamiUsageLayout.setOnClickListener(viewClickListener);
        origamiImage.setOnClickListener(viewClickListener);
        origamiUsageText.setOnClickListener(viewClickListener);
        initBanner();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_search, menu);

        final SearchView searchView = (SearchView) MenuItemCompat
                .getActionView(menu.findItem(R.id.action_search));

        // Configure the search info and add any event listeners
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setMaxWidth(Integer.MAX_VALUE);

        // Expanding and de-iconifying here opens the search field as soon as the menu is built,
        // without a tap on the icon.
        searchView.onActionViewExpanded();
        searchView.setFocusable(true);
        searchView.setIconified(false);

        //SearchView editText
        EditText txtSearch = ((EditText) searchView.findViewById(androidx.appcompat.R.id.search_src_text));
        txtSearch.setTextColor(Color.BLACK);
        txtSearch.setTypeface(G.iranSansBoldFont);
        // The hint is Persian for "search" and is set directly, not from a resource.
        txtSearch.setHint("جستجو ...");
        txtSearch.setHintTextColor(Color.parseColor("#afafaf"));
        txtSearch.setBackgroundColor(Color.TRANSPARENT);
        txtSearch.setGravity(Gravity.RIGHT);
        txtSearch.setGravity(Gravity.CENTER_VERTICAL);
        View searchPlate = searchView.findViewById(androidx.appcompat.R.id.search_plate);
        searchPlate.setBackgroundColor(Color.TRANSPARENT);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextChange(String newText) {
                // update data source & notify adapter here ...
                ArrayList newItem = new ArrayList();
                // Matching is a case-insensitive substring test on the title, so the query "CA"
                // keeps a title "Cat". Each keystroke rebuilds the filtered list from items, not
                // from the previous result.
                if (newText.length() > 0) {
                    for (int i = 0; i < items.size(); i++) {
                        if (((AbstractModelKinderGarten) items.get(i)).getTitle().toLowerCase().contains(newText.toLowerCase())) {
                            newItem.add((AbstractModelKinderGarten) items.get(i));
                        }
                    }
                    adapter.setItems(newItem);
                } else {
                    // An empty query restores the full list.
                    adapter.setItems(items);
                }
                // Returning false leaves any further handling of the text change to the
                // SearchView.
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }
        });
        return true;
    }

    public void setupToolbar(String title) {
        setSupportActionBar(toolbar);
        // requireNonNull fails fast if no support action bar exists; the line above has just set
        // one from the toolbar.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(title);
    }
}
