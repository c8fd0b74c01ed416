/*
 * Shows the finished picture, decoded from the app-private file "doneImage", and offers three
 * actions on it. Effects writes the bitmap as a JPEG to the private file "myImage" and then opens
 * ImageFiltersActivity. When an interstitial ad is ready it is shown first, and the screen opens
 * only after the ad is dismissed. Share writes a PNG into the cache folder "images" on a one-off
 * background thread, then posts back to the main looper to close the progress dialog and open a
 * chooser with a FileProvider URI. Save calls ImageSaver directly on Android Q and later or when
 * write permission is held; otherwise it requests the permission and saves in
 * onRequestPermissionsResult. The "ratingcount" preferences, advanced in onBackPressed and read by
 * showRate in onCreate, decide when the rating dialog appears.
 */
package com.talbenia.menhairstyle.Activities;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import ads.AdDismissCallback;
import ads.BannerAdRequest;

import com.google.android.gms.ads.AdView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.talbenia.menhairstyle.R;

import app.res.AdManager;
import app.res.RatingDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import utils.ImageSaver;

public class DoneImageActivity extends AppCompatActivity implements View.OnClickListener {
    Button effectsButton;
    Button saveButton;
    Button shareButton;
    /**
     * Sent with the permission request and matched again as a case label in
     * onRequestPermissionsResult; being final with a literal initializer makes it a compile-time
     * constant, which a case label requires.
     */
    private final int permissionRequestCode = 103;
    /**
     * Decoded once in onCreate and passed to every action; it stays null when "doneImage" cannot
     * be opened or decoded.
     */
    Bitmap doneBitmap;
    ImageView doneImageView;
    private AdView adView;
    AdManager interstitialHelper;
    /**
     * Kept as a field so the ad-dismiss callback in onClick can close it; the share path creates
     * its own local dialog instead.
     */
    ProgressDialog progressDialog;


    /**
     * Runs on the executor thread from shareBitmap and overwrites the same cache file
     * images/image.png on every share. No UI work is done here: both outcomes are posted through
     * the main-looper handler, a dismiss of the dialog on failure and shareImage on success, so
     * the dialog is touched only on the main thread.
     */
    private void saveBitmapToCache(Bitmap bitmap, Handler handler, ProgressDialog progressDialog) {
        try {
            File cachePath = new File(getCacheDir(), "images");
            // The result of mkdirs is not checked; if the folder cannot be made, the
            // FileOutputStream constructor throws and the catch branch closes the dialog.
            cachePath.mkdirs(); // Create directory if it doesn't exist
            FileOutputStream fileOutputStream = new FileOutputStream(cachePath + "/image.png");
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            // Nothing is shared when the picture could not be written.
            handler.post(progressDialog::dismiss);
            return;
        }

        // Post to the main thread to share the image
        handler.post(() -> shareImage(progressDialog));
    }

