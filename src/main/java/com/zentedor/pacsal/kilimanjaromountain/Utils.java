package com.zentedor.pacsal.kilimanjaromountain;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ServerValue;

/**
 * The row actions of the list screens: open a website, compose an email, share a text, and count
 * each action in the database.
 */
public class Utils {
    public void openWebsite(String url, Context ctx) {
        ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public void composeEmail(String[] addresses, String subject, Context ctx) {
        // A mailto: address leaves the choice to email apps only.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, addresses);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        ctx.startActivity(intent);
    }

    public void shareAction(String text, String type, Context ctx) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(type);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        ctx.startActivity(Intent.createChooser(intent, "Share via"));
    }

    /**
     * Adds one to the number at ref/key/path. The database applies the increment atomically and
     * counts a missing value as 0, so taps from several devices are never lost.
     */
    public void AutoIncrement(DatabaseReference ref, String path, String key) {
        ref.child(key).child(path).setValue(ServerValue.increment(1));
    }
}
