/*
 * Shows tool entries, each with an image and a title taken from an AbstractModelTools item. A tap
 * on the image runs an action chosen by the item's number string. Numbers "1" to "11" start
 * screens in this app with a plain Intent, numbers "12" to "27" pass a package name to
 * CommonKt.openAppPage, and any other number does nothing. Rows at the first eleven positions get
 * a highlight colour on their title.
 */
package com.jalvotia.entertainment.kids_animal;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.CommonKt;
import com.jalvotia.entertainment.kids_animal.animalquize.FirstActivityAnimalQuize;
import com.jalvotia.entertainment.kids_animal.gallery_online.ActivityGallery;
import com.jalvotia.entertainment.kids_animal.image_painting.ActivityPaintRecycler;
import com.jalvotia.entertainment.kids_animal.kotlin.ActivityPhoneKidsKotlin;
import com.jalvotia.entertainment.kids_animal.kotlin.balloonsGame.BalloonsFragment;
import com.jalvotia.entertainment.kids_animal.kotlin.bubbleGame.BubbleGameFragment;
import com.jalvotia.entertainment.kids_animal.kotlin.explore.ExploreActivity;
import com.jalvotia.entertainment.kids_animal.story.ActivityStory;
import com.jalvotia.entertainment.kids_animal.word_game.FirstActivityWordGame;

import java.util.ArrayList;

public class RecyclerViewAdapterTools extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public ArrayList items;

    public RecyclerViewAdapterTools(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycler_list_tools, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            AbstractModelTools item = getItem(position);
            String number = item.getNumber();

            viewHolder.txtTitle.setText(item.getTitle());
            // The drawable name comes from the number: item "5" loads item_5. A missing drawable
            // gives 0, and setImageResource(0) shows no image. The lookup uses
            // context.getPackageName().
            int resIdentifier = context.getResources().getIdentifier("item_" + number, "drawable", context.getPackageName());
            viewHolder.imgUser.setImageResource(resIdentifier);

            // The colour depends on adapter position, not on item number: positions 0 to 10 get
            // the highlight colour, and position 11 onward gets black. Both branches set a colour,
            // so a recycled row never keeps the previous row's colour.
            if (position < 11) viewHolder.txtTitle.setTextColor(Color.parseColor("#df0021"));
            else viewHolder.txtTitle.setTextColor(Color.parseColor("#000000"));

            // Only the image can be tapped. The number is captured on each bind, so a recycled
            // holder acts for its current item.
            viewHolder.imgUser.setOnClickListener(view -> onToolClick(number, view));
        }
    }

    /**
     * Matches the exact string, so "01" or " 1" matches no case and nothing happens. The in-app
     * intents carry no extras or flags and are started from the adapter's context.
     */
    private void onToolClick(String number, View view) {
        switch (number) {
            case "1":
                context.startActivity(new Intent(context, FirstActivityWordGame.class));
                break;

            case "2":
                context.startActivity(new Intent(context, BubbleGameFragment.class));
                break;

            case "3":
                context.startActivity(new Intent(context, BalloonsFragment.class));
                break;

            case "4":
                context.startActivity(new Intent(context, FirstActivityAnimalQuize.class));
                break;

            case "5":
                context.startActivity(new Intent(context, ActivityExamine.class));
                break;

            case "6":
                context.startActivity(new Intent(context, ExploreActivity.class));
                break;

            case "7":
                context.startActivity(new Intent(context, ActivityGallery.class));
                break;

            case "8":
                context.startActivity(new Intent(context, ActivityPaintRecycler.class));
                break;

            case "9":
                context.startActivity(new Intent(context, ActivityStory.class));
                break;

            case "10":
                context.startActivity(new Intent(context, ActivityMemoryGameLevel.class));
                break;

            case "11":
                context.startActivity(new Intent(context, ActivityPhoneKidsKotlin.class));
                break;
            // From here on, each number passes another app's package name to CommonKt.openAppPage
            // instead of starting a screen in this app.
            case "12":
                CommonKt.openAppPage(context, "com.jalvotia.entertainment.kids_fruit");
                break;
            case "13":
                CommonKt.openAppPage(context, "com.jalvotia.entertainment.storymusic");
                break;
            case "14":
                CommonKt.openAppPage(context, "com.jalvotia.entertainment.kidsanimalenglish");
                break;
            case "15":
                CommonKt.openAppPage(context, "com.mrghooghooli.entertainment.alefbahush");
                break;
            case "16":
                CommonKt.openAppPage(context, "com.jalvotia.entertainment.kidsenglishalphabet");
                break;
            case "17":
                CommonKt.openAppPage(context, "com.jalvotia.entertainment.kids_tools");
                break;
            case "18":
                CommonKt.openAppPage(context, "com.jalvotia.entertainment.kids_body");
                break;
            case "19":
                CommonKt.openAppPage(context, "com.jalvotia.entertainment.kids_ringtone");
                break;
            case "20":
                CommonKt.openAppPage(context, "com.jalvotia.entertainment.kids_lalaei");
                break;
            case "21":
                CommonKt.openAppPage(context, "com.jalvotia.entertainment.kids_new_music1");
                break;
            case "22":
                CommonKt.openAppPage(context, "com.jalvotia.entertainment.birthday");
                break;
            case "23":
                CommonKt.openAppPage(context, "com.dimodeveloper.ludo_land");
                break;
            case "24":
                CommonKt.openAppPage(context, "com.StarGames.Alefba");
                break;
            case "25":
                CommonKt.openAppPage(context, "com.jalvotia.entertainment.kids_elphy");
                break;
            case "26":
                CommonKt.openAppPage(context, "com.mrghooghooli.kids_painting");
                break;
            case "27":
                CommonKt.openAppPage(context, "com.jalvotia.entertainment.kids_story");
                break;

        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Throws ClassCastException if the list holds anything other than AbstractModelTools.
     */
    public final AbstractModelTools getItem(int position) {
        return (AbstractModelTools) items.get(position);
    }

    public interface OnItemClickListener {
    }

    /**
     * Sets no click listener on the row itself, so taps outside the image are ignored.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView imgUser;
        public TextView txtTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            imgUser = itemView.findViewById(R.id.img_user);
            txtTitle = itemView.findViewById(R.id.item_txt_title);
        }
    }
}
