/*
 * Shows a two-button dialog asking the user to rate the app, and either answer writes a
 * dontshowagain flag through the given preferences editor; Rate then also opens the store page for
 * the running package's name.
 */
package com.calbetor.photoeffect;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

//Hộp thoại mời người dùng đánh giá app
public class Rate {

    /**
     * Either answer stores dontshowagain = true through editor, when one is given.
     */
    public static void showRateDialog(final Context context, final SharedPreferences.Editor editor) {
        new AlertDialog.Builder(context)
                .setTitle("Rate Photo Effect")
                .setMessage("If you enjoy Photo Effect, please take a moment to rate it. Thanks for your support!")
                .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The flag is committed before the store view is started, so it is kept
                        // even if starting that view throws.
                        dontShowAgain(editor);
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + context.getPackageName())));
                    }
                })
                .setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dontShowAgain(editor);
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * A null editor is skipped, so the dialog can show without any preferences; commit writes at
     * once rather than later.
     */
    private static void dontShowAgain(SharedPreferences.Editor editor) {
        if (editor != null) {
            editor.putBoolean("dontshowagain", true);
            editor.commit();
        }
    }
}
