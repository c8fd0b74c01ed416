/*
 * A rating prompt that records the user's choice through a SharedPreferences editor supplied by
 * the caller. The later button sets a "later" flag, resets "count" to 0 and closes the dialog. The
 * rate button needs a rating of at least one full star. It then opens feedback mail for ratings up
 * to 3 or the store page for higher ones, and sets a "done" flag. onCreate wires a rating listener
 * that fills the two fields onClick reads, and it makes the dialog non-cancelable, so only these
 * buttons close it.
 */
package app.res;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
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

public class RatingDialog extends Dialog implements View.OnClickListener {

    public AppCompatActivity activity;
    public Button laterButton, rateButton;
    ScaleRatingBar ratingBar;
    int selectedRating = 0;
    boolean rateOnStore;
    /**
     * May be null; each write is guarded, so the dialog still works but stores nothing. Each write
     * group ends in commit, which writes synchronously.
     */
    SharedPreferences.Editor editor;

    public RatingDialog(AppCompatActivity activity, SharedPreferences.Editor editor) {
        super(activity);
        this.activity = activity;
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_later:
                FirebaseCrashlytics.getInstance().setCustomKey("Location", "RatingDialog btn_later Clicked");
                // Both keys are written in one commit, and the dialog is dismissed whether or not
                // an editor exists.
                if (editor != null) {
                    editor.putBoolean("later", true);
                    editor.putInt("count", 0);
                    editor.commit();
                }
                dismiss();
                break;
            case R.id.rate_app:
                FirebaseCrashlytics.getInstance().setCustomKey("Location", "RatingDialog rate_app Clicked");
                // For example, a rating of 0.5 truncates to 0 and only shows the toast, while 4.0
                // passes and takes the store branch.
                if (selectedRating > 0) {
                    if (!rateOnStore) {
                        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:feedback@mail.example"));
                        intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback Mail For Men Talbenia");
                        try {
                            activity.startActivity(Intent.createChooser(intent, "Send Feedback..."));
                        } catch (ActivityNotFoundException ex) {
                            // The dialog still closes and "done" is still saved after this toast.
                            Toast.makeText(activity, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=com.talbenia.menhairstyle"));
                        // If no app can open the store link, nothing launches and, unlike the
                        // email branch, no message is shown.
                        if (intent.resolveActivity(activity.getPackageManager()) != null)
                            activity.startActivity(intent);
                    }
                    // Set after either launch attempt, even one that found no handling app.
                    if (editor != null) {
                        editor.putBoolean("done", true);
                        editor.commit();
                    }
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
        // Must come before setContentView, because the window feature cannot be requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.rating_dialog);
        FirebaseCrashlytics.getInstance().setCustomKey("Location", "RatingDialog Start onCreate");

        laterButton = findViewById(R.id.btn_later);
        rateButton = findViewById(R.id.rate_app);
        ratingBar = findViewById(R.id.simpleRatingBar);
        ratingBar.setOnRatingChangeListener(new BaseRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(BaseRatingBar ratingBar, float rating, boolean fromUser) {
                Log.e("Ratings", "onRatingChange: "+rating );
                // The cast truncates while the threshold test uses the float: a rating of 3.5
                // stores 3 but counts as above 3 and selects the store.
                selectedRating = (int) rating;
                if (rating <= 3) {
                    rateOnStore = false;
                    rateButton.setText("Send Feedback");

                } else if (rating > 3) {
                    rateOnStore = true;
                    rateButton.setText("Rate App");
                }
            }
        });

        laterButton.setOnClickListener(this);
        rateButton.setOnClickListener(this);
        // Blocks the back key and outside taps, so the dialog closes only through the dismiss
        // calls in onClick. Rate closes it only after a valid rating; later always closes it.
        setCancelable(false);
        FirebaseCrashlytics.getInstance().setCustomKey("Location", "RatingDialog End onCreate");
    }
}
