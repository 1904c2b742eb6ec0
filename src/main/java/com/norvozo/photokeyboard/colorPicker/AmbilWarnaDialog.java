/*
 * Keeps the colour being edited as one HSV triple shared by the three bars, the preview and the OK
 * handler. Each bar writes its own component and repaints the preview, and OK reports the triple
 * converted back with the fixed alpha. Nothing reads the bars after construction, so the triple is
 * the only state.
 */
package com.norvozo.photokeyboard.colorPicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Colour picker dialog: hue, saturation and value bars over a preview of the colour, starting
 * from the given one. OK reports the colour, Cancel or back reports the cancel.
 */
public class AmbilWarnaDialog {

    public interface OnAmbilWarnaListener {
        void onCancel(AmbilWarnaDialog dialog);

        void onOk(AmbilWarnaDialog dialog, int color);
    }

    final AlertDialog dialog;
    final OnAmbilWarnaListener listener;
    final float[] currentColorHsv = new float[3];
    final int alpha;

    public AmbilWarnaDialog(Context context, int color, boolean supportsAlpha, OnAmbilWarnaListener listener) {
        this.listener = listener;
        // Without alpha support, the reported colour always has alpha 0xff.
        this.alpha = supportsAlpha ? Color.alpha(color) : 0xff;
        Color.colorToHSV(color, currentColorHsv);

        final TextView preview = new TextView(context);
        preview.setHeight((int) (48 * context.getResources().getDisplayMetrics().density));
        preview.setBackgroundColor(getColor());

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(preview);

        String[] labels = {"Hue", "Saturation", "Value"};
        // Hue is kept in degrees from 0 to 360, and its bar shows whole degrees. Saturation and
        // value run from 0 to 1, and their bars show hundredths, so 0.42 sits at 42.
        final int[] scales = {1, 100, 100};
        int[] maxima = {360, 100, 100};
        for (int i = 0; i < 3; i++) {
            TextView label = new TextView(context);
            label.setText(labels[i]);
            layout.addView(label);
            SeekBar bar = new SeekBar(context);
            // setMax must come before setProgress, because a SeekBar's default maximum of 100
            // would clip a hue of 200 to 100.
            bar.setMax(maxima[i]);
            // Rounding drops fractions: a hue of 200.4 shows as 200, and moving that bar stores
            // only whole steps. This runs before the listener is attached, so filling the bars
            // triggers no callbacks.
            bar.setProgress(Math.round(currentColorHsv[i] * scales[i]));
            final int index = i;
            bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Divides back by the same scale: progress 55 on the value bar stores 0.55.
                    currentColorHsv[index] = (float) progress / scales[index];
                    preview.setBackgroundColor(getColor());
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            layout.addView(bar);
        }

        dialog = new AlertDialog.Builder(context)
                .setView(layout)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        AmbilWarnaDialog.this.listener.onOk(AmbilWarnaDialog.this, getColor());
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        AmbilWarnaDialog.this.listener.onCancel(AmbilWarnaDialog.this);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        AmbilWarnaDialog.this.listener.onCancel(AmbilWarnaDialog.this);
                    }
                })
                .create();
    }

    private int getColor() {
        return Color.HSVToColor(alpha, currentColorHsv);
    }

    public void show() {
        dialog.show();
    }
}
