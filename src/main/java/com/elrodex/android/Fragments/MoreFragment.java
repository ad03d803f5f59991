/*
 * Builds the More screen. onCreateView inflates the layout and binds its views with ButterKnife.
 * It then makes the back-button image open the hosting MainActivity's drawer, loads a banner ad,
 * and fills a vertical RecyclerView with thirteen fixed menu rows through MoreAdapter. The rows
 * are created anew each time the view is created, so they are rebuilt whenever the fragment's view
 * returns. onDestroyView releases the bindings made in onCreateView, so the two must stay paired.
 */
package com.elrodex.android.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.elrodex.android.R;
import com.elrodex.android.adapter.MoreAdapter;
import com.elrodex.android.bean.moreItem;
import com.elrodex.android.mainactivity.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class MoreFragment extends Fragment {

    /**
     * Filled by ButterKnife.bind in onCreateView; null before that call and after unbind.
     */
    @BindView(R.id.recycler)
    RecyclerView recyclerView;

    @BindView(R.id.img_back_btn)
    ImageView drawer;

    @BindView(R.id.adView)
    AdView mAdView;

    List<moreItem> moreItems;

    /**
     * Rows in the order shown on screen; this is the list handed to MoreAdapter.
     */
    ArrayList<moreItem> rows;
    MoreAdapter adapter;

    MainActivity mainActivity;
    /**
     * Holds the binding made in onCreateView so onDestroyView can clear it.
     */
    Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_more, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // The cast throws ClassCastException if the host activity is not a MainActivity. The
        // drawer click below relies on this reference.
        mainActivity=(MainActivity) getActivity();


        // The back-button image is made visible and opens the activity's drawer when tapped.
        drawer.setVisibility(View.VISIBLE);
        drawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mainActivity.drawerOpen();
            }
        });


        // A RecyclerView lays out no rows until a LayoutManager is set; this one stacks them
        // vertically.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));


        // Initialises the Mobile Ads SDK with the app id string resource before the first ad
        // request below.
        MobileAds.initialize(getActivity(), getString(R.string.admob_app_id));


        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);


        moreItems=new ArrayList<>();
        // Each item takes a label, a boolean flag and a drawable id. Rows without an icon pass 0,
        // and only the three social rows pass a drawable. Only DEALS and PRODUCT REVIEWS set the
        // flag to true.
        moreItem item1=new moreItem("DEALS",true,0);
        moreItem item2=new moreItem("DINING GUIDES",false,0);
        moreItem item3=new moreItem("DISCLOSURE POLICY",false,0);
        moreItem item4=new moreItem("EMAIL NEWSLETTER",false,0);
        moreItem item5=new moreItem("FACEBOOK",false, R.drawable.ic_fb);
        moreItem item6=new moreItem("ELRODEX FACEBOOK COMMUNITY",false,0);
        moreItem item7=new moreItem("HIP2SAVE",false,0);

        moreItem item8=new moreItem("INSTAGRAM",false,R.drawable.ic_insta);
        moreItem item9=new moreItem("KETO FOOD PYRAMID",false,0);
        moreItem item10=new moreItem("PINTEREST",false,R.drawable.ic_pininterest);
        moreItem item11=new moreItem("PRODUCT REVIEWS",true,0);
        moreItem item12=new moreItem("START HERE",false,0);
        moreItem item13=new moreItem("TERMS AND CONDITIONS",false,0);

        // Social links with icons go at the end of the list
        rows = new ArrayList<>();
        rows.add(item1);
        rows.add(item2);
        rows.add(item3);
        rows.add(item4);
        rows.add(item6);
        rows.add(item7);
        rows.add(item9);
        rows.add(item11);
        rows.add(item12);
        rows.add(item13);
        rows.add(item5);
        rows.add(item8);
        rows.add(item10);

        // The adapter receives the activity as its context together with the ordered rows.
        adapter=new MoreAdapter(getActivity(),rows);
        recyclerView.setAdapter(adapter);


        return rootView;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the view fields bound in onCreateView. It depends on onCreateView having run
        // first, since the unbinder is assigned only there.
        unbinder.unbind();
    }


}
