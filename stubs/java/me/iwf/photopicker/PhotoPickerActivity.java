// Stand-in for the PhotoPicker library: lists the image files directly in external storage and its
// DCIM, DCIM/Camera and Pictures folders; with a count of 1 a tap returns that path, otherwise up to
// the count are checked and "确定" returns them, as ArrayList<String> "SELECTED_PHOTOS" with RESULT_OK.
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;

public class PhotoPickerActivity extends Activity {
    private final ArrayList<String> paths = new ArrayList<>();
    private ListView listView;
    private int maxCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择图片");
        maxCount = getIntent().getIntExtra(PhotoPicker.EXTRA_MAX_COUNT, 9);
        boolean showGif = getIntent().getBooleanExtra(PhotoPicker.EXTRA_SHOW_GIF, false);
        File root = Environment.getExternalStorageDirectory();
        ArrayList<String> names = new ArrayList<>();
        // Only these four folders are scanned, each one level deep, whereas the PhotoPicker
        // library queries MediaStore for images in every folder and groups them by directory.
        for (String dir : new String[]{"", "DCIM", "DCIM/Camera", "Pictures"}) {
            File[] files = new File(root, dir).listFiles();
            if (files == null) {
                continue;
            }
            Arrays.sort(files, new Comparator<File>() {    // newest first
                @Override
                public int compare(File a, File b) {
                    return Long.compare(b.lastModified(), a.lastModified());
                }
            });
            for (File f : files) {
                String name = f.getName().toLowerCase(Locale.ROOT);
                if (f.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
                        || name.endsWith(".webp") || name.endsWith(".bmp") || (showGif && name.endsWith(".gif")))) {
                    paths.add(f.getAbsolutePath());
                    names.add(dir.isEmpty() ? f.getName() : dir + "/" + f.getName());
                }
            }
        }

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        listView = new ListView(this);
        TextView empty = new TextView(this);
        empty.setText("没有找到图片");
        empty.setPadding(32, 32, 32, 32);
        if (maxCount > 1) {
            Button done = new Button(this);
            done.setText("确定");
            done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> chosen = new ArrayList<>();
                    SparseBooleanArray checked = listView.getCheckedItemPositions();
                    for (int i = 0; i < paths.size(); i++) {
                        if (checked.get(i)) {
                            chosen.add(paths.get(i));
                        }
                    }
                    finishWith(chosen);
                }
            });
            layout.addView(done);
            listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        } else {
            // Rows show only relative file names, where the library shows a grid of thumbnails.
            listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (maxCount <= 1) {
                    ArrayList<String> chosen = new ArrayList<>();
                    chosen.add(paths.get(position));
                    finishWith(chosen);
                } else if (listView.getCheckedItemCount() > maxCount) {
                    listView.setItemChecked(position, false);
                    Toast.makeText(PhotoPickerActivity.this, "最多选择" + maxCount + "张", Toast.LENGTH_SHORT).show();
                }
            }
        });
        layout.addView(empty);
        layout.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        listView.setEmptyView(empty);
        setContentView(layout);
    }

    private void finishWith(ArrayList<String> chosen) {
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, chosen));
        finish();
    }
}
