// Stand-in for the RongCloud IM kit (io.rong.imkit, not served): a plain stand-in.
package io.rong.imkit.widget.provider;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import io.rong.imkit.RongContext;
import io.rong.message.ImageMessage;

/** The "图片" button: picks a picture from the gallery and sends it. */
public class ImageInputProvider extends InputProvider.ExtendProvider {
    static final int REQUEST_PICK = 31;

    public ImageInputProvider(RongContext context) {
        super(context);
    }

    @Override
    public String getPluginTitle() {
        return "图片";
    }

    @Override
    public void onPluginClick(View view) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_PICK);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_PICK && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            Uri uri = data.getData();
            send(ImageMessage.obtain(uri, uri));
        }
    }
}
