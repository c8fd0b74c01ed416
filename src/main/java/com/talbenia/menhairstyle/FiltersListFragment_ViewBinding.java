package com.talbenia.menhairstyle;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import bindings.ViewFinder;

public class FiltersListFragment_ViewBinding implements Unbinder {
    private FiltersListFragment target;

    public FiltersListFragment_ViewBinding(FiltersListFragment target, View source) {
        this.target = target;

        target.recyclerView = ViewFinder.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }
}
