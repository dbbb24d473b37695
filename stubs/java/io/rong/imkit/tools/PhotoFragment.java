// Stand-in for the RongCloud IM kit 2.x photo viewer fragment: shows the image at a Uri (the thumbnail when
// there is none), zoomable, and reports whether it could be loaded.
package io.rong.imkit.tools;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import io.rong.photoview.PhotoViewAttacher;

public class PhotoFragment extends Fragment {
    public interface PhotoDownloadListener {
        void onDownloaded(Uri uri);

        void onDownloadError();
    }

    private ImageView image;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        image = new ImageView(getActivity());
        return image;
    }

    public void initPhoto(Uri uri, Uri thumbUri, final PhotoDownloadListener listener) {
        final Uri shown = uri != null ? uri : thumbUri;
        Picasso.with(getActivity()).load(shown).into(image, new Callback() {
            @Override
            public void onSuccess() {
                new PhotoViewAttacher(image);
                listener.onDownloaded(shown);
            }

            @Override
            public void onError() {
                listener.onDownloadError();
            }
        });
    }
}
