/*
 * Drives the photo editor from the launcher's Edit Photo button through the picker and crop
 * results. It then checks how sticker picks behave. The first pick adds a sticker; a later pick
 * replaces only a selected sticker and otherwise shows a toast. Tapping a sticker switches to its
 * category's list, and its delete icon removes it. The helpers all idle after input so posted work
 * has run before assertions.
 */
package com.talbenia.menhairstyle.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.talbenia.menhairstyle.AppTest;
import com.talbenia.menhairstyle.R;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;

import sticker.Sticker;
import sticker.StickerView;

/**
 * Native graphics let stickers draw real pixels and let the saved image be decoded.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditeImageActivityTest extends AppTest {

    /** Edit Photo on the launcher, a picked photo, the editor it starts, and its crop screen's result. */
    static EditeImageActivity startEditor() throws Exception {
        // Runs AsyncTask work inline so the cropped photo is loaded before startEditor returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_edit).performClick();
        File photo = new File(main.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 200x300 blank PNG stands in as the picked photo for the picker result.
            Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        // The editor is built from the intent the picker result made the main activity start.
        EditeImageActivity editor = Robolectric.buildActivity(EditeImageActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // The editor starts the crop screen at once, and its result is fed back after the Crop
        // button is clicked.
        Intent crop = shadowOf(editor).getNextStartedActivity();
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        ArrayList<View> button = new ArrayList<>();
        // The Crop button is found by its visible text.
        cropper.getWindow().getDecorView().findViewsWithText(button, "Crop", View.FIND_VIEWS_WITH_TEXT);
        button.get(0).performClick();
        shadowOf(editor).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        // Lets the editor load the cropped picture before tests inspect it.
        idle();
        return editor;
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idles so any work the click posted has run before the caller asserts.
        idle();
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A fresh event at the current time, dispatched straight to the view, followed by idle().
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        idle();
    }

    static void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
    }

    /** Taps the list item as RecyclerTouchListener receives it. */
    static void pick(Activity editor, int position) {
        RecyclerView list = editor.findViewById(R.id.editImage_items);
        // Returns null, and the tap below then fails, if that position is not laid out.
        View item = list.getLayoutManager().findViewByPosition(position);
        // Item coordinates are relative to the list, matching what the list's touch listener
        // receives.
        tap(list, item.getX() + item.getWidth() / 2f, item.getY() + item.getHeight() / 2f);
    }

    /** The sticker layer; the photo is 100x100, so a 64x64 sticker sits at 18..82 with its delete icon at 18,18. */
    static StickerView layer(Activity editor) {
        return (StickerView) ((ViewGroup) editor.findViewById(R.id.canvas)).getChildAt(0);
    }

    static int listSize(Activity editor) {
        return ((RecyclerView) editor.findViewById(R.id.editImage_items)).getAdapter().getItemCount();
    }

    static int background(Activity activity, int id) {
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void firstPickAddsLaterPicksReplaceOnlyTheSelectedStickerAndDoneShowsTheResult() throws Exception {
        EditeImageActivity editor = startEditor();
        // After startEditor the cropped photo is shown, and the list holds the first category's 44
        // items.
        assertNotNull(((ImageView) editor.findViewById(R.id.selected_image)).getDrawable());
        assertEquals(44, listSize(editor));
        StickerView layer = layer(editor);

        pick(editor, 0);
        Sticker first = layer.getCurrentSticker();
        assertNotNull(first);
        // The layer is locked after a pick, so a second pick only shows the toast and leaves the
        // sticker in place.
        pick(editor, 1);
        assertEquals("Please Select The Hairstyle!", ShadowToast.getTextOfLatestToast());
        assertSame(first, layer.getCurrentSticker());
        tap(layer, 50, 50); // the locked layer takes it as a click, which unlocks it
        tap(layer, 50, 50); // selects the sticker
        assertEquals(44, listSize(editor));
        // With the sticker selected, the pick replaces it; the toast count stays at 1, so no new
        // toast is shown.
        pick(editor, 1);
        assertEquals(1, ShadowToast.shownToastCount());
        assertNotSame(first, layer.getCurrentSticker());

        ((SeekBar) editor.findViewById(R.id.opacity_seekbar)).setProgress(100);
        Bitmap drawn = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        layer.draw(new Canvas(drawn));
        // Opacity progress 100 gives an alpha of exactly 100 at the sticker's centre.
        assertEquals(100, Color.alpha(drawn.getPixel(50, 50)));

        shadowOf(editor).clickMenuItem(R.id.done_editing);
        Bitmap saved = BitmapFactory.decodeStream(editor.openFileInput("doneImage"));
        // The centre lies inside the 18..82 sticker and 5,5 lies outside it, so they must differ
        // in the saved picture.
        assertTrue(saved.getPixel(50, 50) != saved.getPixel(5, 5));
        DoneImageActivity done = Robolectric.buildActivity(DoneImageActivity.class,
                shadowOf(editor).getNextStartedActivity()).setup().get();
        ImageView shown = done.findViewById(R.id.image_done);
        // The result screen shows exactly the bitmap saved to doneImage.
        assertTrue(saved.sameAs(((BitmapDrawable) shown.getDrawable()).getBitmap()));

        editor.onBackPressed();
        // Back from the editor raises the "apprater" visit count from 0 to 1.
        assertEquals(1, editor.getSharedPreferences("apprater", 0).getInt("count", 0));
    }

    @Test
    public void eachCategoryButtonShowsItsListAndHighlightsOnlyItself() throws Exception {
        EditeImageActivity editor = startEditor();
        // Parallel arrays: each button, the drawable it uses when selected, and the size of its
        // list.
        int[] buttons = {R.id.add_tattoo, R.id.beard, R.id.mustache, R.id.smily, R.id.tattoos, R.id.glasses, R.id.hats};
        int[] selected = {R.drawable.talbenia2, R.drawable.bb3, R.drawable.mustache2, R.drawable.smalies2,
                R.drawable.tattaoo2, R.drawable.glasses2, R.drawable.cap2};
        int[] sizes = {44, 48, 50, 80, 150, 41, 50};
        RecyclerView list = editor.findViewById(R.id.editImage_items);
        for (int i = 0; i < buttons.length; i++) {
            click(editor, buttons[i]);
            assertEquals(sizes[i], listSize(editor));
            assertNotNull(((ImageView) list.getChildAt(0)).getDrawable());
            for (int j = 0; j < buttons.length; j++) {
                // Exactly the clicked button uses its selected drawable, and every other one does
                // not.
                assertEquals(i == j, background(editor, buttons[j]) == selected[j]);
            }
        }
    }

    @Test
    public void tappingAStickerShowsItsListAndDeletingItLetsTheNextPickAdd() throws Exception {
        EditeImageActivity editor = startEditor();
        StickerView layer = layer(editor);
        // A hairstyle from the first list, then a beard from the beard list, both at the photo's
        // centre.
        pick(editor, 0);
        click(editor, R.id.beard);
        pick(editor, 0);
        // The first tap unlocks the layer, so the drag below moves the beard.
        tap(layer, 50, 50);
        touch(layer, MotionEvent.ACTION_DOWN, 50, 50); // drags the beard off the hairstyle
        touch(layer, MotionEvent.ACTION_MOVE, 50, 90);
        touch(layer, MotionEvent.ACTION_UP, 50, 90);
        // After the drag the list is still the beard's 48 items.
        assertEquals(48, listSize(editor));

        // 50,50 now hits only the hairstyle, so its list of 44 comes back and the two buttons swap
        // backgrounds.
        tap(layer, 50, 50);
        assertEquals(44, listSize(editor));
        assertEquals(R.drawable.talbenia2, background(editor, R.id.add_tattoo));
        assertEquals(R.drawable.bb2, background(editor, R.id.beard));

        // The delete icon of the selected hairstyle is at 18,18, so this removes it and leaves
        // nothing selected.
        tap(layer, 18, 18);
        assertNull(layer.getCurrentSticker());
        // With nothing selected, a pick adds a sticker instead of showing the toast.
        pick(editor, 1);
        assertNotNull(layer.getCurrentSticker());
    }

    @Test
    public void addModeAddsAnotherSmileyAndKeepsTheFirst() throws Exception {
        EditeImageActivity editor = startEditor();
        StickerView layer = layer(editor);
        click(editor, R.id.smily);
        pick(editor, 0);
        Sticker first = layer.getCurrentSticker();
        // Picking a smiley shows the layout that offers the add option.
        assertEquals(View.VISIBLE, editor.findViewById(R.id.editOradd_layout).getVisibility());
        // Add mode makes the next pick add a second smiley instead of replacing the first.
        click(editor, R.id.addNew);
        pick(editor, 1);
        assertNotSame(first, layer.getCurrentSticker());
        assertEquals(0, ShadowToast.shownToastCount()); // no "Please Select" after the add

        tap(layer, 50, 50);
        tap(layer, 18, 18); // deletes the second
        // After the second smiley is deleted, a tap at the centre selects the first one again.
        tap(layer, 50, 50);
        assertSame(first, layer.getCurrentSticker());
    }

    /** A cropped picture that can't be read, as when its file is gone. */
    @Implements(MediaStore.Images.Media.class)
    public static class UnreadableCrop {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws FileNotFoundException {
            // Every read of the cropped picture fails as though its file were gone.
            throw new FileNotFoundException(uri.toString());
        }
    }

    @Test
    @Config(shadows = UnreadableCrop.class)
    public void anUnreadableCropLeavesThePhotoAsItWas() throws Exception {
        EditeImageActivity editor = startEditor();
        // The failed read leaves the photo view empty, and the list stays at the first category's
        // 44 items.
        assertNull(((ImageView) editor.findViewById(R.id.selected_image)).getDrawable());
        assertEquals(44, listSize(editor));
    }
}
