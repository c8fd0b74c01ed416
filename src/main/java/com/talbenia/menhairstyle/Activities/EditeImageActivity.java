/*
 * Crops a photo picked elsewhere, lays asset images from seven categories over it as movable
 * stickers, and saves the flattened picture to a private file before opening DoneImageActivity.
 * onCreate wires the buttons, puts a StickerView inside canvasFrame and at once starts the
 * CropImage screen for the URI passed in the intent. onActivityResult scales the cropped bitmap,
 * shows it and sizes canvasFrame to it. Category buttons swap the RecyclerView's adapter, and a
 * tapped item adds or replaces that category's sticker; the adapter on the list and
 * selectedSticker together decide what a tap does. The seek bar sets the current sticker's alpha.
 * The done menu item captures the photo view and the sticker frame, merges them at the frame's
 * offset and writes the result.
 */
package com.talbenia.menhairstyle.Activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.gallery.AssetImageAdapter;
import app.res.AdManager;
import listeners.RecyclerTouchListener;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.talbenia.menhairstyle.R;
import com.talbenia.menhairstyle.utils.ResizingImageView;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import sticker.BitmapStickerIcon;
import sticker.DeleteIconEvent;
import sticker.DrawableSticker;
import sticker.FlipIconEvent;
import sticker.Sticker;
import sticker.StickerView;
import sticker.ZoomIconEvent;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

public class EditeImageActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener,View.OnTouchListener , OnSeekChangeListener {

    /**
     * Cropped photo after scaling, shown in selectedImageView; only onActivityResult assigns it.
     */
    Bitmap selectedBitmap;
    ResizingImageView selectedImageView;
    /**
     * Parsed from the "image-uri" intent extra; stays null when the intent carries no extras, and
     * is then handed to CropImage as it is.
     */
    Uri myImageUri;
    Button hairstyleButton,beardButton,mustacheButton,smilyButton,tattoosButton,glassesButton,hatsButton,addNewButton,editButton;
    StickerView stickerView;
    Drawable stickerDrawable;
    /**
     * Intrinsic size of the drawable shown in selectedImageView; onActivityResult gives
     * canvasFrame exactly this size, so the sticker layer and the photo share pixel dimensions.
     */
    int imageWidth,imageHeight;
    /**
     * Holds the decoded resource after a request-1 result, and during saving a bitmap built from
     * the photo view's drawing cache, which is recycled once the file is written.
     */
    Bitmap bmOverlay;
    /**
     * Container that holds stickerView; its drawing cache is the sticker layer drawn over the
     * photo when saving.
     */
    FrameLayout canvasFrame;
    /**
     * Row with the add-new and edit buttons; smilies and tattoo item taps make it visible, and the
     * hairstyle, beard, mustache, glasses and hats buttons hide it.
     */
    LinearLayout editoradd_btns_layout;
    ArrayList<StickerView> stickerViewList;
    /**
     * When true, taps in the smilies or tattoo lists always add a further sticker instead of going
     * through the add-or-replace check.
     */
    boolean addingNew = false;
    boolean isEditMode = true;
    RecyclerView editImage_items;
    IndicatorSeekBar seekBar;


    /**
     * Last of the seven category stickers that was touched, clicked or placed by replacement; a
     * category's sticker is replaced only when this field is identical to that category's current
     * reference.
     */
    DrawableSticker selectedSticker;
    Bitmap finalBitmap;
    int selectedImageResId;

    /**
     * Category adapters are rebuilt on each button press, and item taps find the category by
     * comparing the list's adapter with these fields by identity; a field whose button has not
     * been pressed yet is still null.
     */
    AssetImageAdapter defaultAdapter,beardAdapter,mustacheAdapter,smilyAdapter,tattooAdapter,glassesAdapter,capAdapter,hairStyleAdapter;
    /**
     * Beard file names read from the "beard/" assets folder; the same array goes to the beard
     * adapter, and a tapped position indexes straight back into it, so the list order and this
     * array must match.
     */
    String[] beardFiles = {"b1.webp","b2.webp","b3.webp","b4.webp","b5.webp","b6.webp","b7.webp","b8.webp","b9.webp","b10.webp","b11.webp",
            "b12.webp","b13.webp","b14.webp","b15.webp","b16.webp","b17.webp","b18.webp","b19.webp","b20.webp","b21.webp","b22.webp",
            "b23.webp","b24.webp","b25.webp","b26.webp","b27.webp","b28.webp","b29.webp","b30.webp","b31.webp","b32.webp","b33.webp",
            "b34.webp","b35.webp","b36.webp","b37.webp","b38.webp","b39.webp","b40.webp","b41.webp","b42.webp","b43.webp","b44.webp","b45.webp","b46.webp","b47.webp","b48.webp"};

    /**
     * Mustache file names read from the "mustach/" assets folder; a tapped position in the
     * mustache list indexes this array directly.
     */
    String[] mustacheFiles = {"m1.webp","m2.webp","m3.webp","m4.webp","m5.webp","m6.webp","m7.webp","m8.webp","m9.webp","m10.webp","m11.webp",
            "m12.webp","m13.webp","m14.webp","m15.webp","m16.webp","m17.webp","m18.webp","m19.webp","m20.webp","m21.webp","m22.webp",
            "m23.webp","m24.webp","m25.webp","m26.webp","m27.webp","m28.webp","m29.webp","m30.webp","m31.webp","m32.webp","m33.webp",
            "m34.webp","m35.webp","m36.webp","m37.webp","m38.webp","m39.webp","m40.webp","m41.webp","m42.webp","m43.webp","m44.webp","m45.webp","m46.webp","m47.webp","m48.webp","m49.webp","m50.webp"};

    /**
     * Smiley file names read from the "smilies/" assets folder; the list position indexes this
     * array directly.
     */
    String[] smilyFiles = {"ss1.webp","ss2.webp","ss3.webp","ss4.webp","ss5.webp","ss6.webp","ss7.webp","ss8.webp","ss9.webp","ss10.webp","ss11.webp",
            "ss12.webp","ss13.webp","ss14.webp","ss15.webp","ss16.webp","ss17.webp","ss18.webp","ss19.webp","ss20.webp","ss21.webp","ss22.webp",
            "ss23.webp","ss24.webp","ss25.webp","ss26.webp","ss27.webp","ss28.webp","ss29.webp","ss30.webp","ss31.webp","ss32.webp","ss33.webp",
            "ss34.webp","ss35.webp","ss36.webp","ss37.webp","ss38.webp","ss39.webp","ss40.webp","ss41.webp","ss42.webp","ss43.webp","ss44.webp",
            "ss45.webp","ss46.webp","ss47.webp","ss48.webp","ss49.webp","ss50.webp","ss51.webp","ss52.webp","ss53.webp","ss54.webp","ss55.webp",
            "ss56.webp","ss57.webp","ss58.webp","ss59.webp","ss60.webp","ss61.webp","ss62.webp","ss63.webp","ss64.webp","ss65.webp",
            "ss66.webp","ss67.webp","ss68.webp","ss69.webp","ss70.webp","ss71.webp","ss72.webp","ss73.webp","ss74.webp","ss75.webp","ss76.webp",
            "ss77.webp","ss78.webp","ss79.webp","ss80.webp"};

