package com.norleto.learn.english.integrators.interfaces;

/**
 * Custom handler for when a list item is clicked.
 */
public interface ListItemClickHandler {
    /**
     * position is the index of the clicked item in the list.
     */
    void onListItemClicked(int position);
}
