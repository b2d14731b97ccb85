/*
 * Shows a waterfall list of hall items for one of two tab types, taken from the constructor's
 * arguments. The type chooses the HallListModel query, the fragment id and which title tab is
 * highlighted. Tab clicks refresh the list for this fragment's own tab or switch the activity to
 * another fragment. On each resume a delayed HallGuideCheckRunnable calls checkGuide, which opens
 * the first-run guide once.
 */
package com.lanrimex.lepai.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.lanrimex.lepai.AppPrefs;
import com.lanrimex.lepai.BeautyHunting;
import com.lanrimex.lepai.InitGuideAcitvity;
import com.lanrimex.lepai.R;
import com.lanrimex.lepai.TransitionType;
import com.lanrimex.lepai.model.HallListModel;

public class HallFragment extends WaterFallFragment implements View.OnClickListener
{
    public static final String TAG = HallFragment.class.getSimpleName();

    private int tabType = 0;
    
    // The framework rebuilds the fragment through this constructor, with the arguments kept.
    public HallFragment()
    {
    }

    /**
     * The type is also saved in the arguments, so onCreate gets it back when the fragment is
     * rebuilt through the empty constructor.
     */
    public HallFragment(int type)
    {
        tabType = type;
        Bundle args = new Bundle();
        args.putInt("type", type);
        setArguments(args);
    }
    
    @Override
    public final int getFragmentId()
    {
        return (1 == tabType) ? 1013 : 1002;
    }

    @Override
    public final void reload()
    {
        // A reload request is served by refreshing the data.
        refreshData();
    }
    
    public final void checkGuide()
    {
        FragmentActivity act = getActivity();
        if (act != null)
        {
            BeautyHunting beautyHunting = (BeautyHunting) act;
            // The guide opens only if it has not been shown yet, isVisible() is true and the side menu is
            // closed. It is then marked as shown, so it opens at most once.
            if (!AppPrefs.getInstance(context).isShowGuideUi() && isVisible() && !beautyHunting.getSlidingMenu().isMenuShowing())
            {
                startActivity(new Intent(getActivity(), InitGuideAcitvity.class).putExtra("type", 0));
                AppPrefs.getInstance(context).markShowGuideUi();
            }
        }
    }
    
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        if (container == null)
        {
            return null;
        }

        if (this.container == null)
        {
            // Built once; the plain title is hidden and the tab strip shown in its place.
            this.container = (ViewGroup) inflater.inflate(R.layout.hall_layout, null, false);
            initWaterFallLayout();
            this.container.findViewById(R.id.title_text).setVisibility(View.GONE);            
            this.container.findViewById(R.id.title_tab).setVisibility(View.VISIBLE);
            // Type 1 highlights tab1 and every other type highlights tab2, matching the tab that
            // refreshes in onClick.
            if (1 == tabType)
            {
                this.container.findViewById(R.id.tab1).setBackgroundResource(R.drawable.titlebar_btn);
            }
            else
            {
                this.container.findViewById(R.id.tab2).setBackgroundResource(R.drawable.titlebar_btn);
            }
            this.container.findViewById(R.id.tab1).setOnClickListener(this);
            this.container.findViewById(R.id.tab2).setOnClickListener(this);
            this.container.findViewById(R.id.tab3).setOnClickListener(this);
            
            this.container.findViewById(R.id.title_button_left).setOnClickListener(this);
            final ImageButton titleButton = (ImageButton) this.container.findViewById(R.id.title_button_right);
            titleButton.setImageResource(R.drawable.camera_selector);
            titleButton.setOnClickListener(this);
        }
        
        return super.onCreateView(inflater, container, savedInstanceState);
    }    
    
    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The type must be read before the model is built, since the model is created with it;
        // without arguments it stays 0.
        if (getArguments() != null)
            tabType = getArguments().getInt("type");
        if (dataModel == null)
        {
            dataModel = new HallListModel(context, uiHandler,tabType);
            dataModel.setActionListener(actionListener);
        }
    }  
    
    // The guide check is delayed so the fragment is fully shown first.
    @Override
    public final void onResume()
    {
        super.onResume();
        // Posted on every resume; checkGuide tests its conditions again each time, so repeated
        // posts open the guide at most once.
        new Handler().postDelayed(new HallGuideCheckRunnable(this), 500);
    }
    
    @Override
    public void onClick(View v)
    {
        // Clicks do nothing until the first data load has finished.
        if (!isDataLoaded())
        {
            return;
        }
        final int viewId = v.getId();
        // The tab matching this fragment's own type refreshes the list. The other tab
        // switches fragments: fragment id 0 from type 1, and id 1 otherwise.
        if (1 == this.tabType) {
	        switch (v.getId())
	        {
	            case R.id.title_button_right:
	                showPhotoSourceDialog(1);
	                break;
	
	            case R.id.title_button_left:                
	                ((BeautyHunting) getActivity()).toggle();
	                break;
	
	            case R.id.tab1:
	                startRefresh();
	                break;
	                
	            case R.id.tab2:
	                ((BeautyHunting) getActivity()).switchToFragmentById(0,
	                        TransitionType.NONE);
	                break;
	                
	            case R.id.tab3:
                    FragmentActivity activity = getActivity();
                    // Switches only when the host is a BeautyHunting, so a detached fragment (null
                    // activity) ignores the click.
                    if (activity != null && activity instanceof BeautyHunting)
                    {
                        ((BeautyHunting) getActivity()).switchToFragmentById(3,
                                TransitionType.NONE);
                    }	                
	                break;
	        }
        }else {
        	switch (viewId)
	        {
	            case R.id.title_button_right:
	                showPhotoSourceDialog(1);
	                break;
	
	            case R.id.title_button_left:                
	                ((BeautyHunting) getActivity()).toggle();
	                break;
	
	            case R.id.tab1:
	                ((BeautyHunting) getActivity()).switchToFragmentById(1,
	                        TransitionType.NONE);
	                break;
	                
	            case R.id.tab2:
	                startRefresh();
	                break;
	                
	            case R.id.tab3:
                    FragmentActivity activity = getActivity();
                    if (activity != null && activity instanceof BeautyHunting)
                    {
                        ((BeautyHunting) getActivity()).switchToFragmentById(3,
                                TransitionType.NONE);
                    }	                
	                break;
	        }
        }
        
    }
}