    /**
     * Tattoo file names read from the "tattoos/" assets folder; the list position indexes this
     * array directly.
     */
    String[] tattooFiles = {"ra1.webp","ra2.webp","ra3.webp","ra4.webp","ra5.webp","ra6.webp","ra7.webp","ra8.webp","ra9.webp","ra10.webp","ra11.webp","ra12.webp",
            "ra13.webp","ra14.webp","ra15.webp","ra16.webp","ra17.webp","ra18.webp","ra19.webp","ra20.webp","ra21.webp","ra22.webp","ra23.webp","ra24.webp",
            "ra25.webp","ra26.webp","ra27.webp","ra28.webp","ra29.webp","ra30.webp","ra31.webp","ra32.webp","ra33.webp","ra34.webp","ra35.webp","ra36.webp",
            "ra37.webp","ra38.webp","ra39.webp","ra40.webp","ra41.webp","ra42.webp","ra43.webp","ra44.webp","ra45.webp","ra46.webp","ra47.webp","ra48.webp",
            "ra49.webp","ra50.webp","ra51.webp","ra52.webp","ra53.webp","ra54.webp","ra55.webp","ra56.webp","ra57.webp","ra58.webp","ra59.webp","ra60.webp",
            "ra61.webp","ra62.webp","ra63.webp","ra64.webp","ra65.webp","ra66.webp","ra67.webp","ra68.webp","ra69.webp","ra70.webp","ra71.webp","ra72.webp",
            "ra73.webp","ra74.webp","ra75.webp","ra76.webp","ra77.webp","ra78.webp","ra79.webp","ra80.webp","ra81.webp","ra82.webp","ra83.webp","ra84.webp",
            "ra85.webp","ra86.webp","ra87.webp","ra88.webp","ra89.webp","ra90.webp","ra91.webp","ra91.webp","ra93.webp","ra94.webp","ra95.webp","ra96.webp",
            "ra97.webp","ra98.webp","ra99.webp","ra100.webp","ra101.webp","ra102.webp","ra103.webp","ra104.webp","ra105.webp","ra106.webp","ra107.webp","ra108.webp",
            "ra109.webp","ra110.webp","ra111.webp","ra112.webp","ra113.webp","ra114.webp","ra115.webp","ra116.webp","ra117.webp","ra118.webp","ra119.webp","ra120.webp",
            "ra121.webp","ra122.webp","ra123.webp","ra124.webp","ra125.webp","ra126.webp","ra127.webp","ra128.webp","ra129.webp","ra130.webp","ra131.webp","ra132.webp",
            "ra133.webp","ra134.webp","ra135.webp","ra136.webp","ra137.webp","ra138.webp","ra139.webp","ra140.webp","ra141.webp","ra142.webp","ra143.webp","ra144.webp",
            "ra145.webp","ra146.webp","ra147.webp","ra148.webp","ra149.webp","ra150.webp"};

    /**
     * Glasses file names read from the "glasses/" assets folder; the list position indexes this
     * array directly.
     */
    String[] glassesFiles = {"g1.webp","g2.webp","g3.webp","g4.webp","g5.webp","g6.webp","g7.webp","g8.webp","g9.webp","g10.webp","g11.webp","g12.webp",
            "g13.webp","g14.webp","g15.webp","g16.webp","g17.webp","g18.webp","g19.webp","g20.webp","g21.webp","g22.webp","g23.webp","g24.webp",
            "g25.webp","g26.webp","g27.webp","g28.webp","g29.webp","g30.webp","g31.webp","g32.webp","g33.webp","g34.webp","g35.webp","g36.webp",
            "g37.webp","g38.webp","g39.webp","g40.webp","g41.webp"};

    /**
     * Cap file names read from the "cap/" assets folder; the list position indexes this array
     * directly.
     */
    String[] capFiles = {"hh1.webp","hh2.webp","hh3.webp","hh4.webp","hh5.webp","hh6.webp","hh7.webp","hh8.webp","hh9.webp","hh10.webp","hh11.webp","hh12.webp",
            "hh13.webp","hh14.webp","hh15.webp","hh16.webp","hh17.webp","hh18.webp","hh19.webp","hh20.webp","hh21.webp","hh22.webp","hh23.webp","hh24.webp",
            "hh25.webp","hh26.webp","hh27.webp","hh28.webp","hh29.webp","hh30.webp","hh31.webp","hh32.webp","hh33.webp","hh34.webp","hh35.webp","hh36.webp",
            "hh37.webp","hh38.webp","hh39.webp","hh40.webp","hh41.webp","hh42.webp","hh43.webp","hh44.webp","hh45.webp","hh46.webp","hh47.webp","hh48.webp",
            "hh49.webp","hh50.webp"};


    /**
     * Hairstyle file names read from the "talbenia/" assets folder; both the start-up adapter and
     * the one built by the hairstyle button use this array, and the list position indexes it
     * directly.
     */
    String[] hairstyleFiles = {"h1.webp", "h2.webp", "h3.webp", "h4.webp", "h5.webp", "h6.webp", "h7.webp","h8.webp", "h9.webp","h10.webp",
            "h11.webp", "h12.webp", "h13.webp", "h14.webp", "h15.webp", "h16.webp", "h17.webp","h18.webp", "h19.webp", "h20.webp",
            "h21.webp", "h22.webp", "h23.webp", "h24.webp", "h25.webp", "h26.webp", "h27.webp","h28.webp", "h29.webp", "h30.webp",
            "h31.webp", "h32.webp", "h33.webp", "h34.webp", "h35.webp", "h36.webp", "h38.webp","h39.webp","h40.webp", "h41.webp",
            "h42.webp", "h43.webp", "h44.webp", "h45.webp"};


    boolean hairstyleAdded,
                    beardAdded,
                    mustacheAdded,
                    smilyAdded,
                    tattooAdded,
                    glassesAdded,
                    capAdded;

    /**
     * Most recent sticker object created for each category; the sticker callbacks find a sticker's
     * category only by identity with these fields, so a sticker that has since been replaced in
     * its field no longer matches any category.
     */
    DrawableSticker hairstyle_sticker, beard_sticker, mustache_sticker,smilies_sticker,tattoo_sticker,glasses_sticker,cap_sticker;


    /**
     * Last seek bar progress, applied unchanged as the alpha of the current sticker; it starts
     * fully opaque at 255.
     */
    int opacity = 255;

    /**
     * Set in onCreateOptionsMenu from the inflated menu; onActivityResult makes it visible after a
     * request-1 result, so the menu must exist by then.
     */
    MenuItem done_editing;
    /**
     * Per-category sticker counters: 0 means the next tap adds a sticker, and the add raises it to
     * 1; deleting the sticker held in the category field sets it back to 0. Only smilies and
     * tattoos in add mode can climb above 1.
     */
    int hairstyleNumber =0,beardNumber = 0,mustacheNumber = 0,smiliesNumber = 0,tattooNumber = 0, glassesNumber = 0,capNumber = 0;

    DrawableSticker lastSticker = null;


    boolean isSelectingSticker = false;

    /**
     * Window positions filled by computeStickerLocation; offsetX and offsetY are where
     * createCombinedBitmap draws the sticker layer on the photo.
     */
    int imageX,imageY,offsetX, offsetY,stickerX, stickerY;

    int maxOpacity = 100;

    boolean isEditable = true;

    AdManager adManager;


    boolean isVisible = true;

    /**
     * Makes the "touch image" hint toast appear at most once per activity instance.
     */
    boolean hasShownTouchHintFlag = false;

