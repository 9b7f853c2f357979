/*
 * Acts as a hub for one device's settings: it keeps the device id from the launching intent and
 * passes it to whichever setting screen the user opens. Five methods show dialog fragments with
 * the id in a device_id argument. Three start activities with the id as a device_id extra, the key
 * that SetGpsPeriodActivity and SetNoDisturbActivity read in onCreate.
 */
package com.norvero.childlocation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.common.base.BaseFragmentActivity;
import com.common.widget.view.TitleView;
import com.norvero.childlocation.fragment.FamilyNumberDialogFragment;
import com.norvero.childlocation.fragment.RingModeDialogFragment;
import com.norvero.childlocation.fragment.SelectRingtoneFragment;
import com.norvero.childlocation.fragment.SosNumberFragment;
import com.norvero.childlocation.fragment.WhiteListFragment;

public class TerminalSettingActivity extends BaseFragmentActivity {

    private String deviceId;

    @Override
    protected String getPageName() {
        return getString(R.string.a_child_setting);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_terminal_setting);

        // Can be null if the intent has no extra; it is passed on unchanged.
        deviceId = getIntent().getStringExtra("device_id");

        initTitleBar();
    }

    private void initTitleBar(){
        TitleView titleView = (TitleView)findViewById(R.id.title_view);
        titleView.setTitle(R.string.terminal_setting);
        titleView.setRightVisibility(View.INVISIBLE);

        titleView.setLeftListener(new TerminalSettingBackListener(this));
    }

    /**
     * Public, void and taking a View, which is the shape a layout's android:onClick handler needs;
     * the same holds for every method below.
     */
    public void selectRing(View btn) {
        SelectRingtoneFragment fragment = new SelectRingtoneFragment();
        Bundle bundle = new Bundle();
        bundle.putString("device_id", deviceId);
        fragment.setArguments(bundle);
        // Every dialog here uses the same tag, so the tag alone does not tell them apart.
        fragment.show(getSupportFragmentManager(), "tag");
    }

    public void setFamilyNumber(View btn) {
        FamilyNumberDialogFragment fragment = new FamilyNumberDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("device_id", deviceId);
        fragment.setArguments(bundle);
        fragment.show(getSupportFragmentManager(), "tag");
    }

    public void setWhiteList(View btn) {
        WhiteListFragment fragment = new WhiteListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("device_id", deviceId);
        fragment.setArguments(bundle);
        fragment.show(getSupportFragmentManager(), "tag");
    }

    public void setSosNumber(View btn) {
        SosNumberFragment fragment = new SosNumberFragment();
        Bundle bundle = new Bundle();
        bundle.putString("device_id", deviceId);
        fragment.setArguments(bundle);
        fragment.show(getSupportFragmentManager(), "tag");
    }

    public void setRingMode(View btn) {
        RingModeDialogFragment fragment = new RingModeDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("device_id", deviceId);
        fragment.setArguments(bundle);
        fragment.show(getSupportFragmentManager(), "tag");
    }

    public void setFence(View btn) {
        // FenceActivity receives the id as an extra under the same device_id key.
        Intent intent = new Intent(this, FenceActivity.class);
        intent.putExtra("device_id", deviceId);
        startActivity(intent);
    }

    public void setGPSPeriod(View btn) {
        Intent intent = new Intent(this, SetGpsPeriodActivity.class);
        intent.putExtra("device_id", deviceId);
        startActivity(intent);
    }

    public void setNoDisturbPeriod(View btn) {
        Intent intent = new Intent(this, SetNoDisturbActivity.class);
        intent.putExtra("device_id", deviceId);
        startActivity(intent);
    }
}
