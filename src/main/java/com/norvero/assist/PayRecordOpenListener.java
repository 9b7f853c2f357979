/*
 * Click listener that opens PayRecordActivity from the given PayListActivity through an explicit
 * Intent with no extras or flags.
 */
package com.norvero.assist;

import android.content.Intent;
import android.view.View;

class PayRecordOpenListener implements View.OnClickListener {
    final PayListActivity activity;

    PayRecordOpenListener(PayListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 启动缴费记录界面
        Intent intent = new Intent(activity, PayRecordActivity.class);
        activity.startActivity(intent);
    }
}
