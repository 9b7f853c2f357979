// Stand-in for the EZVIZ Open SDK (com.videogo), used because it is not served.
package com.videogo.device;

import com.videogo.exception.InnerException;

import java.util.HashMap;
import java.util.Map;

/** Keeps one DeviceInfoEx per device id. */
public class DeviceManager {
    private static final DeviceManager INSTANCE = new DeviceManager();
    private final Map<String, DeviceInfoEx> devices = new HashMap<String, DeviceInfoEx>();

    public static DeviceManager getInstance() {
        return INSTANCE;
    }

    public synchronized DeviceInfoEx getDeviceInfoExById(String deviceId) throws InnerException {
        if (deviceId == null || deviceId.length() == 0) {
            throw new InnerException("device id is empty", 400002);
        }
        DeviceInfoEx device = devices.get(deviceId);
        if (device == null) {
            device = new DeviceInfoEx(deviceId);
            devices.put(deviceId, device);
        }
        return device;
    }
}
