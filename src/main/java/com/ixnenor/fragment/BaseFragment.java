/*
 * Shared loading and error handling for fragments. showLoadingPage shows a new progress dialog
 * titled with the loading string, showContentPage dismisses it if it is showing, and showErrorPage
 * finishes the host activity.
 */
package com.ixnenor.fragment;

import android.app.ProgressDialog;
import android.support.v4.app.Fragment;

import com.ixnenor.R;

public class BaseFragment extends Fragment {
    private ProgressDialog progressDialog;

    protected void showLoadingPage() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle(getString(R.string.loading));
        progressDialog.show();

    }

    protected void showContentPage() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    protected void showErrorPage() {
        getActivity().finish();
    }
}
