/*
 * Lets the user choose up to a given number of local images from the device's media store and
 * returns their file paths to the caller. onCreate reads the limit and wires click handling. It
 * then either starts loading or asks for storage read permission, and the permission callback
 * starts the load on grant. The load runs a background task that fills the shared photo list. Only
 * when that task finishes is the grid given its layout manager and the adapter built on that same
 * list. Selections live in a map keyed by grid position, which the confirm button turns into the
 * result intent.
 */
package com.dorvonor.shop.widget.images;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseActivity;
import com.dorvonor.shop.utils.AppUtils;
import com.dorvonor.shop.utils.ToastUtils;
import com.dorvonor.shop.widget.GridItemDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择图片
 */
public class PickPhotoActivity extends BaseActivity {

    /**
     * Request code matched in onRequestPermissionsResult to tell this storage request apart from
     * others.
     */
    private static final int REQPC_EXTRNAL_STORAGE = 1;
    public static final String EXTRA_PHOTO_PATHS = "photo_paths";
    /**
     * Intent extra carrying the selection limit; if it is absent the limit is 1.
     */
    public static final String EXTRA_MAX_SELECT_NUM = "max_select_num";

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.btn_confirm)
    TextView mConfirmBtn;

    private List<PhotoItem> mPhotoItemList = new ArrayList<>();
    private PhotoAdapter mAdapter;
    private int mMaxSelectNum = 1;
    /**
     * Selected items keyed by adapter position; its size is what the limit is checked against.
     */
    private SparseArray<PhotoItem> mSelectedMap = new SparseArray<>();
    private AsyncTask mLoadPhotoTask;

    @Override
    protected void initView() {
        setLightStatusBar();
        setActionTitle("选择图片");
        ButterKnife.bind(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_grid;
    }

    @Override
    protected boolean isShowToolBar() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mMaxSelectNum = intent.getIntExtra(EXTRA_MAX_SELECT_NUM, 1);

        mAdapter = new PhotoAdapter();
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                PhotoItem item = mAdapter.getItem(position);
                // A tap on a selected item always deselects it, even at the limit. A tap on an
                // unselected one adds it only while fewer than the limit are selected, so with a
                // limit of 3 the fourth tap shows a toast and changes nothing.
                if (item.isSelected){
                    item.isSelected=false;
                    mSelectedMap.remove(position);
                } else {
                    if (mSelectedMap.size() >= mMaxSelectNum) {
                        ToastUtils.showShortToast("最多只能选择" + mMaxSelectNum + "张图片");
                    } else {
                        item.isSelected=true;
                        mSelectedMap.put(position, item);
                    }
                }
                // Redraws just this cell so its checkbox follows isSelected.
                mAdapter.notifyItemChanged(position);
            }
        });
        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mSelectedMap.size() == 0) {
                    ToastUtils.showShortToast("您还没有选择图片");
                } else {
                    ArrayList<String> paths = new ArrayList<>();
                    // SparseArray keeps keys in ascending order, so paths come out in grid order,
                    // not tap order; tapping positions 5 then 2 yields item 2's path first.
                    for (int i = 0; i < mSelectedMap.size(); i++) {
                        paths.add(mSelectedMap.valueAt(i).mPath);
                    }
                    Intent data = new Intent();
                    data.putExtra(EXTRA_PHOTO_PATHS, paths);
                    // The caller receives RESULT_OK with the paths as a string ArrayList under
                    // EXTRA_PHOTO_PATHS; with nothing selected the screen stays open.
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
        });

        // Loading starts here only if read access is already held; otherwise it waits for
        // onRequestPermissionsResult.
        if (AppUtils.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            loadPhotos();
        } else {
            AppUtils.requestPermissions(this, REQPC_EXTRNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }

    private void loadPhotos() {
        mLoadPhotoTask = new LoadPhotosAsyncTask();
        // Runs on the shared thread pool rather than the serial default executor.
        mLoadPhotoTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void getSystemPhotos(){
        Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // Sorted newest first by date added, so grid position 0 is the most recently added image.
        String sort = MediaStore.Images.Media.DATE_ADDED + " DESC";
        // A null projection fetches all columns; only DATA is read below.
        Cursor cursor = getContentResolver().query(mImageUri, null, null, null, sort);

        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                // 全路径
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                // 判断图片是否存在
                File file = new File(path);
                // Rows whose file is gone from disk are skipped, so the grid may hold fewer items
                // than the cursor returned.
                if (file.exists()) {
                    mPhotoItemList.add(new PhotoItem(path));
                }
            }
        }
        if (cursor != null) {
            cursor.close();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQPC_EXTRNAL_STORAGE) {
            // An empty result array, as when the request is interrupted, counts as a denial and
            // shows the failure toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadPhotos();
            } else {
                ToastUtils.showShortToast("图片加载失败");
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (mLoadPhotoTask != null) {
            // Passing true lets the running background query be interrupted.
            mLoadPhotoTask.cancel(true);
        }
        super.onDestroy();
    }

    class PhotoAdapter extends BaseQuickAdapter<PhotoItem, BaseViewHolder>{

        public PhotoAdapter() {
            super(R.layout.item_grid_photo, mPhotoItemList);
        }

        @Override
        protected void convert(BaseViewHolder helper, PhotoItem item) {
            // Each cell decodes at a third of the screen width, e.g. 1080 px gives 360 × 360,
            // matching the 3-column grid. Disk caching is off, so local files are read fresh each
            // time.
            int size = AppUtils.getScreenSize(PickPhotoActivity.this).x / 3;
            RequestOptions options = new RequestOptions();
            options.diskCacheStrategy(DiskCacheStrategy.NONE).override(size);
            Glide.with(PickPhotoActivity.this)
                    .load("file://"+item.mPath)
                    .apply(options)
                    .into((ImageView) helper.getView(R.id.image_view));
            ((CheckBox) helper.getView(R.id.check_box)).setChecked(item.isSelected);
        }
    }

    /**
     * One media store image: its absolute path and whether it is currently checked; the adapter
     * reads isSelected on each bind.
     */
    private static class PhotoItem {
        public String mPath;
        public boolean isSelected;

        public PhotoItem(String path) {
            this(path, false);
        }

        public PhotoItem(String path, boolean isSelected) {
            mPath = path;
            this.isSelected = isSelected;
        }
    }

    private class LoadPhotosAsyncTask extends AsyncTask {

        private Dialog mProgressDialog;

        @Override
        protected Object doInBackground(Object[] params) {
            getSystemPhotos();
            return null;
        }

        @Override
        protected void onPreExecute() {
            // The dialog is cancelable; cancelling it stops the task and closes the screen without
            // setting a result.
            mProgressDialog = PickPhotoActivity.this.showProgressDialog(null, "正在获取图片...", true,
                    new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    mLoadPhotoTask.cancel(true);
                    PickPhotoActivity.this.finish();
                }
            });
        }

        @Override
        protected void onPostExecute(Object o) {
            // Runs on the main thread after getSystemPhotos has filled mPhotoItemList, so the
            // adapter sees the complete list when it is attached.
            mProgressDialog.dismiss();
            mRecyclerView.setLayoutManager(new GridLayoutManager(PickPhotoActivity.this, 3));
            mRecyclerView.setAdapter(mAdapter);
            mRecyclerView.addItemDecoration(new GridItemDecoration(-1));
        }
    }

}
