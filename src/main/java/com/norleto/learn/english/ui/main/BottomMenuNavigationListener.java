/*
 * Callback for handling a menu item selection passed as an int.
 */
package com.norleto.learn.english.ui.main;

public interface BottomMenuNavigationListener {
    boolean onMenuSelected(int menuItem);
}
