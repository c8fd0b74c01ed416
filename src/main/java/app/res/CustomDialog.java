/*
 * A rating dialog whose first button closes the host activity and whose second button sends the
 * user somewhere based on the star rating. onCreate builds the layout and registers a rating
 * listener. That listener records the rating, sets a flag that picks feedback mail for ratings up
 * to 3 or the store page for higher ones, and relabels the second button to match. onClick reads
 * both fields and, until a rating of at least one full star is chosen, only shows a toast.
 */
package app.res;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.talbenia.menhairstyle.R;
import com.willy.ratingbar.BaseRatingBar;
import com.willy.ratingbar.ScaleRatingBar;

public class CustomDialog extends Dialog implements View.OnClickListener {

    public AppCompatActivity activity;
    public Button yesButton, noButton;
    ScaleRatingBar ratingBar;
    /**
     * Holds the truncated star count; it stays 0 until the listener reports a rating of at least
     * 1, and 0 blocks the second button.
     */
    int selectedRating = 0;
    /**
     * Read only after selectedRating is above 0, by which point the listener has always set it.
     */
    boolean rateOnStore;

    public CustomDialog(AppCompatActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // One listener serves both buttons; onCreate registers it on each, and any other view id
        // falls through to default.
        switch (v.getId()) {
            case R.id.btn_yes:
                FirebaseCrashlytics.getInstance().setCustomKey("Location", "CustomDialogClass btn_yes Clicked");
                // Finishes the activity passed to the constructor rather than only dismissing the
                // dialog.
                activity.finish();
                break;
            case R.id.btn_no:
                FirebaseCrashlytics.getInstance().setCustomKey("Location", "CustomDialogClass btn_no Clicked");
                // For example, a rating of 0.5 truncates to 0 and shows the toast, while 2.0
                // passes and opens feedback mail.
                if (selectedRating > 0) {
                    if (!rateOnStore) {
                        // ACTION_SENDTO with a mailto URI limits the targets to email apps; if
                        // none exists, the chooser launch throws and the catch shows a toast
                        // instead.
                        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:feedback@mail.example"));
                        intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback Mail For Men Talbenia");
                        try {
                            activity.startActivity(Intent.createChooser(intent, "Send Feedback..."));
                        } catch (ActivityNotFoundException ex) {

                            Toast.makeText(activity, "There are no email clients installed.", Toast.LENGTH_SHORT).show();

                        }
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=com.talbenia.menhairstyle"));
                        // As in RatingDialog, the store page opens only if some activity can
                        // handle the link.
                        if (intent.resolveActivity(activity.getPackageManager()) != null)
                            activity.startActivity(intent);
                    }
                    // Dismissed after either launch attempt, including when no email client or
                    // store is found.
                    dismiss();
                } else {
                    Toast.makeText(activity, "Please select stars to rate!", Toast.LENGTH_LONG).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FirebaseCrashlytics.getInstance().setCustomKey("Location", "CustomDialogClass Start onCreate");
        // Must come before setContentView, because the window feature cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background leaves only the layout's own drawing visible around the
        // content.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.custom_dialog);
        yesButton = findViewById(R.id.btn_yes);
        noButton = findViewById(R.id.btn_no);
        ratingBar = findViewById(R.id.simpleRatingBar);
        ratingBar.setOnRatingChangeListener(new BaseRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(BaseRatingBar ratingBar, float rating, boolean fromUser) {
                Log.e("Ratings", "onRatingChange: "+rating );
                // The cast truncates, but the test below uses the float: a rating of 3.5 stores 3
                // here, yet it counts as above 3 and selects the store.
                selectedRating = (int) rating;
                if (rating <= 3) {
                    rateOnStore = false;
                    noButton.setText("Send Feedback");

                } else if (rating > 3) {
                    rateOnStore = true;
                    noButton.setText("Rate App");
                }
            }
        });
        yesButton.setOnClickListener(this);
        noButton.setOnClickListener(this);
        FirebaseCrashlytics.getInstance().setCustomKey("Location", "CustomDialogClass End onCreate");
    }

}
