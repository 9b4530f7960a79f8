/*
 * Runs the screen for colouring one picture. onCreate binds the views and configures the shared
 * image loader, then builds an asset path from the PICID extra and loads it after a two-second
 * background wait into a ColourImageView wrapped with a PhotoViewAttacher. Pen buttons and the
 * colour-picker dialog set the fill colour, and the undo and redo buttons call the view, whose
 * listener refreshes their enabled state. Saving goes through a confirm dialog to SaveImageAsyn,
 * whose callback shows a toast with the outcome.
 */
package com.jalvotia.entertainment.kids_animal.image_coloring;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvotia.entertainment.kids_animal.G;
import com.jalvotia.entertainment.kids_animal.image_coloring.photoview.ColourImageView;
import com.jalvotia.entertainment.kids_animal.image_coloring.photoview.PhotoViewAttacher;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.Objects;

public class ColoringActivity extends BaseActivity implements View.OnClickListener {
    public ColourImageView mImageView;


    public String picId, pictureName;
    /**
     * If non-null when the picture finishes loading, it replaces the loaded picture in the view.
     */
    public Bitmap pendingBitmap;
    public PhotoViewAttacher zoomAttacher;

    /**
     * Filled in pen order by bindViews; pens_click walks it to lower every pen before raising the
     * tapped one.
     */
    public ArrayList<Button> pensButtonArray = new ArrayList<Button>();
    public Button pen_1;
    public Button pen_2;
    public Button pen_3;
    public Button pen_4;
    public Button pen_5;
    public Button pen_6;
    public Button pen_7;
    public Button pen_8;
    public Button pen_9;


    public ImageView colorPickerPanel, imgUndo, imgRedo, imgSave;

    /**
     * When true, saveImage names the file after savedId; otherwise the name comes from a hash of
     * the image path.
     */
    public boolean useSavedId = false;
    public int savedId;
    public String imagePath;

    public ImageView imgShare;

    /**
     * Clicks are handled by the lambdas set in onCreate, not here.
     */
    @Override
    public void onClick(View v) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this order is required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(com.jalvotia.entertainment.kids_animal.R.layout.activity_coloring);
        // Runs before any listener is set below, since those calls use the fields it fills.
        bindViews();

        // Configures the shared loader before the picture load starts.
        initImageLoader();


        picId = getIntent().getExtras().getString("PICID");
        pictureName = "p_color_" + picId;
        imagePath = "assets://image_coloring/" + pictureName + ".png";

        loadColouringImage();

        imgShare.setOnClickListener(v -> onShareClick(v));
        imgUndo.setOnClickListener(v -> onUndoClick(v));
        imgRedo.setOnClickListener(v -> onRedoClick(v));

