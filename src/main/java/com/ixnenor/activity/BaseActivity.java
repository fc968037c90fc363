/*
 * Common base for the app's screens. Every instance registers itself in the static sAllActivity
 * list from creation to destruction, and subclasses get helpers for a progress dialog, a
 * back-enabled action bar title and a full-screen error layout.
 */
package com.ixnenor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;

import com.ixnenor.R;

import java.util.LinkedList;
import java.util.List;

@SuppressLint("NewApi")
public class BaseActivity extends ActionBarActivity {
    private ProgressDialog progressDialog;
    public static List<Activity> sAllActivity = new LinkedList<Activity>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses must call super.onCreate and super.onDestroy, or the list keeps destroyed
        // activities.
        sAllActivity.add(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        sAllActivity.remove(this);
    }

    //显示加载中
    protected void showLoadingPage() {
        showLoadingPage(getString(R.string.loading));
    }

    //显示标题的
    protected void showLoadingPage(String title) {
        // A new dialog is made on every call and stored here, so dismissLoadingPage closes the
        // most recent one.
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setTitle(title);
        this.progressDialog.show();
    }

    protected void dismissLoadingPage() {
        // Does nothing when no dialog was ever shown or it is already closed, so callers may
        // dismiss more than once.
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }
    public void initActionBar(String title) {
//Actionbar настройки

        ActionBar actionBar = getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setDisplayShowTitleEnabled(true);
        //добавляем кнопку назад
        actionBar.setDisplayHomeAsUpEnabled(true);

//Вставка кастомного тайтла
        actionBar.setTitle(title);
    }
    protected void showErrorPage(){
        // Replaces the whole content view, so views bound from the earlier layout no longer
        // appear.
        setContentView(R.layout.activity_error_page);
    }
}
