// Stand-in for the Baidu location SDK (com.baidu.location, not served): a plain stand-in.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
