/*
 * Package-private single-method interface; refresh takes no arguments and returns nothing.
 */
package com.meldelia.levelup.ui.fragment.orderahead;

/**
 * Refreshes what it shows on request.
 */
interface RefreshHandler {

    void refresh();
}
