package com.velredex.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.velredex.R;

/**
 * Class that deals with replacing fragment from Activity
 * Uses only ONE frame layout (R.id.mainFrame)
 *
 */
public class FragmentUtils {
    /**
     * Fragments are always placed into R.id.mainFrame of this activity.
     */
    private AppCompatActivity context;

    /**
     * Constructor
     *
     * @param context context
     */
    public FragmentUtils(AppCompatActivity context) {
        this.context = context;
    }

    /**
     * Add fragment
     *
     * @param fragment fragment to be replaced
     */
    public void addFragment(Fragment fragment) {
        // A null fragment is ignored.
        if (fragment != null) {
            FragmentTransaction fragmentTransaction = context.getSupportFragmentManager().beginTransaction();
            // replace removes whatever fragment currently occupies mainFrame. Nothing is added to
            // the back stack.
            fragmentTransaction.replace(R.id.mainFrame, fragment);
            // commit() runs asynchronously and throws IllegalStateException if called after the
            // activity state is saved.
            fragmentTransaction.commit();
        }
    }

    /**
     * Find the fragment shown in the given frame
     *
     * @param viewID fragment frame id
     */
    public Fragment getFragment(int viewID) {
        // Returns null when no fragment is attached to that view.
        return context.getSupportFragmentManager().findFragmentById(viewID);
    }
}
