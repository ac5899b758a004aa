// Stand-in for the maker's library class com.rustybrick.util.IntentHelper (not served anywhere):
// builds the Android intent for each action and starts it.
package com.rustybrick.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

public class IntentHelper {
    public static void dial(Context context, String phone) {
        startActivitySafely(context, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)), "No application found to dial");
    }

    public static void sendEmail(Context context, String[] to, String subject, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, to);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        startActivitySafely(context, intent, "No application found to send email");
    }

    public static void openUrl(Context context, String url) {
        startActivitySafely(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)), "No application found to open " + url);
    }

    /** Shows the place in a maps application, in the given package when one is named. */
    public static void openDirections(Context context, String latitude, String longitude, String label, String mapsPackage) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + latitude + "," + longitude + "(" + Uri.encode(label) + ")"));
        intent.setPackage(mapsPackage);
        startActivitySafely(context, intent, "No application found for directions");
    }

    public static void shareText(Context context, String subject, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        startActivitySafely(context, intent, "No application found to share");
    }

    /** Starts the intent, or shows the message when no application takes it. */
    public static void startActivitySafely(Context context, Intent intent, String message) {
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
    }
}
