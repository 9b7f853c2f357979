/*
 * When the city wheel stops, fetches districts for the city now under it, so the district wheel
 * follows the city choice.
 */
package com.norvero.schoolmall.fragment;

import com.common.wheel.WheelScrollListener;
import com.common.wheel.WheelView;

class CityScrollListener implements WheelScrollListener {
    final AddressQueryDialog d;

    CityScrollListener(AddressQueryDialog d) {
        this.d = d;
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {

    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        // 加载区县
        d.loadAreas(d.cities.get(wheel.getCurrentItem()).getAreaCode(), 2);
    }
}
