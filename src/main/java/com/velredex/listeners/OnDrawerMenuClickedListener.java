package com.velredex.listeners;

/**
 * Call back for drawer view
 *
 */
public interface OnDrawerMenuClickedListener {
    /**
     * Call back when drawer item is clicked
     *
     * @param id menu id
     */
    void onDrawerMenuClicked(Integer id);
}
