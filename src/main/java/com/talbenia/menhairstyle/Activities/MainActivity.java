/*
 * Main screen: creation seeds the Blogs database from the bundled JSON, then shows the hairstyle
 * list in R.id.container; layout buttons swap hairstyle and blog fragments, open a bottom sheet of
 * extra options, or pick a photo to edit. On resume the shared apprater counters decide whether
 * the rating prompt appears, and back shows an exit dialog instead of leaving.
 */
package com.talbenia.menhairstyle.Activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.talbenia.menhairstyle.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import app.res.CustomDialog;
import app.res.RatingDialog;
import app.ui.BlogListFragment;
import app.ui.BottomSheetFragment;
import app.ui.HairstyleListFragment;
import app.util.StreamUtils;

public class MainActivity extends AppCompatActivity implements BottomSheetFragment.OptionListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        // Seeding runs synchronously on the main thread before the first fragment is shown.
        loadBlogs();
        showFragment(new HairstyleListFragment());
    }

    // Creates table blogs and fills it from assets/blogs.json only when the table is missing.
    void loadBlogs() {
        SQLiteDatabase db = openOrCreateDatabase("Blogs", MODE_PRIVATE, null);
        // Asks sqlite_master whether a table named blogs exists; no row means the database was
        // never seeded, e.g. on first start.
        Cursor cursor = db.rawQuery("select name from sqlite_master where type = 'table' and name = ?", new String[]{"blogs"});
        boolean missing = cursor.getCount() == 0;
        cursor.close();
        if (missing) {
            // The table is created before parsing, so if reading or parsing fails partway the rows
            // inserted so far stay and, since the table now exists, it is not filled again on
            // later starts.
            db.execSQL("create table blogs(title text, description text)");
            try {
                JSONArray rows = new JSONArray(new String(StreamUtils.readBytes(getAssets().open("blogs.json"), true), "UTF-8"));
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject row = rows.getJSONObject(i);
                    // Bound arguments let titles and descriptions hold quotes; a row missing
                    // either key throws JSONException and stops the loop.
                    db.execSQL("insert into blogs(title, description) values(?, ?)", new Object[]{row.getString("title"), row.getString("description")});
                }
            } catch (IOException | JSONException e) {
                e.printStackTrace();
            }
        }
        db.close();
    }

    void showFragment(Fragment fragment) {
        // Replace removes whatever fragment is in the container, and nothing is added to the back
        // stack, so each button press shows a fresh fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    public void showHairstyles(View view) {
        showFragment(new HairstyleListFragment());
    }

    public void showBlogs(View view) {
        showFragment(new BlogListFragment());
    }

    public void showMore(View view) {
        new BottomSheetFragment().show(getSupportFragmentManager(), "more");
    }

    public void pickPhoto(View view) {
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick has another result code and is ignored; on success the chosen content
        // URI is passed as a string under image-uri.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            startActivity(new Intent(this, EditeImageActivity.class).putExtra("image-uri", data.getData().toString()));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Same rule as DoneImageActivity.showRate, on the "apprater" file that the viewers count in.
        SharedPreferences prefs = getSharedPreferences("apprater", MODE_PRIVATE);
        // The prompt appears only when count is exactly 3 and neither flag is set; a count of 2 or
        // 4 shows nothing.
        int count = prefs.getInt("count", 0);
        boolean optedNever = prefs.getBoolean("later", false);
        boolean optedDone = prefs.getBoolean("done", false);
        if (count == 3 && !optedNever && !optedDone) {
            // The dialog is given the editor of this same preferences file to record the user's
            // choice.
            new RatingDialog(this, prefs.edit()).show();
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back alone never finishes the activity.
        new CustomDialog(this).show();
    }

    @Override
    public void onOptionSelected(String option) {
        // Keys come from the bottom sheet's OptionListener callback; an unknown key matches no
        // case and does nothing.
        switch (option) {
            case "rateus":
                new RatingDialog(this, getSharedPreferences("apprater", MODE_PRIVATE).edit()).show();
                break;
            case "shareapp":
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                // Shares the store link as plain text, and the chooser asks for the target app
                // each time.
                share.putExtra(Intent.EXTRA_TEXT, "market://details?id=com.talbenia.menhairstyle");
                startActivity(Intent.createChooser(share, "Share app"));
                break;
            case "privacy":
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.privacy_url))));
                break;
        }
    }
}
