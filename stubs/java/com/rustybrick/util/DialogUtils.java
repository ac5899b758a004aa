// Stand-in for the maker's library class com.rustybrick.util.DialogUtils (not served anywhere).
package com.rustybrick.util;

import android.app.AlertDialog;
import android.content.Context;

public class DialogUtils {
    public static void showMessage(Context context, String title, String message, String buttonText) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton(buttonText, null).show();
    }
}
