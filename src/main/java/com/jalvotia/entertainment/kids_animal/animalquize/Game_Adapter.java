/*
 * Renders each Game_Items of the shared list into a game_list cell, where the item's state chooses
 * the picture, the label and whether the stars show. The star colors come from the item's score.
 * Nothing is cached, so each bind reads the list as it is at that moment.
 */
package com.jalvotia.entertainment.kids_animal.animalquize;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvotia.entertainment.kids_animal.R;

import java.util.ArrayList;

/**
 * The quiz grid: a played cell (state 0 or 1) shows its animal, name and stars, the playable cell
 * (2) a play icon, and a locked one (-1) a padlock. The list is the activity's; it calls
 * notifyDataSetChanged after changing it.
 */
public class Game_Adapter extends RecyclerView.Adapter<Game_Adapter.viewholder> {
    public Context context;
    /**
     * A raw list: every element must be a Game_Items, or the cast in onBindViewHolder throws
     * ClassCastException.
     */
    public ArrayList items;

    public Game_Adapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new viewholder(LayoutInflater.from(parent.getContext()).inflate(R.layout.game_list, parent, false));
    }

    @Override
    public void onBindViewHolder(viewholder holder, int position) {
        Game_Items item = (Game_Items) items.get(position);
        boolean played = item.state == 0 || item.state == 1;
        if (played)
            holder.picture.setImageResource(context.getResources().getIdentifier(item.image, "drawable", context.getPackageName()));
        else if (item.state == 2)
            holder.picture.setImageResource(R.drawable.button_play_next);
        else
            holder.picture.setImageResource(R.drawable.padlock);
        // Unplayed cells show their 1-based position, so position 4 shows "5".
        holder.name.setText(played ? item.name : "" + (position + 1));
        // INVISIBLE keeps the star row's space, so played and unplayed cells line up.
        holder.stars.setVisibility(played ? View.VISIBLE : View.INVISIBLE);
        // All five stars are recolored even when hidden, so recycled holders keep no old colors. A
        // score of 3 gives three yellow and two white; 5 or more gives all yellow, and 0 or less
        // all white.
        for (int i = 0; i < holder.star.length; i++)
            holder.star[i].setImageResource(i < item.score ? R.drawable.star_yellow_icon : R.drawable.star_white_icon);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class viewholder extends RecyclerView.ViewHolder {
        public ImageView picture;
        public TextView name;
        public View stars;
        public ImageView[] star;

        public viewholder(View v) {
            super(v);
            picture = v.findViewById(R.id.img_animals);
            name = v.findViewById(R.id.txt_name);
            stars = v.findViewById(R.id.lin_stars);
            star = new ImageView[]{v.findViewById(R.id.img_star_1), v.findViewById(R.id.img_star_2),
                    v.findViewById(R.id.img_star_3), v.findViewById(R.id.img_star_4), v.findViewById(R.id.img_star_5)};
        }
    }
}
