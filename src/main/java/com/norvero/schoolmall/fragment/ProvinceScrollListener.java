/*
 * When the province wheel stops, reloads cities for the province now selected; onAreasLoaded then
 * chains the district reload, so both lower wheels follow.
 */
package com.norvero.schoolmall.fragment;

import com.common.wheel.WheelScrollListener;
import com.common.wheel.WheelView;

class ProvinceScrollListener implements WheelScrollListener {
    final AddressQueryDialog d;

    ProvinceScrollListener(AddressQueryDialog d) {
        this.d = d;
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {
    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        // 加载城市
        int i = wheel.getCurrentItem();
        d.loadAreas(d.provinces.get(i).getAreaCode(), 1);
    }
}
