/*
 * A RecyclerView adapter that lists hairstyle items, each with a thumbnail and a name. The row
 * count comes from items alone. On bind, the item's image name is resolved to a drawable resource
 * ID and loaded with Picasso. Each holder sets its thumbnail height from the screen width when it
 * is created.
 */
package app.gallery;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talbenia.menhairstyle.R;
import com.squareup.picasso.Picasso;

import app.model.Hairstyle;

import java.util.ArrayList;
import java.util.List;

public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.VideoHolder> {
    int[] ids;
    String baseUrl = "https://www.youtube.com/watch?v=";
    List<Hairstyle> items =  new ArrayList<>();
    Activity activity;
    boolean enabled;
    View lastView;

    public VideoListAdapter(Activity activity, int[] videoids, List<Hairstyle> items){
        this.ids = videoids;
        this.activity = activity;
        this.enabled = enabled;
        this.items = items;
    }

    @Override
    public VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        lastView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_main_items, parent, false);
        return new VideoHolder(lastView);
    }

    @Override
    public int getItemCount() {
        // items must be non-null, or this throws NullPointerException.
        return items.size();

    }

    @Override
    public void onBindViewHolder(VideoHolder holder, int position) {
        String thumbnail = items.get(position).getImageName();
        String desc = items.get(position).getName();

        holder.bind(thumbnail,desc);
    }


    public class VideoHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public TextView nameView;

        public VideoHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.videos_list_image);
            nameView = itemView.findViewById(R.id.name);
            int width = activity.getWindowManager().getDefaultDisplay().getWidth();
            ViewGroup.LayoutParams params = thumbnail.getLayoutParams();
            // The height is the screen width divided by 2.2 and then truncated, so a
            // 1080-pixel-wide screen gives 1080 / 2.2 = 490.9, which becomes 490.
            params.height = (int) (width / 2.2);
        }

        public void bind(String thumbnailImg, String desc){
            // Logs each image name that is bound, under the tag "Hairstyle".
            Log.d("Hairstyle",thumbnailImg);
            int identifier = activity.getResources().getIdentifier(thumbnailImg,
                    "drawable", activity.getPackageName());
            // getIdentifier returns 0 for an unknown name, and Picasso throws
            // IllegalArgumentException when asked to load resource ID 0.
            Picasso.get().load(identifier).into(thumbnail);
            nameView.setText(desc);
        }
    }
}
