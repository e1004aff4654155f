/*
 * Lists party master records under a search bar, with a footer that slides away while scrolling
 * down. onCreateView inflates the layout and binds the views. onActivityCreated loads the records,
 * attaches the adapter, groups the records by party type on a background thread, styles the
 * SearchView, and wires the scroll listener and timer that hide and restore the footer. All of
 * that setup sits in one try, so the first failure logs and skips every later step.
 */
package com.ixvefen.application.mpos.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.adapter.PartyMasterAdapter;
import com.ixvefen.application.mpos.database.PartyMasterDao;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.models.PartyMaster;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class PartyMasterFragment extends Fragment {

    private View rootView;

    private TextView sortButton;
    private TextView filterButton;
    private SearchView searchView;
    private LinearLayout footerContainer;
    /**
     * Insertion-ordered map from party type to its records, so types keep the order in which they
     * first appear in the list.
     */
    private LinkedHashMap<String, List<PartyMaster>> partiesByType;
    private PartyMasterAdapter adapter;
    private ListView listView;
    private List<String> partyTypes;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_party_master, container, false);
        bindViews();

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // Fetched on the calling thread before the worker starts, so the grouping thread and
            // the adapter work on the same list.
            final List<PartyMaster> partyMasters = PartyMasterDao.getPartyMasterList();
            // Runs after onActivityCreated returns; until it finishes, partyTypes and
            // partiesByType may still be null.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        partyTypes = PartyMasterDao.getPartyTypeList();
                    } catch (Exception e) {
                        ErrorHelper.LogD("Exception", e.getMessage());
                    }
                    partiesByType = new LinkedHashMap<>();
                    for (PartyMaster partyMaster : partyMasters) {
                        // Records of types A, B, A give {A: [first, third], B: [second]}.
                        if (partiesByType.containsKey(partyMaster.getPartyType())) {
                            partiesByType.get(partyMaster.getPartyType()).add(partyMaster);
                        } else {
                            List<PartyMaster> part = new ArrayList<>();
                            part.add(partyMaster);
                            partiesByType.put(partyMaster.getPartyType(), part);
                        }
                    }
                }
            }).start();

            adapter = new PartyMasterAdapter(getActivity(), partyMasters);
            if (listView != null) {
                listView.setAdapter(adapter);
            }

            // The SearchView's inner parts are looked up by framework id name at runtime and
            // restyled. If a lookup fails, the exception lands in the outer catch.
            int searchPlateId = searchView.getContext().getResources().getIdentifier("android:id/search_plate", null, null);
            searchView.findViewById(searchPlateId).setBackgroundColor(Color.WHITE);
            int searchBarid = searchView.getContext().getResources().getIdentifier("android:id/search_bar", null, null);
            searchView.findViewById(searchBarid).setBackgroundResource(R.drawable.white_rounded_corners);
            int searchTextId = getResources().getIdentifier("android:id/search_src_text", null, null);
            EditText searchEditText = (EditText) searchView.findViewById(searchTextId);
            searchEditText.setHintTextColor(Color.LTGRAY);

            searchView.setPadding(35, 50, 35, 50);
            searchView.setIconifiedByDefault(false);

            final Animation slide_down = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);
            final Animation slide_up = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up);



            // One-element arrays let the anonymous timer and scroll listener share and change
            // these flags, because captured locals must be effectively final.
            final boolean[] isBottomBarHidden = {false};
            final boolean[] isScrolling = {false};
            // Counts down 1500 ms in 100 ms ticks and is restarted each time scrolling stops. A
            // tick that sees scrolling again cancels it, keeping the footer hidden. On finish, a
            // hidden footer slides back up.
            final CountDownTimer timer = new CountDownTimer(1500, 100) {
                @Override
                public void onTick(long l) {

                    if(isScrolling[0]) {
                        this.cancel();
                    }
                }

                @Override
                public void onFinish() {
                    if (isBottomBarHidden[0]) {
                        footerContainer.startAnimation(slide_up);
                        footerContainer.setVisibility(View.VISIBLE);
                        isBottomBarHidden[0] = false;
                    }
                }
            };

            listView.setOnScrollListener(new AbsListView.OnScrollListener() {

                // holds the previous first visible position
                private int previousFirstVisibleItem = 0;

                @Override
                public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                    // Idle clears the scrolling flag and restarts the countdown from its full 1500
                    // ms.
                    if (scrollState == SCROLL_STATE_IDLE){
                        isScrolling[0]=false;
                        timer.start();
                    }
                }

                @Override
                public void onScroll(final AbsListView view, final int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // Only downward movement hides the footer, for example a first visible index
                    // going from 3 to 5. Scrolling up never shows it; only the timer does.
                    if (previousFirstVisibleItem < firstVisibleItem) {

                        isScrolling[0] = true;

                        if (!isBottomBarHidden[0]) {
                            footerContainer.startAnimation(slide_down);
                            // INVISIBLE keeps the footer's space in the layout, so the list does
                            // not resize while it is hidden.
                            footerContainer.setVisibility(View.INVISIBLE);
                            isBottomBarHidden[0] = true;
                        }
                    }
                    previousFirstVisibleItem = firstVisibleItem;
                }
            });
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Needs rootView inflated first; an id missing from the layout leaves its field null.
     */
    private void bindViews() {
        if (rootView != null) {
            listView = (ListView) rootView.findViewById(R.id.partyMasterList);
            searchView = (SearchView) rootView.findViewById(R.id.searchView);
            footerContainer = (LinearLayout) rootView.findViewById(R.id.footer_container);
            sortButton = (TextView) rootView.findViewById(R.id.sortPartyMaster);
            filterButton = (TextView) rootView.findViewById(R.id.filterPartyMaster);
        }
    }
}
