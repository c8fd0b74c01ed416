/*
 * ButterKnife binding that assigns the fragment's recyclerView from the inflated view, failing if
 * R.id.recycler_view is missing, and clears it in unbind.
 */
package com.talbenia.menhairstyle;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class FiltersListFragment_ViewBinding implements Unbinder {
    private FiltersListFragment target;

    public FiltersListFragment_ViewBinding(FiltersListFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        FiltersListFragment target = this.target;
        // A second unbind throws because the target was already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
    }
}
