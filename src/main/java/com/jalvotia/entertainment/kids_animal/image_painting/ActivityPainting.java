/*
 * Sets up the free-painting screen and connects its three buttons to the DrawingView. onCreate
 * loads an optional animal picture to paint over. The brush sheet and the eraser switch the view's
 * brush mode and keep the two buttons' selected states opposite. savePainting takes the composed
 * bitmap from the view and writes it out as a PNG.
 */
package com.jalvotia.entertainment.kids_animal.image_painting;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.jalvotia.entertainment.kids_animal.G;
import com.jalvotia.entertainment.kids_animal.R;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Free painting, started with the extra "PICID": "0" gives a blank sheet, a number that animal's
 * picture p_N to paint over. The brush button opens a sheet with the brush size and colours, the
 * eraser clears strokes, and save writes a PNG under G.paintingPath.
 */
public class ActivityPainting extends AppCompatActivity {

    public DrawingView drawingView;
    public View imgBrush, btnEraser, btnSave;
    public BottomSheetDialog brushSheet;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_painting);
        drawingView = findViewById(R.id.drawing);
        imgBrush = findViewById(R.id.img_brush);
        btnEraser = findViewById(R.id.btn_eraser);
        btnSave = findViewById(R.id.btnSave);

        String picId = getIntent().getStringExtra("PICID");
        if (picId != null && !picId.equals("0")) {
            // getIdentifier returns 0 when no drawable p_N exists, so an unknown id leaves a blank
            // sheet.
            int resId = getResources().getIdentifier("p_" + picId, "drawable", getPackageName());
            if (resId != 0) drawingView.setPicture(BitmapFactory.decodeResource(getResources(), resId));
        }

        imgBrush.setOnClickListener(v -> showBrushSheet());
        // Eraser mode stays on until the brush sheet is opened again.
        btnEraser.setOnClickListener(v -> {
            drawingView.setErase(true);
            imgBrush.setSelected(false);
            btnEraser.setSelected(true);
        });
        btnSave.setOnClickListener(v -> savePainting());
    }

    public void showBrushSheet() {
        // Opening the sheet always returns to drawing mode, even if the sheet is then dismissed
        // without a choice.
        drawingView.setErase(false);
        imgBrush.setSelected(true);
        btnEraser.setSelected(false);
        // A new sheet is built on each press, and the listeners below close over this instance.
        brushSheet = new BottomSheetDialog(this);
        brushSheet.setContentView(R.layout.coloring_bottom_sheet_paint);
        SeekBar seekBar = brushSheet.findViewById(R.id.seekbar_brushsize);
        // The stroke width is truncated to an int for the bar; a width of 20.7, for example, shows
        // as 20.
        seekBar.setProgress((int) drawingView.getBrushSize());
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0 still gives a 1-pixel brush.
                drawingView.setBrushSize(Math.max(1, progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Each colour swatch carries its colour in its tag, like the colouring pens.
        ViewGroup colors = brushSheet.findViewById(R.id.lnr_paint_colors);
        for (int i = 0; i < colors.getChildCount(); i++) {
            colors.getChildAt(i).setOnClickListener(v -> {
                // The tag must be a string that Color.parseColor accepts, such as "#FF0000";
                // choosing a colour also closes the sheet.
                drawingView.setColor(Color.parseColor((String) v.getTag()));
                brushSheet.dismiss();
            });
        }
        brushSheet.show();
    }

    /** Writes painting_<time>.png under G.paintingPath on external storage. */
    public void savePainting() {
        // The result of mkdirs is ignored. If the folder can't be made, opening the stream throws
        // and the error toast shows.
        File directory = new File(Environment.getExternalStorageDirectory(), G.paintingPath);
        directory.mkdirs();
        // The millisecond timestamp gives each save its own name, so earlier paintings are kept.
        File file = new File(directory, "painting_" + System.currentTimeMillis() + ".png");
        // try-with-resources closes the stream on both paths. Any exception, including one from
        // compressing, ends in the error toast.
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect.
            drawingView.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
            Toast.makeText(this, R.string.saved_successfully, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(this, R.string.error_in_saving, Toast.LENGTH_SHORT).show();
        }
    }
}
