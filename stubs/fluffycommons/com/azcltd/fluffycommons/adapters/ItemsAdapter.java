// Stand-in for fluffycommons (com.azcltd.fluffycommons.adapters.ItemsAdapter): a BaseAdapter over a
// list of items. The list given to setItemsList is kept by reference, so a caller may change it in
// place and call notifyDataSetChanged(). getView makes a row with createView when there is none
// to reuse, then always fills it with bindView.
package com.azcltd.fluffycommons.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemsAdapter<T> extends BaseAdapter {

    private final LayoutInflater inflater;
    private List<T> items = new ArrayList<T>();

    public ItemsAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    public void setItemsList(List<T> items) {
        this.items = items == null ? new ArrayList<T>() : items;
        notifyDataSetChanged();
    }

    protected abstract View createView(T item, int pos, ViewGroup parent, LayoutInflater inflater);

    protected abstract void bindView(T item, int pos, View convertView);

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        T item = getItem(position);
        View view = convertView != null ? convertView : createView(item, position, parent, inflater);
        bindView(item, position, view);
        return view;
    }
}
