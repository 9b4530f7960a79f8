/*
 * Screen that shows the app's about information, with version text, description and author chosen
 * by G.storeVariant, and buttons for privacy policy, shop, sharing and three contact entries.
 * onCreate sets up the locale and fonts, inflates the layout, binds the view fields, then changes
 * visibility and texts and attaches listeners. Clicks are handled in one place, handleClick, keyed
 * on view ids, while the privacy text uses its own handler.
 */
package com.jalvotia.entertainment.kids_animal;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;

import com.blogspot.atifsoftwares.animatoolib.Animatoo;

public class ActivityAboutUs extends BaseActivityM {

    public TextView appNameText, appNameText3, authorText, privacyText , reporterText, shopText, aboutText, headerText , directMessage1Text, directMessage2Text, directMessage3Text;
    public LinearLayout shopLayout,namesLayout,directMessage1Layout,directMessage2Layout,directMessage3Layout;

    public ImageView headerImage,shopImage,shareImage,directMessage1Image,directMessage2Image,directMessage3Image;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initAnimationsAndFont and applyLocale run before setContentView, so the layout inflates
        // with the locale already applied.
        super.onCreate(savedInstanceState);

        initAnimationsAndFont();

        this.applyLocale();

        setContentView(R.layout.activity_about_us);

        // Every view field is null until this call, so the visibility, text and listener steps
        // below must come after it.
        bindViews();


        // Captured because inside the anonymous classes below this refers to the callback or
        // listener, not the activity.
        ActivityAboutUs instance = this;
        // Passing true enables the callback at once; once registered with this activity as owner,
        // back presses run the fade and finish instead of the default behaviour.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                Animatoo.animateFade(instance);
                finish();
            }
        };
        getOnBackPressedDispatcher().addCallback(this, callback);


        // The second contact row is always hidden, though listeners are still attached to its
        // views below.
        directMessage2Layout.setVisibility(View.GONE);
        if (G.storeVariant == 4) {
            namesLayout.setVisibility(View.GONE);
            appNameText3.setVisibility(View.GONE);
        }

        G.instance.hideLayout(shopLayout);
        // Store variants other than 4 and 6 get the _fa about text and the first hard-coded header
        // and author; variants 4 and 6 build the header from R.string.version.
        if (G.storeVariant != 4 && G.storeVariant != 6) {
            headerText.setText("نسخه: 196");
            aboutText.setText(this.getString(R.string.about_us_text_fa));
            authorText.setText("نویسنده نمونه");
        } else {
            headerText.setText(this.getString(R.string.version) + " 196");
            aboutText.setText(this.getString(R.string.about_us_text));
            authorText.setText("Example Author");
        }
        privacyText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                instance.openPrivacyPolicy(view);
            }
        });


        // One shared listener for shop, share and contact views; handleClick separates them by
        // view id.
        View.OnClickListener buttonClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                instance.handleClick(view);
            }
        };
        shopImage.setOnClickListener(buttonClickListener);
        shopText.setOnClickListener(buttonClickListener);

        shareImage.setOnClickListener(buttonClickListener);

        directMessage1Layout.setOnClickListener(buttonClickListener);
        directMessage2Layout.setOnClickListener(buttonClickListener);
        directMessage3Layout.setOnClickListener(buttonClickListener);


        directMessage1Image.setOnClickListener(buttonClickListener);
        directMessage2Image.setOnClickListener(buttonClickListener);
        directMessage3Image.setOnClickListener(buttonClickListener);


        directMessage1Text.setOnClickListener(buttonClickListener);
        directMessage2Text.setOnClickListener(buttonClickListener);
        directMessage3Text.setOnClickListener(buttonClickListener);

    }

    /**
     * Plays the quick click animation on the tapped view, then opens a fixed privacy page through
     * an ACTION_VIEW intent.
     */
    private void openPrivacyPolicy(View view) {
        view.startAnimation(G.clickAnimFast);
        startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://app-site.example/p/privacy-policy.html")));
    }

    /**
     * Every click first plays G.clickAnimFast; the shop cases start it a second time on the same
     * view. Ids with no matching case only get the animation.
     */
    private void handleClick(View v) {
        v.startAnimation(G.clickAnimFast);
        switch (v.getId()) {

            case R.id.imgShop:
            case R.id.txtShop:

                v.startAnimation(G.clickAnimFast);

                G.instance.prepareActivity(this);
                break;



            case R.id.imgShare:

                G.instance.shareApp(this);

                break;



            // Image, row and text of each contact entry share one case, so a tap anywhere on the
            // entry does the same thing.
            case R.id.imgDirectMessage1:
            case R.id.lnrDirectMessage1:
            case R.id.txtDirectMessage1:
                G.instance.openInstagram();
                break;


            case R.id.imgDirectMessage2:
            case R.id.lnrDirectMessage2:
            case R.id.txtDirectMessage2:
                // Opens a fixed web address with an ACTION_VIEW intent.
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://telegram.me/example_account")));
                break;


            case R.id.imgDirectMessage3:
            case R.id.lnrDirectMessage3:
            case R.id.txtDirectMessage3:
                G.instance.openPinView(this, "contact");
                break;


        }

    }


    /**
     * Looks up each view field from the current layout, so it only works after setContentView.
     * authorText is bound to the id txtAppName2.
     */
    public void bindViews() {
        appNameText3 = findViewById(R.id.txtAppName3);
        appNameText = findViewById(R.id.txtAppName);
        authorText = findViewById(R.id.txtAppName2);
        privacyText = findViewById(R.id.txtPrivacy);
        reporterText = findViewById(R.id.txtReporter);
        aboutText = findViewById(R.id.txtExplainAbout1);
        headerText = findViewById(R.id.txtHeader);
        shopText = findViewById(R.id.txtShop);


        headerImage = findViewById(R.id.imgHeader);
        shopImage = findViewById(R.id.imgShop);



        shopLayout = findViewById(R.id.lnrShop);
        namesLayout = findViewById(R.id.lnrNames);

        shareImage = findViewById(R.id.imgShare);


        directMessage1Layout = findViewById(R.id.lnrDirectMessage1);
        directMessage2Layout = findViewById(R.id.lnrDirectMessage2);
        directMessage3Layout = findViewById(R.id.lnrDirectMessage3);

        directMessage1Image = findViewById(R.id.imgDirectMessage1);
        directMessage2Image = findViewById(R.id.imgDirectMessage2);
        directMessage3Image = findViewById(R.id.imgDirectMessage3);

        directMessage1Text = findViewById(R.id.txtDirectMessage1);
        directMessage2Text = findViewById(R.id.txtDirectMessage2);
        directMessage3Text = findViewById(R.id.txtDirectMessage3);
    }

}
