/*
 * Holds a list of BookStoreCatalogItem with typed overloads of contains, indexOf, lastIndexOf and
 * remove. The Object overrides check the type and delegate to those overloads, so other types,
 * null included, give false or -1 without scanning the list.
 */
package com.norleto.learn.english.di.data.model.bookstore;

import java.util.ArrayList;

public final class BookStoreCatalog extends ArrayList<BookStoreCatalogItem> {
    public boolean contains(BookStoreCatalogItem element) {
        return super.contains(element);
    }

    public int indexOf(BookStoreCatalogItem element) {
        return super.indexOf(element);
    }

    public int lastIndexOf(BookStoreCatalogItem element) {
        return super.lastIndexOf(element);
    }

    public boolean remove(BookStoreCatalogItem element) {
        return super.remove(element);
    }

    public final BookStoreCatalogItem remove_2(int index) {
        return removeAt(index);
    }

    @Override
    public final boolean contains(Object element) {
        // Example: contains("x") is not a BookStoreCatalogItem, so it returns false at once.
        return element instanceof BookStoreCatalogItem ? contains((BookStoreCatalogItem) element) : false;
    }

    @Override
    public final int indexOf(Object element) {
        return element instanceof BookStoreCatalogItem ? indexOf((BookStoreCatalogItem) element) : -1;
    }

    @Override
    public final int lastIndexOf(Object element) {
        return element instanceof BookStoreCatalogItem ? lastIndexOf((BookStoreCatalogItem) element) : -1;
    }

    @Override
    public final boolean remove(Object element) {
        return element instanceof BookStoreCatalogItem ? remove((BookStoreCatalogItem) element) : false;
    }

    /**
     * This calls super.size() because size() delegates here; calling size() instead would recurse
     * until the stack overflows.
     */
    public int getSize() {
        return super.size();
    }

    /**
     * Uses ArrayList's index-based remove, which shifts later items left and throws
     * IndexOutOfBoundsException outside 0 to size-1.
     */
    public BookStoreCatalogItem removeAt(int index) {
        return super.remove(index);
    }

    @Override
    public final int size() {
        return getSize();
    }
}
