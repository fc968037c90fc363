package com.ixnenor.activity;

import android.os.Bundle;
import android.view.MenuItem;

import com.ixnenor.R;
import com.ixnenor.fragment.register.PhoneRegisterFragment;

/**
 * 注册: hosts the phone registration form.
 */
public class RegisterActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initActionBar("注册");
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new PhoneRegisterFragment()).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
