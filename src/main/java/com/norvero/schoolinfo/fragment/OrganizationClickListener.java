package com.norvero.schoolinfo.fragment;

import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Selects the organization stored in the view's tag. If either key is missing, the ids are still
 * sent, possibly as empty strings.
 */
class OrganizationClickListener implements View.OnClickListener {
    final AttendanceFilterFragment fragment;

    OrganizationClickListener(AttendanceFilterFragment fm) {
        fragment = fm;
    }

    @Override
    public void onClick(View v) {
        JSONObject organization = (JSONObject) v.getTag();
        if (fragment.listener != null && organization != null) {
            String id = "";
            String name = "";
            try {
                id = organization.getString("organizationId");
                name = organization.getString("orgName");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            fragment.listener.onFilterSelected(id, name);
        }

        // The dialog closes even when nothing was reported.
        fragment.dismiss();
    }
}
