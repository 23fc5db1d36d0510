/*
 * Shared dialog and network helpers for activities. It shows inflated dialogs with transparent
 * backgrounds, one tracked full-screen progress dialog that AdManager shows and hides around an
 * interstitial load, and a no-internet dialog driven by a connectivity broadcast receiver. The
 * progress dialog and the receiver sit in static fields, so each new call replaces the one kept
 * before. unregisterNetworkReceiver undoes the registration made by showNoInternetDialog and must
 * be given the same activity.
 */
package renrenia.photo.editor.frame.maker.CarPhotoEditor.COLOR_AD_ManageAD;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import renrenia.photo.editor.frame.maker.CarPhotoEditor.R;
import renrenia.photo.editor.frame.maker.CarPhotoEditor.YourApplication;

import java.util.ArrayList;

public class DialogUtils {
    /**
     * Holds only the latest progress dialog; showProgressDialog dismisses the old one before
     * replacing it.
     */
    public static  Dialog progressDialog;
    public static   String appStoreUrl = "https://play.google.com/store/apps/details?id=com.google.firebase";
    public static ArrayList<Object> objects = new ArrayList<>();
    /**
     * Receiver from the latest showNoInternetDialog call; only that one is kept here.
     */
    public static BroadcastReceiver networkReceiver;

    /**
     * Inflates the layout with no parent, shows it as a cancelable dialog and only then hands it
     * to callback, so the callback can find and wire its views.
     */
    public static void showCustomDialog(Activity activity, int layoutResourceID, DialogCallback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogView = inflater.inflate(layoutResourceID, null);
        builder.setView(dialogView);

        AlertDialog dialog = builder.create();
        dialog.setCancelable(true);
        // The transparent window background lets the layout's own shape show instead of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        callback.onDialogShown(dialog);
    }

    public interface DialogCallback {
        void onDialogShown(AlertDialog dialog);
    }

    /**
     * Uses the application context, so no activity is needed; a missing connectivity service ends
     * in the caught NullPointerException and false.
     */
    public static boolean isInternetConnected() {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) YourApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            return networkInfo != null && networkInfo.isConnected();
        } catch (NullPointerException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean isNetworkAvailable(Activity activity) {
        ConnectivityManager connectivityManager;
        NetworkInfo activeNetworkInfo;
        connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Unlike isInternetConnected, a network that is still connecting also counts as available.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }
    public static void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
    public static void showProgressDialog(Activity activity) {
        // Dismissing first keeps one tracked dialog, so an earlier one is not left on screen with
        // no field pointing to it.
        dismissProgressDialog();
        progressDialog = new ProgressDialog(activity, R.style.ProgressDialog) {
            @Override
            public void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.vidply_layout_progress_dialog);
                // Full-screen size is set in onCreate after setContentView, once the window has
                // its content.
                getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        };
        // Cancelable, so the user can close it during the wait; the ad load goes on, and
        // dismissProgressDialog then finds it already closed and does nothing.
        progressDialog.setCancelable(true);
        progressDialog.show();
    }
    public static void showNoInternetDialog(Activity activity) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            LayoutInflater inflater = activity.getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.vidply_internet_dialog, null);
            builder.setView(dialogView);

            AlertDialog dialog = builder.create();
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


            // The dialog is not shown here; the receiver shows it on a connectivity broadcast
            // while offline and dismisses it once connected.
            networkReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Connectivity is checked again on each broadcast, and the intent's contents
                    // are not read.
                    if (isInternetConnected()) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    } else {
                        if (!dialog.isShowing()) {
                            dialog.show();
                        }
                    }
                }
            };
            IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            // Registered on this activity, so the later unregister has to be made on the same one.
            activity.registerReceiver(networkReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void unregisterNetworkReceiver(Activity activity) {
        try {
            if (networkReceiver != null) {
                // Unregistering a receiver that is not registered throws IllegalArgumentException,
                // which the catch prints.
                activity.unregisterReceiver(networkReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
