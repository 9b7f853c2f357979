/*
 * Runnable that HomeworkBottomPanel posts after each text change, showing the send icon when
 * hasText is true and the attachment icon otherwise.
 */
package com.norvero.schoolinfo.widget.view;

import android.view.View;

class PanelUpdateTask implements Runnable {

    final HomeworkBottomPanel panel;
    final boolean hasText;
    PanelUpdateTask(HomeworkBottomPanel panel, boolean hasText){
        this.panel = panel;
        this.hasText = hasText;
    }

    @Override
    public void run() {
        // Null checks keep the task harmless if it runs before the panel has looked up its icons.
        if (panel.sendImage != null){
            panel.sendImage.setVisibility(hasText ? View.VISIBLE : View.GONE);
        }
        if (panel.attachmentImage != null){
            panel.attachmentImage.setVisibility(hasText ? View.GONE : View.VISIBLE);
        }
    }
}
