/*
 * Screen that BaseActivityNoLayout's crash handler opens after a crash. Its close button and the
 * back key both finish every activity in the task and end the process.
 */
package com.pelmerix.compass.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.pelmerix.compass.R;

public class UncaughtExceptionActivity  extends BaseActivityNoLayout {

    Button btnClose;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uncaughtexception);

        btnClose = findViewById(R.id.btn_close);

        // If the layout lacks this button, back is the only way out.
        if (btnClose != null) {
            btnClose.setOnClickListener(view -> {
                exitTheApp();
            });
        }
    }

    private void exitTheApp() {
        finishAffinity();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    @Override
    public void onBackPressed() {
        exitTheApp();
    }
}