    /**
     * Rebuilds the exact path written by saveBitmapToCache, so both must change together.
     * getUriForFile needs a FileProvider registered under the package name plus ".provider" that
     * exposes the cache "images" folder, or it throws.
     */
    private void shareImage(ProgressDialog progressDialog) {
        File imagePath = new File(getCacheDir(), "images");
        File newFile = new File(imagePath, "image.png");
        Uri contentUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", newFile);

        // Closed before the chooser opens so it does not stay on screen with it.
        progressDialog.dismiss();

        if (contentUri != null) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // temp permission for receiving app to read this file
            // The MIME type comes from the provider, which derives it from the ".png" extension.
            shareIntent.setDataAndType(contentUri, getContentResolver().getType(contentUri));
            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
            startActivity(Intent.createChooser(shareIntent, "Choose an app"));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        FirebaseCrashlytics.getInstance().setCustomKey("Location", "DoneImageActivity Start onBackPressed");
        SharedPreferences prefs = DoneImageActivity.this.getSharedPreferences("ratingcount", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("isResume", true);
        int count = prefs.getInt("count", 0);
        boolean optedNever = prefs.getBoolean("later", false);
        if (count == 3 || optedNever == true) {
            editor.putInt("count", 0);
            editor.apply();
        } else {
            editor.putInt("count", prefs.getInt("count", 0) + 1);
        }
        // commit writes synchronously and returns only after the values are stored, so either
        // branch is saved before the activity finishes.
        editor.commit();
        finish();
        FirebaseCrashlytics.getInstance().setCustomKey("Location", "DoneImageActivity End onBackPressed");
    }

    /**
     * when a button is clicked
     * 1) effects_button -> ImageFiltersActivity open(user can apply different filters to the
     * final image)
     * 2) save_button -> Give permission to access device's external storage or already given
     * then the image is saved
     * <p>
     * 3) share_button -> user can share the final image with any application
     *
     * @param v View id number
     */
    @Override
    public void onClick(View v) {
        FirebaseCrashlytics.getInstance().setCustomKey("Location", "DoneImageActivity Start onClick");
        // Each button id selects one action; a view with any other id only records the Crashlytics
        // location key.
        switch (v.getId()) {
            case R.id.effects_button:
                FirebaseCrashlytics.getInstance().setCustomKey("Location", "DoneImageActivity effects_button Clicked");
                // With an interstitial ready, a non-cancellable dialog covers the screen while the
                // ad shows, and the filters screen opens only from the dismiss callback; with no
                // ad ready the same file write and launch happen at once.
                if (!interstitialHelper.isAdUnavailable()) {
                    progressDialog = new ProgressDialog(DoneImageActivity.this);
                    progressDialog.setMessage("Processing Your Request!");
                    progressDialog.setCancelable(false);
                    progressDialog.show();

                    AdDismissCallback callback = new AdDismissCallback() {
                        @Override
                        public void onAdDismissed() {
                            // Clears the static ad shared through AdManager and requests a new one
                            // so a later screen can show an ad again.
                            AdManager.interstitialAd = null;
                            interstitialHelper.loadAd();
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            Intent filtersIntent = new Intent(DoneImageActivity.this, ImageFiltersActivity.class);
                            // The intent carries no extras: the JPEG written to "myImage" is what
                            // is handed over, and the launch is skipped when createImageFromBitmap
                            // returns null because the write failed.
                            if (createImageFromBitmap(doneBitmap) != null) startActivity(filtersIntent);
                            super.onAdDismissed();
                        }

                    };
                    interstitialHelper.showAd(DoneImageActivity.this, callback);
                } else {
                    Intent filtersIntent = new Intent(DoneImageActivity.this, ImageFiltersActivity.class);
                    if (createImageFromBitmap(doneBitmap) != null) startActivity(filtersIntent);
                }
                break;
            case R.id.save_button:
                FirebaseCrashlytics.getInstance().setCustomKey("Location", "DoneImageActivity save_button Clicked");
                // From Android Q no runtime write permission is requested before saving; below Q
                // the save runs only when WRITE_EXTERNAL_STORAGE is granted, and otherwise it
                // waits for the permission result.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // Permission Automatically granted to us by android os
                    ImageSaver.saveImage(DoneImageActivity.this, doneBitmap);
                } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    //Permission is granted here
                    ImageSaver.saveImage(DoneImageActivity.this, doneBitmap);
                } else {
                    //Permission is not granted here
                    ActivityCompat.requestPermissions(DoneImageActivity.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            permissionRequestCode);
                }
                break;

            case R.id.share_button:
                FirebaseCrashlytics.getInstance().setCustomKey("Location", "DoneImageActivity share_button Clicked");
                // Sharing needs no runtime permission because the file goes to the app's own cache
                // and the receiving app gets read access through the URI grant flag.
                shareBitmap(doneBitmap);
                break;
        }
    }

    /*
     * On creation of activity in 'onCreate(...)' method the done image is read from the
     *  'doneImage' file in the form bitmap and is saved for further operations
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestFeature must run before any content is set, so it precedes super.onCreate and
        // setContentView; the action bar it enables is then hidden.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        super.onCreate(savedInstanceState);

        ActionBar actionBar = getSupportActionBar();
        actionBar.hide();
        FirebaseCrashlytics.getInstance().setCustomKey("Location", "DoneImageActivity Start onCreate");
        setContentView(R.layout.activity_done);

        interstitialHelper = AdManager.getInstance(this);
        adView = findViewById(R.id.adView);
        BannerAdRequest adRequest = new BannerAdRequest.Builder().build();
        adView.loadAd(adRequest);
        // Runs before the image is loaded; it only reads the rating counters and may open the
        // dialog over this screen.
        showRate();

        // try-with-resources closes the stream; a missing file raises FileNotFoundException, which
        // is caught, leaving doneBitmap null and the image view empty.
        try (InputStream inputStream = openFileInput("doneImage")) {
            doneBitmap = BitmapFactory.decodeStream(inputStream);
        } catch (IOException e) {
            e.printStackTrace();
        }

        effectsButton = findViewById(R.id.effects_button);
        saveButton = findViewById(R.id.save_button);
        shareButton = findViewById(R.id.share_button);

        effectsButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);

        doneImageView = findViewById(R.id.image_done);
        doneImageView.setImageBitmap(doneBitmap);
        FirebaseCrashlytics.getInstance().setCustomKey("Location", "DoneImageActivity End onCreate");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        FirebaseCrashlytics.getInstance().setCustomKey("Location", "DoneImageActivity Start onOptionsItemSelected");
        // Menu items with the save or share ids are consumed without any action; every other item
        // goes to the superclass, and only that path records the End key.
        switch (item.getItemId()) {
            case R.id.save_button:
                return true;
            case R.id.share_button:
                return true;
        }
        FirebaseCrashlytics.getInstance().setCustomKey("Location", "DoneImageActivity End onOptionsItemSelected");
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case permissionRequestCode:
                // An empty grantResults array means the request was interrupted, and it is handled
                // like a denial with a toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    ImageSaver.saveImage(DoneImageActivity.this, doneBitmap);
                } else {
                    Toast.makeText(this, "Basic Permissions for app working is Denied!!!", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Compresses the bitmap to JPEG at quality 100 in memory, then writes the bytes to the private
     * file "myImage", replacing earlier contents since MODE_PRIVATE does not append. Returns
     * "myImage" on success and null on any exception, including a null bitmap, which makes
     * compress throw a NullPointerException that is caught here.
     */
    public String createImageFromBitmap(Bitmap bitmap) {
        FirebaseCrashlytics.getInstance().setCustomKey("Location", "DoneImageActivity Start createImageFromBitmap");
        String fileName = "myImage";//no .png or .jpg needed
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
            FileOutputStream fo = openFileOutput(fileName, Context.MODE_PRIVATE);
            fo.write(bytes.toByteArray());
            // remember close file output
            fo.close();
        } catch (Exception e) {
            e.printStackTrace();
            fileName = null;
        }
        FirebaseCrashlytics.getInstance().setCustomKey("Location", "DoneImageActivity End createImageFromBitmap");
        return fileName;
    }

    /**
     * @param bitmap To Share the image with any application on device
     */
    public void shareBitmap(final Bitmap bitmap) {
        // A new single-thread executor is made per call; the progress dialog is shown here on the
        // main thread before the work is queued, and the handler bound to the main looper lets the
        // worker post results back.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());
        ProgressDialog progressDialog = new ProgressDialog(DoneImageActivity.this);
        progressDialog.setMessage("Preparing Image");
        progressDialog.setCancelable(false);
        progressDialog.show();

        executor.execute(() -> {
            saveBitmapToCache(bitmap, handler, progressDialog);
        });
        // The thread ends once the picture is written.
        executor.shutdown();
    }


    /**
     * Shows the rating dialog only when "done" is false, "count" is exactly 3 and "later" is
     * false, 3 being the value at which onBackPressed resets the counter. The editor is passed to
     * RatingDialog rather than applied here. When "done" is true the method returns before the End
     * key is recorded.
     */
    public void showRate() {
        FirebaseCrashlytics.getInstance().setCustomKey("Location", "DoneImageActivity Start showRate");
        SharedPreferences prefs = DoneImageActivity.this.getSharedPreferences("ratingcount", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        int count = prefs.getInt("count", 0);
        boolean optedNever = prefs.getBoolean("later", false);
        boolean optedDone = prefs.getBoolean("done", false);
        if (!optedDone) {
            if (count == 3 && optedNever == false) {
                Dialog dialog = new RatingDialog(this, editor);
                if (!dialog.isShowing()) dialog.show();

            }
        } else {
            return;
        }
        FirebaseCrashlytics.getInstance().setCustomKey("Location", "DoneImageActivity End showRate");
    }
}
