/*
 * Shows Android alert dialogs whose button presses are forwarded to the subclass's onPositive and
 * onNegative callbacks: showAlert offers a single OK button, while showConfirmDialog adds a cancel
 * button and takes both labels from string resources.
 */
package com.galteno.sonspararelaxar.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.galteno.sonspararelaxar.R;

public abstract class ConfirmDialog {

    public abstract void onPositive(DialogInterface dialog, int id);
    public abstract void onNegative(DialogInterface dialog, int id);

    public void showAlert(String title, String text, Context context)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title)
                .setMessage(text);
        // This label is a fixed string rather than a resource, so it is not localized.
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                onPositive(dialog, id);
            }
        });
        // show returns at once; the outcome arrives later through the callbacks, and dismissing
        // the dialog without pressing a button calls neither.
        builder.create().show();
    }

    public void showConfirmDialog(String title, String text, Context context)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title)
                .setMessage(text);
        builder.setPositiveButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                onPositive(dialog, id);
            }
        });
        builder.setNegativeButton(context.getResources().getString(R.string.cancela), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                onNegative(dialog, id);
            }
        });
        builder.create().show();
    }

}
