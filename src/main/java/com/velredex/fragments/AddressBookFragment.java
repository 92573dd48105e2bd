/*
 * Shows the address book list inside MainActivity. Once the view exists, a background task loads
 * all entries through AddressBookModel and installs an AddressBookAdapter. The toolbar SearchView
 * filters that adapter as text is typed or submitted, and tapping a row opens
 * AddressBookDetailsActivity with the chosen entry. The adapter and the loaded list stay null
 * until the task returns data, so search does nothing before then.
 */
package com.velredex.fragments;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.velredex.AddressBookDetailsActivity;
import com.velredex.MainActivity;
import com.velredex.R;
import com.velredex.adapter.AddressBookAdapter;
import com.velredex.database.model.AddressBookModel;
import com.velredex.database.pojo.AddressBook;

import java.util.ArrayList;

public class AddressBookFragment extends Fragment {

    private LinearLayout addressHeader;

    /**
     * The host activity, set in onAttach; it is used for the toolbar title, for the adapter and
     * for starting the details screen.
     */
    private MainActivity context;

    private ListView lvAddress;

    private ProgressBar progressBar;

    /**
     * The list loaded by the task; row clicks index into it.
     */
    private ArrayList<AddressBook> addressBooks;

    private SearchView searchView;

    private AddressBookAdapter addressBookAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_address_book_layout, container, false);
    }

    /**
     * Runs because onViewCreated calls setHasOptionsMenu(true). The menu's SearchView is tied to
     * this activity's searchable configuration, and its text and hint are made white.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu, menu);


        // Associate searchable configuration with the SearchView
        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        searchView.setQueryHint(getActivity().getResources().getString(R.string.search));
        EditText searchEditText = searchView.findViewById(R.id.search_src_text);
        searchEditText.setTextColor(getResources().getColor(R.color.white));
        searchEditText.setHintTextColor(getResources().getColor(R.color.white));

        ImageView searchIcon = searchView.findViewById(R.id.search_button);
        searchIcon.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.mipmap.ic_search));

        SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Before the data has loaded there is no adapter, so a submit only hides the
                // keyboard.
                if (addressBookAdapter != null) {
                    addressBookAdapter.filter(query);
                    lvAddress.invalidate();
                    hideKeyboard(getActivity());
                } else {
                    hideKeyboard(getActivity());
                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Filters on every keystroke; invalidate asks the list to redraw.
                if (addressBookAdapter != null) {
                    addressBookAdapter.filter(s);
                    lvAddress.invalidate();
                }
                return true;
            }
        };

        // Starts collapsed to the search icon.
        searchView.setIconifiedByDefault(true);
        searchView.setIconified(true);
        searchView.setOnQueryTextListener(queryTextListener);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the fragment is attached to any activity other
        // than MainActivity.
        this.context = (MainActivity) context;
        this.context.setToolbarTitle(getResources().getString(R.string.address_book_title));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Enables onCreateOptionsMenu for this fragment. initViews must run before the task starts
        // because onPreExecute uses progressBar.
        setHasOptionsMenu(true);
        initViews(view);

        // Display all ledgers in screen
        new ShowAddressBookAsyncTask().execute();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Whenever the fragment resumes close Search field if open
        if (searchView != null) {
            // When a query is left over, the first setIconified(true) clears its text and the
            // second collapses the view.
            if (!(searchView.getQuery().toString().isEmpty())) {
                searchView.setIconified(true);
                searchView.setIconified(true);
            }
        }
    }

    /**
     * Hides the soft keyboard using the window token of the activity's focused view; when no view
     * has focus, nothing is hidden.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Method to initialize views from layout file
     *
     * @param view The root view of this class
     */
    private void initViews(View view) {
        lvAddress = view.findViewById(R.id.lv_address);
        progressBar = view.findViewById(R.id.progressbar);
        context.setToolbarTitle(getResources().getString(R.string.address_book_title));
        addressHeader = view.findViewById(R.id.address_book_header);
        // The row index maps into addressBooks, which is set only when the task returns a
        // non-empty list. The entry goes to the details screen as the address_book extra, so
        // AddressBook must be Parcelable or Serializable.
        lvAddress.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
                AddressBook addressBook = addressBooks.get(index);
                Intent intent = new Intent(context, AddressBookDetailsActivity.class);
                intent.putExtra("address_book", addressBook);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Runs the database read off the main thread, while onPreExecute and onPostExecute run on it
     * and toggle the progress bar.
     */
    private class ShowAddressBookAsyncTask extends AsyncTask<Void, String, ArrayList<AddressBook>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected ArrayList<AddressBook> doInBackground(Void... params) {
            return new AddressBookModel(context).getAllLedgerList();
        }

        @Override
        protected void onPostExecute(ArrayList<AddressBook> addressBooks) {
            super.onPostExecute(addressBooks);
            progressBar.setVisibility(View.GONE);
            // A null or empty result leaves the list without an adapter, so nothing is shown and
            // search stays inactive.
            if (addressBooks != null && addressBooks.size() > 0) {
                AddressBookFragment.this.addressBooks = addressBooks;
                addressBookAdapter = new AddressBookAdapter(context, addressBooks);
                lvAddress.setAdapter(addressBookAdapter);
            }
        }
    }
}