    /**
     * Builds the saved picture: the output takes bitmap1's size and config ARGB_8888, bitmap1 is
     * drawn at the origin, and bitmap2 is drawn on top at (offsetX, offsetY), so
     * computeStickerLocation must run first. With a 1000 x 800 photo and offset (0, 40), the
     * sticker layer starts 40 px down and anything past the bottom edge is cut off.
     */
    private Bitmap createCombinedBitmap(Bitmap bitmap1, Bitmap bitmap2) {
        // Each Crashlytics custom key records the last step reached under the same "Location" key,
        // so a crash report shows where the activity was; the start and end writes bracket the
        // work.
        FirebaseCrashlytics.getInstance().setCustomKey("Location", "EditeImageActivity Start createSingleImageFromMultipleImages");

        int combinedWidth = bitmap1.getWidth();
        int combinedHeight = bitmap1.getHeight();
        // ARGB_8888 keeps an alpha channel, so the transparent parts of the sticker layer let the
        // photo show through.
        Bitmap combinedBitmap = Bitmap.createBitmap(combinedWidth, combinedHeight, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(combinedBitmap);

        // Scaling to the bitmap's own width and height gives a bitmap of the same size, drawn at
        // the top-left corner.
        canvas.drawBitmap(Bitmap.createScaledBitmap(bitmap1, combinedWidth, combinedHeight, true), 0, 0, null);
        canvas.drawBitmap(bitmap2, offsetX, offsetY, null);
        canvas.save();
        canvas.restore();
        FirebaseCrashlytics.getInstance().setCustomKey("Location", "EditeImageActivity End createSingleImageFromMultipleImages");

        return combinedBitmap;
    }
    /**
     * Scales to exactly maxWidth by maxHeight with separate x and y factors, so the aspect ratio
     * changes unless the caller keeps it; height comes before width in the parameter list. A 2000
     * x 1500 image with (750, 1000) gives factors 0.5 and 0.5 and a 1000 x 750 result.
     */
    public static Bitmap resizeBitmap(Bitmap image, int maxHeight, int maxWidth) {
        FirebaseCrashlytics.getInstance().setCustomKey("Location", "EditeImageActivity Start getResizedBitmap");

        int width = image.getWidth();
        int height = image.getHeight();
        // Create a matrix for the manipulation
        Matrix matrix = new Matrix();
        // Resize the bit map
        matrix.postScale((float) maxWidth / width, (float) maxHeight / height);
        // Recreate the new Bitmap
        Bitmap resizedBitmap = Bitmap.createBitmap(
                image, 0, 0, width, height, matrix, false);
        FirebaseCrashlytics.getInstance().setCustomKey("Location", "EditeImageActivity End getResizedBitmap");

        return resizedBitmap;
    }

    /**
     * Runs on every seek bar change: stores the progress as opacity and, when the sticker view has
     * a current sticker, sets it as that sticker's alpha and hands the same sticker to
     * replaceSticker. With no current sticker nothing changes except a single hint toast.
     */
    @Override
    public void onSeeking(SeekParams seekParams) {
        FirebaseCrashlytics.getInstance().setCustomKey("Location", "EditeImageActivity Start onSeeking");

        opacity = seekParams.progress;
        // The handling flag is cleared before the alpha is applied, on every seek step.
        if (stickerView.isHandlingSticker()) {
            stickerView.setHandlingSticker(false);
        }
        if (stickerView.getCurrentSticker() != null) {
            Sticker sticker = stickerView.getCurrentSticker();
            sticker.setAlpha(opacity);
            stickerView.replaceSticker(sticker);
        } else {
            if (!hasShownTouchHintFlag) {
                Toast.makeText(this, "Please touch image to unlock!", Toast.LENGTH_LONG).show();
                hasShownTouchHintFlag = true;
            }
        }
        FirebaseCrashlytics.getInstance().setCustomKey("Location", "EditeImageActivity End onSeeking");

    }

    /**
     * Only onSeeking reacts to the seek bar; the start and end of a drag need no action.
     */
    @Override
    public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(IndicatorSeekBar seekBar) {

    }

    /**
     * Handles two request codes. 203 carries the CropImage result and sets the displayed photo; 1
     * carries a drawable resource id in the "image" extra, decodes it into bmOverlay and shows the
     * done menu item. Other codes only pass through super.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FirebaseCrashlytics.getInstance().setCustomKey("Location", "EditeImageActivity Start onActivityResult");

        if (requestCode == 203) {
            // The crop result is read before resultCode is checked, so the branch for 204 can
            // reach its error as well.
            CropImageView.CropResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {

                // The URI points to the cropped picture, which MediaStore decodes into a full
                // bitmap below.
                Uri resultUri = result.getUri();
                Bitmap originalBitmap = null;
                try {
                    originalBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), resultUri);
                } catch (IOException e) {
                    e.printStackTrace();
                    // The photo stays unchanged when the cropped picture cannot be read.
                    return;
                }

                // Scaling by size: either side above 1600 halves both sides, then either side of
                // 2400 or more replaces that with a third. A 2000 x 1500 crop takes only the
                // halving and becomes 1000 x 750.
                int width = originalBitmap.getWidth();
                int height = originalBitmap.getHeight();
                // For a 3000 px side both this halving and the third-size resize below run, and
                // the third-size result is the one kept.
                if(width > 1600 || height > 1600){
                    selectedBitmap = resizeBitmap(originalBitmap, height/2, width/2);
                }
                // A source of 2400 px or more on either side is cut to a third per side; for
                // example, 3000 x 2400 becomes 1000 x 800. Sources of 1600 px or less on both
                // sides take the copy below.
                if(width >= 2400 || height >= 2400) {
                    selectedBitmap = resizeBitmap(originalBitmap, height/3, width/3);
                }else if (width <= 1600 && height <= 1600) {
                    // Small crops are shown at full size as a mutable ARGB_8888 copy.
                    selectedBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
                }

                selectedImageView.setImageBitmap(selectedBitmap);

                // The drawable's intrinsic size gives canvasFrame, and later its drawing cache,
                // the same pixel size as the shown photo.
                imageWidth = selectedImageView.getDrawable().getIntrinsicWidth();
                imageHeight = selectedImageView.getDrawable().getIntrinsicHeight();
                canvasFrame.setLayoutParams(new RelativeLayout.LayoutParams(imageWidth, imageHeight));

            } else if (resultCode == 204) {
                result.getError();
            }
        } else if (requestCode == 1){
            if (resultCode == RESULT_OK) {
                // A missing "image" extra yields 0, and getDrawable(0) throws
                // Resources.NotFoundException, so the caller must send a valid drawable id.
                selectedImageResId = data.getIntExtra("image",0);

                // The cast needs a bitmap-backed resource; any other drawable type throws
                // ClassCastException here.
                Drawable drawable = (BitmapDrawable) getResources().getDrawable(selectedImageResId);
                int height = drawable.getIntrinsicHeight();
                int width = drawable.getIntrinsicWidth();
                Log.i("Height is",String.valueOf(height));
                bmOverlay = BitmapFactory.decodeResource(getResources(), selectedImageResId);
                // done_editing is filled in by onCreateOptionsMenu, so that callback must have run
                // before this result arrives.
                done_editing.setVisible(true);
            }

        }
        FirebaseCrashlytics.getInstance().setCustomKey("Location", "EditeImageActivity End onActivityResult");
    }

    /**
     * Updates a counter in the "apprater" preferences each time the user backs out: it always sets
     * "isResume", then resets "count" to 0 when it is already 3 or "later" is set, and otherwise
     * adds one. Starting from 2 the count becomes 3; the next back press resets it to 0.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        FirebaseCrashlytics.getInstance().setCustomKey("Location", "EditeImageActivity Start onBackPressed");

        SharedPreferences preferences = getSharedPreferences("apprater", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("isResume", true);
        int count = preferences.getInt("count", 0);
        boolean isLater = preferences.getBoolean("later", false);
        if (count == 3 || isLater) {
            editor.putInt("count", 0);
            editor.apply();
        } else {
            editor.putInt("count", preferences.getInt("count", 0) + 1);
        }
        // commit writes the edit synchronously before the activity finishes.
        editor.commit();
        FirebaseCrashlytics.getInstance().setCustomKey("Location", "EditeImageActivity End onBackPressed");

        finish();

    }

    /**
     * Category buttons share one pattern: give the pressed button its selected background, reset
     * the other six, then build a new adapter over that category's folder and file array and set
     * it on the list. Most cases also leave add mode and hide the add/edit row; smilies and
     * tattoos call resetAddOrEditButtons instead, which leaves the row as it is.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()){
            // R.id.add_tattoo is the id that onCreate binds to hairstyleButton, so this case loads
            // the hairstyle list from "talbenia/".
            case R.id.add_tattoo :
                FirebaseCrashlytics.getInstance().setCustomKey("Location", "EditeImageActivity add_tattoo clicked");

                addingNew = false;
                editoradd_btns_layout.setVisibility(View.INVISIBLE);

                hairstyleButton.setBackgroundResource(R.drawable.talbenia2);
                beardButton.setBackgroundResource(R.drawable.bb2);
                mustacheButton.setBackgroundResource(R.drawable.mustache1);
                smilyButton.setBackgroundResource(R.drawable.smalies1);
                tattoosButton.setBackgroundResource(R.drawable.tattoo1);
                glassesButton.setBackgroundResource(R.drawable.glasses1);
                hatsButton.setBackgroundResource(R.drawable.cap1);
                editImage_items.setAdapter(null);
                // The new adapter replaces the field, and the item handler compares against this
                // new object; the start-up defaultAdapter still counts as hairstyle in the
                // handler.
                hairStyleAdapter = new AssetImageAdapter("talbenia/", hairstyleFiles, this);
                editImage_items.setAdapter(hairStyleAdapter);
                break;
            case R.id.beard:
                FirebaseCrashlytics.getInstance().setCustomKey("Location", "EditeImageActivity beard clicked");

                addingNew = false;
                 editoradd_btns_layout.setVisibility(View.INVISIBLE);

                hairstyleButton.setBackgroundResource(R.drawable.talbenia1);
                beardButton.setBackgroundResource(R.drawable.bb3);
                mustacheButton.setBackgroundResource(R.drawable.mustache1);
                smilyButton.setBackgroundResource(R.drawable.smalies1);
                tattoosButton.setBackgroundResource(R.drawable.tattoo1);
                glassesButton.setBackgroundResource(R.drawable.glasses1);
                hatsButton.setBackgroundResource(R.drawable.cap1);
                editImage_items.setAdapter(null);
                beardAdapter = new AssetImageAdapter("beard/", beardFiles, this);
                editImage_items.setAdapter(beardAdapter);
                break;
            case R.id.mustache:
                FirebaseCrashlytics.getInstance().setCustomKey("Location", "EditeImageActivity mustache clicked");

                addingNew = false;
                editoradd_btns_layout.setVisibility(View.INVISIBLE);

                hairstyleButton.setBackgroundResource(R.drawable.talbenia1);
                beardButton.setBackgroundResource(R.drawable.bb2);
                mustacheButton.setBackgroundResource(R.drawable.mustache2);
                smilyButton.setBackgroundResource(R.drawable.smalies1);
                tattoosButton.setBackgroundResource(R.drawable.tattoo1);
                glassesButton.setBackgroundResource(R.drawable.glasses1);
                hatsButton.setBackgroundResource(R.drawable.cap1);
                editImage_items.setAdapter(null);
                mustacheAdapter = new AssetImageAdapter("mustach/", mustacheFiles, this);
                editImage_items.setAdapter(mustacheAdapter);
                break;
            case R.id.smily:
                FirebaseCrashlytics.getInstance().setCustomKey("Location", "EditeImageActivity smily clicked");

                // Resets add mode, edit mode and the add/edit button images; the row keeps
                // whatever visibility it had.
                this.resetAddOrEditButtons();

                hairstyleButton.setBackgroundResource(R.drawable.talbenia1);
                beardButton.setBackgroundResource(R.drawable.bb2);
                mustacheButton.setBackgroundResource(R.drawable.mustache1);
                smilyButton.setBackgroundResource(R.drawable.smalies2);
                tattoosButton.setBackgroundResource(R.drawable.tattoo1);
                glassesButton.setBackgroundResource(R.drawable.glasses1);
                hatsButton.setBackgroundResource(R.drawable.cap1);
                editImage_items.setAdapter(null);
                smilyAdapter = new AssetImageAdapter("smilies/", smilyFiles, this);
                editImage_items.setAdapter(smilyAdapter);
                break;
            case R.id.tattoos:
                FirebaseCrashlytics.getInstance().setCustomKey("Location", "EditeImageActivity tattoos clicked");

                this.resetAddOrEditButtons();

                hairstyleButton.setBackgroundResource(R.drawable.talbenia1);
                beardButton.setBackgroundResource(R.drawable.bb2);
                mustacheButton.setBackgroundResource(R.drawable.mustache1);
                smilyButton.setBackgroundResource(R.drawable.smalies1);
                tattoosButton.setBackgroundResource(R.drawable.tattaoo2);
                glassesButton.setBackgroundResource(R.drawable.glasses1);
                hatsButton.setBackgroundResource(R.drawable.cap1);
                editImage_items.setAdapter(null);
                tattooAdapter = new AssetImageAdapter("tattoos/", tattooFiles, this);
                editImage_items.setAdapter(tattooAdapter);
                break;
            case R.id.glasses:
                FirebaseCrashlytics.getInstance().setCustomKey("Location", "EditeImageActivity glasses clicked");

                addingNew = false;
                editoradd_btns_layout.setVisibility(View.INVISIBLE);

                hairstyleButton.setBackgroundResource(R.drawable.talbenia1);
                beardButton.setBackgroundResource(R.drawable.bb2);
                mustacheButton.setBackgroundResource(R.drawable.mustache1);
                smilyButton.setBackgroundResource(R.drawable.smalies1);
                tattoosButton.setBackgroundResource(R.drawable.tattoo1);
                glassesButton.setBackgroundResource(R.drawable.glasses2);
                hatsButton.setBackgroundResource(R.drawable.cap1);
                editImage_items.setAdapter(null);
                glassesAdapter = new AssetImageAdapter("glasses/", glassesFiles, this);
                editImage_items.setAdapter(glassesAdapter);
                break;
            case R.id.hats:
                FirebaseCrashlytics.getInstance().setCustomKey("Location", "EditeImageActivity hats clicked");

                addingNew = false;
                editoradd_btns_layout.setVisibility(View.INVISIBLE);

                hairstyleButton.setBackgroundResource(R.drawable.talbenia1);
                beardButton.setBackgroundResource(R.drawable.bb2);
                mustacheButton.setBackgroundResource(R.drawable.mustache1);
                smilyButton.setBackgroundResource(R.drawable.smalies1);
                tattoosButton.setBackgroundResource(R.drawable.tattoo1);
                glassesButton.setBackgroundResource(R.drawable.glasses1);
                hatsButton.setBackgroundResource(R.drawable.cap2);
                editImage_items.setAdapter(null);
                capAdapter = new AssetImageAdapter("cap/", capFiles, this);
                editImage_items.setAdapter(capAdapter);
                break;
            // Only the flag and button images change here; the flag takes effect on the next
            // smilies or tattoo item tap.
            case R.id.addNew:
                FirebaseCrashlytics.getInstance().setCustomKey("Location", "EditeImageActivity addNew clicked");
                addingNew = true;
                addNewButton.setBackgroundResource(R.drawable.add_new_sel);
                editButton.setBackgroundResource(R.drawable.edti_old);
                break;
            // Leaves add mode so the next smilies or tattoo tap goes through the add-or-replace
            // check again.
            case R.id.edit:
                FirebaseCrashlytics.getInstance().setCustomKey("Location", "EditeImageActivity edit clicked");

                addingNew = false;
                addNewButton.setBackgroundResource(R.drawable.add_new);
                editButton.setBackgroundResource(R.drawable.edti_old_sel);
                break;
            default:
                break;
        }
    }

    /**
     * Order matters: views are bound and listeners set first, the sticker view is configured, the
     * hairstyle list is shown, the crop screen is launched, and finally stickerView is added to
     * canvasFrame. Every listener registered here is this activity or an anonymous class inside
     * it.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edite_image);

        adManager = AdManager.getInstance(this);
        // An ad is requested only when the ad manager reports none available.
        if (adManager.isAdUnavailable()) {
            adManager.loadAd();
        }

        FirebaseCrashlytics.getInstance().setCustomKey("Location", "EditeImageActivity Start onCreate");

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int height = displaymetrics.heightPixels;
        int width = displaymetrics.widthPixels;

        selectedImageView = findViewById(R.id.selected_image);
        // Caps the photo view's height at the screen height divided by 1.6; on a 1920 px tall
        // screen the limit is 1200 px, and the width limit is the full screen width.
        selectedImageView.setMaxHeight((int) (height / 1.6));
        selectedImageView.setMaxWidth(width);
        selectedImageView.setOnTouchListener(this);

        hairstyleButton = findViewById(R.id.add_tattoo);
        hairstyleButton.setBackgroundResource(R.drawable.talbenia2);
        beardButton = findViewById(R.id.beard);
        mustacheButton = findViewById(R.id.mustache);
        smilyButton = findViewById(R.id.smily);
        tattoosButton = findViewById(R.id.tattoos);
        glassesButton = findViewById(R.id.glasses);
        hatsButton = findViewById(R.id.hats);
        seekBar = findViewById(R.id.opacity_seekbar);
        seekBar.setOnSeekChangeListener(this);

        hairstyleButton.setOnClickListener(this);
        beardButton.setOnClickListener(this);
        mustacheButton.setOnClickListener(this);
        smilyButton.setOnClickListener(this);
        tattoosButton.setOnClickListener(this);
        glassesButton.setOnClickListener(this);
        hatsButton.setOnClickListener(this);
        editoradd_btns_layout = findViewById(R.id.editOradd_layout);
        addNewButton = findViewById(R.id.addNew);
        addNewButton.setBackgroundResource(R.drawable.add_new);
        addNewButton.setOnClickListener(this);
        editButton = findViewById(R.id.edit);
        editButton.setBackgroundResource(R.drawable.edti_old_sel);
        editButton.setOnClickListener(this);

        // The sticker view is built in code rather than from the layout, and lives inside
        // canvasFrame so the frame's drawing cache includes it.
        stickerView = new StickerView(this);

        // Each icon gets a drawable, a second integer argument passed as given, and an event
        // object that decides what touching the icon does.
        BitmapStickerIcon deleteIcon = new BitmapStickerIcon(
                ContextCompat.getDrawable(this, R.drawable.sticker_ic_close_white_18dp),
                0);
        deleteIcon.setIconEvent(new DeleteIconEvent());

        BitmapStickerIcon zoomIcon = new BitmapStickerIcon(
                ContextCompat.getDrawable(this, R.drawable.sticker_ic_scale_white_18dp),
                3);
        zoomIcon.setIconEvent(new ZoomIconEvent());

        BitmapStickerIcon flipIcon = new BitmapStickerIcon(
                ContextCompat.getDrawable(this, R.drawable.sticker_ic_flip_white_18dp),
                1);

        flipIcon.setIconEvent(new FlipIconEvent());

        stickerView.setLocked(true);
        // Delete, zoom and flip icons are handed over in this order.
        stickerView.setIcons(Arrays.asList(deleteIcon, zoomIcon, flipIcon));
        stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerAdded(@NonNull Sticker sticker) {


            }

            // Finds the category of the clicked sticker by identity, makes it selectedSticker,
            // highlights that category's button and shows its list if it is not already shown, so
            // the next list tap replaces this sticker. A sticker matching none of the seven fields
            // changes nothing.
            @Override
            public void onStickerClicked(@NonNull Sticker sticker) {
                if (sticker == hairstyle_sticker) {
                    FirebaseCrashlytics.getInstance().setCustomKey("Location", "EditeImageActivity hair_sticker clicked");

                    selectedSticker = hairstyle_sticker;

                    hairstyleButton.setBackgroundResource(R.drawable.talbenia2);
                    beardButton.setBackgroundResource(R.drawable.bb2);
                    mustacheButton.setBackgroundResource(R.drawable.mustache1);
                    smilyButton.setBackgroundResource(R.drawable.smalies1);
                    tattoosButton.setBackgroundResource(R.drawable.tattoo1);
                    glassesButton.setBackgroundResource(R.drawable.glasses1);
                    hatsButton.setBackgroundResource(R.drawable.cap1);

                    // Because hairStyleAdapter starts as the same object as defaultAdapter, this
                    // comparison holds before the hairstyle button has ever been pressed.
                    if (editImage_items.getAdapter() != hairStyleAdapter) {
                        editImage_items.setAdapter(hairStyleAdapter);
                    }
                } else if (sticker == beard_sticker) {
                    FirebaseCrashlytics.getInstance().setCustomKey("Location", "EditeImageActivity beard_sticker clicked");

                    selectedSticker = beard_sticker;

                    hairstyleButton.setBackgroundResource(R.drawable.talbenia1);
                    beardButton.setBackgroundResource(R.drawable.bb3);
                    mustacheButton.setBackgroundResource(R.drawable.mustache1);
                    smilyButton.setBackgroundResource(R.drawable.smalies1);
                    tattoosButton.setBackgroundResource(R.drawable.tattoo1);
                    glassesButton.setBackgroundResource(R.drawable.glasses1);
                    hatsButton.setBackgroundResource(R.drawable.cap1);

                    if (editImage_items.getAdapter() != beardAdapter) {
                        editImage_items.setAdapter(beardAdapter);
                    }
                } else if (sticker == mustache_sticker) {
                    FirebaseCrashlytics.getInstance().setCustomKey("Location", "EditeImageActivity mustache_sticker clicked");

                    selectedSticker = mustache_sticker;

                    hairstyleButton.setBackgroundResource(R.drawable.talbenia1);
                    beardButton.setBackgroundResource(R.drawable.bb2);
                    mustacheButton.setBackgroundResource(R.drawable.mustache2);
                    smilyButton.setBackgroundResource(R.drawable.smalies1);
                    tattoosButton.setBackgroundResource(R.drawable.tattoo1);
                    glassesButton.setBackgroundResource(R.drawable.glasses1);
                    hatsButton.setBackgroundResource(R.drawable.cap1);

                    if (editImage_items.getAdapter() != mustacheAdapter) {
                        editImage_items.setAdapter(mustacheAdapter);
                    }
                } else if (sticker == smilies_sticker) {
                    FirebaseCrashlytics.getInstance().setCustomKey("Location", "EditeImageActivity smilies_sticker clicked");

                    selectedSticker = smilies_sticker;

                    hairstyleButton.setBackgroundResource(R.drawable.talbenia1);
                    beardButton.setBackgroundResource(R.drawable.bb2);
                    mustacheButton.setBackgroundResource(R.drawable.mustache1);
                    smilyButton.setBackgroundResource(R.drawable.smalies2);
                    tattoosButton.setBackgroundResource(R.drawable.tattoo1);
                    glassesButton.setBackgroundResource(R.drawable.glasses1);
                    hatsButton.setBackgroundResource(R.drawable.cap1);

                    if (editImage_items.getAdapter() != smilyAdapter) {
                        editImage_items.setAdapter(smilyAdapter);
                    }
                } else if (sticker == tattoo_sticker) {
                    FirebaseCrashlytics.getInstance().setCustomKey("Location", "EditeImageActivity tattoo_sticker clicked");

                    selectedSticker = tattoo_sticker;

                    hairstyleButton.setBackgroundResource(R.drawable.talbenia1);
                    beardButton.setBackgroundResource(R.drawable.bb2);
                    mustacheButton.setBackgroundResource(R.drawable.mustache1);
                    smilyButton.setBackgroundResource(R.drawable.smalies1);
                    tattoosButton.setBackgroundResource(R.drawable.tattaoo2);
                    glassesButton.setBackgroundResource(R.drawable.glasses1);
                    hatsButton.setBackgroundResource(R.drawable.cap1);

                    if (editImage_items.getAdapter() != tattooAdapter) {
                        editImage_items.setAdapter(tattooAdapter);
                    }

                } else if (sticker == glasses_sticker) {
                    FirebaseCrashlytics.getInstance().setCustomKey("Location", "EditeImageActivity glasses_sticker clicked");

                    selectedSticker = glasses_sticker;

                    hairstyleButton.setBackgroundResource(R.drawable.talbenia1);
                    beardButton.setBackgroundResource(R.drawable.bb2);
                    mustacheButton.setBackgroundResource(R.drawable.mustache1);
                    smilyButton.setBackgroundResource(R.drawable.smalies1);
                    tattoosButton.setBackgroundResource(R.drawable.tattoo1);
                    glassesButton.setBackgroundResource(R.drawable.glasses2);
                    hatsButton.setBackgroundResource(R.drawable.cap1);

                    if (editImage_items.getAdapter() != glassesAdapter) {
                        editImage_items.setAdapter(glassesAdapter);
                    }
                } else if (sticker == cap_sticker) {
                    FirebaseCrashlytics.getInstance().setCustomKey("Location", "EditeImageActivity cap_sticker clicked");

                    selectedSticker = cap_sticker;

                    hairstyleButton.setBackgroundResource(R.drawable.talbenia1);
                    beardButton.setBackgroundResource(R.drawable.bb2);
                    mustacheButton.setBackgroundResource(R.drawable.mustache1);
                    smilyButton.setBackgroundResource(R.drawable.smalies1);
                    tattoosButton.setBackgroundResource(R.drawable.tattoo1);
                    glassesButton.setBackgroundResource(R.drawable.glasses1);
                    hatsButton.setBackgroundResource(R.drawable.cap2);

                    if (editImage_items.getAdapter() != capAdapter) {
                        editImage_items.setAdapter(capAdapter);
                    }
                }
            }

            // Resets the counter of the deleted sticker's category so the next tap in that list
            // adds a new sticker. Only the sticker held in the category field matches; for smilies
            // or tattoos added in add mode, deleting an older one leaves the counter unchanged.
            @Override
            public void onStickerDeleted(@NonNull Sticker sticker) {
                if (sticker == hairstyle_sticker) {
                    hairstyleNumber = 0;
                } else if (sticker == beard_sticker) {
                    beardNumber = 0;
                } else if (sticker == mustache_sticker) {
                    mustacheNumber = 0;
                } else if (sticker == smilies_sticker) {
                    smiliesNumber = 0;
                } else if (sticker == tattoo_sticker) {
                    tattooNumber = 0;
                } else if (sticker == glasses_sticker) {
                    glassesNumber = 0;
                } else if (sticker == cap_sticker) {
                    capNumber = 0;
                }
            }

            @Override
            public void onStickerDragFinished(@NonNull Sticker sticker) {

            }

            // Marks the touched sticker as selected when it is one of the seven category fields,
            // which lets a later list tap replace it; other stickers leave selectedSticker
            // unchanged.
            @Override
            public void onStickerTouchedDown(@NonNull Sticker sticker) {
                if (sticker == hairstyle_sticker) {
                    selectedSticker = hairstyle_sticker;
                } else if (sticker == beard_sticker) {
                    selectedSticker = beard_sticker;
                } else if (sticker == mustache_sticker) {
                    selectedSticker = mustache_sticker;
                } else if (sticker == smilies_sticker) {
                    selectedSticker = smilies_sticker;
                } else if (sticker == tattoo_sticker) {
                    selectedSticker = tattoo_sticker;
                } else if (sticker == glasses_sticker) {
                    selectedSticker = glasses_sticker;
                } else if (sticker == cap_sticker) {
                    selectedSticker = cap_sticker;
                }
            }

            @Override
            public void onStickerZoomFinished(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerFlipped(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerTouchedUp(@NonNull Sticker sticker) {

            }
        });

        stickerViewList = new ArrayList<>();

        editImage_items = findViewById(R.id.editImage_items);

        // defaultAdapter shows the hairstyle list at start, as hairStyleAdapter until the add_tattoo
        // button creates a new one, so the hairstyle item handler accepts either adapter.
        hairStyleAdapter = defaultAdapter = new AssetImageAdapter("talbenia/", hairstyleFiles, this);
        editImage_items.setAdapter(defaultAdapter);

        // Item taps on the list go through this handler; the adapter currently set decides the
        // category, and position indexes that category's file array.
        editImage_items.addOnItemTouchListener(new RecyclerTouchListener(this, editImage_items, new RecyclerTouchListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                FirebaseCrashlytics.getInstance().setCustomKey("Location", "EditeImageActivity editImage_items.addOnItemTouchListener");

                // Within each category: a zero counter adds a new sticker, a selected category
                // sticker is replaced by a new one built from the tapped file, and otherwise a
                // toast asks the user to select it.
                try {
                    if (editImage_items.getAdapter() == hairStyleAdapter || editImage_items.getAdapter() == defaultAdapter) {
                        if (hairstyleNumber == 0) {

                            // Opens the asset by folder and file name; a name missing from assets
                            // throws IOException, which the outer catch absorbs.
                            InputStream stream = getAssets().open("talbenia/" + hairstyleFiles[position]);
                            stickerDrawable = Drawable.createFromStream(stream, null);
                            // The stream is closed after decoding, since createFromStream has read
                            // all it needs.
                            stream.close();
                            hairstyle_sticker = new DrawableSticker(stickerDrawable);
                            hairstyle_sticker.setTag("hairstyle");
                            stickerView.addSticker(hairstyle_sticker);

                            // The counter goes up only after the sticker was added, so a failed
                            // asset read leaves it at 0 and the next tap tries to add again.
                            hairstyleNumber++;

                        } else if (selectedSticker == hairstyle_sticker) {
                            InputStream stream = getAssets().open("talbenia/" + hairstyleFiles[position]);
                            stickerDrawable = Drawable.createFromStream(stream, null);
                            stream.close();
                            hairstyle_sticker = new DrawableSticker(stickerDrawable);
                            hairstyle_sticker.setTag("hairstyle");
                            stickerView.replaceSticker(hairstyle_sticker);
                            selectedSticker = hairstyle_sticker;
                        } else {
                            Toast.makeText(EditeImageActivity.this, "Please Select The Hairstyle!", Toast.LENGTH_SHORT).show();
                        }
                    } else if (editImage_items.getAdapter() == beardAdapter) {
                        if (beardNumber == 0) {

                            hairstyleAdded = false;
                            beardAdded = true;
                            mustacheAdded = false;
                            smilyAdded = false;
                            tattooAdded = false;
                            glassesAdded = false;
                            capAdded = false;

                            InputStream stream = getAssets().open("beard/" + beardFiles[position]);
                            stickerDrawable = Drawable.createFromStream(stream, null);
                            stream.close();
                            beard_sticker = new DrawableSticker(stickerDrawable);
                            beard_sticker.setTag("beard");
                            stickerView.addSticker(beard_sticker);

                            beardNumber++;

                        } else if (selectedSticker == beard_sticker) {
                            InputStream stream = getAssets().open("beard/" + beardFiles[position]);
                            stickerDrawable = Drawable.createFromStream(stream, null);
                            stream.close();
                            beard_sticker = new DrawableSticker(stickerDrawable);
                            stickerView.replaceSticker(beard_sticker);
                            selectedSticker = beard_sticker;
                        } else {
                            Toast.makeText(EditeImageActivity.this, "Please Select The Beard!", Toast.LENGTH_SHORT).show();
                        }
                    } else if (editImage_items.getAdapter() == mustacheAdapter) {
                        if (mustacheNumber == 0) {

                            InputStream stream = getAssets().open("mustach/" + mustacheFiles[position]);
                            stickerDrawable = Drawable.createFromStream(stream, null);
                            stream.close();
                            mustache_sticker = new DrawableSticker(stickerDrawable);

                            stickerView.addSticker(mustache_sticker);

                            mustacheNumber++;

                        } else if (selectedSticker == mustache_sticker) {
                            InputStream stream = getAssets().open("mustach/" + mustacheFiles[position]);
                            stickerDrawable = Drawable.createFromStream(stream, null);
                            stream.close();
                            mustache_sticker = new DrawableSticker(stickerDrawable);

                            stickerView.replaceSticker(mustache_sticker);
                            selectedSticker = mustache_sticker;
                        } else {
                            Toast.makeText(EditeImageActivity.this, "Please Select The added Mustache!", Toast.LENGTH_SHORT).show();
                        }
                    } else if (editImage_items.getAdapter() == smilyAdapter) {

                        // Smilies and tattoos show the add/edit row so the user can switch between
                        // adding more and replacing the selected one.
                        editoradd_btns_layout.setVisibility(View.VISIBLE);
                        // in add mode a new smiley is added instead of the usual add/replace check
                        if (addingNew) {
                            InputStream stream = getAssets().open("smilies/" + smilyFiles[position]);
                            stickerDrawable = Drawable.createFromStream(stream, null);
                            stream.close();
                            smilies_sticker = new DrawableSticker(stickerDrawable);
                            stickerView.addSticker(smilies_sticker);
                            smiliesNumber++;

                        } else if (smiliesNumber == 0) {
                            InputStream stream = getAssets().open("smilies/" + smilyFiles[position]);
                            stickerDrawable = Drawable.createFromStream(stream, null);
                            stream.close();
                            smilies_sticker = new DrawableSticker(stickerDrawable);
                            stickerView.addSticker(smilies_sticker);
                            smiliesNumber++;

                        } else if (selectedSticker == smilies_sticker) {
                            InputStream stream = getAssets().open("smilies/" + smilyFiles[position]);
                            stickerDrawable = Drawable.createFromStream(stream, null);
                            stream.close();
                            smilies_sticker = new DrawableSticker(stickerDrawable);
                            stickerView.replaceSticker(smilies_sticker);
                            selectedSticker = smilies_sticker;
                        } else {
                            Toast.makeText(EditeImageActivity.this, "Please Select The added smilies!", Toast.LENGTH_SHORT).show();
                        }

                    } else if (editImage_items.getAdapter() == tattooAdapter) {

                        // Same three-way logic as smilies: add mode always adds and raises the
                        // counter, a zero counter adds the first one, and otherwise only the
                        // selected tattoo sticker is replaced.
                        editoradd_btns_layout.setVisibility(View.VISIBLE);
                        if (addingNew) {
                            InputStream stream = getAssets().open("tattoos/" + tattooFiles[position]);
                            stickerDrawable = Drawable.createFromStream(stream, null);
                            stream.close();
                            tattoo_sticker = new DrawableSticker(stickerDrawable);
                            stickerView.addSticker(tattoo_sticker);
                            tattooNumber++;

                        } else if (tattooNumber == 0) {
                            InputStream stream = getAssets().open("tattoos/" + tattooFiles[position]);
                            stickerDrawable = Drawable.createFromStream(stream, null);
                            stream.close();
                            tattoo_sticker = new DrawableSticker(stickerDrawable);
                            stickerView.addSticker(tattoo_sticker);
                            tattooNumber++;

                        } else if (selectedSticker == tattoo_sticker) {
                            InputStream stream = getAssets().open("tattoos/" + tattooFiles[position]);
                            stickerDrawable = Drawable.createFromStream(stream, null);
                            stream.close();
                            tattoo_sticker = new DrawableSticker(stickerDrawable);
                            stickerView.replaceSticker(tattoo_sticker);
                            selectedSticker = tattoo_sticker;
                        } else {
                            Toast.makeText(EditeImageActivity.this, "Please Select The added tattoo!", Toast.LENGTH_SHORT).show();
                        }

                    } else if (editImage_items.getAdapter() == glassesAdapter) {
                        // Glasses allow a single sticker: the first tap adds it and later taps
                        // replace it only while it is selected.
                        if (glassesNumber == 0) {

                            InputStream stream = getAssets().open("glasses/" + glassesFiles[position]);
                            stickerDrawable = Drawable.createFromStream(stream, null);
                            stream.close();
                            glasses_sticker = new DrawableSticker(stickerDrawable);

                            stickerView.addSticker(glasses_sticker);

                            glassesNumber++;

                        } else if (selectedSticker == glasses_sticker) {
                            InputStream stream = getAssets().open("glasses/" + glassesFiles[position]);
                            stickerDrawable = Drawable.createFromStream(stream, null);
                            stream.close();
                            glasses_sticker = new DrawableSticker(stickerDrawable);
                            stickerView.replaceSticker(glasses_sticker);
                            selectedSticker = glasses_sticker;
                        } else {
                            Toast.makeText(EditeImageActivity.this, "Please Select The added glasses!", Toast.LENGTH_SHORT).show();
                        }

                    } else if (editImage_items.getAdapter() == capAdapter) {
                        // Caps follow the same single-sticker rule as glasses.
                        if (capNumber == 0) {

                            InputStream stream = getAssets().open("cap/" + capFiles[position]);
                            stickerDrawable = Drawable.createFromStream(stream, null);
                            stream.close();
                            cap_sticker = new DrawableSticker(stickerDrawable);

                            stickerView.addSticker(cap_sticker);

                            capNumber++;

                        } else if (selectedSticker == cap_sticker) {
                            InputStream stream = getAssets().open("cap/" + capFiles[position]);
                            stickerDrawable = Drawable.createFromStream(stream, null);
                            stream.close();
                            cap_sticker = new DrawableSticker(stickerDrawable);
                            stickerView.replaceSticker(cap_sticker);
                            selectedSticker = cap_sticker;
                        } else {
                            Toast.makeText(EditeImageActivity.this, "Please Select The added cap!", Toast.LENGTH_SHORT).show();
                        }

                    }
                } catch (IOException exception) {
                }
            }


            @Override
            public void onItemLongClick(View view, int position) {

            }

            @Override
            public void onItemDoubleClick(View view, int position) {

            }
        }));

        stickerViewList = new ArrayList<>();

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {

            // The extra must be present when any extras exist, since Uri.parse is given its value
            // directly.
            myImageUri = Uri.parse(intent.getStringExtra("image-uri"));

        }

        // The crop screen opens on every creation, and its result returns through onActivityResult
        // with request code 203, where the photo is finally shown.
        CropImage.activity(myImageUri).start(EditeImageActivity.this);


        // A plain click on the sticker view clears the handling flag.
        stickerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (stickerView.isHandlingSticker()) {
                    stickerView.setHandlingSticker(false);
                }
            }
        });

        canvasFrame = findViewById(R.id.canvas);
        // The frame shares onTouch with the photo view, so touches on either toggle the handling
        // flag.
        canvasFrame.setOnTouchListener(this);
        canvasFrame.addView(stickerView);

        FirebaseCrashlytics.getInstance().setCustomKey("Location", "EditeImageActivity End onCreate");
    }
    /**
     * Keeps a reference to the done item so onActivityResult can show it later.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        done_editing = menu.findItem(R.id.done_editing);
        return true;
    }

    /**
     * Home finishes the activity. The done item and the edit item both go on to save the picture,
     * edit first leaving add mode and turning edit mode on; any other id goes to super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        FirebaseCrashlytics.getInstance().setCustomKey("Location", "EditeImageActivity Start onOptionsItemSelected");
        int id = item.getItemId();
        if(item.getItemId() == android.R.id.home){
            finish();
            return true;
        }
        if (id != R.id.done_editing) {
            if (id != R.id.edit) {
                return super.onOptionsItemSelected(item);
            }
            FirebaseCrashlytics.getInstance().setCustomKey("Location", "EditeImageActivity edit clicked");
            addingNew = false;
            isEditMode = true;
        }
        // the edit item goes on to finish the image as well
        FirebaseCrashlytics.getInstance().setCustomKey("Location", "EditeImageActivity done_editing clicked");

        // The handling flag is set before the capture and the offsets are taken right after, so
        // both reflect the layout at this moment.
        stickerView.setHandlingSticker(true);

        // Fills offsetX and offsetY, which createCombinedBitmap reads as the sticker layer's
        // position.
        computeStickerLocation();

        StickerView sticker_view;
        for (int i = 0; i < stickerViewList.size(); i++) {
            sticker_view = stickerViewList.get(i);
        }

        // Drawing caches are turned on for both views, and the photo view's cache is built now so
        // getDrawingCache has content to copy below.
        canvasFrame.setDrawingCacheEnabled(true);
        selectedImageView.setDrawingCacheEnabled(true);
        selectedImageView.buildDrawingCache();

        // A photo view with no drawable means no crop has been shown yet, so nothing is saved and
        // a toast asks for an image.
        if (selectedImageView.getDrawable() != null) {
            bmOverlay = Bitmap.createBitmap(selectedImageView.getDrawingCache());
            Bitmap stickerBitmap = Bitmap.createBitmap(canvasFrame.getDrawingCache());

            finalBitmap = createCombinedBitmap(bmOverlay, stickerBitmap);
            // saveImageToFile returns null when writing fails, and DoneImageActivity is started
            // only when it succeeded; the intent carries no extras, the file name being the fixed
            // "doneImage".
            String filename = saveImageToFile(finalBitmap);
            Intent intent = new Intent(this, DoneImageActivity.class);
            if (filename != null) startActivity(intent);

            for (int i = 0; i < stickerViewList.size(); i++) {
                sticker_view = stickerViewList.get(i);
            }

            // Both captures are recycled after saving; finalBitmap stays in its field.
            bmOverlay.recycle();
            stickerBitmap.recycle();
        } else {

            Toast.makeText(this, "Please Select Image First", Toast.LENGTH_SHORT).show();
        }
        return true;
    }

    /**
     * Flips the sticker view's handling flag for every event delivered to the photo view or frame,
     * then returns false so the event is not consumed and still reaches the view's normal
     * handling.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        FirebaseCrashlytics.getInstance().setCustomKey("Location", "EditeImageActivity Start onTouch");

        if (stickerView.isHandlingSticker()) {
            stickerView.setHandlingSticker(false);

        } else {
            stickerView.setHandlingSticker(true);

        }
        FirebaseCrashlytics.getInstance().setCustomKey("Location", "EditeImageActivity End onTouch");

        return false;
    }



    /**
     * Compresses the bitmap to JPEG at quality 100 in memory, then writes the bytes to "doneImage"
     * in the app's private files directory, replacing any earlier contents. JPEG has no alpha, so
     * transparent pixels are flattened. Any exception is caught and turns the result into null,
     * which the caller treats as failure.
     */
    public String saveImageToFile(Bitmap bitmap){
        FirebaseCrashlytics.getInstance().setCustomKey("Location", "EditeImageActivity Start createImageFromBitmap");
        String filename = "doneImage";
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
            FileOutputStream fo = openFileOutput(filename, Context.MODE_PRIVATE);
            fo.write(bytes.toByteArray());
            fo.close();
        } catch (Exception e) {
            e.printStackTrace();
            filename = null;
        }
        FirebaseCrashlytics.getInstance().setCustomKey("Location", "EditeImageActivity End createImageFromBitmap");
        return filename;
    }

