/*
 * Shows a two-column grid of hairstyles read from the bundled hair.json asset, filtered by four
 * category buttons, and opens a full-screen viewer when an item is tapped. Each button press runs
 * a LoadTalbeniaTask that shows a spinner dialog and detaches the grid's adapter and touch
 * listener, clears and refills the shared talbenia list on a worker thread, then reverses the
 * list, attaches a new adapter over it and re-adds the listener. Taps reach the handler built in
 * the constructor through RecyclerTouchListener, which may send the navigation through an
 * interstitial ad via AdManager before starting FullScreenViewActivity with the position and the
 * whole list. Crashlytics custom keys under "Location" record which step ran last.
 */
package app.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ads.AdDismissCallback;
import app.gallery.VideoListAdapter;
import app.model.Hairstyle;
import app.res.AdManager;
import app.util2.EmptyArrays;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.talbenia.menhairstyle.Activities.FullScreenViewActivity;
import com.talbenia.menhairstyle.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HairstyleListFragment extends Fragment implements View.OnClickListener {
    RecyclerView recyclerView;
    TextView allButton;
    TextView shortButton;
    TextView mediumButton;
    TextView longButton;
    /**
     * Holds the button currently drawn with round_selected, so the next category click knows which
     * background to reset.
     */
    TextView selectedButton;
    Activity activity;
    GridLayoutManager gridLayoutManager;
    boolean isLandscape;
    /**
     * Scratch fields written for each JSON item in doInBackground; after a load they hold only the
     * last item read.
     */
    String image, description;
    JSONObject root;
    JSONArray hairArray;
    Hairstyle currentHairstyle;
    String name, type;
    /**
     * The one list shared by the loader, every adapter and the click handler; it is cleared and
     * refilled in place and never reassigned.
     */
    List<Hairstyle> talbenia;
    VideoListAdapter adapter;
    ProgressDialog processingDialog;
    View rootView;
    boolean pending = false;
    /**
     * Starts as the shared empty int array from EmptyArrays and is handed unchanged to each new
     * VideoListAdapter.
     */
    int[] colors;
    boolean viewCreated;
    boolean loaded = false;
    boolean userVisible;
    AdManager adManager;
    /**
     * Forces the next click down the ad path; onCreate sets it and the handler clears it together
     * with clickCount.
     */
    boolean randomMode;
    /**
     * Counts clicks since the last ad-path click. Example: after a reset to 0, clicks one and two
     * open the viewer directly, click three reaches 3, takes the ad path and resets to 0.
     */
    int clickCount;

    /**
     * Builds the click handler once per instance; it reads activity, adManager and
     * processingDialog only when a tap arrives, which can happen only after onPostExecute has
     * added the listener, later than onAttach and onCreateView.
     */
    public HairstyleListFragment() {
        this.colors = EmptyArrays.EMPTY_INT_ARRAY;
        this.talbenia = new ArrayList<Hairstyle>();
        this.loadingDialog = null;
        this.clickCount = 0;
        this.touchListener = new RecyclerTouchListener(this.activity, this.recyclerView, new OnImageClickListener() {
            @Override
            public void onImageClick(final View view, final int position) {
                // The increment comes before the test, so the count includes the current tap.
                ++HairstyleListFragment.this.clickCount;
                // The first click after creation and every third click go through an interstitial ad
                if (HairstyleListFragment.this.randomMode || HairstyleListFragment.this.clickCount == 3) {
                    // Both resets happen whichever condition fired, so the counter restarts from
                    // zero after every ad-path click.
                    HairstyleListFragment.this.randomMode = false;
                    HairstyleListFragment.this.clickCount = 0;
                    FirebaseCrashlytics.getInstance().setCustomKey("Location", "Random OnImageClickListener onClick");
                    // With no ad available the ad path falls back to opening the viewer at once,
                    // with no dialog shown.
                    if (!HairstyleListFragment.this.adManager.isAdUnavailable()) {
                        // The user cannot cancel this dialog; it stays up until onAdDismissed
                        // dismisses it.
                        HairstyleListFragment.this.processingDialog.setMessage("Processing Your Request!");
                        HairstyleListFragment.this.processingDialog.setCancelable(false);
                        HairstyleListFragment.this.processingDialog.show();
                        final AdDismissCallback callback = new AdDismissCallback() {
                            @Override
                            public void onAdDismissed() {
                                // Clears the static interstitialAd field on AdManager once the ad
                                // has been dismissed.
                                AdManager.interstitialAd = null;
                                if (HairstyleListFragment.this.processingDialog != null) {
                                    HairstyleListFragment.this.processingDialog.dismiss();
                                }
                                // The viewer starts only from this callback, so navigation waits
                                // until the ad is dismissed.
                                final Intent intent = new Intent(HairstyleListFragment.this.activity, FullScreenViewActivity.class);
                                intent.putExtra("position", position);
                                // The cast holds because talbenia is always the ArrayList made
                                // in the constructor. Writing the extra also needs every Hairstyle
                                // in it to be serializable.
                                intent.putExtra("LIST", (Serializable)HairstyleListFragment.this.talbenia);
                                HairstyleListFragment.this.activity.startActivity(intent);
                                super.onAdDismissed();
                            }
                        };
                        // The viewer opens on this path only if showAd later calls onAdDismissed
                        // on the callback.
                        HairstyleListFragment.this.adManager.showAd(HairstyleListFragment.this.activity, callback);
                    }
                    else {
                        final Intent intent = new Intent(HairstyleListFragment.this.activity, FullScreenViewActivity.class);
                        intent.putExtra("position", position);
                        intent.putExtra("LIST", (Serializable)HairstyleListFragment.this.talbenia);
                        HairstyleListFragment.this.activity.startActivity(intent);
                    }
                }
                else {
                    // Dismisses any processing dialog left from an earlier ad-path click before
                    // navigating.
                    if (HairstyleListFragment.this.processingDialog != null) {
                        HairstyleListFragment.this.processingDialog.dismiss();
                    }
                    // The position indexes talbenia in its reversed order, the same order the grid
                    // shows.
                    final Intent intent2 = new Intent(HairstyleListFragment.this.activity, FullScreenViewActivity.class);
                    intent2.putExtra("position", position);
                    intent2.putExtra("LIST", (Serializable)HairstyleListFragment.this.talbenia);
                    HairstyleListFragment.this.activity.startActivity(intent2);
                }
            }
        });

    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // The cast requires the host to be an Activity; the reference is used for the processing
        // dialog, AdManager and every startActivity call.
        this.activity = (Activity)context;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate rather than onCreateView, so recreating only the view does not re-arm
        // the forced ad on the first click.
        this.randomMode = true;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        FirebaseCrashlytics.getInstance().setCustomKey("Location", "Random Start onCreateView");
        this.rootView = inflater.inflate(R.layout.videos_activity, container, false);
        this.viewCreated = true;
        this.recyclerView = this.rootView.findViewById(R.id.comingSoon_grid);
        // A new processing dialog is made on each view creation, bound to the attached activity.
        this.processingDialog = new ProgressDialog(this.activity);
        (this.allButton = this.rootView.findViewById(R.id.allBtn)).setBackground(ContextCompat.getDrawable(this.getActivity(), R.drawable.round_selected));
        this.allButton.setOnClickListener(this);
        (this.shortButton = this.rootView.findViewById(R.id.shortBtn)).setOnClickListener(this);
        (this.mediumButton = this.rootView.findViewById(R.id.mediumBtn)).setOnClickListener(this);
        (this.longButton = this.rootView.findViewById(R.id.longBtn)).setOnClickListener(this);
        this.selectedButton = this.allButton;
        // Every view creation starts a full load; AsyncTask.execute uses the serial executor, so
        // this and later loads run one after another.
        new LoadTalbeniaTask("all").execute(new String[0]);
        // Fetched after the load is started; taps that use it can only arrive after onPostExecute,
        // which runs later on the main thread.
        this.adManager = AdManager.getInstance(this.activity);
        FirebaseCrashlytics.getInstance().setCustomKey("Location", "Random End onCreateView");
        return this.rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the spinner of a load still running when the fragment is destroyed.
        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            this.loadingDialog.cancel();
        }
    }

    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.userVisible = isVisibleToUser;
    }

    /**
     * Reads the whole hair.json asset into one UTF-8 string and returns null on an IOException. It
     * runs from doInBackground on the worker thread and calls getActivity(), so the fragment must
     * still be attached.
     */
    public String readHairJson() {
        FirebaseCrashlytics.getInstance().setCustomKey("Location", "Random Start LoadsmartOneFromAssets");
        String json = null;
        try {
            final InputStream is = this.getActivity().getAssets().open("hair.json");
            // The buffer is sized by available() and filled with a single read call.
            final int size = is.available();
            final byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        }
        catch (final IOException ex) {
            ex.printStackTrace();
            return null;
        }
        FirebaseCrashlytics.getInstance().setCustomKey("Location", "Random End LoadsmartOneFromAssets");
        return json;
    }

    @Override
    public void onClick(final View view) {
        // Each case starts a load for its category and moves the highlight; the category strings
        // are compared with each item's "type", except "all", which skips that test.
        switch (view.getId()) {
            case R.id.allBtn : {
                FirebaseCrashlytics.getInstance().setCustomKey("Location", "Random allBtn clicked");
                new LoadTalbeniaTask("all").execute(new String[0]);
                // Resets the old highlight first; clicking the already selected button resets and
                // then reselects the same view.
                if (this.selectedButton != null) {
                    this.selectedButton.setBackground(ContextCompat.getDrawable(this.getActivity(), R.drawable.round_normal));
                }
                this.allButton.setBackground(ContextCompat.getDrawable(this.getActivity(), R.drawable.round_selected));
                this.selectedButton = this.allButton;
                break;
            }
            case R.id.shortBtn: {
                FirebaseCrashlytics.getInstance().setCustomKey("Location", "Random shortBtn clicked");
                new LoadTalbeniaTask("short").execute(new String[0]);
                if (this.selectedButton != null) {
                    this.selectedButton.setBackground(ContextCompat.getDrawable(this.getActivity(), R.drawable.round_normal));
                }
                this.shortButton.setBackground(ContextCompat.getDrawable(this.getActivity(), R.drawable.round_selected));
                this.selectedButton = this.shortButton;
                break;
            }
            case R.id.mediumBtn: {
                FirebaseCrashlytics.getInstance().setCustomKey("Location", "Random mediumBtn clicked");
                new LoadTalbeniaTask("medium").execute(new String[0]);
                if (this.selectedButton != null) {
                    this.selectedButton.setBackground(ContextCompat.getDrawable(this.getActivity(), R.drawable.round_normal));
                }
                this.mediumButton.setBackground(ContextCompat.getDrawable(this.getActivity(), R.drawable.round_selected));
                this.selectedButton = this.mediumButton;
                break;
            }
            case R.id.longBtn: {
                FirebaseCrashlytics.getInstance().setCustomKey("Location", "Random longBtn clicked");
                new LoadTalbeniaTask("long").execute(new String[0]);
                if (this.selectedButton != null) {
                    this.selectedButton.setBackground(ContextCompat.getDrawable(this.getActivity(), R.drawable.round_normal));
                }
                this.longButton.setBackground(ContextCompat.getDrawable(this.getActivity(), R.drawable.round_selected));
                this.selectedButton = this.longButton;
                break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Built in the constructor and reused by every load.
     */
    RecyclerTouchListener touchListener;
    /**
     * Replaced by each onPreExecute, dismissed in onPostExecute and cancelled in onDestroy if
     * still showing.
     */
    ProgressDialog loadingDialog;

    /**
     * Runs onPreExecute on the main thread, doInBackground on a worker and onPostExecute back on
     * the main thread; the String parameters and result carry nothing, since execute gets an empty
     * array and doInBackground returns null.
     */
    class LoadTalbeniaTask extends AsyncTask<String, String, String> {
        String category;

        public LoadTalbeniaTask(final String category) {
            this.category = category;
        }

        @Override
        protected String doInBackground(final String... args) {
            FirebaseCrashlytics.getInstance().setCustomKey("Location", "Random loadAllData Start doInBackground");
            // Clears the shared list in place, so any item left from the previous load is gone
            // even if parsing below fails.
            HairstyleListFragment.this.talbenia.clear();
            try {
                HairstyleListFragment.this.root = new JSONObject(HairstyleListFragment.this.readHairJson());
                if (HairstyleListFragment.this.root != null) {
                    try {
                        HairstyleListFragment.this.hairArray = HairstyleListFragment.this.root.getJSONArray("hair");
                        // getString never returns null but throws when the key is missing, and an
                        // empty "hair" array makes getJSONObject(0) throw; either way the catch
                        // below leaves the list empty.
                        if (HairstyleListFragment.this.root != null && HairstyleListFragment.this.hairArray.getJSONObject(0).getString("image") != null) {
                            for (int i = 0; i < HairstyleListFragment.this.hairArray.length(); ++i) {
                                final JSONObject item = HairstyleListFragment.this.hairArray.getJSONObject(i);
                                // Every item needs "image", "type", "name" and "des"; a missing
                                // key throws, ends the loop and keeps only the items already
                                // added.
                                HairstyleListFragment.this.image = item.getString("image");
                                HairstyleListFragment.this.type = item.getString("type");
                                HairstyleListFragment.this.name = item.getString("name");
                                Log.d("Random", HairstyleListFragment.this.name);
                                HairstyleListFragment.this.description = item.getString("des");
                                // Items with an empty name are skipped. Example: with category
                                // "short" and items typed short, long, short, all named, the first
                                // and third are added.
                                if (!HairstyleListFragment.this.name.equals("")) {
                                    if (this.category.equals("all")) {
                                        HairstyleListFragment.this.currentHairstyle = new Hairstyle(HairstyleListFragment.this.image, HairstyleListFragment.this.name, HairstyleListFragment.this.type, HairstyleListFragment.this.description);
                                        HairstyleListFragment.this.talbenia.add(HairstyleListFragment.this.currentHairstyle);
                                    }
                                    else if (HairstyleListFragment.this.type.equals(this.category)) {
                                        HairstyleListFragment.this.currentHairstyle = new Hairstyle(HairstyleListFragment.this.image, HairstyleListFragment.this.name, HairstyleListFragment.this.type, HairstyleListFragment.this.description);
                                        HairstyleListFragment.this.talbenia.add(HairstyleListFragment.this.currentHairstyle);
                                    }
                                }
                            }
                        }
                    }
                    catch (final JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            catch (final JSONException e2) {
                e2.printStackTrace();
            }
            FirebaseCrashlytics.getInstance().setCustomKey("Location", "Random loadAllData End doInBackground");
            return null;
        }

        @Override
        protected void onPostExecute(final String s) {
            FirebaseCrashlytics.getInstance().setCustomKey("Location", "Random loadAllData Start onPostExecute");
            // When the fragment is detached or the host is finishing, nothing on the grid changes
            // and no adapter or listener is attached.
            if (HairstyleListFragment.this.getActivity() != null && !HairstyleListFragment.this.getActivity().isFinishing()) {
                if (HairstyleListFragment.this.loadingDialog != null) {
                    HairstyleListFragment.this.loadingDialog.dismiss();
                }
                final int orientation = HairstyleListFragment.this.getResources().getConfiguration().orientation;
                // Both orientations use two columns and differ only in isLandscape. Any other
                // value keeps the previous layout manager.
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    HairstyleListFragment.this.isLandscape = true;
                    HairstyleListFragment.this.gridLayoutManager = new GridLayoutManager(HairstyleListFragment.this.getActivity(), 2);
                    HairstyleListFragment.this.gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
                    HairstyleListFragment.this.recyclerView.setLayoutManager(HairstyleListFragment.this.gridLayoutManager);
                }
                else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    HairstyleListFragment.this.isLandscape = false;
                    HairstyleListFragment.this.gridLayoutManager = new GridLayoutManager(HairstyleListFragment.this.getActivity(), 2);
                    HairstyleListFragment.this.gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
                    HairstyleListFragment.this.recyclerView.setLayoutManager(HairstyleListFragment.this.gridLayoutManager);
                }
                // The grid shows the JSON order backwards. Example: items A, B, C appear as C, B,
                // A, and tapping the first cell sends position 0 with the list [C, B, A].
                Collections.reverse(HairstyleListFragment.this.talbenia);
                // A new adapter is made for each load over the same list object.
                HairstyleListFragment.this.adapter = new VideoListAdapter(HairstyleListFragment.this.getActivity(), HairstyleListFragment.this.colors, HairstyleListFragment.this.talbenia);
                HairstyleListFragment.this.recyclerView.setAdapter(HairstyleListFragment.this.adapter);
                // The same touchListener is removed in onPreExecute before each load and added
                // here after it, so every load pairs the two calls on one instance.
                HairstyleListFragment.this.recyclerView.addOnItemTouchListener(HairstyleListFragment.this.touchListener);
            }
            FirebaseCrashlytics.getInstance().setCustomKey("Location", "Random loadAllData End onPostExecute");
            super.onPostExecute(s);
        }

        @Override
        protected void onPreExecute() {
            FirebaseCrashlytics.getInstance().setCustomKey("Location", "Random loadAllData onPreExecute");
            // A fresh spinner is made for each load; it cannot be cancelled by the user.
            HairstyleListFragment.this.loadingDialog = new ProgressDialog(HairstyleListFragment.this.getActivity());
            HairstyleListFragment.this.loadingDialog.setCancelable(false);
            HairstyleListFragment.this.loadingDialog.setMessage("Loading Please Wait");
            HairstyleListFragment.this.loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            HairstyleListFragment.this.loadingDialog.show();
            // The adapter and touch listener come off the grid before doInBackground clears and
            // refills the shared talbenia list, so the grid never reads the list while it
            // changes and a tap cannot hit a stale position.
            if (HairstyleListFragment.this.recyclerView.getAdapter() != null) {
                HairstyleListFragment.this.recyclerView.setAdapter(null);
            }
            if (HairstyleListFragment.this.touchListener != null) {
                HairstyleListFragment.this.recyclerView.removeOnItemTouchListener(HairstyleListFragment.this.touchListener);
            }
            super.onPreExecute();
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }

    /**
     * Implemented by the handler built in the constructor and called by RecyclerTouchListener for
     * each tap it detects.
     */
    public interface OnImageClickListener
    {
        /**
         * Receives the child view under the tap and its adapter position, which the click
         * handler uses as the list position.
         */
        void onImageClick(View view, int position);
    }

    /**
     * Detects single taps on grid children without taking events away from the RecyclerView, so
     * scrolling and child handling go on as usual.
     */
    public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener
    {
        private GestureDetector gestureDetector;
        private OnImageClickListener clickListener;

        public RecyclerTouchListener(final Context context, final RecyclerView recycleView, final OnImageClickListener clickListener) {
            this.clickListener = clickListener;
            // Only onSingleTapUp returns true, so the detector reports a tap only on the up event
            // of a single tap and not on down, scroll or fling.
            this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(final MotionEvent e) {
                    return true;
                }
            });
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(final boolean disallowIntercept) {
        }

        @Override
        public boolean onInterceptTouchEvent(final RecyclerView rv, final MotionEvent motionEvent) {
            // A touch on empty space between cells finds no child, so no click is reported.
            final View child = rv.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
            if (child != null && this.clickListener != null && this.gestureDetector.onTouchEvent(motionEvent)) {
                this.clickListener.onImageClick(child, rv.getChildAdapterPosition(child));
            }
            // Returning false keeps the RecyclerView handling the gesture itself.
            return false;
        }

        @Override
        public void onTouchEvent(final RecyclerView rv, final MotionEvent e) {
        }
    }
}
