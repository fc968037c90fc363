package com.ixnenor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixnenor.R;
import com.ixnenor.domain.User;

/**
 * Shows the user passed under "user". Each row edits one field through UserInfoUpdateActivity,
 * which answers with result codes 11 to 14 and the new text under "updateStr".
 */
public class MyProfileDetailActivity extends BaseActivity {

    private static final int[] ROW_IDS = {R.id.detail_company, R.id.detail_office, R.id.detail_professional, R.id.detail_expert};
    private static final String[] ROW_TITLES = {"所在医院", "所在科室", "职称", "擅长"};
    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile_detail);
        initActionBar("个人资料");
        user = (User) getIntent().getSerializableExtra("user");
        if (user == null) {
            return;
        }
        ((TextView) ButterKnife.findById(this, R.id.detail_user_name)).setText(user.getUserName());
        String[] values = {user.getCompany(), user.getOffice(), user.getProfessional(), user.getExpert()};
        for (int i = 0; i < ROW_IDS.length; i++) {
            final String title = ROW_TITLES[i];
            TextView row = ButterKnife.findById(this, ROW_IDS[i]);
            row.setText(values[i]);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MyProfileDetailActivity.this, UserInfoUpdateActivity.class);
                    intent.putExtra("user", user);
                    intent.putExtra("title", title);
                    startActivityForResult(intent, 0);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode < 11 || resultCode > 14 || data == null) {
            return;
        }
        String text = data.getStringExtra("updateStr");
        // The user is sent whole with the next edit, so it keeps the fields edited so far.
        if (resultCode == 11) {
            user.setCompany(text);
        } else if (resultCode == 12) {
            user.setOffice(text);
        } else if (resultCode == 13) {
            user.setProfessional(text);
        } else {
            user.setExpert(text);
        }
        ((TextView) ButterKnife.findById(this, ROW_IDS[resultCode - 11])).setText(text);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
