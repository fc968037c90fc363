package com.ixnenor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixnenor.KpApp;
import com.ixnenor.R;
import com.ixnenor.activity.LoginActivity;
import com.ixnenor.activity.MyProfileActivity;
import com.ixnenor.activity.Setting;

/**
 * The drawer: a header with the login user's name, and the sections. 视频 and 动态 take the
 * content area; 我 and 设置 open their screens, or the login screen while nobody is logged in.
 */
public class NavigationDrawerFragment extends Fragment {

    private String[] mSections = {"视频", "动态", "我", "设置"};
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    private View mFragmentContainerView;
    private TextView mUserNameView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        mUserNameView = ButterKnife.findById(view, R.id.drawer_user_name);
        mUserNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!KpApp.isLogin()) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
            }
        });
        ListView listView = ButterKnife.findById(view, R.id.drawer_list);
        listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, mSections));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectItem(position);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back from the login screen shows who is logged in now.
        setUserInfo();
    }

    public void setUp(int fragmentId, DrawerLayout drawerLayout) {
        mFragmentContainerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
        mDrawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        mDrawerToggle.syncState();
        selectItem(0);
    }

    public boolean isDrawerOpen() {
        return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
    }

    public void setUserInfo() {
        mUserNameView.setText(KpApp.isLogin() ? KpApp.getLoginUser().getUserName() : "点击登录");
    }

    private void selectItem(int position) {
        if (mDrawerLayout != null) {
            mDrawerLayout.closeDrawer(mFragmentContainerView);
        }
        if (position < 2) {
            Fragment fragment = position == 0 ? new VideoFragment() : new FeedFragment();
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        } else {
            Class<?> screen = position == 2 ? MyProfileActivity.class : Setting.class;
            startActivity(new Intent(getActivity(), KpApp.isLogin() ? screen : LoginActivity.class));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return mDrawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }
}
