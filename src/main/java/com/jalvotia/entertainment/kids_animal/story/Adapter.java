/*
 * RecyclerView adapter that binds a list of ItemModel entries to cells inflated from item_story,
 * each showing a title and a picture. onBindViewHolder reads the item's picIndex: a value
 * containing "http" is loaded through Glide with center crop, and any other value is looked up as
 * a drawable name in this package. ActivityListStory builds it over the same list it indexes on
 * tap, so adapter positions match that list.
 */
package com.jalvotia.entertainment.kids_animal.story;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jalvotia.entertainment.kids_animal.R;

import java.util.List;

public class Adapter extends RecyclerView.Adapter<Adapter.viewholder> {

    public Context context;
    /**
     * Raw list: every element must be an ItemModel, because binding casts without checking.
     */
    public List items;

    public Adapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public void onBindViewHolder(viewholder holder, int position) {
        ItemModel itemModel = (ItemModel) items.get(position);
        holder.name.setText(itemModel.getTitle());

        String picStr = itemModel.getPicIndex();

        if (picStr.contains("http")) {
            Glide.with(context)
                    .load(picStr)

                    .centerCrop()
                    .into(holder.image);
        } else {
            int resId = context.getResources().getIdentifier(picStr, "drawable", context.getPackageName());
            holder.image.setImageResource(resId);

        }
    }

    @Override
    public viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the cell view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_story, parent, false);
        viewholder viewholder = new viewholder(view);
        return viewholder;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds the two views found once per inflated cell, so binding does no lookups.
     */
    public static class viewholder extends RecyclerView.ViewHolder {

        public AppCompatTextView name;
        public ImageView image;

        public viewholder(View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.img_main);
            name = itemView.findViewById(R.id.txt_name);
        }

    }
}
