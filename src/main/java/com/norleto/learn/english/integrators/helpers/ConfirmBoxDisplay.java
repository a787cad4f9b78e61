/*
 * Shows a Yes/No dialog on the given activity. Yes launches the system activity that installs
 * speech data, and No only closes the dialog.
 */
package com.norleto.learn.english.integrators.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.speech.tts.TextToSpeech;

public class ConfirmBoxDisplay {

    /**
     * Asks to install the speech engine data; Yes opens the system installer.
     */
    public static void ttsconfirm(final Activity activity, String title, String message) {
        // The activity must still be able to show a dialog, because both the dialog and the
        // installer launch use it.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("Yes", (dialog, which) -> activity.startActivity(new Intent(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA)))
                .setNegativeButton("No", (dialog, which) -> dialog.dismiss())
                .show();
    }
}
