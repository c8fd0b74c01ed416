/*
 * Shows a bottom sheet with three tappable rows, reports the chosen option to the hosting context
 * as a fixed string, and then closes itself. onAttach requires the context to implement
 * OptionListener, so once the fragment is attached the click handlers can rely on the listener
 * being set.
 */
package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.talbenia.menhairstyle.R;

public class BottomSheetFragment extends BottomSheetDialogFragment {

    /**
     * Set in onAttach to the hosting context itself; every click handler reports through it.
     */
    private OptionListener listener;


    /**
     * Receives one of "rateus", "shareapp" or "privacy".
     */
    public interface OptionListener {
        void onOptionSelected(String option);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A context that does not implement OptionListener makes the cast fail, and the rethrown
        // exception carries only the context's toString() as its message, so attaching to such a
        // host fails at once.
        try {
            listener = (OptionListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString());
        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FirebaseCrashlytics.getInstance().setCustomKey("Location","BottomSheetFragment Start onCreateView");
        // Inflated with attachToRoot set to false, because the dialog fragment adds the returned
        // view itself.
        View v = inflater.inflate(R.layout.bottom_sheet, container, false);

        // The layout must provide these ids as LinearLayouts, or the lookups and listener setup
        // fail.
        LinearLayout rateUsItem = v.findViewById(R.id.rating_btn);
        LinearLayout shareAppItem = v.findViewById(R.id.share_app);
        LinearLayout privacyItem = v.findViewById(R.id.privacy);

        // The host receives these exact strings, so renaming one breaks its matching; the option
        // is reported before dismiss() runs.
        rateUsItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onOptionSelected("rateus");
                dismiss();
            }
        });

        shareAppItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onOptionSelected("shareapp");
                dismiss();
            }
        });

        privacyItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onOptionSelected("privacy");
                dismiss();
            }
        });

        FirebaseCrashlytics.getInstance().setCustomKey("Location","BottomSheetFragment End onCreateView");
        return v;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
