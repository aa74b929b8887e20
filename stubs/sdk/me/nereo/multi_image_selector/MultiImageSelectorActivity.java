/*
 * Stand-in for the library's picker screen (views built in code): lists the image files under
 * the device's Pictures and DCIM folders, newest first, or lets another app pick one
 * (ACTION_GET_CONTENT, copied into the cache folder). Returns RESULT_OK with the absolute paths
 * in "select_result". Single mode returns on the first tap; multi mode on "完成".
 */
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MultiImageSelectorActivity extends Activity {
    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    public static final String EXTRA_MULTI = "select_count_mode";
    public static final String EXTRA_RESULT = "select_result";
    private static final int REQUEST_CONTENT = 1;

    private int mMaxCount;
    private boolean mMulti;
    private List<String> mPaths = new ArrayList<>();
    private ListView mListView;
    private TextView mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMaxCount = getIntent().getIntExtra(EXTRA_SELECT_COUNT, 9);
        // The library stores an int single or multi mode under this key. This stub reads a
        // boolean, so an int put there by a caller yields the default true, which is multi mode.
        mMulti = getIntent().getBooleanExtra(EXTRA_MULTI, true);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mTitle = new TextView(this);
        mTitle.setPadding(24, 24, 24, 24);
        root.addView(mTitle);

        LinearLayout buttons = new LinearLayout(this);
        Button other = new Button(this);
        other.setText("其他相册");
        other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent, "选择图片"), REQUEST_CONTENT);
            }
        });
        buttons.addView(other);
        if (mMulti) {
            Button done = new Button(this);
            done.setText("完成");
            done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> result = new ArrayList<>();
                    for (int i = 0; i < mPaths.size(); i++) {
                        if (mListView.isItemChecked(i)) {
                            result.add(mPaths.get(i));
                        }
                    }
                    if (result.size() == 0) {
                        Toast.makeText(MultiImageSelectorActivity.this, "请选择图片", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    finishWith(result);
                }
            });
            buttons.addView(done);
        }
        root.addView(buttons);

        // The library queries MediaStore for every image and shows thumbnails in a grid. This stub
        // walks only these two public folders, recursively, and lists file names.
        for (String dir : new String[]{Environment.DIRECTORY_PICTURES, Environment.DIRECTORY_DCIM}) {
            collect(Environment.getExternalStoragePublicDirectory(dir));
        }
        Collections.sort(mPaths, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return Long.compare(new File(b).lastModified(), new File(a).lastModified());
            }
        });
        List<String> names = new ArrayList<>();
        for (String path : mPaths) {
            names.add(new File(path).getName());
        }

        mListView = new ListView(this);
        mListView.setChoiceMode(mMulti ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_NONE);
        mListView.setAdapter(new ArrayAdapter<>(this, mMulti ? android.R.layout.simple_list_item_multiple_choice
                : android.R.layout.simple_list_item_1, names));
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!mMulti) {
                    ArrayList<String> result = new ArrayList<>();
                    result.add(mPaths.get(position));
                    finishWith(result);
                    return;
                }
                if (mListView.getCheckedItemCount() > mMaxCount) {
                    mListView.setItemChecked(position, false);
                    Toast.makeText(MultiImageSelectorActivity.this, "最多选择" + mMaxCount + "张图片", Toast.LENGTH_SHORT).show();
                }
                showTitle();
            }
        });
        root.addView(mListView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        showTitle();
    }

    private void showTitle() {
        if (mPaths.size() == 0) {
            mTitle.setText("没有找到图片");
        } else if (mMulti) {
            mTitle.setText("选择图片 (" + mListView.getCheckedItemCount() + "/" + mMaxCount + ")");
        } else {
            mTitle.setText("选择图片");
        }
    }

    private void collect(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (file.isDirectory()) {
                collect(file);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
                    || name.endsWith(".webp") || name.endsWith(".gif") || name.endsWith(".bmp")) {
                mPaths.add(file.getAbsolutePath());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The library has no hand-off to another app. Here the picked content is copied into the
        // cache folder under a .jpg name whatever its real type, and that copy's path is returned.
        if (requestCode == REQUEST_CONTENT && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri uri = data.getData();
            File file = new File(getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
            try (InputStream in = getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            } catch (Exception e) {
                Toast.makeText(this, "无法读取图片", Toast.LENGTH_SHORT).show();
                return;
            }
            ArrayList<String> result = new ArrayList<>();
            result.add(file.getAbsolutePath());
            finishWith(result);
        }
    }

    private void finishWith(ArrayList<String> paths) {
        Intent data = new Intent();
        data.putStringArrayListExtra(EXTRA_RESULT, paths);
        setResult(RESULT_OK, data);
        finish();
    }
}
