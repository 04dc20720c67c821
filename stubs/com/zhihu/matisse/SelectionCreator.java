// Stand-in for Matisse's SelectionCreator (not served by any registry here): only the members this
// app calls. forResult opens the platform picker for the chosen types; the options that shape
// Matisse's own picker screen (grid, numbering, preview, theme, engine) have no counterpart there.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.filter.Filter;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class SelectionCreator {

    private final Matisse mMatisse;
    private final Set<MimeType> mMimeTypes;
    private final List<Filter> mFilters = new ArrayList<>();
    int mMaxSelectable = 1;
    Context mContext;

    SelectionCreator(Matisse matisse, Set<MimeType> mimeTypes) {
        mMatisse = matisse;
        mMimeTypes = mimeTypes;
    }

    public SelectionCreator countable(boolean countable) {
        return this;
    }

    public SelectionCreator maxSelectable(int maxSelectable) {
        mMaxSelectable = Math.max(1, maxSelectable);
        return this;
    }

    public SelectionCreator addFilter(Filter filter) {
        mFilters.add(filter);
        return this;
    }

    public SelectionCreator gridExpectedSize(int size) {
        return this;
    }

    public SelectionCreator restrictOrientation(int orientation) {
        return this;
    }

    public SelectionCreator thumbnailScale(float scale) {
        return this;
    }

    public SelectionCreator showSingleMediaType(boolean showSingleMediaType) {
        return this;
    }

    public SelectionCreator imageEngine(GlideEngine imageEngine) {
        return this;
    }

    public SelectionCreator theme(int themeId) {
        return this;
    }

    public SelectionCreator showPreview(boolean showPreview) {
        return this;
    }

    /** Opens the platform picker; the result comes back to the activity or fragment under requestCode. */
    public void forResult(int requestCode) {
        Activity activity = mMatisse.getActivity();
        if (activity == null) {
            return;
        }
        mContext = activity.getApplicationContext();
        Matisse.sLastSelection = this;

        boolean allImages = true;
        boolean allVideos = true;
        String[] names = new String[mMimeTypes.size()];
        int i = 0;
        for (MimeType type : mMimeTypes) {
            names[i++] = type.mimeTypeName;
            allImages &= !type.isVideo();
            allVideos &= type.isVideo();
        }
        String type = allImages ? "image/*" : allVideos ? "video/*" : "*/*";

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(type);
        intent.putExtra(Intent.EXTRA_MIME_TYPES, names);
        if (mMaxSelectable > 1) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        try {
            mMatisse.startForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Uri collection = allVideos ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            Intent pick = new Intent(Intent.ACTION_PICK);
            pick.setDataAndType(collection, type);
            mMatisse.startForResult(pick, requestCode);
        }
    }

    /** Whether every filter judging this file's type accepts it. */
    boolean accepts(String path) {
        MimeType type = MimeType.forPath(path);
        if (type == null) {
            return true;
        }
        for (Filter filter : mFilters) {
            if (filter.constraintTypes().contains(type) && !filter.accept(path)) {
                return false;
            }
        }
        return true;
    }
}
