// Stand-in for uCrop's UCrop (not served by any registry here): only the members this app calls.
// start opens the stand-in's UCropActivity, which writes the centre crop to the destination and
// answers under REQUEST_CROP with the output Uri.
package com.yalantis.ucrop;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

public class UCrop {

    public static final int REQUEST_CROP = 69;

    static final String EXTRA_INPUT_URI = "ucrop.input_uri";
    static final String EXTRA_OUTPUT_URI = "ucrop.output_uri";
    static final String EXTRA_ASPECT_RATIO_X = "ucrop.aspect_ratio_x";
    static final String EXTRA_ASPECT_RATIO_Y = "ucrop.aspect_ratio_y";
    static final String EXTRA_MAX_SIZE_X = "ucrop.max_size_x";
    static final String EXTRA_MAX_SIZE_Y = "ucrop.max_size_y";

    private final Bundle mExtras = new Bundle();

    private UCrop(Uri source, Uri destination) {
        mExtras.putParcelable(EXTRA_INPUT_URI, source);
        mExtras.putParcelable(EXTRA_OUTPUT_URI, destination);
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    public UCrop withAspectRatio(float x, float y) {
        mExtras.putFloat(EXTRA_ASPECT_RATIO_X, x);
        mExtras.putFloat(EXTRA_ASPECT_RATIO_Y, y);
        return this;
    }

    public UCrop withMaxResultSize(int width, int height) {
        mExtras.putInt(EXTRA_MAX_SIZE_X, width);
        mExtras.putInt(EXTRA_MAX_SIZE_Y, height);
        return this;
    }

    public UCrop withOptions(Options options) {
        mExtras.putAll(options.mOptionBundle);
        return this;
    }

    public void start(Context context, Fragment fragment) {
        Intent intent = new Intent(context, UCropActivity.class);
        intent.putExtras(mExtras);
        fragment.startActivityForResult(intent, REQUEST_CROP);
    }

    public static Uri getOutput(Intent intent) {
        return intent.getParcelableExtra(EXTRA_OUTPUT_URI);
    }

    /**
     * Crop settings carried to UCropActivity. It crops without a screen of controls, so only the
     * quality is kept; the colour and control settings have nothing to act on.
     */
    public static class Options {

        static final String EXTRA_COMPRESSION_QUALITY = "ucrop.compression_quality";

        private final Bundle mOptionBundle = new Bundle();

        public void setCompressionQuality(int quality) {
            mOptionBundle.putInt(EXTRA_COMPRESSION_QUALITY, quality);
        }

        /**
         * These bodies are empty, unlike uCrop, where these colours and flags style and set up its
         * crop screen.
         */
        public void setStatusBarColor(int color) {
        }

        public void setToolbarColor(int color) {
        }

        public void setToolbarWidgetColor(int color) {
        }

        public void setHideBottomControls(boolean hide) {
        }

        public void setFreeStyleCropEnabled(boolean enabled) {
        }

        public void setShowCropGrid(boolean show) {
        }
    }
}
