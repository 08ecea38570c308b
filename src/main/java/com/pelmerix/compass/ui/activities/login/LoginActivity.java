package com.pelmerix.compass.ui.activities.login;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.pelmerix.compass.R;
import com.pelmerix.compass.ui.activities.BaseActivity;
import com.pelmerix.compass.ui.fragments.loginV2.LoginPagerFragment;

public class LoginActivity extends BaseActivity {

    /**
     * A new LoginPagerFragment is created and passed to add on every call, even when
     * savedInstanceState is not null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LoginPagerFragment loginFragment = new LoginPagerFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.linear_main_content, loginFragment);
        fragmentTransaction.commit();
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_login;
    }
}
