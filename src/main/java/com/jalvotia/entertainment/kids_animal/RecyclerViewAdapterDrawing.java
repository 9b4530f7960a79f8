/*
 * Fills a list of drawing pictures. Each row shows a preview decoded from an app asset, plus a
 * title and message from an AbstractModelDrawing. Tapping the picture, title or message opens a
 * two-button dialog, and its buttons start either ActivityPainting or ColoringActivity. Both get
 * the item's number under the extra key "PICID". Each bind re-attaches the click handlers so they
 * carry the number of the item bound at that moment, and a separate whole-row tap goes to the
 * public itemClickListener field.
 */
package com.jalvotia.entertainment.kids_animal;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvotia.entertainment.kids_animal.image_coloring.ColoringActivity;
import com.jalvotia.entertainment.kids_animal.image_painting.ActivityPainting;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Objects;

public class RecyclerViewAdapterDrawing extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    /**
     * Raw list. getItem and onItemClicked cast its elements to AbstractModelDrawing, so an element
     * of another type throws ClassCastException on bind or on tap.
     */
    public ArrayList items;
    public OnItemClickListener itemClickListener;

    public RecyclerViewAdapterDrawing(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycler_list_drawing, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            AbstractModelDrawing item = getItem(position);
            String picNo = item.getNumber();

            // The check reads only global settings, so every row gets the same result. The title
            // text is still set below even when the title is hidden.
            if ((G.storeVariant == 4 || G.storeVariant == 6) && G.languageCode.equals("en")) {
                viewHolder.txtTitle.setVisibility(View.GONE);
            }
            viewHolder.txtTitle.setText(item.getTitle());
            viewHolder.txtMessage.setText(item.getMessage());

            // load the preview picture from assets
            AssetManager assetManager = G.resources.getAssets();
            // The asset name is built from the item number: number "3" opens
            // image_painting/p_paint_3.png. try-with-resources closes the stream. A missing asset
            // throws IOException, which is swallowed, so binding goes on and only the image is
            // left unset.
            try (InputStream is = assetManager.open("image_painting/p_paint_" + picNo + ".png")) {
                Bitmap bitmap = BitmapFactory.decodeStream(is);
                viewHolder.imgUser.setImageBitmap(bitmap);
            } catch (IOException ignored) {
            }

            // The listeners are replaced on every bind, so a recycled holder captures the new
            // item's picNo and not the old one. All three views open the same dialog.
            viewHolder.imgUser.setOnClickListener(view -> onPictureClick(picNo, view));
            viewHolder.txtTitle.setOnClickListener(view -> onTitleClick(picNo, view));
            viewHolder.txtMessage.setOnClickListener(view -> onMessageClick(picNo, view));
        }
    }

    private void onPictureClick(String number, View v) {
        showConfirmDialog(number);
    }

    private void onTitleClick(String number, View v) {
        showConfirmDialog(number);
    }

    private void onMessageClick(String number, View v) {
        showConfirmDialog(number);
    }

    /**
     * The dialog is cancelable and closes on an outside touch, so backing out starts nothing.
     * requestWindowFeature runs before setContentView, as Android requires, and the views are
     * looked up only after the content is set.
     */
    public void showConfirmDialog(String number) {
        Dialog confirmDialog = new Dialog(context);
        confirmDialog.setCancelable(true);
        Objects.requireNonNull(confirmDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        confirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        confirmDialog.setContentView(R.layout.dialog_message_confirm_cancel);
        confirmDialog.setCanceledOnTouchOutside(true);
        confirmDialog.show();

        TextView txtExplain = confirmDialog.findViewById(R.id.txtExplain);
        Button btnOk = confirmDialog.findViewById(R.id.btnOk);
        Button btnCancel = confirmDialog.findViewById(R.id.btnCancel);
        ImageView icon = confirmDialog.findViewById(R.id.imgHeaderDialog);
        icon.setImageResource(R.drawable.icon_dialog_header);

        txtExplain.setText(context.getResources().getString(R.string.do_you_want_to_paint));
        btnOk.setText(context.getResources().getString(R.string.t_coloring_1));
        btnCancel.setText(context.getResources().getString(R.string.t_coloring_2));

        // The button with id btnCancel starts coloring instead of just closing; its label comes
        // from t_coloring_2. Each handler dismisses the dialog after starting its activity.
        btnOk.setOnClickListener(view -> startPainting(number, confirmDialog, view));
        btnCancel.setOnClickListener(view -> startColoring(number, confirmDialog, view));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public final AbstractModelDrawing getItem(int position) {
        return (AbstractModelDrawing) items.get(position);
    }

    /**
     * Builds the intent from G.appContext but starts it through the adapter's context.
     * FLAG_ACTIVITY_NEW_TASK lets the start work even when that context is not an activity.
     */
    public final void startPainting(String picNo, Dialog dialog, View view) {
        Intent intent = new Intent(G.appContext, ActivityPainting.class);
        intent.putExtra("PICID", picNo);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        dialog.dismiss();
    }

    /**
     * Same steps as startPainting, except the intent is built from the adapter's context.
     */
    public final void startColoring(String picNo, Dialog dialog, View view) {
        Intent intent = new Intent(context, ColoringActivity.class);
        intent.putExtra("PICID", picNo);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        dialog.dismiss();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, AbstractModelDrawing obj);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView imgUser;
        public TextView txtTitle;
        public TextView txtMessage;

        public ViewHolder(View itemView) {
            super(itemView);
            imgUser = itemView.findViewById(R.id.img_user);
            txtTitle = itemView.findViewById(R.id.item_txt_title);
            txtMessage = itemView.findViewById(R.id.item_txt_message);
            // Whole-row taps go to itemClickListener with the holder's current adapter position.
            // This is separate from the three view listeners set in onBindViewHolder.
            itemView.setOnClickListener(view -> onItemClicked(itemView,view));
        }

        /**
         * itemClickListener is a public field; ActivityPaintRecycler sets it to open the same dialog.
         */
        public final void onItemClicked(View itemView, View v) {
            itemClickListener.onItemClick(itemView, getAdapterPosition(), (AbstractModelDrawing) items.get(getAdapterPosition()));
        }
    }
}
