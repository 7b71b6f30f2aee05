/*
 * Shows a rating dialog built from a RatingBar layout, and handles all three of its buttons in one
 * onClick. The setters return the instance so options can be chained before showAfter. showAfter
 * must run before onClick, because onClick reads the RatingBar that showAfter inflates. Two values
 * in a preferences file named after the package are shared by every instance: a call counter that
 * showAfter raises on each call, and a disabled flag that Ok and Never set, after which showAfter
 * shows nothing. Not Now only dismisses the dialog, so it comes back on the next call that reaches
 * the count.
 */
package com.dormetor.fivestar;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dormetor.photovault.R;

/**
 * Asks the user to rate the app with five stars. Ratings above the upper bound go to the app's
 * store page, the others to the negative review listener or, without one, to an e-mail to the
 * support address.
 */
public class FiveStarsDialog implements DialogInterface.OnClickListener {

    /**
     * Preference key of the counter that showAfter raises on every call, shown or not.
     */
    private static final String SP_NUM_OF_ACCESS = "numOfAccess";
    /**
     * Preference key of the flag that stops the dialog for good once set.
     */
    private static final String SP_DISABLED = "disabled";

    private final Context context;
    private final String supportEmail;
    private final OnEventListener onEventListener;
    private final SharedPreferences sharedPrefs;
    private String rateText = "How much do you love our app?";
    private String title = "Rate this app";
    /**
     * When true, setCancelable(false) keeps back and outside taps from closing the dialog, so only
     * a button closes it.
     */
    private boolean isForceMode = false;
    /**
     * Ratings strictly above this go to the store page; with the default 4, only five stars do.
     */
    private int upperBound = 4;
    /**
     * Assigned by showAfter each time it shows a dialog and read by onClick, so it always holds
     * the bar of the latest dialog.
     */
    private RatingBar ratingBar;
    private NegativeReviewListener negativeReviewListener;
    private ReviewListener reviewListener;

    public interface OnEventListener {
        void click();
    }

    public FiveStarsDialog(Context context, String supportEmail, OnEventListener onEventListener) {
        this.context = context;
        this.supportEmail = supportEmail;
        this.onEventListener = onEventListener;
        // The counter and flag live here, apart from the user_defaults file that Utils uses.
        sharedPrefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public FiveStarsDialog setRateText(String rateText) {
        this.rateText = rateText;
        return this;
    }

    public FiveStarsDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public FiveStarsDialog setForceMode(boolean isForceMode) {
        this.isForceMode = isForceMode;
        return this;
    }

    public FiveStarsDialog setUpperBound(int upperBound) {
        this.upperBound = upperBound;
        return this;
    }

    public FiveStarsDialog setNegativeReviewListener(NegativeReviewListener negativeReviewListener) {
        this.negativeReviewListener = negativeReviewListener;
        return this;
    }

    public FiveStarsDialog setReviewListener(ReviewListener reviewListener) {
        this.reviewListener = reviewListener;
        return this;
    }

    /**
     * Counts this call, and shows the dialog once the count reaches numberOfAccess, unless the
     * dialog was disabled.
     */
    public void showAfter(int numberOfAccess) {
        // With numberOfAccess 3, the calls count 1, 2 and 3, and the third is the first to show
        // the dialog; 0 or less shows it on every call that isn't disabled.
        int numOfAccess = sharedPrefs.getInt(SP_NUM_OF_ACCESS, 0) + 1;
        sharedPrefs.edit().putInt(SP_NUM_OF_ACCESS, numOfAccess).apply();
        if (numOfAccess >= numberOfAccess && !sharedPrefs.getBoolean(SP_DISABLED, false)) {
            View dialogView = LayoutInflater.from(context).inflate(R.layout.stars, null);
            ((TextView) dialogView.findViewById(R.id.text_content)).setText(rateText);
            ratingBar = dialogView.findViewById(R.id.ratingBar);
            new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setView(dialogView)
                    .setCancelable(!isForceMode)
                    .setPositiveButton("Ok", this)
                    .setNegativeButton("Not Now", this)
                    .setNeutralButton("Never", this)
                    .show();
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // The rating is truncated to whole stars, so 3.5 becomes 3.
            int stars = (int) ratingBar.getRating();
            // With upperBound 2, three stars open the store, and two go to the listener or the
            // mail branch below.
            if (stars > upperBound) {
                context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + context.getPackageName())));
            } else if (negativeReviewListener != null) {
                negativeReviewListener.onNegativeReview(stars);
            } else {
                // Without a negative listener, a low rating opens a mail to supportEmail.
                context.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + supportEmail)));
            }
            // Both listeners are told of every Ok, whatever the rating, after the routing above.
            if (reviewListener != null) {
                reviewListener.onReview(stars);
            }
            if (onEventListener != null) {
                onEventListener.click();
            }
        }
        // Ok and Never both disable the dialog; only Not Now leaves it able to come back.
        if (which != DialogInterface.BUTTON_NEGATIVE) {
            sharedPrefs.edit().putBoolean(SP_DISABLED, true).apply();
        }
        dialog.dismiss();
    }
}
