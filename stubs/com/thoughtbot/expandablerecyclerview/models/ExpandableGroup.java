// Stand-in for thoughtbot expandable-recycler-view (ExpandableGroup), rebuilt on AndroidX: a titled group of items,
// parcelable as in the library.
package com.thoughtbot.expandablerecyclerview.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ExpandableGroup<T> implements Parcelable {
    private final String title;
    private final List<T> items;

    public ExpandableGroup(String title, List<T> items) {
        this.title = title;
        this.items = items;
    }

    public String getTitle() {
        return title;
    }

    public List<T> getItems() {
        return items;
    }

    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * There is no CREATOR, so unlike the library's class, a group written to a Parcel cannot be
     * read back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeList(items);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "ExpandableGroup{title='" + title + "', items=" + items + '}';
    }
}