        // The view reports its undo and redo stack sizes after each change, and these drive the
        // buttons' enabled state.
        mImageView.setOnRedoUndoListener((undoSize, redoSize) -> updateUndoRedo(undoSize, redoSize));
        imgSave.setOnClickListener(v -> onSaveClick(v));
        colorPickerPanel.setOnClickListener(v -> onColorPickerClick(v));
    }


    private void onShareClick(View v) {
        v.startAnimation(G.clickAnimFast);
        G.instance.shareApp(this);
    }

    private void onUndoClick(View v) {
        v.startAnimation(G.clickAnimFast);
        mImageView.undo();
    }

    private void onRedoClick(View v) {
        v.startAnimation(G.clickAnimFast);
        mImageView.redo();
    }

    private void onSaveClick(View v) {
        v.startAnimation(G.clickAnimFast);
        showSaveDialog();
    }

    private void onColorPickerClick(View v) {
        v.startAnimation(G.clickAnimFast);
        // Only the positive button applies a colour, through onColorPicked. The selection listener
        // and the negative button leave the pen unchanged.
        ColorPickerDialogBuilder.with(ColoringActivity.this)
                .setTitle(getResources().getString(com.jalvotia.entertainment.kids_animal.R.string.choose_color))
                .initialColor(0xFFFF2317)
                .wheelType(ColorPickerView.WHEEL_TYPE.CIRCLE)
                .density(12)
                .setOnColorSelectedListener(selectedColor -> {
                })
                .setPositiveButton(getString(com.jalvotia.entertainment.kids_animal.R.string.save), this::onColorPicked)
                .setNegativeButton(getString(com.jalvotia.entertainment.kids_animal.R.string.close), (dialog, which) -> {
                })

                .build()
                .show();
    }

    public void initImageLoader() {
        // Tasks run LIFO, so the newest request is served first. The value given to diskCacheSize is 100 *
        // 1024 * 1024 = 104,857,600.
        ImageLoaderConfiguration imageConf = new ImageLoaderConfiguration.Builder(this)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(100 * 1024 * 1024)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        // Initialize ImageLoader with configuration
        ImageLoaderUtil.getImageLoader().init(imageConf);
    }

    /**
     * バインディング用のメソッド
     */
    public final void bindViews() {
        mImageView = findViewById(com.jalvotia.entertainment.kids_animal.R.id.fillImageview);


        colorPickerPanel = findViewById(com.jalvotia.entertainment.kids_animal.R.id.img_colorpicker);
        imgUndo = findViewById(com.jalvotia.entertainment.kids_animal.R.id.img_undo);
        imgRedo = findViewById(com.jalvotia.entertainment.kids_animal.R.id.img_redo);
        imgSave = findViewById(com.jalvotia.entertainment.kids_animal.R.id.btn_save);

        imgShare = findViewById(com.jalvotia.entertainment.kids_animal.R.id.imgShare);

        pen_1 = findViewById(com.jalvotia.entertainment.kids_animal.R.id.btn_pen_1);
        pen_2 = findViewById(com.jalvotia.entertainment.kids_animal.R.id.btn_pen_2);
        pen_3 = findViewById(com.jalvotia.entertainment.kids_animal.R.id.btn_pen_3);
        pen_4 = findViewById(com.jalvotia.entertainment.kids_animal.R.id.btn_pen_4);
        pen_5 = findViewById(com.jalvotia.entertainment.kids_animal.R.id.btn_pen_5);
        pen_6 = findViewById(com.jalvotia.entertainment.kids_animal.R.id.btn_pen_6);
        pen_7 = findViewById(com.jalvotia.entertainment.kids_animal.R.id.btn_pen_7);
        pen_8 = findViewById(com.jalvotia.entertainment.kids_animal.R.id.btn_pen_8);
        pen_9 = findViewById(com.jalvotia.entertainment.kids_animal.R.id.btn_pen_9);

        // The pens are added in number order so that index 0 is pen_1.
        pensButtonArray.add(pen_1);
        pensButtonArray.add(pen_2);
        pensButtonArray.add(pen_3);
        pensButtonArray.add(pen_4);
        pensButtonArray.add(pen_5);
        pensButtonArray.add(pen_6);
        pensButtonArray.add(pen_7);
        pensButtonArray.add(pen_8);
        pensButtonArray.add(pen_9);
    }

    /**
     * A zero count disables the button and shows its grey image, and any other count enables it;
     * (3, 0) enables undo and disables redo.
     */
    public final void updateUndoRedo(int undoSize, int redoSize) {
        if (undoSize != 0) {
            imgUndo.setEnabled(true);
            imgUndo.setImageResource(com.jalvotia.entertainment.kids_animal.R.drawable.undo_enable);
        } else {
            imgUndo.setEnabled(false);
            imgUndo.setImageResource(com.jalvotia.entertainment.kids_animal.R.drawable.undo_disable);
        }

        if (redoSize != 0) {
            imgRedo.setEnabled(true);
            imgRedo.setImageResource(com.jalvotia.entertainment.kids_animal.R.drawable.redo_enable);
        } else {
            imgRedo.setEnabled(false);
            imgRedo.setImageResource(com.jalvotia.entertainment.kids_animal.R.drawable.redo_disable);
        }
    }

    /**
     * Each pen's tag must be a colour string that Color.parseColor accepts, such as "#RRGGBB", or
     * it throws IllegalArgumentException.
     */
    public void pens_click(View v) { // Color
        String colorTag = (String) v.getTag();
        int color = Color.parseColor(colorTag);
        mImageView.setColor(color);

        // Resetting all pens first means only the tapped pen stays lifted; it then rises by a
        // sixth of its height, so a 120 px button moves to -20.
        for (Button btn : pensButtonArray) {
            btn.setTranslationY(0);
        }
        v.setTranslationY(v.getTranslationY() - v.getHeight() / 6.0f);
    }

    /**
     * Matches the colour picker's positive-button listener; only the chosen colour is used and
     * allColors is ignored.
     */
    public final void onColorPicked(DialogInterface dialog, int selectedColor, Integer[] allColors) {
        mImageView.setColor(selectedColor);
    }

    public final void onSaveConfirmed(Dialog dialog, View v) {
        // The save runs asynchronously, so the dialog closes before the result comes back through
        // onSaveResult.
        saveImage();
        dialog.dismiss();
    }

    public final void onSaveResult(String path) {
        // A null path is how SaveImageAsyn reports a failed write; otherwise the toast names the
        // folder G.coloringPath.
        if (path == null) {
            Toast.makeText(ColoringActivity.this, getResources().getString(com.jalvotia.entertainment.kids_animal.R.string.error_in_saving), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(ColoringActivity.this, " با موفقیت در پوشه " + G.coloringPath + " ذخیره شد ", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 画像を非同期で読み込んで表示する
     */
    public final void loadColouringImage() {
        new AsyncTask() {
            @Override
            public Object doInBackground(Object[] params) {
                try {
                    // The background step only waits 2000 ms; the real load starts in
                    // onPostExecute on the main thread.
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onPostExecute(Object o) {
                super.onPostExecute(o);
                AsynImageLoader.loadImage(mImageView, imagePath, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        // A failed or cancelled load both close this screen instead of leaving it without a picture.
                        finish();
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        finish();
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // zoomAttacher stays null until a load succeeds.
                        zoomAttacher = new PhotoViewAttacher(mImageView, loadedImage);
                        if (pendingBitmap != null) {
                            mImageView.setImageBT(pendingBitmap);
                        }
                    }
                });
            }
        }.execute();

    }

    /*
     * 画像保存の確認ダイアログ
     */
    public void showSaveDialog() {
        Dialog dialog = new Dialog(ColoringActivity.this);
        dialog.setCancelable(true);

        // The transparent window background lets the layout's own shape show; requireNonNull
        // throws if the dialog has no window.
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(com.jalvotia.entertainment.kids_animal.R.layout.dialog_message_confirm_cancel);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        TextView txtExplain = dialog.findViewById(com.jalvotia.entertainment.kids_animal.R.id.txtExplain);
        Button btnOk = dialog.findViewById(com.jalvotia.entertainment.kids_animal.R.id.btnOk);
        Button btnCancel = dialog.findViewById(com.jalvotia.entertainment.kids_animal.R.id.btnCancel);
        ImageView img_header_dialog = dialog.findViewById(com.jalvotia.entertainment.kids_animal.R.id.imgHeaderDialog);

        img_header_dialog.setImageResource(com.jalvotia.entertainment.kids_animal.R.drawable.icon_dialog_header);

        txtExplain.setTypeface(G.iranSansBoldFont);
        btnOk.setTypeface(G.iranSansBoldFont);
        btnCancel.setTypeface(G.iranSansBoldFont);

        txtExplain.setText(getResources().getString(com.jalvotia.entertainment.kids_animal.R.string.do_you_want_to_save_your_coloring));
        btnOk.setText(getResources().getString(com.jalvotia.entertainment.kids_animal.R.string.yes));
        btnCancel.setText(getResources().getString(com.jalvotia.entertainment.kids_animal.R.string.no));

        btnOk.setOnClickListener(v -> onSaveConfirmed(dialog, v));
        btnCancel.setOnClickListener(v -> dialog.dismiss());
    }

    public final void saveImage() {

        SaveImageAsyn mSaveAsyn = new SaveImageAsyn();


        if (useSavedId) {
            mSaveAsyn.execute(mImageView.getmBitmap(), savedId);
        } else {
            mSaveAsyn.execute(mImageView.getmBitmap(), ImageSaveUtil.buildImageUrl(imagePath).hashCode());
        }

        // Setting the listener after execute still works, because onPostExecute runs on the main
        // thread, which is busy in this method until it returns.
        mSaveAsyn.setListener(path -> onSaveResult(path));

    }




}
