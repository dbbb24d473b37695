// Stand-in for GalleryFinal's multi-select picker screen: lists the jpg/jpeg/png files of the
// device's Pictures folder (and the app's own), newest first, as checkable rows with a thumbnail;
// up to FunctionConfig's max can be ticked. 确定 hands them to GalleryFinal's callback, back cancels.
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import cn.finalteam.galleryfinal.model.PhotoInfo;
import cn.finalteam.galleryfinal.widget.GFImageView;

/**
 * Recursively scans the shared Pictures folder and the app's own Pictures folder for jpg, jpeg and
 * png files and lists them newest first as rows of a multiple-choice ListView. Each row shows a
 * thumbnail drawn by GalleryFinal's ImageLoader. A tick that would go past FunctionConfig's max is
 * undone with a toast. The confirm button passes the ticked paths to GalleryFinal.deliver as
 * PhotoInfo objects, and back passes null. Both finish the screen before delivering.
 */
public class PhotoSelectActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {

    private final List<File> photos = new ArrayList<File>();
    private int maxSize;
    private int thumbSize;
    private Drawable defaultDrawable;
    private ListView listView;
    private TextView tvTitle;
    private Button btnConfirm;
    private PhotoAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        maxSize = GalleryFinal.getFunctionConfig().getMaxSize();
        defaultDrawable = getResources().getDrawable(android.R.drawable.ic_menu_gallery);
        thumbSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64, getResources().getDisplayMetrics());

        scan(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        scan(getExternalFilesDir(Environment.DIRECTORY_PICTURES));
        Collections.sort(photos, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        tvTitle = new TextView(this);
        tvTitle.setPadding(thumbSize / 4, 0, 0, 0);
        bar.addView(tvTitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        btnConfirm = new Button(this);
        btnConfirm.setText("确定");
        btnConfirm.setOnClickListener(this);
        bar.addView(btnConfirm);
        root.addView(bar);
        listView = new ListView(this);
        listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
        adapter = new PhotoAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        updateTitle();
    }

    private void scan(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            String name = f.getName().toLowerCase();
            if (f.isDirectory()) {
                scan(f);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                photos.add(f);
            }
        }
    }

    private void updateTitle() {
        int count = listView.getCheckedItemCount();
        tvTitle.setText(photos.isEmpty() ? "相册中没有图片" : "选择图片 " + count + "/" + maxSize);
        btnConfirm.setEnabled(count > 0);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (listView.isItemChecked(position) && listView.getCheckedItemCount() > maxSize) {
            listView.setItemChecked(position, false);
            Toast.makeText(this, "最多选择" + maxSize + "张图片", Toast.LENGTH_SHORT).show();
        }
        adapter.notifyDataSetChanged();
        updateTitle();
    }

    @Override
    public void onClick(View v) {
        List<PhotoInfo> result = new ArrayList<PhotoInfo>();
        for (int i = 0; i < photos.size(); i++) {
            if (listView.isItemChecked(i)) {
                PhotoInfo info = new PhotoInfo();
                info.setPhotoPath(photos.get(i).getAbsolutePath());
                result.add(info);
            }
        }
        finish();
        GalleryFinal.deliver(result);
    }

    @Override
    public void onBackPressed() {
        finish();
        GalleryFinal.deliver(null);
    }

    private class PhotoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public Object getItem(int position) {
            return photos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout row = (LinearLayout) convertView;
            if (row == null) {
                row = new LinearLayout(PhotoSelectActivity.this);
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.addView(new GFImageView(PhotoSelectActivity.this), thumbSize, thumbSize);
                CheckedTextView name = new CheckedTextView(PhotoSelectActivity.this);
                name.setPadding(thumbSize / 4, 0, thumbSize / 4, 0);
                row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            File file = photos.get(position);
            GFImageView img = (GFImageView) row.getChildAt(0);
            CheckedTextView name = (CheckedTextView) row.getChildAt(1);
            name.setText(file.getName());
            boolean checked = listView.isItemChecked(position);
            name.setChecked(checked);
            name.setCheckMarkDrawable(checked ? android.R.drawable.checkbox_on_background : android.R.drawable.checkbox_off_background);
            GalleryFinal.getImageLoader().displayImage(PhotoSelectActivity.this, file.getAbsolutePath(), img, defaultDrawable, thumbSize, thumbSize);
            return row;
        }
    }
}
