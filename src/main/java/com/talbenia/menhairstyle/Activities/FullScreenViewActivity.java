/*
 * Shows a list of Hairstyle items full screen in a swipeable ViewPager, taking the list and start
 * index from the intent extras "LIST" and "position". onPageSelected keeps currentPosition up to
 * date so onResume can rebuild the adapter with a fresh storage-permission flag and return to the
 * same page. saveImage, the public entry point for saving, remembers the bitmap and shows an
 * interstitial first when one is ready. It then saves through ImageSaver or requests write
 * permission under code 101, and after a grant onRequestPermissionsResult saves the remembered
 * bitmap. onBackPressed advances the rating counter kept in the "apprater" preferences.
 */
package com.talbenia.menhairstyle.Activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import ads.AdDismissCallback;
import ads.BannerAdRequest;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.talbenia.menhairstyle.R;

import data.Presets;
import app.gallery.FullScreenImageAdapter;
import app.res.AdManager;
import app.model.Hairstyle;

import java.util.ArrayList;
import java.util.List;

import utils.ImageSaver;

public class FullScreenViewActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener {
    private FullScreenImageAdapter adapter;
    private ViewPager viewPager;
    int currentPosition;
    int[] presetValues = Presets.values;
    /**
     * Passed to each new FullScreenImageAdapter; it becomes true after a grant or a positive check
     * in onResume and is never reset to false in this class.
     */
    boolean storagePermissionGranted = false;
    boolean isSaving = false;
    int initialPosition = 0;
    /**
     * The bitmap from the latest saveImage call, held so a save can finish after the permission
     * dialog returns; null until saveImage runs.
     */
    Bitmap pendingBitmap;
    List<Hairstyle> itemList = new ArrayList<>();

    AdManager interstitialHelper;
    AdView bannerAdView;

    /**
     * checkCallingOrSelfPermission, called outside any IPC, reports this app's own grant of
     * WRITE_EXTERNAL_STORAGE.
     */
    private boolean checkWriteExternalPermission() {
        FirebaseCrashlytics.getInstance().setCustomKey("Location", "FullScreenViewActivity Start checkWriteExternalPermission");
        int res = this.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FirebaseCrashlytics.getInstance().setCustomKey("Location", "FullScreenViewActivity End checkWriteExternalPermission");
        return (res == PackageManager.PERMISSION_GRANTED);
    }

    @Override
    public void onPageScrollStateChanged(int position) {

    }

