/*
 * Keeps a list of PlayListItem whose Object-typed lookups and removals first check the element
 * type. Only PlayListItem values, and never null, reach the typed methods and the list search;
 * anything else yields false or -1.
 */
package com.norleto.learn.english.di.data.model.playlist;

import java.util.ArrayList;

public final class PlayListData extends ArrayList<PlayListItem> {
    public boolean contains(PlayListItem element) {
        return super.contains(element);
    }

    public int indexOf(PlayListItem element) {
        return super.indexOf(element);
    }

    public int lastIndexOf(PlayListItem element) {
        return super.lastIndexOf(element);
    }

    public boolean remove(PlayListItem element) {
        return super.remove(element);
    }

    /**
     * remove_2 and removeAt both end in the positional ArrayList remove, which returns the removed
     * item.
     */
    public final PlayListItem remove_2(int index) {
        return removeAt(index);
    }

    @Override
    public final boolean contains(Object element) {
        return element instanceof PlayListItem ? contains((PlayListItem) element) : false;
    }

    @Override
    public final int indexOf(Object element) {
        return element instanceof PlayListItem ? indexOf((PlayListItem) element) : -1;
    }

    @Override
    public final int lastIndexOf(Object element) {
        return element instanceof PlayListItem ? lastIndexOf((PlayListItem) element) : -1;
    }

    @Override
    public final boolean remove(Object element) {
        return element instanceof PlayListItem ? remove((PlayListItem) element) : false;
    }

    /**
     * Reads the count from ArrayList directly, since size() delegates to this method and would
     * otherwise call itself forever.
     */
    public int getSize() {
        return super.size();
    }

    public PlayListItem removeAt(int index) {
        return super.remove(index);
    }

    @Override
    public final int size() {
        return getSize();
    }

}
