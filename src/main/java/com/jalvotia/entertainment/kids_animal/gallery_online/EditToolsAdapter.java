/*
 * Binds the horizontal thumbnail strip: each row shows one image from the URL list and a caption
 * string chosen by its 1-based position. The highlighted row is decided by the static
 * selectedPosition, which the gallery's page listener sets before re-setting the adapter. Every
 * bind clears the highlight and reapplies it only to the matching row. Tapping a row's image plays
 * its "s" clip, and tapping its caption plays its "fa" clip, each after stopping current music.
 */
package com.jalvotia.entertainment.kids_animal.gallery_online;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvotia.entertainment.kids_animal.G;
import com.jalvotia.entertainment.kids_animal.R;
import com.jalvotia.entertainment.kids_animal.RoundRectCornerImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class EditToolsAdapter extends RecyclerView.Adapter<EditToolsAdapter.viewholder> {

    public Context context;
    public ArrayList imageUrls;

    /**
     * Static, so every instance shares it. Changing it does not redraw rows by itself; the caller
     * must rebind them.
     */
    public static int selectedPosition = 0;


    public EditToolsAdapter(Context context, ArrayList imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
    }

    @Override
    public EditToolsAdapter.viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_row_colors, parent, false);
        return new EditToolsAdapter.viewholder(view);
    }

    @Override
    public void onBindViewHolder(EditToolsAdapter.viewholder holder, int position) {

        // The placeholder shows until the remote image arrives.
        Picasso
                .get()
                .load((String) imageUrls.get(position))
                .placeholder(R.drawable.placeholder)
                .into(holder.imageView);

        //set rounded corner
        holder.imageView.setRadius(20);

        //set border
        holder.imageView.setPadding(4, 4, 4, 4);

        //set other
        int padding = G.screenWidth / 5 / 9;

        //frame
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(-1, -1);
        // The caption frame fills its parent (-1 is MATCH_PARENT) and gets the same side margins
        // as the image.
        params2.topMargin = 10;
        params2.leftMargin = padding;
        params2.rightMargin = padding;

        //image size
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(G.screenWidth / 5, G.screenWidth / 5);
        // The image is a square one fifth of the screen width, with side margins a ninth of that.
        // On a 1080 px screen that is 216 px with 24 px on each side, so about four rows fit
        // across.
        params.leftMargin = padding;
        params.rightMargin = padding;

        holder.imageView.setLayoutParams(params);
        holder.nameText.setLayoutParams(params2);

        //selected border
        holder.nameText.setBackgroundResource(0);
        // Holders are recycled, so both the border and the tint are cleared before the highlight
        // is reapplied. Otherwise a reused row could stay orange.
        holder.imageView.setColorFilter(null);

        //selected color
        if (selectedPosition == position) {
            holder.nameText.setBackgroundResource(R.drawable.bg_border_orange);
            // SRC_ATOP paints the color only over the image's visible pixels, leaving transparent
            // areas untouched.
            PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(context.getResources().getColor(R.color.orange_gallery),
                    PorterDuff.Mode.SRC_ATOP);
            holder.imageView.setColorFilter(colorFilter);
        }
        // Only store variants 4 and 6 follow the language setting; all others always use Persian
        // captions. Position 0 resolves to "t_english1" or "t_persian1".
        if(G.storeVariant==4||G.storeVariant==6){
            if(G.languageCode.equals("en")){
                holder.nameText.setText(G.resources.getIdentifier("t_english"+(position+1), "string",
                        G.packageName));
            }else{
                holder.nameText.setText(G.resources.getIdentifier("t_persian"+(position+1), "string",
                        G.packageName));
            }
        }else{
            holder.nameText.setText(G.resources.getIdentifier("t_persian"+(position+1), "string",
                    G.packageName));
        }

        //text typeface
            holder.nameText.setTypeface(G.iranSansBoldFont);

        //event
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(G.clickAnimFast);
                G.stopMusic();
                // Uses the position captured at bind time, numbered from 1 as in the pager's
                // clips.
                G.playSoundLooping("s"+(position+1),false);
            }
        });

        holder.nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(G.clickAnimFast);
                G.stopMusic();
                G.playSoundLooping("fa"+(position+1),false);

            }
        });


    }

    @Override
    public int getItemCount() {
        // The count comes from the list size, while the pager shows a fixed 75 pages.
        return imageUrls.size();
    }


    /**
     * Caches the row's image and caption views so binding does not look them up again.
     */
    public class viewholder extends RecyclerView.ViewHolder {
        public RoundRectCornerImageView imageView;
        public TextView nameText;

        public viewholder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.img_color);
            nameText = itemView.findViewById(R.id.txt_colorName);

        }
    }
}
