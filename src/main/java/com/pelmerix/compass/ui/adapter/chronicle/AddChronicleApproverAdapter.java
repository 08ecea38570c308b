/*
 * Shows one notification-chain row per ApprovalLine and leaves all binding to
 * NotificationChainHelper, which gets the context, the logged-in user and whatever selection
 * listener is set at the moment each row binds.
 */
package com.pelmerix.compass.ui.adapter.chronicle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.pelmerix.compass.R;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.chronicle.ApprovalLine;
import com.pelmerix.compass.ui.views.chronicle.ChronicleNotificationChainItem;
import com.pelmerix.compass.util.customCallbacks.ChronicleApproverSelected;
import com.pelmerix.compass.util.helpers.NotificationChainHelper;

import java.util.ArrayList;

public class AddChronicleApproverAdapter extends RecyclerView.Adapter<ChronicleNotificationChainItem> {
    private Context context;
    private User loggedInUser;
    private ArrayList<ApprovalLine> approvalLines;
    private ChronicleApproverSelected approverSelectedListener;

    public AddChronicleApproverAdapter(Context context, User loggedInUser, ArrayList<ApprovalLine> approvalLines) {
        this.context = context;
        this.loggedInUser = loggedInUser;
        // The list is kept by reference, so later changes by the caller appear only once the
        // adapter is notified or the rows rebind.
        this.approvalLines = approvalLines;
    }

    @Override
    public ChronicleNotificationChainItem onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.chronicle_notification_chain_item, parent, false);
        return new ChronicleNotificationChainItem(view);
    }

    @Override
    public void onBindViewHolder(ChronicleNotificationChainItem holder, int position) {
        ApprovalLine approvalLine = approvalLines.get(position);

        NotificationChainHelper helper = new NotificationChainHelper(context, loggedInUser);
        // The listener is read at bind time, so rows bound before setOnItemSelectedListener was
        // called were passed the earlier value, which is null if none had been set.
        helper.BindViewWhenAddingApprovers(holder, approvalLine, approverSelectedListener);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of failing.
        return approvalLines != null ? approvalLines.size() : 0;
    }

    public void setOnItemSelectedListener(ChronicleApproverSelected approverSelectedListener) {
        this.approverSelectedListener = approverSelectedListener;
    }
}
