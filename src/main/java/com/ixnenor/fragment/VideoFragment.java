/*
 * Tabbed screen whose tabs come from the video_titles string array. Its length sets the page count
 * and its entries set the tab labels. Each page is a new HeadLineFragment, and the
 * TabPageIndicator follows the ViewPager. onCreate casts the host activity to BaseActivity to set
 * the action-bar title, so the host must be a BaseActivity. onCreateView must first inject the
 * views and load the titles, then build the adapter and attach the indicator.
 */
package com.ixnenor.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.ixnenor.R;
import com.ixnenor.activity.BaseActivity;
import com.ixnenor.fragment.video.HeadLineFragment;
import com.viewpagerindicator.TabPageIndicator;

/**
 * 栏目
 */
public class VideoFragment extends Fragment {

    public static final int CHANNELREQUEST = 1;// 换区请求
    public static final int CHANNELRESULT = 10;// 结果
    @InjectView(R.id.pager)
    ViewPager pager;

    @InjectView(R.id.page_indicator)
    TabPageIndicator tabPageIndicator;
    @InjectView(R.id.more_id)
    ImageView img_add; //添加频道
    private String[] videoTitles;
    private TabPageIndicatorAdapter tabPageIndicatorAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((BaseActivity) getActivity()).initActionBar("靠谱医生");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video, container, false);
        ButterKnife.inject(this, view);
        // Titles are loaded before the adapter is built, because getCount and getPageTitle read
        // this array.
        videoTitles = getResources().getStringArray(R.array.video_titles);
        // The child fragment manager is used because the pages are fragments nested inside this
        // one.
        tabPageIndicatorAdapter = new TabPageIndicatorAdapter(getChildFragmentManager());
        pager.setAdapter(tabPageIndicatorAdapter);
        // The adapter is set before the indicator attaches, so the indicator can read the page
        // count and titles from it.
        tabPageIndicator.setViewPager(pager);

        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Makes the pager re-read the page count; FragmentPagerAdapter keeps the fragments it has
        // already created.
        tabPageIndicatorAdapter.notifyDataSetChanged();
    }

    class TabPageIndicatorAdapter extends FragmentPagerAdapter {

        public TabPageIndicatorAdapter(FragmentManager fm) {

            super(fm);
            Log.e("", "videoFragment-----TabPageIndicatorAdapter");
        }

        @Override
        public Fragment getItem(int position) {
            Log.e("", "videoFragment-----getItem()" + position);
            // The position is ignored, so every page is an identical HeadLineFragment with no
            // arguments. It is only called when no fragment is stored for that position.
            return new HeadLineFragment();
        }

        @Override
        public int getCount() {

            // For example, a three-entry title array gives three pages.
            return videoTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            Log.e("", "videoFragment-----getPageTitle()" + videoTitles[position]);
            return videoTitles[position];
        }
    }


}
