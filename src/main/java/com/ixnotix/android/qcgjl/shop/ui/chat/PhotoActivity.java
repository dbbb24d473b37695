/*
 * Shows an image chat message full screen. It reads the Message under the "msg" extra, casts its
 * content to ImageMessage, and passes the local URI (or the remote URI when no local copy exists)
 * plus the thumbnail URI to the PhotoFragment in the layout.
 */
package com.ixnotix.android.qcgjl.shop.ui.chat;

import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;

import com.ixnotix.android.qcgjl.shop.ui.BaseActivity;
import com.ixnotix.android.qcgjl.shop.ui.R;

import io.rong.imkit.tools.PhotoFragment;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;

public class PhotoActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window flags are set before setContentView.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        setContentView(R.layout.activity_photo);

        PhotoFragment photoFragment = (PhotoFragment) getSupportFragmentManager().findFragmentById(R.id.photo_fragment);

        Message msg = getIntent().getParcelableExtra("msg");
        // Needs a "msg" extra whose content is an ImageMessage; otherwise this line throws.
        ImageMessage message = (ImageMessage) msg.getContent();

        Uri localUri = message.getLocalUri();
        // Prefers the local copy and falls back to the remote URI.
        if (localUri == null) {
            localUri = message.getRemoteUri();
        }
        // Both download callbacks are empty, so completion and errors are not handled.
        photoFragment.initPhoto(localUri, message.getThumUri(), new PhotoFragment.PhotoDownloadListener() {
            @Override
            public void onDownloaded(Uri uri) {
            }
            @Override
            public void onDownloadError() {
            }
        });
    }
}
