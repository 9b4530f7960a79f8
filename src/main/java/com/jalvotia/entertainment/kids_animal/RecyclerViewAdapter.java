/*
 * Binds one grid cell for each animal number 1 to 75, finding pictures and names by resource names
 * built from that number. A tap plays a sound and passes the number to one of two screens through
 * their companion objects before starting them. The static flags are read on every bind and every
 * tap, so a changed setting shows only in cells bound after the change.
 */
package com.jalvotia.entertainment.kids_animal;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvotia.entertainment.kids_animal.kotlin.ActivityGifPlay;
import com.jalvotia.entertainment.kids_animal.kotlin.ActivityOriginalPic;

/**
 * The main grid of the 75 animals. The statics are the settings ActivitySettings writes: which
 * picture (p_N original, pa_N drawn), which names, which sound a tap plays (0 the animal, 1 the
 * Persian name, 2 the English name), and whether a tap opens the animal hub (showDialog) or the GIF
 * screen.
 */
public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {
    public static boolean showOriginalPicture = false;
    /**
     * Indexes the sounds array in onAnimalClick; a value outside 0 to 2 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static int soundForPlay = 0;
    public static boolean showPersianName = true;
    public static boolean showEnglishName = true;
    public static boolean showDialog = false;

    public Context context;

    public RecyclerViewAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycler_list, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Positions start at 0 and animals at 1: position 0 gives "1", so "pa_1" and "t_persian1".
        String number = String.valueOf(position + 1);
        holder.imgAnimal.setImageResource(resource((showOriginalPicture ? "p_" : "pa_") + number, "drawable"));
        // Visibility is set on every bind because holders are reused for other positions.
        holder.txtPersian.setVisibility(showPersianName ? View.VISIBLE : View.GONE);
        holder.txtPersian.setText(resource("t_persian" + number, "string"));
        holder.txtEnglish.setVisibility(showEnglishName ? View.VISIBLE : View.GONE);
        holder.txtEnglish.setText(resource("t_english" + number, "string"));
        // The listener is replaced on each bind, so a recycled holder opens the animal it now
        // shows.
        holder.itemView.setOnClickListener(v -> onAnimalClick(v, number));
    }

    private void onAnimalClick(View v, String number) {
        v.startAnimation(G.clickAnimFast);
        String[] sounds = {"s", "fa", "en"};
        // With soundForPlay 2 and number "5", the sound name is "en5".
        G.playSoundLooping(sounds[soundForPlay] + number, false);
        if (showDialog) {
            // The number is set before startActivity, so the new screen can read it when it
            // starts.
            ActivityOriginalPic.Companion.setCurrentPicId(number);
            context.startActivity(new Intent(context, ActivityOriginalPic.class));
        } else {
            ActivityGifPlay.Companion.setAnimalName(number);
            context.startActivity(new Intent(context, ActivityGifPlay.class));
        }
    }

    private int resource(String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    @Override
    public int getItemCount() {
        // Fixed at 75, matching the numbered resource names 1 to 75.
        return 75;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imgAnimal;
        public TextView txtPersian;
        public TextView txtEnglish;

        public ViewHolder(View itemView) {
            super(itemView);
            imgAnimal = itemView.findViewById(R.id.imgAnimalPic);
            txtPersian = itemView.findViewById(R.id.txtPersianName);
            txtEnglish = itemView.findViewById(R.id.txtEnglishName);
        }
    }
}
