package app.gallery;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.talbenia.menhairstyle.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows images read from the app's assets, one per entry in names.
 */
public class AssetImageAdapter extends RecyclerView.Adapter<AssetImageAdapter.ImageHolder> {

    private String[] names;
    String[] labels;
    String basePath;
    Context context;

    //constructor for the recyclerview class
    public AssetImageAdapter(String basePathName, String[] assets, android.content.Context context){
        this.names = assets;
        this.labels = labels;
        this.basePath = basePathName;
        this.context = context;
    }

    //binding the image to the item
    @Override
    public void onBindViewHolder(ImageHolder holder, final int position) {
        //Settting the images to the placeholders using drawables.
        try (InputStream stream = context.getAssets().open(basePath+names[position])) {
            // basePath and the name are joined with no separator, so basePath must end with "/"
            // (e.g. "styles/" + "a.png" gives "styles/a.png"). Each bind opens and decodes the
            // file on the calling thread.
            Drawable drawable = Drawable.createFromStream(stream, null);
            holder.image.setImageDrawable(drawable);
        } catch (IOException ignored) {

        }
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating the items created for the listview/recyclerview
        View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_item, parent, false);
        return new ImageHolder(listItem);
    }

    @Override
    public int getItemCount() {

        // names must be non-null; its length fixes the item count.
        return names.length;
    }

    //creating the items
    public static class ImageHolder extends RecyclerView.ViewHolder{
        public ImageView image;

        public  ImageHolder(View itemView){
            super(itemView);
            // card_item must define mainCategories as an ImageView, or this assignment throws
            // ClassCastException.
            image = itemView.findViewById(R.id.mainCategories);
        }

        }

    }
