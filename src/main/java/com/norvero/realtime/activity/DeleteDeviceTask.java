/*
 * Deletes a device through the EzvizAPI singleton on an AsyncTask worker thread. doInBackground
 * hands its arguments to deleteDevice, which logs the boolean result and prints any BaseException.
 */
package com.norvero.realtime.activity;

import android.os.AsyncTask;

import com.common.util.Logger;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EzvizAPI;

class DeleteDeviceTask extends AsyncTask<String, Integer, String> {
    private final MyDeviceListActivity activity;

    DeleteDeviceTask(MyDeviceListActivity activity) {
        this.activity = activity;
    }

    /**
     * Reads only params[0], the value passed to EzvizAPI.deleteDevice, so at least one argument is
     * required. It returns null on both success and exception.
     */
    protected String deleteDevice(String... params) {
        EzvizAPI ezvizAPI = EzvizAPI.getInstance();
        try {
            boolean b = ezvizAPI.deleteDevice(params[0]);
            Logger.debug(MyDeviceListActivity.TAG, "delete success "+b);
        } catch (BaseException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected String doInBackground(String... params) {
        return deleteDevice(params);
    }
}
