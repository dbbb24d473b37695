// Stand-in for the android-crop fork's crop screen: decodes the source Uri, cuts the centred square
// (or keeps the whole image when asked), writes it as JPEG to the output Uri and returns RESULT_OK
// with the output; a source that can't be read or an output that can't be written gives
// RESULT_CANCELED.
package com.soundcloud.android.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri output = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try {
            InputStream in = getContentResolver().openInputStream(intent.getData());
            Bitmap source = BitmapFactory.decodeStream(in);
            in.close();
            if (source == null) {
                throw new IllegalArgumentException("not an image: " + intent.getData());
            }
            Bitmap cropped = source;
            // No crop box is shown: the square is cut at once, where android-crop lets the user
            // move and size it.
            if (!intent.getBooleanExtra(Crop.EXTRA_WHOLE_IMAGE, false)) {
                int side = Math.min(source.getWidth(), source.getHeight());
                cropped = Bitmap.createBitmap(source, (source.getWidth() - side) / 2, (source.getHeight() - side) / 2, side, side);
            }
            // file: outputs (all the app's) are written directly, other Uris through the resolver.
            OutputStream out = "file".equals(output.getScheme()) ? new FileOutputStream(output.getPath()) : getContentResolver().openOutputStream(output);
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            setResult(RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output));
        } catch (Exception e) {
            e.printStackTrace();
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
