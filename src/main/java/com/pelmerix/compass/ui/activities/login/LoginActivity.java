package com.pelmerix.compass.ui.activities.login;

import android.os.Bundle;

import androidx.fragment.app.m;

import com.pelmerix.compass.R;
import com.pelmerix.compass.ui.activities.BaseActivity;
import com.pelmerix.compass.ui.fragments.loginV2.LoginPagerFragment;

public class LoginActivity extends BaseActivity {

    /**
     * A new LoginPagerFragment is created and passed to b on every call, even when
     * savedInstanceState is not null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LoginPagerFragment loginFragment = new LoginPagerFragment();
        m fragmentTransaction = getSupportFragmentManager().a();
        fragmentTransaction.b(R.id.linear_main_content, loginFragment);
        fragmentTransaction.a();
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_login;
    }
}
