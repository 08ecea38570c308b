package com.pelmerix.compass.model.parentapprovals;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * One reason and comment that explains several unexplained attendance lines at once.
 */
public class SaveApproval {
    private final int extendedStatusId;
    private final String details;
    private final int userId;
    private final boolean isDepartmentApproved;
    private final ArrayList<String> selectedItems;

    public SaveApproval(int extendedStatusId, String details, int userId, boolean isDepartmentApproved,
                        ArrayList<String> selectedItems) {
        this.extendedStatusId = extendedStatusId;
        this.details = details;
        this.userId = userId;
        this.isDepartmentApproved = isDepartmentApproved;
        this.selectedItems = selectedItems;
    }

    /**
     * The request body: selectItems holds the getSelectItem keys of the chosen lines.
     */
    public Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("extendedStatusId", extendedStatusId);
        params.put("details", details);
        params.put("isDepartmentApproved", isDepartmentApproved);
        params.put("selectItems", selectedItems);
        return params;
    }
}
