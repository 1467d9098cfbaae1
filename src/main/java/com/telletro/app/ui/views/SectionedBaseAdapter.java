package com.telletro.app.ui.views;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * An adapter of sections for PinnedHeaderListView: each section is one header row followed by its
 * items, so the flat list of section k starts at the sum of (count + 1) of the sections before it.
 * Headers and items are told apart by view type, so a header view is never recycled as an item.
 */
public abstract class SectionedBaseAdapter extends BaseAdapter {

    /**
     * View types must stay within 0 to getViewTypeCount() - 1 for the list's view recycler.
     */
    private static final int HEADER_VIEW_TYPE = 0;
    private static final int ITEM_VIEW_TYPE = 1;

    public abstract Object getItem(int section, int position);

    public abstract long getItemId(int section, int position);

    public abstract int getSectionCount();

    public abstract int getCountForSection(int section);

    public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

    public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

    @Override
    public final int getCount() {
        // Each section adds one header row, even when it has no items: sections of 2 and 0 items
        // give 3 + 1 = 4 rows.
        int count = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            count += getCountForSection(section) + 1;
        }
        return count;
    }

    /** The item at a flat position, or null for a header row. */
    @Override
    public final Object getItem(int position) {
        if (isSectionHeader(position)) {
            return null;
        }
        return getItem(getSectionForPosition(position), getPositionInSectionForPosition(position));
    }

    @Override
    public final long getItemId(int position) {
        // -1 stands for a header row, which has no id of its own.
        if (isSectionHeader(position)) {
            return -1;
        }
        return getItemId(getSectionForPosition(position), getPositionInSectionForPosition(position));
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        int section = getSectionForPosition(position);
        if (isSectionHeader(position)) {
            return getSectionHeaderView(section, convertView, parent);
        }
        return getItemView(section, getPositionInSectionForPosition(position), convertView, parent);
    }

    @Override
    public final int getViewTypeCount() {
        return 2;
    }

    @Override
    public final int getItemViewType(int position) {
        return isSectionHeader(position) ? HEADER_VIEW_TYPE : ITEM_VIEW_TYPE;
    }

    /** The section a flat position belongs to (its header row or one of its items). */
    public final int getSectionForPosition(int position) {
        // Every flat lookup walks the sections from the first, so its cost grows with the section
        // count.
        int start = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            int end = start + getCountForSection(section) + 1;
            if (position >= start && position < end) {
                return section;
            }
            start = end;
        }
        // A position past the last row falls back to section 0.
        return 0;
    }

    /** The index within its section of the item at a flat position; -1 for a header row. */
    public int getPositionInSectionForPosition(int position) {
        int start = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            int end = start + getCountForSection(section) + 1;
            if (position >= start && position < end) {
                // Subtracting 1 skips the header. With sections of 2 and 3 items, section 1 starts
                // at 3, so position 4 gives index 0 and position 3, its header, gives -1.
                return position - start - 1;
            }
            start = end;
        }
        // Past the last row this gives 0, an item index, not the header's -1.
        return 0;
    }

    public final boolean isSectionHeader(int position) {
        int start = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            if (position == start) {
                return true;
            } else if (position < start) {
                return false;
            }
            start += getCountForSection(section) + 1;
        }
        // Also reached with no sections at all, and for items of the last section.
        return false;
    }
}