    @Override
    public void onPageSelected(int position) {
        // Kept so onResume, which replaces the adapter and so resets the pager, can restore the
        // page the user was on.
        currentPosition = position;

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Same counting rule as in DoneImageActivity but on the "apprater" preferences: the count
     * rises by one per back press and is stored as 0 once it has reached 3 or "later" is true, so
     * counts cycle 0, 1, 2, 3, 0. apply saves asynchronously, once, for both branches.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        FirebaseCrashlytics.getInstance().setCustomKey("Location", "FullScreenViewActivity Start onBackPressed");
        SharedPreferences prefs = FullScreenViewActivity.this.getSharedPreferences("apprater", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("isResume", true);

        int count = prefs.getInt("count", 0);
        boolean optedNever = prefs.getBoolean("later", false);
        if (count == 3 || optedNever == true) {
            editor.putInt("count", 0);
        } else {
            editor.putInt("count", prefs.getInt("count", 0) + 1);
        }
        editor.apply();
        FirebaseCrashlytics.getInstance().setCustomKey("Location", "FullScreenViewActivity End onBackPressed");
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestFeature has to come before super.onCreate and setContentView; the enabled action
        // bar is hidden right after.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        actionBar.hide();

        setContentView(R.layout.activity_fullscreen_view);
        FirebaseCrashlytics.getInstance().setCustomKey("Location", "FullScreenViewActivity Start onCreate");
        interstitialHelper = AdManager.getInstance(this);
        // Starts loading an interstitial when none is ready, so saveImage may have one to show
        // later.
        if (interstitialHelper.isAdUnavailable()) {
            interstitialHelper.loadAd();
        }
        bannerAdView = findViewById(R.id.adViewBanner);
        // The banner is hidden yet still sent a request below, with an extras bundle attached
        // through the AdMob adapter.
        bannerAdView.setVisibility(View.GONE);

        Bundle extras = new Bundle();
        extras.putString("max_ad_content_rating","");

        BannerAdRequest adRequest = new BannerAdRequest.Builder()
                .addNetworkExtras(AdMobAdapter.class, extras)
                .build();
        FirebaseCrashlytics.getInstance().setCustomKey("Location", "FullScreenViewActivity onCreate Load Banner");
        bannerAdView.loadAd(adRequest);


        viewPager = findViewById(R.id.pager);

        Intent intent =
                getIntent();
        currentPosition = intent.getIntExtra("position", 0);
        // Unchecked cast of a serialized list; getSerializableExtra returns null when "LIST" is
        // absent, and that null goes to the adapter.
        itemList = (List<Hairstyle>) intent.getSerializableExtra("LIST");
        // Built with storagePermissionGranted still false; onResume runs after onCreate and
        // replaces this adapter with one carrying the checked flag.
        adapter = new FullScreenImageAdapter(FullScreenViewActivity.this,
                itemList, storagePermissionGranted
        );
        viewPager.setAdapter(adapter);

        viewPager.setCurrentItem(currentPosition);

        viewPager.addOnPageChangeListener(this);
        FirebaseCrashlytics.getInstance().setCustomKey("Location", "FullScreenViewActivity End onCreate");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Matches the literal 101 used by both branches of saveImage.
            case 101:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // On a grant the pending bitmap is saved at once; it is null, and nothing is
                    // saved, when no save was started.
                    storagePermissionGranted = true;
                    if (pendingBitmap != null) {
                        ImageSaver.saveImage(FullScreenViewActivity.this, pendingBitmap);
                    }
                } else {
                    Toast.makeText(this, "Basic Permissions for app working is Denied!!!", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        // Re-checks the permission each time the screen returns, since it may have been granted
        // while away, then rebuilds the adapter with the flag; a new adapter moves the pager, so
        // currentPosition is reapplied. Each call also adds the page listener again; as it only
        // stores the index, repeated registrations give the same result.
        super.onResume();
        FirebaseCrashlytics.getInstance().setCustomKey("Location", "FullScreenViewActivity Start onResume");
        if (checkWriteExternalPermission()) storagePermissionGranted = true;
        adapter = new FullScreenImageAdapter(FullScreenViewActivity.this,
                itemList, storagePermissionGranted);
        viewPager.setAdapter(adapter);

        viewPager.setCurrentItem(currentPosition);

        viewPager.addOnPageChangeListener(this);
        FirebaseCrashlytics.getInstance().setCustomKey("Location", "FullScreenViewActivity End onResume");
    }

    /**
     * Both branches make the same three-way choice: save straight away on Android Q and later,
     * save when WRITE_EXTERNAL_STORAGE is already granted, otherwise request it with code 101.
     * With an interstitial ready, a non-cancellable dialog and the ad come first and the choice is
     * made in the dismiss callback.
     */
    public void saveImage(Bitmap bitmap) {
        pendingBitmap = bitmap;
        ProgressDialog progressDialog;
        if (!interstitialHelper.isAdUnavailable()) {
            progressDialog = new ProgressDialog(FullScreenViewActivity.this);
            progressDialog.setMessage("Processing Your Request!");
            progressDialog.setCancelable(false);
            progressDialog.show();
            AdDismissCallback callback = new AdDismissCallback() {
                @Override
                public void onAdDismissed() {
                    super.onAdDismissed();
                    // Clears the static ad held by AdManager and requests a new one so the next
                    // save can show another.
                    AdManager.interstitialAd = null;
                    interstitialHelper.loadAd();
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        // Permission Automatically granted to us by android os
                        ImageSaver.saveImage(FullScreenViewActivity.this, bitmap);
                    } else if (ContextCompat.checkSelfPermission(FullScreenViewActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        //Permission is granted here
                        ImageSaver.saveImage(FullScreenViewActivity.this, bitmap);
                    } else {
                        //Permission is not granted here
                        ActivityCompat.requestPermissions(FullScreenViewActivity.this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                101);
                    }
                }
            };
            interstitialHelper.showAd(FullScreenViewActivity.this, callback);

        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Permission Automatically granted to us by android os
                ImageSaver.saveImage(FullScreenViewActivity.this, bitmap);
            } else if (ContextCompat.checkSelfPermission(FullScreenViewActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                //Permission is granted here
                ImageSaver.saveImage(FullScreenViewActivity.this, bitmap);
            } else {
                //Permission is not granted here
                ActivityCompat.requestPermissions(FullScreenViewActivity.this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        101);
            }
        }
    }
}
