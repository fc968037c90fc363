/*
 * Lets the signed-in user post a text update: the button calls submitData, which checks the text,
 * shows a progress dialog and sends a Gson-encoded FeedsAddRequest through Api.addRequest. The
 * request runs on an io thread and its result comes back to the main thread. There a reply message
 * of exactly "success" closes the screen, any other message shows a toast, and a failure swaps in
 * the error layout.
 */
package com.ixnenor.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.ixnenor.KpApp;
import com.ixnenor.R;
import com.ixnenor.Services.RestService;
import com.ixnenor.Services.retrofit.Api;
import com.ixnenor.domain.FeedsAddRequest;
import com.ixnenor.domain.User;
import com.ixnenor.domain.UserInfoResponse;
import com.squareup.picasso.Picasso;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DynamicActivity extends BaseActivity {
    User user;
    @InjectView(R.id.dynamic_edit_view)
    EditText editView;
    private int resultCode;
    private String title;
    private Picasso picasso;
    private Api api;

    @OnClick(R.id.button)
    public void onSubmit(){
        submitData();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dynamic);
        // Must follow setContentView so that the bound views exist.
        ButterKnife.inject(this);
        initActionBar("发表动态");

        api = RestService.getRestAdapter(this).create(Api.class);
    }

    private void submitData() {
        // Only a zero-length text is refused; text made of spaces alone passes.
        if(TextUtils.isEmpty(editView.getText().toString())){
            Toast.makeText(this, "请填写内容", Toast.LENGTH_SHORT).show();
        }else{
            showLoadingPage();
            FeedsAddRequest feedsAdd = new FeedsAddRequest();
            // Assumes someone is signed in, since getLoginUser returns null when no user row is
            // stored; each call reads the database again.
            feedsAdd.setUserId(KpApp.getLoginUser().getUserId());
            feedsAdd.setUserName(KpApp.getLoginUser().getUserName());
            feedsAdd.setContent(editView.getText().toString());
            // The flags and the unused media fields are sent as fixed strings.
            feedsAdd.setIsPub("1");
            feedsAdd.setIsTop("0");
            feedsAdd.setPics("");
            feedsAdd.setTitle("");
            feedsAdd.setVideo("");
            // Observing on the main thread lets the callbacks touch the dialog, the toast and the
            // activity.
            api.addRequest(new Gson().toJson(feedsAdd)).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<UserInfoResponse>() {
                        @Override
                        public void onCompleted() {
                            // Also runs after onNext has already dismissed the dialog; the
                            // isShowing check makes this second call do nothing.
                            dismissLoadingPage();
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            dismissLoadingPage();
                            // After this the edit field and the button are gone from the screen.
                            showErrorPage();
                        }

                        @Override
                        public void onNext(UserInfoResponse userInfoResponse) {
                            dismissLoadingPage();
                            if(userInfoResponse.getMessage().equals("success")){
                                finish();
                            }else {
                                Toast.makeText(DynamicActivity.this,"发送失败",Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id){
            case android.R.id.home:
                this.finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
