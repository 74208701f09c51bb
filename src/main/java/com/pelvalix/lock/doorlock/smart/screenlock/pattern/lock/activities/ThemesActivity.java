/*
 * Lets the user pick one of ten background themes from a grid and saves the choice. The grid rows
 * are Gridmodel objects built from the bgs drawables, and the one whose index matches the stored
 * "theme_bg" is marked checked. A tap moves the check to the tapped item, refreshes GridAdapter,
 * which shares the same list, and stores the tapped position as the new "theme_bg". A bottom
 * banner ad is requested only when Constants.isNetworkAvailable reports a connection.
 */
package com.pelvalix.lock.doorlock.smart.screenlock.pattern.lock.activities;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.pelvalix.lock.doorlock.smart.screenlock.pattern.lock.R;
import com.pelvalix.lock.doorlock.smart.screenlock.pattern.lock.adapter.GridAdapter;
import com.pelvalix.lock.doorlock.smart.screenlock.pattern.lock.model.Gridmodel;
import com.pelvalix.lock.doorlock.smart.screenlock.pattern.lock.util.Constants;

import java.util.ArrayList;

public class ThemesActivity extends Activity
{

    SharedPreferences preferences;
    /**
     * Order matters here: the saved "theme_bg" is an index into this array, so reordering or
     * inserting entries changes which theme an existing setting points to.
     */
    public Integer[] bgs={
            R.drawable.theme1,
            R.drawable.theme2,
            R.drawable.theme3,
            R.drawable.theme4,
            R.drawable.theme5,
            R.drawable.theme6,
            R.drawable.theme7,
            R.drawable.theme8,
            R.drawable.theme9,
            R.drawable.theme10
    } ;
    ArrayList<Gridmodel> gridModels ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_door_theme);
        preferences=getSharedPreferences("lock_prefs",MODE_PRIVATE);
        gridModels=new ArrayList<>();
        for (int a=0;a<bgs.length;a++)
        {
            // With no stored value the default 0 checks theme1; a stored index of 10 or more
            // matches nothing, so no item starts checked.
            if (a!=preferences.getInt("theme_bg",0))
            {
                gridModels.add(new Gridmodel(bgs[a],R.drawable.tick,false));
            }
            else
            {
                gridModels.add(new Gridmodel(bgs[a], R.drawable.tick, true));
            }
        }

        final GridAdapter gridAdapter= new GridAdapter(this,R.layout.grid_item_layout,gridModels,this);
        GridView gridView = (GridView) findViewById(R.id.gridview);
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clears every item first, so exactly one stays checked after the tap.
                for(int a=0;a<gridModels.size();a++)
                {
                    gridModels.get(a).setCheck(false);
                }
                gridModels.get(position).setCheck(true);

                // The adapter holds this same list, so the changed flags show once the grid
                // redraws.
                gridAdapter.notifyDataSetChanged();
                // position is the grid index and equals the bgs index, because the list was built
                // in bgs order.
                preferences.edit().putInt("theme_bg",position).apply();
                try {
                    // With a network connection the screen closes after
                    // SettingActivity.InitAdmobInterstitial runs; without one it stays open, and
                    // the choice is saved either way.
                    if (Constants.isNetworkAvailable(ThemesActivity.this))
                    {
                        SettingActivity.InitAdmobInterstitial();
                                finish();
                    }
                }catch (Exception e){e.printStackTrace();}
            }
        });
        InitAdmobBanner();
    }


    private void InitAdmobBanner()
    {
        // No banner is requested offline, and a failure while loading it is only printed.
        if (Constants.isNetworkAvailable(ThemesActivity.this))
        {
            try{
                AdView mAdView = (AdView) findViewById(R.id.adViewBottom);
                AdRequest adRequest = new AdRequest.Builder()
                        .build();
                mAdView.loadAd(adRequest);}catch (Exception e){e.printStackTrace();}
        }

    }
}
