/*
 * Loads the saved image from app-private storage into a static bitmap, shows it, and hosts a
 * FiltersListFragment whose choices come back to onFilterSelected, each rendered from that one
 * source bitmap.
 */
package com.talbenia.menhairstyle.Activities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.talbenia.menhairstyle.FiltersListFragment;
import com.talbenia.menhairstyle.R;

import imagefilters.Filter;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows the finished image (the "myImage" file written by DoneImageActivity) with a strip of
 * filters below it; the picked filter is applied to the shown image.
 */
public class ImageFiltersActivity extends AppCompatActivity implements FiltersListFragment.OnFilterSelectedListener {
    /**
     * Public and static, so it is reachable without this instance and outlives it; if a later read
     * fails, the previous bitmap stays.
     */
    public static Bitmap sourceBitmap;
    ImageView previewImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_filters);

        // A missing file makes openFileInput throw FileNotFoundException, caught below;
        // try-with-resources closes the stream either way.
        try (InputStream inputStream = openFileInput("myImage")) {
            sourceBitmap = BitmapFactory.decodeStream(inputStream);
        } catch (IOException e) {
            e.printStackTrace();
        }

        previewImageView = findViewById(R.id.image_preview);
        previewImageView.setImageBitmap(sourceBitmap);

        FiltersListFragment filtersListFragment = new FiltersListFragment();
        // Registers this activity as the receiver of filter choices before the fragment is
        // attached.
        filtersListFragment.setListener(this);
        getSupportFragmentManager().beginTransaction().replace(R.id.filters_container, filtersListFragment).commit();
    }

    // The "Normal" item carries no filter and shows the source as it is.
    @Override
    public void onFilterSelected(Filter filter) {
        if (filter == null) {
            previewImageView.setImageBitmap(sourceBitmap);
        } else {
            // Each filter gets sourceBitmap, not what the preview currently shows.
            previewImageView.setImageBitmap(filter.processFilter(sourceBitmap));
        }
    }
}
