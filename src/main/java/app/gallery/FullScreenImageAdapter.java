/*
 * A ViewPager adapter that shows one full-screen page per hairstyle item. Each page shows the
 * item's drawable, looked up by name at run time, along with its name and description, plus
 * buttons to save, share and open a details dialog. Sharing decodes the drawable into a bitmap and
 * shows a progress dialog the user cannot cancel. It then writes a PNG into the cache's images
 * folder on a background thread and posts back to the main thread, which dismisses the dialog and
 * opens a chooser with a FileProvider content URI. The bitmap field is shared by every page and is
 * overwritten on each save or share click.
 */
package app.gallery;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talbenia.menhairstyle.Activities.FullScreenViewActivity;
import com.talbenia.menhairstyle.R;
import com.talbenia.menhairstyle.helper.TouchImageView;

import app.model.Hairstyle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FullScreenImageAdapter extends PagerAdapter {
    private AppCompatActivity activity;

    private LayoutInflater inflater;
    Bitmap bitmap;
    boolean enabled;
    /**
     * The constructor replaces this empty list with its argument, which may be null; getCount
     * guards against that case.
     */
    List<Hairstyle> items = new ArrayList<>();

    // constructor
    public FullScreenImageAdapter(AppCompatActivity activity,
                                  List<Hairstyle> items,boolean enabled) {
        this.activity = activity;
        this.enabled = enabled;
        this.items = items;
    }

    /**
     * Runs on the main thread after saveAndShare has written cache/images/image.png.
     * FileProvider.getUriForFile throws if no provider is registered under packageName +
     * ".provider" or if that path is not configured for it.
     */
    private void shareImage(ProgressDialog progressDialog) {
        File imagePath = new File(activity.getCacheDir(), "images");
        File newFile = new File(imagePath, "image.png");

        Uri contentUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", newFile);

        // The dialog is dismissed before the chooser opens, so it never stays on screen behind the
        // other app.
        progressDialog.dismiss();
        if (contentUri != null) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND); // Action to perform
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // temp permission for receiving app to read this file
            shareIntent.setDataAndType(contentUri, activity.getContentResolver().getType(contentUri));
            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri); // Set the attachment

            activity.startActivity(Intent.createChooser(shareIntent, "Choose an app"));
        }


    }

    /**
     * Runs on the executor thread. Every share writes to the same image.png, so a later share
     * overwrites the earlier file.
     */
    private void saveAndShare(Bitmap bitmap, Handler handler, ProgressDialog progressDialog) {
        try {
            File file = new File(activity.getCacheDir(), "images");
            // The result of mkdirs is ignored because it is false when the folder already exists.
            // If the folder really could not be made, the FileOutputStream throws and the catch
            // below handles it.
            file.mkdirs();
            FileOutputStream fos = new FileOutputStream(file + "/image.png");
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            // Nothing is shared when the picture could not be written.
            handler.post(progressDialog::dismiss);
            return;
        }


        // Starting an activity and touching the dialog must happen on the main thread, so the work
        // is posted to the main-looper handler.
        handler.post(() -> {
            shareImage(progressDialog);
        });
    }

    @Override
    public int getCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The object is the view returned by instantiateItem. The cast throws ClassCastException
        // unless the layout's root is a RelativeLayout.
        return view == ((RelativeLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        TouchImageView imgDisplay;
        Button save, share;
        inflater = activity.getLayoutInflater();
        // attachToRoot is false because the view is added to the pager explicitly below.
        View viewLayout = inflater.inflate(R.layout.layout_fullscreen_image,
                container, false);
        imgDisplay = viewLayout.findViewById(R.id.imgDisplay);
        save = viewLayout.findViewById(R.id.save);
        share = viewLayout.findViewById(R.id.share);

        TextView name = viewLayout.findViewById(R.id.name);
        TextView desc = viewLayout.findViewById(R.id.desc);
        TextView readmore = viewLayout.findViewById(R.id.readMore);

        // The listeners below read items.get(position) when clicked, not when the page is built,
        // so they use whatever the list holds at that index at click time.
        name.setText(items.get(position).getName());
        desc.setText(items.get(position).getDescription());
        readmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDetailsDialog(activity, items.get(position).getName(), items.get(position).getDescription());
            }
        });


        // getIdentifier returns 0 when no drawable has this name.
        int identifier = activity.getResources().getIdentifier(items.get(position).getImageName(),
                "drawable", activity.getPackageName());
        imgDisplay.setImageResource(identifier);

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the host activity is not a FullScreenViewActivity, the save button does
                // nothing.
                if (activity instanceof FullScreenViewActivity) {
                    bitmap = BitmapFactory.decodeResource(activity.getResources(),
                            identifier);
                    ((FullScreenViewActivity) activity).saveImage(bitmap);
                }


            }
        });


        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bitmap is decoded on the main thread when the button is clicked; only the
                // file write is moved off it.
                bitmap = BitmapFactory.decodeResource(activity.getResources(),
                        identifier);
                prepareShare(bitmap);

            }
        });

        ((ViewPager) container).addView(viewLayout);

        // The same view is the key object that ViewPager later passes to isViewFromObject and
        // destroyItem.
        return viewLayout;
    }


    /**
     * Each call creates its own single-thread executor. The progress dialog cannot be cancelled,
     * so it stays until saveAndShare dismisses it on success or failure.
     */
    public void prepareShare(Bitmap bitmap) {
        ExecutorService myExecutor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());
        ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Preparing Image");
        progressDialog.setCancelable(false);
        progressDialog.show();
        myExecutor.execute(() -> {
            saveAndShare(bitmap, handler, progressDialog);
        });
        // The thread ends once the picture is written.
        myExecutor.shutdown();

    }

    /**
     * The two Crashlytics custom keys around this method show in crash reports whether a crash
     * happened while the dialog was being built.
     */
    public void showDetailsDialog(Activity activity, String name, String desc) {

        com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().setCustomKey("Location", "FullScreenImageAdapter Start showDialog");
        final Dialog dialog = new Dialog(activity);
        // requestWindowFeature must be called before setContentView, or Android throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The dialog cannot be cancelled by back or outside taps, so close_btn is the only way to
        // dismiss it.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.hair_styledetails_dialog);
        // A transparent window background leaves only the layout's own background visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        ImageButton cancel_btn = dialog.findViewById(R.id.close_btn);

        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });



        TextView nametv = dialog.findViewById(R.id.name_tv);
        TextView des = dialog.findViewById(R.id.des_tv);

        nametv.setText(name);
        des.setText(desc);
        dialog.show();
        com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().setCustomKey("Location", "FullScreenImageAdapter End showDialog");
    }


    /**
     * Like isViewFromObject, this cast requires a RelativeLayout root.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((RelativeLayout) object);

    }
}
