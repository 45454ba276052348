/*
 * Concrete ConfirmDialog whose callbacks do nothing, for dialogs that only need dismissing.
 */
package com.galteno.sonspararelaxar.util;

import android.content.DialogInterface;

public class DefaultConfirmDialog extends ConfirmDialog {

    @Override
    public void onPositive(DialogInterface dialog, int id) {

    }

    @Override
    public void onNegative(DialogInterface dialog, int id) {

    }
}