    /**
     * Takes window coordinates of canvasFrame and of selectedImageView and stores the frame's
     * offset relative to the image. A frame at (0, 300) and an image at (0, 260) give offset (0,
     * 40), so createCombinedBitmap draws the sticker layer 40 px down.
     */
    public void computeStickerLocation(){

        FirebaseCrashlytics.getInstance().setCustomKey("Location", "EditeImageActivity Start getLocation");

        int [] sticker_location = new int[2];
        canvasFrame.getLocationInWindow(sticker_location);
        stickerX = sticker_location[0];
        stickerY = sticker_location[1];

        int [] image_location = new int[2];
        selectedImageView.getLocationInWindow(image_location);
        imageX = image_location[0];
        imageY = image_location[1];

        offsetX = stickerX - imageX;
        offsetY = stickerY - imageY;
        FirebaseCrashlytics.getInstance().setCustomKey("Location", "EditeImageActivity Start getLocation");
    }

    /**
     * Called from the smilies and tattoo buttons: turns add mode off, sets edit mode, and restores
     * the unselected add-new image and the selected edit image.
     */
    public void resetAddOrEditButtons(){
        FirebaseCrashlytics.getInstance().setCustomKey("Location", "EditeImageActivity Start resetAddOrEditBtn");
        addingNew = false;
        isEditMode = true;
        addNewButton.setBackgroundResource(R.drawable.add_new);
        editButton.setBackgroundResource(R.drawable.edti_old_sel);
        FirebaseCrashlytics.getInstance().setCustomKey("Location", "EditeImageActivity End resetAddOrEditBtn");
    }

    /**
     * The AdapterView callback does nothing; list taps arrive through the RecyclerTouchListener
     * set in onCreate.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
