/*
 * Builds the navigation drawer. Each menu row closes the host's drawer and reports that row's
 * constant to the registered OnDrawerMenuClickedListener. The exit row instead asks for
 * confirmation and then finishes the activity. On first creation the fragment also adds a
 * SelectCompanyFragment through FragmentUtils. The host must be a MainActivity, because onAttach
 * casts to it and every tap uses its drawer layout, and the listener must be set before any row is
 * tapped.
 */
package com.velredex.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.velredex.MainActivity;
import com.velredex.R;
import com.velredex.listeners.OnDrawerMenuClickedListener;
import com.velredex.util.AppConstant;
import com.velredex.util.FragmentUtils;

public class DrawerFragment extends Fragment {
    private MainActivity context;
    /**
     * Receives the constant of the tapped row. It is set only through the setter below and is
     * called without a null check, so it must be assigned before the user can open the drawer.
     */
    private OnDrawerMenuClickedListener drawerMenuClickListener ;
    /**
     * Created in onCreateView, which runs before onViewCreated, so it exists by the time
     * loadCompanyFragment uses it.
     */
    private FragmentUtils fragmentUtils ;
    private SelectCompanyFragment selectCompanyFragment ;
    private RelativeLayout rlLedger;
    private RelativeLayout rlDashboard;
    private RelativeLayout rlItemProduct ;
    private RelativeLayout rlReceivable;
    private RelativeLayout rlPayable;
    private RelativeLayout rlCompany;
    private RelativeLayout rlDateRange;
    private RelativeLayout rlExit;
    private RelativeLayout rlAddressBook ;

    public DrawerFragment(){

    }

    public OnDrawerMenuClickedListener getDrawerMenuClickListener() {
        return drawerMenuClickListener;
    }

    public void setDrawerMenuClickListener(OnDrawerMenuClickedListener drawerMenuClickListener) {
        this.drawerMenuClickListener = drawerMenuClickListener;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Casting here means a host other than MainActivity fails at attach time with a
        // ClassCastException, rather than at the first tap.
        this.context = (MainActivity) activity ;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built here rather than in onCreate so that it wraps the context set in onAttach;
        // loadCompanyFragment relies on it being ready.
        fragmentUtils = new FragmentUtils(context);
        return inflater.inflate(R.layout.fragment_drawer, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance is retained across configuration changes, so fields such as the listener
        // survive a rotation, while onAttach still refreshes the context and the view is inflated
        // again.
        setRetainInstance(true);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A non-null bundle means the fragment is being restored, and the fragment manager brings
        // back the company fragment added earlier; adding it only on first creation avoids a
        // duplicate.
        if(savedInstanceState==null) {
            loadCompanyFragment();
        }

        // Views must be looked up before listeners are attached, because clickListeners
        // dereferences each row field.
        initViews(view);
       clickListeners();
    }

    private void clickListeners() {

        rlLedger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each row closes the drawer first and then forwards its own AppConstant value, so
                // the listener decides which screen to show; for example, tapping the ledger row
                // sends ALL_LEDGER_FRAGMENT.
                context.getDrawerLayout().closeDrawer(Gravity.START);
                drawerMenuClickListener.onDrawerMenuClicked(AppConstant.ALL_LEDGER_FRAGMENT);

            }
        });
        rlDashboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.getDrawerLayout().closeDrawer(Gravity.START);
                drawerMenuClickListener.onDrawerMenuClicked(AppConstant.DASHBOARD_FRAGMENT);

            }
        });
        rlItemProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.getDrawerLayout().closeDrawer(Gravity.START);
                drawerMenuClickListener.onDrawerMenuClicked(AppConstant.ITEM_FRAGMENT);

            }
        });
        rlReceivable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.getDrawerLayout().closeDrawer(Gravity.START);
                drawerMenuClickListener.onDrawerMenuClicked(AppConstant.RECEIVABLE_FRAGMENT);

            }
        });
        rlPayable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.getDrawerLayout().closeDrawer(Gravity.START);
                drawerMenuClickListener.onDrawerMenuClicked(AppConstant.PAYABLE_FRAGMENT);
            }
        });
        rlCompany.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.getDrawerLayout().closeDrawer(Gravity.START);
                drawerMenuClickListener.onDrawerMenuClicked(AppConstant.SELECT_COMPANY_FRAGMENT);
            }
        });

        rlDateRange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.getDrawerLayout().closeDrawer(Gravity.START);
                drawerMenuClickListener.onDrawerMenuClicked(AppConstant.SELECT_DATE_FRAGMENT);
            }
        });

        rlAddressBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.getDrawerLayout().closeDrawer(Gravity.START);
                drawerMenuClickListener.onDrawerMenuClicked(AppConstant.ADDRESSBOOK_FRAGMENT);
            }
        });

        rlExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.getDrawerLayout().closeDrawer(Gravity.START);
                // Exit does not go through the listener. The negative button has no handler and
                // only dismisses the dialog, while the positive button finishes the host activity.
                new AlertDialog.Builder(context)
                        .setMessage(R.string.exit_alert_msg)
                        .setNegativeButton(android.R.string.no,null)
                        .setPositiveButton(android.R.string.yes,new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                getActivity().finish();
                            }
                        }).create().show();
            }
        });

    }

    /**
     * Each id must exist in fragment_drawer, or the field stays null and clickListeners throws
     * when it sets that row's handler.
     */
    private void initViews(View view ){
        rlLedger = view.findViewById(R.id.rlLedger);
        rlDashboard = view.findViewById(R.id.rlDashboard);
        rlItemProduct = view.findViewById(R.id.rlitem_product);
        rlReceivable = view.findViewById(R.id.rlReceivable);
        rlPayable = view.findViewById(R.id.rlPayable);
        rlCompany = view.findViewById(R.id.rlCompany);
        rlDateRange = view.findViewById(R.id.rldate_range);
        rlExit = view.findViewById(R.id.rlExit);
        rlAddressBook = view.findViewById(R.id.rlAddressBook);

    }
            /**
             *  Select Company Fragment
             */
    private void loadCompanyFragment(){
        // A new instance is created on each call, and the field keeps the latest one.
        selectCompanyFragment = new SelectCompanyFragment();
        fragmentUtils.addFragment(selectCompanyFragment);
    }

    /**
     * Shows a dialog asking the user to check the network
     * */
    private void showDialog() {
        // Builds a dialog titled for a network check whose single negative button cancels it;
        // nothing else happens on dismiss.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

        // set title
        alertDialogBuilder.setTitle("Check network");

        // set dialog message
        alertDialogBuilder
                .setMessage(R.string.ntwrk_not_available_alert_msg)
                .setNegativeButton(R.string.cancel_msg,new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        dialog.cancel();
                    }
                });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }
}
