/*
 * Passes the MailReceiver tagged on a tapped child checkbox to the group adapter's
 * OnReceiverClickListener, and does nothing when no listener has been set.
 */
package com.norvero.schoolinfo.widget;

import android.view.View;

import com.norvero.schoolinfo.entity.MailReceiver;

class MailReceiverGroupCheckListener implements View.OnClickListener {
  final MailReceiverGroupAdapter adapter;

  MailReceiverGroupCheckListener(MailReceiverGroupAdapter adapter) {
      this.adapter = adapter;
  }

  @Override
  public void onClick(View v) {
      MailReceiver receiver = (MailReceiver) v.getTag();
      if (this.adapter.listener != null) {
          this.adapter.listener.onReceiverClick(receiver);
      }
  }

}
