/*
 * Shows blog titles read from a local SQLite database in a vertical list, and opens a centered
 * popup with the tapped entry's title and description. onCreate loads the rows into two parallel
 * arrays before building the adapter, so the arrays exist before any view or tap uses them. A tap,
 * detected by the nested touch listener, dims the main layout and shows the popup; dismissing the
 * popup restores full opacity. Crashlytics records each method's start and end under one custom
 * key.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.talbenia.menhairstyle.R;

import app.gallery.MainMenuAdapter;

public class BlogListFragment extends Fragment {
    View rootView;
    LinearLayout mainLayout;
    boolean viewCreated;
    MainMenuAdapter adapter;
    /**
     * Parallel arrays filled by loadBlogs: index i of each comes from the same database row, and a
     * list position indexes both.
     */
    String[] titles,descriptions;
    RecyclerView blogList;
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each setCustomKey call overwrites the same Location key, so a crash report carries the
        // last start or end marker reached.
        FirebaseCrashlytics.getInstance().setCustomKey("Location","Butterfly Start onCreate");
        // Must run before the adapter is built, because the adapter takes the titles array filled
        // here.
        loadBlogs();
        adapter=new MainMenuAdapter(getActivity(),titles);
        FirebaseCrashlytics.getInstance().setCustomKey("Location","Butterfly End onCreate");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FirebaseCrashlytics.getInstance().setCustomKey("Location","Butterfly Start onCreateView");
        rootView=inflater.inflate(R.layout.activity_main,container,false);
        viewCreated=true;

        mainLayout=rootView.findViewById(R.id.mainlayout);
        blogList = rootView.findViewById(R.id.comingSoon_grid);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        blogList.setLayoutManager(layoutManager);

        blogList.setAdapter(adapter);
        // A tap hands the item's adapter position to showDetailsPopup, and the main layout stays
        // at 20% opacity until the popup's dismiss listener sets it back to 1.
        blogList.addOnItemTouchListener(new RecyclerTouchListener(getContext(), blogList, new OnItemClickListener() {
            public void onItemClick(View view, int position) {
                showDetailsPopup(rootView,position);
                mainLayout.setAlpha(0.2f);
            }
        }));

        FirebaseCrashlytics.getInstance().setCustomKey("Location","Butterfly End onCreateView");
        return rootView;
    }

    public void loadBlogs(){
        FirebaseCrashlytics.getInstance().setCustomKey("Location","Butterfly Start fetch_latest");
        @SuppressLint("WrongConstant")
        SQLiteDatabase dbObj = getActivity().openOrCreateDatabase("Blogs",Context.MODE_PRIVATE,null);
        @SuppressLint("Recycle")
        Cursor cursor = dbObj.rawQuery("select * from blogs",null);
        // Both arrays are sized to the row count; an empty table gives zero-length arrays, and
        // moveToLast returns false, so the loop is skipped.
        titles=new String[cursor.getCount()];
        descriptions=new String[cursor.getCount()];
        int i=0;
        // Rows are walked from last to first, so rows A, B, C are stored as titles {C, B, A}, and
        // list position 0 shows the last row.
        if(cursor.moveToLast()){
            do{
                // getColumnIndexOrThrow throws IllegalArgumentException if the table has no title
                // or description column.
                titles[i]=cursor.getString(cursor.getColumnIndexOrThrow("title"));
                descriptions[i]=cursor.getString(cursor.getColumnIndexOrThrow("description"));
                i++;
            }while (cursor.moveToPrevious());
        }
        cursor.close();
        dbObj.close();
        FirebaseCrashlytics.getInstance().setCustomKey("Location","Butterfly End fetch_latest");
    }

    public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private GestureDetector gestureDetector;
        private BlogListFragment.OnItemClickListener clickListener;

        public RecyclerTouchListener(Context context, RecyclerView recyclerView, final BlogListFragment.OnItemClickListener clickListener) {
            this.clickListener = clickListener;
            // The detector reports true only for a completed single tap, so down, move and fling
            // events never trigger a click.
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            // Every event passes through the detector; the click fires only when the tap lands on
            // a child view.
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onItemClick(child, rv.getChildAdapterPosition(child));
            }
            // Returning false leaves scrolling and all other handling to the RecyclerView, and for
            // the same reason onTouchEvent below is never called.
            return false;
        }

        @Override
        public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    }

    /**
     * Builds a new popup on each call from the fonts_popup layout and fills it from titles and
     * descriptions at pos, which must be a valid index into both.
     */
    private void showDetailsPopup(View layout, int pos){
        FirebaseCrashlytics.getInstance().setCustomKey("Location","Butterfly Start displayDetailsPopupWindow");
        PopupWindow popupWindow = new PopupWindow(getActivity());
        LayoutInflater inflater = getLayoutInflater();
        View popupView = inflater.inflate(R.layout.fonts_popup, null);
        popupWindow.setContentView(popupView);

        TextView title = popupView.findViewById(R.id.title);
        TextView desc = popupView.findViewById(R.id.desc);

        title.setText(titles[pos]);
        desc.setText(descriptions[pos]);

        popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        // Outside-touchable plus focusable lets a tap outside the popup or the back key dismiss
        // it, which triggers the alpha reset.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener(){
            @Override
            public void onDismiss() {
                mainLayout.setAlpha(1f);
            }
        });
        // Centered in the window of the given view, then shifted 10 pixels right and 10 down.
        popupWindow.showAtLocation(layout, Gravity.CENTER, 10, 10);
        FirebaseCrashlytics.getInstance().setCustomKey("Location","Butterfly End displayDetailsPopupWindow");
    }
}
