/*
 * Shows the information page for one entry, picked by the static pageNumber that the caller sets
 * before launching it. onCreate sets up locale and fonts before inflating the layout, then binds
 * the views and styles them. It then picks a background colour by page, loads the page's localized
 * text and wires the share buttons. Both buttons end in shareText or the app-wide share helper,
 * and both read the text already shown on screen.
 */
package com.jalvotia.entertainment.kids_animal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ActivityInformation extends BaseActivityM {
    /**
     * Must hold a decimal page number before onCreate runs, since Integer.parseInt throws
     * NumberFormatException on null or non-numeric text.
     */
    public static String pageNumber;
    public TextView headerText, informationText;
    public ImageView headerImage;
    public RelativeLayout rootLayout;
    public LinearLayout adLayout, shopLayout;
    public TextView shopText;
    public ImageView shareImage;
    public ImageView shopImage;

    //bind views-------------------------------------------------------------------------
    private void bindViews() {
        headerText = findViewById(R.id.txtHeader);
        headerImage = findViewById(R.id.imgHeader);
        informationText = findViewById(R.id.txtInformation);
        headerText = findViewById(R.id.txtHeader);
        rootLayout = findViewById(R.id.root);
        shopText = findViewById(R.id.txtShop);
        shopImage = findViewById(R.id.imgShop);
        adLayout = findViewById(R.id.lnrAdmob);
        shareImage = findViewById(R.id.imgShare);
        shopLayout = findViewById(R.id.lnrShop);
    }

    /**
     * The shop icon and shop text both share this page's text, while the share icon shares the app
     * itself through G.instance.
     */
    private void handleClick(View v) {
        v.startAnimation(G.clickAnimFast);
        switch (v.getId()) {
            case R.id.imgShop:
            case R.id.txtShop:
                shareText();
                break;
            case R.id.imgShare:
                G.instance.shareApp(this);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Locale and animations are set up before setContentView so the inflated views pick up the
        // chosen language resources.
        initAnimationsAndFont();
        applyLocale();
        setContentView(R.layout.activity_information);
        bindViews();
        applyFontForLanguage();

        // Cycles four background colours by page, e.g. page "6" gives (6-1)%4 = 1, which is blue;
        // page "0" gives -1 in Java, matches no case and leaves the layout's own background.
        int mod = (Integer.parseInt(pageNumber) - 1) % 4;
        switch (mod) {
            case 0:
                rootLayout.setBackgroundResource(R.drawable.shape_shadow_red);
                break;
            case 1:
                rootLayout.setBackgroundResource(R.drawable.shape_shadow_blue);
                break;
            case 2:
                rootLayout.setBackgroundResource(R.drawable.shape_shadow_green_more);
                break;
            case 3:
                rootLayout.setBackgroundResource(R.drawable.shape_shadow_orange);
                break;
        }

        // Store variants 4 and 6 read the key "t_information" + page, and every other variant
        // reads "t_information_fa_" + page, e.g. page 3 gives "t_information_fa_3".
        String information;
        if (G.storeVariant == 4 || G.storeVariant == 6)
            information = getLocalizedString("t_information" + pageNumber);
        else
            information = getLocalizedString("t_information_fa_" + pageNumber);

        // Hyphens in the stored text mark line breaks, so "a-b" is displayed as two lines.
        informationText.setText(information.replace('-', '\n'));

        // This runs after applyFontForLanguage, so the header always ends up with this font; only
        // shopText keeps the Persian bold font.
        headerText.setTypeface(G.lalehZarFont);
        // Adds 1 pixel and doubles the line height, giving the multi-line text extra spacing.
        informationText.setLineSpacing(1f, 2f);

        View.OnClickListener listener = this::handleClick;
        shopImage.setOnClickListener(listener);
        shopText.setOnClickListener(listener);
        shareImage.setOnClickListener(listener);

        initBanner();
    }

    public void applyFontForLanguage() {
        if (G.languageCode.equals("fa")) {
            headerText.setTypeface(G.shabnamBoldFont);
            shopText.setTypeface(G.shabnamBoldFont);
        }
    }

    /**
     * Shares the text currently shown on screen as plain text through the system chooser.
     */
    public void shareText() {
        String shareBody = informationText.getText().toString();
        try {
            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody.replace('-', '\n'));
            sharingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The chooser title is a fixed prefix followed by the localized "t_persian" + page
            // string; any failure to start the chooser is caught, so the page stays open.
            startActivity(Intent.createChooser(sharingIntent, "\u062f\u0631\u0628\u0627\u0631\u0647 " + getLocalizedString("t_persian" + pageNumber)));

        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }
}
