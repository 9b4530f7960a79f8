/*
 * Shows a 75-page swipeable image gallery with a horizontal thumbnail strip below it, keeping the
 * two in step and playing narration for the selected page. Thumbnail taps, the previous and next
 * buttons, and swipes all lead to the pager's current item. A page change then fires
 * onPageSelected. That handler records currentPage, publishes the index through
 * EditToolsAdapter.selectedPosition, rebinds and scrolls the strip, and plays the page's "fa" clip
 * followed by its "s" clip. Both the strip and the pager read imageUrls by position, so
 * loadImageUrls must fill that list before either adapter is set.
 */
package com.jalvotia.entertainment.kids_animal.gallery_online;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.activity.OnBackPressedCallback;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jalvotia.entertainment.kids_animal.BaseActivityM;
import com.jalvotia.entertainment.kids_animal.R;
import com.squareup.picasso.Picasso;

public class ActivityGallery extends BaseActivityM {


    /**
     * Index of the shown page, 0 to 74, shared by the buttons, thumbnail taps and the page
     * listener.
     */
    public int currentPage = 0;
    public RecyclerView galleryRecycler;
    public EditToolsAdapter toolsAdapter;
    public RelativeLayout viewpagerContainer;
    public ViewPager viewPager;


    /**
     * Enabled from creation; the sound is stopped before finishing so narration does not keep
     * playing after the gallery closes.
     */
    public OnBackPressedCallback backCallback=new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            stopSound();
            finish();
        }
    };

    //**********************************************************************************************
    //ACTIVITY
    //**********************************************************************************************
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //********************************************************************************************
        //INITIALIZE DIMENSION, FONT, TOOLS & ...
        //********************************************************************************************
        initAnimationsAndFont();

        applyLocale();

        //********************************************************************************************
        //FIND VIEWS
        //********************************************************************************************
        setContentView(R.layout.activity_gallery);
        // Registering with the activity as lifecycle owner ties the callback to this activity's
        // lifecycle, so it is dropped when the activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this,backCallback);
        viewpagerContainer = findViewById(R.id.lin_viewpager);
        viewPager = findViewById(R.id.viewpager);
        galleryRecycler = findViewById(R.id.rcl_gallery);

        //********************************************************************************************
        //FILL ADAPTERS
        //********************************************************************************************
        loadImageUrls();
        // The adapter keeps the imageUrls reference filled just above, so loadImageUrls has to run
        // first.
        toolsAdapter = new EditToolsAdapter(this, imageUrls);
        galleryRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        galleryRecycler.setAdapter(toolsAdapter);

        //********************************************************************************************
        //EVENTS
        //********************************************************************************************
        //RECYCLER VIEW
        galleryRecycler.addOnItemTouchListener(new RecyclerItemClick(getBaseContext(), this::selectPage));

        //VIEWPAGER
        ViewPager.OnPageChangeListener viewPagerListener=new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            // Plays the page's second clip, numbered from 1, so page 0 plays "s1".
            public final void playSoundForPage(int i,MediaPlayer mediaPlayer) {
                            playSound("s" + (i + 1),false);
            }

            @Override
            public void onPageSelected(int i) {
                currentPage = i;

                // The strip reads this static value in onBindViewHolder to decide which row gets
                // the orange highlight.
                EditToolsAdapter.selectedPosition = i;
                // Re-setting the adapter rebinds every visible row, so the old highlight is
                // cleared and the new one drawn.
                galleryRecycler.setAdapter(toolsAdapter);
                // Brings the thumbnail two before the selected one into view, so earlier
                // thumbnails stay visible beside the selection. For example, page 5 scrolls to
                // position 3. Pages 0 and 1 skip this because the strip already starts there.
                if (i >= 2) {
                    galleryRecycler.scrollToPosition(i - 2);
                }
                // Stops the previous page's clip so two narrations never overlap.
                stopSound();
                //Start voice in viewpager below sliding
                playSound("fa" + (i + 1),false);

                // Attached after playSound, so it applies to the player held in mediaPlayer at
                // that moment. When the "fa" clip ends, the "s" clip for the same page follows.
                mediaPlayer.setOnCompletionListener(mP->playSoundForPage(i,mP));
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }

        };
        viewPager.addOnPageChangeListener(viewPagerListener);

        //********************************************************************************************
        /*  SET VIEW PAGER ADAPTER  */
        //********************************************************************************************
        viewPager.setAdapter(new ViewP());

    }

    //**********************************************************************************************
    //BUTTON CLICK
    //**********************************************************************************************
    @SuppressLint({"NonConstantResourceId"})
    public void btnClick(View view) {
        // Any other view id leaves currentPage as it is, but the pager is still set below.
        switch (view.getId()) {

            case R.id.lin_btn_previous -> currentPage--;

            case R.id.lin_btn_next -> currentPage++;

        }
        // Wraps around the 75 pages: previous on page 0 gives -1, which becomes 74.
        if (currentPage < 0) {
            currentPage = 74;
        }
        // Next on page 74 gives 75, which becomes 0.
        if (currentPage > 74) {
            currentPage = 0;
        }
        // A real page change fires onPageSelected, which does the strip update and the sound.
        viewPager.setCurrentItem(currentPage);
    }


    //**********************************************************************************************
    //VIEW PAGER ADAPTER
    //**********************************************************************************************
    public class ViewP extends PagerAdapter {

        //******************************************************************************************
        //GET COUNT
        //******************************************************************************************
        @Override
        public int getCount() {
            // Fixed at 75, matching the 0 to 74 wrap in btnClick. imageUrls therefore needs at
            // least 75 entries, because instantiateItem indexes it directly.
            return 75;
        }

        //******************************************************************************************
        //IS FROM OBJECT
        //******************************************************************************************
        @Override
        public boolean isViewFromObject(View view, Object Object) {
            // The key returned by instantiateItem is the page view itself, so an identity check is
            // enough.
            return view == Object;
        }

        //******************************************************************************************
        //INSTANIATE ITEM
        //******************************************************************************************
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            // Inflated without attaching, so the pager controls when the page is added to and
            // removed from the container.
            @SuppressLint("ResourceType") View view = LayoutInflater.from(ActivityGallery.this).inflate(R.layout.gallery_slide, container,
                    false);

            //find views
            TouchImageView imageView = view.findViewById(R.id.img_animals_viewpager);

            //set picture
            Picasso
                    .get()
                    .load((String) imageUrls.get(position))
                    .fit()
                    .into(imageView);

            //*********************************************************************************
            //IMAGE EVENTS
            //*********************************************************************************
            //click
            imageView.setOnClickListener(view12 -> {});

            imageView.setOnClickListener(view1 -> {});

            //********************************
            //ADD VIEW
            //********************************
            container.addView(view);
            // This view becomes the page key, compared in isViewFromObject and handed back to
            // destroyItem.
            return view;
        }

        //******************************************************************************************
        //DESTROYER
        //******************************************************************************************
        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object Object) {
            // The key is the page view, so it can be cast back and removed directly.
            container.removeView((View) Object);
        }


    }//end of viewPager adapter


    //**********************************************************************************************
    //SELECT PAGE
    //**********************************************************************************************
    private void selectPage(View view, int position) {
        // Called with the tapped thumbnail's adapter position. Tapping the page already shown
        // causes no page change, so onPageSelected does not fire and no sound replays.
        currentPage = position;
        viewPager.setCurrentItem(currentPage);
    }



}
