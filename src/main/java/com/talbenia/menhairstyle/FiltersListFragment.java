/*
 * Lists filter previews in a horizontal RecyclerView for the bitmap held in the static
 * ImageFiltersActivity.sourceBitmap. onCreateView binds the view, sets up the list with an empty
 * filters list shared with ThumbnailsAdapter, and starts prepareThumbnail. Its background thread
 * builds a "normal" item plus one item per filter from FilterPack and swaps the processed list in
 * on the UI thread. Taps come back through onFilterSelected and are forwarded to the listener
 * given to setListener, or dropped when none is set.
 */
package com.talbenia.menhairstyle;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.talbenia.menhairstyle.Activities.ImageFiltersActivity;
import com.talbenia.menhairstyle.Adapters.ThumbnailsAdapter;

import filterpacks.FilterPack;
import imagefilters.Filter;
import thumbnails.ThumbnailItem;
import thumbnails.ThumbnailsManager;
import utils.BitmapUtils;
import utils.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class FiltersListFragment extends Fragment implements ThumbnailsAdapter.ThumbnailsAdapterListener {

    // Filters List
    List<ThumbnailItem> filters;

    /**
     * Set from outside through setListener; while null, selections are ignored.
     */
    OnFilterSelectedListener listener;

    Bitmap sourceBitmap;

    // Thumbnail Adapter
    ThumbnailsAdapter thumbnailsAdapter;

    // Activity
    Activity activity;

    /**
     * Size of the full source bitmap; thumbnails are scaled to half of each.
     */
    int imageWidth, imageHeight;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must be an Activity, or this cast throws ClassCastException; it is used
        // for the layout manager, assets, filter pack and UI-thread posting.
        activity = (Activity) context;
    }

    public interface OnFilterSelectedListener {
        void onFilterSelected(Filter filter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_filters_list, container, false);
        FirebaseCrashlytics.getInstance().setCustomKey("Location","FiltersListFragment Start onCreateView");
        // Binding fills recyclerView through FiltersListFragment_ViewBinding and has to precede
        // any use of that field.
        ButterKnife.bind(this, view);

        // Initializing Filters List
        filters = new ArrayList<>();

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Converts 8 dp to pixels for the current screen, e.g. 16 px at a density of 2.0.
        int space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        recyclerView.addItemDecoration(new SpacesItemDecoration(space));

        // ImageFiltersActivity must set its static sourceBitmap before this view is created; a
        // null value throws at getWidth here.
        sourceBitmap = ImageFiltersActivity.sourceBitmap;
        imageWidth = sourceBitmap.getWidth();
        imageHeight = sourceBitmap.getHeight();

        // Prep thumbnail
        prepareThumbnail(sourceBitmap);

        // The adapter holds the same filters list object that the worker later refills, which is
        // why notifyDataSetChanged is enough to show the thumbnails.
        thumbnailsAdapter = new ThumbnailsAdapter(activity, filters, this, imageWidth, imageHeight);

        recyclerView.setAdapter(thumbnailsAdapter);
        FirebaseCrashlytics.getInstance().setCustomKey("Location","FiltersListFragment End onCreateView");
        return view;
    }

    @Override
    public void onFilterSelected(final Filter filter) {
        if (listener != null) {
            listener.onFilterSelected(filter);
        }
    }


    /**
     * @param bitmap Prepares the thumbnail of filters
     */
    public void prepareThumbnail(final Bitmap bitmap) {
        FirebaseCrashlytics.getInstance().setCustomKey("Location","FiltersListFragment Start prepareThumbnail");
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Bitmap thumbnailBitmap = bitmap;
                // A non-null source is scaled to half size without filtering, e.g. 1080 by 1920
                // becomes 540 by 960; otherwise a 100 by 100 asset bitmap is tried, and if neither
                // gives a bitmap the list stays empty.
                if (bitmap == null) {
                    thumbnailBitmap = BitmapUtils.getBitmapFromAssets(activity, "", 100, 100);
                } else {
                    thumbnailBitmap = Bitmap.createScaledBitmap(bitmap, imageWidth / 2, imageHeight / 2, false);
                }
                if (thumbnailBitmap == null)
                    return;
                // ThumbnailsManager is static and shared: it is cleared, filled with the
                // unfiltered "normal" item first and then one item per filter in pack order, all
                // sharing one scaled bitmap, and processThumbs returns the list that is shown.
                ThumbnailsManager.clearThumbs();
                ThumbnailItem normalThumb = new ThumbnailItem();
                normalThumb.image = thumbnailBitmap;
                normalThumb.filterName = getString(R.string.filter_normal);
                ThumbnailsManager.addThumb(normalThumb);

                for (Filter filter : FilterPack.getFilterPack(activity)) {
                    ThumbnailItem thumb = new ThumbnailItem();
                    thumb.image = thumbnailBitmap;
                    thumb.filter = filter;
                    thumb.filterName = filter.getName();
                    ThumbnailsManager.addThumb(thumb);
                }
                // The shown list changes only on the UI thread, where the adapter reads it.
                final List<ThumbnailItem> thumbs = ThumbnailsManager.processThumbs(activity);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        filters.clear();
                        filters.addAll(thumbs);
                        thumbnailsAdapter.notifyDataSetChanged();
                    }
                });
            }
        };
        // The work runs on a new plain thread, so this method returns at once and the End key
        // below marks only the start of that work.
        new Thread(runnable).start();
        FirebaseCrashlytics.getInstance().setCustomKey("Location","FiltersListFragment End prepareThumbnail");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setListener(OnFilterSelectedListener listener) {
        this.listener = listener;
    }
}
