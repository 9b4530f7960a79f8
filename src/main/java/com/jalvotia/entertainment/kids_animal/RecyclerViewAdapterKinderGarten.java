/*
 * Binds kindergarten activity items into a list. The row layout, image and tap behaviour all
 * depend on the static ActivityMainKinderGarten.category string, which is read each time a holder
 * is created, bound or tapped. Tapping a row's image, title or main layout plays a click animation
 * and routes the item number to one of six open methods. Each method launches its activity through
 * a static number field if the video file exists on external storage or a network is up, and
 * otherwise shows a message dialog. setItems swaps the whole list, and whole-row taps go to the
 * listener given to setOnItemClickListener.
 */
package com.jalvotia.entertainment.kids_animal;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

public class RecyclerViewAdapterKinderGarten extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public ArrayList items;
    public OnItemClickListener itemClickListener;
    /**
     * Holds the file title computed by the most recent isVideoSaved call; each check overwrites
     * it.
     */
    public String title;

    public RecyclerViewAdapterKinderGarten(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Layout 1 is inflated first and kept for "origami" and for any category not listed. The
        // five listed categories replace it with their own layout. The category is read only when
        // a holder is created, so an existing holder keeps the layout it was made with.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycler_list_kindergarten_1, parent, false);
        switch (ActivityMainKinderGarten.category) {
            case "creativity":
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycler_list_kindergarten_2, parent, false);
                break;
            case "draw":
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycler_list_kindergarten_3, parent, false);
                break;
            case "hand_print":
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycler_list_kindergarten_4, parent, false);
                break;
            case "statue":
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycler_list_kindergarten_5, parent, false);
                break;
            case "story":
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycler_list_kindergarten_6, parent, false);
                break;
        }
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            AbstractModelKinderGarten item = getItem(position);

            viewHolder.txtTitle.setText(item.getTitle());
            // With variant 4 or 6 and English as the language, the English title replaces the
            // default title set just above. The test uses only global settings, so all rows behave
            // alike.
            if ((G.storeVariant == 4 || G.storeVariant == 6) && G.languageCode.equals("en"))
                viewHolder.txtTitle.setText(item.getEnglishTitle());
            // The shown number is the item's own number, so it stays with the item after a search.
            viewHolder.txtNumber.setText(item.getNumber());

            // Only these six categories hide the lock and load an image. Any other category leaves
            // both as the inflated layout or an earlier bind left them.
            switch (ActivityMainKinderGarten.category) {
                case "origami":
                case "creativity":
                case "draw":
                case "hand_print":
                case "statue":
                case "story":
                    viewHolder.imgLock.setVisibility(View.INVISIBLE);
                    // The image name comes from the shown item number: item "1" loads "pa_1". A
                    // missing drawable gives 0, and setImageResource(0) leaves no image.
                    int resIdentifier = context.getResources().getIdentifier("pa_" + viewHolder.txtNumber.getText(), "drawable", G.packageName);
                    viewHolder.imgUser.setImageResource(resIdentifier);
                    break;
            }

            String number = item.getNumber();

            // All three targets pass the item's own number, captured at bind time, so the matching
            // video opens even after filtering or row recycling.
            viewHolder.imgUser.setOnClickListener(v -> onCategoryClick(number, v));
            viewHolder.txtTitle.setOnClickListener(v -> onCategoryClick(number, v));
            viewHolder.lnrMain.setOnClickListener(v -> onCategoryClick(number, v));
        }
    }

    /**
     * The parameter holds the item number. The animation starts on the tapped view before
     * dispatch. A category outside the six shows a short "default" toast and opens nothing.
     */
    private void onCategoryClick(String videoName, View view) {
        view.startAnimation(G.clickAnimFast);
        switch (ActivityMainKinderGarten.category) {
            case "story":
                openStory(videoName);
                break;
            case "origami":
                openOrigami(videoName);
                break;
            case "creativity":
                openCreativity(videoName);
                break;
            case "draw":
                openDraw(videoName);
                break;
            case "hand_print":
                openHandPrint(videoName);
                break;
            case "statue":
                openStatue(videoName);
                break;
            default:
                Toast.makeText(context, "default", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Checks Wi-Fi first, then mobile, then the active network, and returns true as soon as one is
     * connected or connecting. A null NetworkInfo for a type counts as unavailable, and a link
     * that is still connecting counts as available.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) G.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifiInfo != null && wifiInfo.isConnectedOrConnecting())
            return true;
        NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (mobileInfo != null && mobileInfo.isConnectedOrConnecting())
            return true;
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    /**
     * Builds <external storage>/<root>/<title>.mp4, where title is the text of the string resource
     * named "t_english" plus the number. For example, number "4" reads t_english4 and looks for a
     * file with that text plus .mp4. A number with no such string gives identifier 0, and
     * getString then throws Resources.NotFoundException. As a side effect the title is stored in
     * the title field.
     */
    public boolean isVideoSaved(String root, String videoNumber) {
        String strFolderPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + root + "/";
        title = context.getResources().getString(context.getResources().getIdentifier("t_english" + videoNumber, "string", G.packageName));
        File checkFile = new File(strFolderPath + title + ".mp4");
        return checkFile.exists();
    }

    // for origami
    public void openOrigami(String videoNumber) {
        if (isVideoSaved(G.realOrigamiPath, videoNumber)) {
            ActivityRealOrigami.videoNumber = videoNumber;
            context.startActivity(new Intent(G.appContext, ActivityRealOrigami.class));
        } else if (isNetworkAvailable()) {
            ActivityRealOrigami.videoNumber = videoNumber;
            context.startActivity(new Intent(G.appContext, ActivityRealOrigami.class));
        } else
            showMessageDialog(context.getResources().getString(R.string.this_video_is_not_saved_offline));
    }

    // for creativity
    public void openCreativity(String videoNumber) {
        if (isVideoSaved(G.realCreativityPath, videoNumber)) {
            ActivityRealCreativity.videoNumber = videoNumber;
            context.startActivity(new Intent(G.appContext, ActivityRealCreativity.class));
        } else if (isNetworkAvailable()) {
            ActivityRealCreativity.videoNumber = videoNumber;
            context.startActivity(new Intent(G.appContext, ActivityRealCreativity.class));
        } else showMessageDialog(context.getResources().getString(R.string.this_video_is_not_saved_offline));
    }

    // for draw
    public void openDraw(String videoNumber) {
        if (isVideoSaved(G.realDrawPath, videoNumber)) {
            ActivityRealDraw.videoNumber = videoNumber;
            context.startActivity(new Intent(G.appContext, ActivityRealDraw.class));
        } else if (isNetworkAvailable()) {
            ActivityRealDraw.videoNumber = videoNumber;
            context.startActivity(new Intent(G.appContext, ActivityRealDraw.class));
        } else showMessageDialog(context.getResources().getString(R.string.this_video_is_not_saved_offline));
    }

    // for hand print
    public void openHandPrint(String videoNumber) {
        if (isVideoSaved(G.realHandPrintPath, videoNumber)) {
            ActivityRealHandPrint.videoNumber = videoNumber;
            context.startActivity(new Intent(G.appContext, ActivityRealHandPrint.class));
        } else if (isNetworkAvailable()) {
            ActivityRealHandPrint.videoNumber = videoNumber;
            context.startActivity(new Intent(G.appContext, ActivityRealHandPrint.class));
        } else showMessageDialog(context.getResources().getString(R.string.this_video_is_not_saved_offline));
    }

    // for statue
    public void openStatue(String videoNumber) {
        if (isVideoSaved(G.realStatuePath, videoNumber)) {
            ActivityRealStatue.videoNumber = videoNumber;
            context.startActivity(new Intent(G.appContext, ActivityRealStatue.class));
        } else if (isNetworkAvailable()) {
            ActivityRealStatue.videoNumber = videoNumber;
            context.startActivity(new Intent(G.appContext, ActivityRealStatue.class));
        } else showMessageDialog(context.getResources().getString(R.string.this_video_is_not_saved_offline));
    }

    // for story
    public void openStory(String videoNumber) {
        if (isVideoSaved(G.ghesehNazeriPath, videoNumber)) {
            ActivityRealStory.episodeNumber = videoNumber;
            context.startActivity(new Intent(G.appContext, ActivityRealStory.class));
        } else if (isNetworkAvailable()) {
            ActivityRealStory.episodeNumber = videoNumber;
            context.startActivity(new Intent(G.appContext, ActivityRealStory.class));
        } else showMessageDialog(context.getResources().getString(R.string.this_video_is_not_saved_offline));
    }

    /**
     * A single-message dialog with no buttons; it closes on back press or an outside touch. The
     * message is drawn in G.iranSansBoldFont.
     */
    public void showMessageDialog(String msg) {
        final Dialog dialog = new Dialog(context);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_message);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        TextView txtExplain = dialog.findViewById(R.id.txtExplain);
        ImageView imgHeaderDialog = dialog.findViewById(R.id.imgHeaderDialog);
        imgHeaderDialog.setImageResource(R.drawable.icon_dialog_header);
        txtExplain.setTypeface(G.iranSansBoldFont);
        txtExplain.setText(msg);
    }

    /**
     * Keeps the passed list itself, not a copy, and redraws every row with notifyDataSetChanged.
     * Later changes to that list show up on the next bind.
     */
    public void setItems(ArrayList arrayList) {
        items = arrayList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public final AbstractModelKinderGarten getItem(int position) {
        return (AbstractModelKinderGarten) items.get(position);
    }

    /**
     * Sets the listener that whole-row taps call. onItemClicked uses it without a null check, so
     * it must be set before any row can be tapped.
     */
    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        itemClickListener = mItemClickListener;
    }


    public interface OnItemClickListener {
        void onItemClick(View view, int position, AbstractModelKinderGarten obj);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView imgUser;
        public ImageView imgLock;
        public TextView txtTitle;
        public TextView txtNumber;
        public LinearLayout lnrMain;

        /**
         * findViewById returns null for an id the inflated layout lacks. Every layout chosen in
         * onCreateViewHolder therefore needs all five ids for binding to succeed.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            imgUser = itemView.findViewById(R.id.img_user);
            txtTitle = itemView.findViewById(R.id.item_txt_title);
            imgLock = itemView.findViewById(R.id.imgLock);
            txtNumber = itemView.findViewById(R.id.txtNo);
            lnrMain = itemView.findViewById(R.id.lnrMain);

            // Reports the holder's current adapter position and the item at that position.
            itemView.setOnClickListener(v -> onItemClicked(itemView, v));
        }

        private void onItemClicked(View itemView, View v) {
            itemClickListener.onItemClick(itemView, getAdapterPosition(), (AbstractModelKinderGarten) items.get(getAdapterPosition()));
        }
    }
}
