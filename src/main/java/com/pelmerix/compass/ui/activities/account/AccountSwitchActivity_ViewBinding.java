/*
 * Binds the account-switch screen's views to fields of the activity by resource id and wires the
 * add-account button to the activity's addNewAccount method. The constructor looks up the views;
 * unbind clears the fields and the click listener and may run only once.
 */
package com.pelmerix.compass.ui.activities.account;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.pelmerix.compass.R;

public class AccountSwitchActivity_ViewBinding implements Unbinder {
  private AccountSwitchActivity target;

  private View addAccountView;

  public AccountSwitchActivity_ViewBinding(AccountSwitchActivity target) {
    // Uses the window's decor view as the root for all view lookups.
    this(target, target.getWindow().getDecorView());
  }

  public AccountSwitchActivity_ViewBinding(final AccountSwitchActivity target, View source) {
    this.target = target;

    View view;
    // Lookup fails with an exception if the id is absent or the view has another type, so layout
    // and field must match.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.account_switch_recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.fab_add_account, "field 'newAccount' and method 'addNewAccount'");
    target.newAccount = Utils.castView(view, R.id.fab_add_account, "field 'newAccount'", FloatingActionButton.class);
    // Kept so unbind can detach the click listener from the same view.
    addAccountView = view;
    // The debouncing listener ignores clicks that follow another too closely, so a rapid double
    // tap opens addNewAccount once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addNewAccount();
      }
    });
  }

  @Override
  public void unbind() {
    AccountSwitchActivity target = this.target;
    // A second unbind throws, because the target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.newAccount = null;

    addAccountView.setOnClickListener(null);
    addAccountView = null;
  }
}
