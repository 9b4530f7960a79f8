/*
 * Binds each Game_Items state to a grid cell. The cell shows a one-based level number and a play
 * icon when the state is "1" or "2", or a padlock for anything else. The adapter keeps the
 * caller's list rather than a copy, so later changes to that list show up after
 * notifyDataSetChanged.
 */
package com.jalvotia.entertainment.kids_animal.word_game;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvotia.entertainment.kids_animal.R;

import java.util.ArrayList;

public class Game_Adapter extends RecyclerView.Adapter<Game_Adapter.viewholder> {
    public Context context;
    public ArrayList items;

    public Game_Adapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
    }

    /**
     * The cast assumes the raw list holds only Game_Items. Any state other than "1" or "2",
     * including an empty string, shows the padlock.
     */
    @Override
    public void onBindViewHolder(viewholder holder, final int position) {
        final Game_Items item = (Game_Items) items.get(position);
        holder.numberText.setText("" + (position + 1));
        if (item.getState().equals("2") || item.getState().equals("1")) {
            holder.statusIcon.setImageResource(R.drawable.button_play_next);

        } else {
            holder.statusIcon.setImageResource(R.drawable.padlock);
        }



    }

    @Override
    public Game_Adapter.viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.word_game_game_list, parent, false);
        Game_Adapter.viewholder holder = new Game_Adapter.viewholder(view);
        return holder;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the icon and number views once per inflated row so binding does not search again.
     */
    public static class viewholder extends RecyclerView.ViewHolder {
        public ImageView statusIcon;
        public TextView numberText;

        public viewholder(View v) {
            super(v);
            statusIcon = v.findViewById(R.id.img_movies);
            numberText = v.findViewById(R.id.txt_number);
        }
    }

}
