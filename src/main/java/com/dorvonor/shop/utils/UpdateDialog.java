/*
 * The Builder overrides create so that a RuntimeException from TextDialog.Builder.create first
 * calls the optional listener and is then rethrown. The caller still has to catch it.
 */
package com.dorvonor.shop.utils;

import android.content.Context;

import com.dorvonor.shop.widget.TextDialog;

/**
 * The new-version prompt: a TextDialog whose builder also takes a listener that is told when the
 * prompt can't be made, so the caller can offer the download another way.
 */
public class UpdateDialog {

    public static class Builder extends TextDialog.Builder {

        /**
         * Optional; when none is set, a failure is only rethrown.
         */
        private OnUpdateErrorListener onUpdateErrorListener;

        public Builder(Context context) {
            super(context);
        }

        public Builder setOnUpdateErrorListener(OnUpdateErrorListener onUpdateErrorListener) {
            this.onUpdateErrorListener = onUpdateErrorListener;
            return this;
        }

        @Override
        public TextDialog create() {
            try {
                return super.create();
            } catch (RuntimeException e) {
                if (onUpdateErrorListener != null) {
                    onUpdateErrorListener.onError();
                }
                // Rethrown after the notice, so the failure stays visible to the caller of create.
                throw e;
            }
        }

        public interface OnUpdateErrorListener {
            void onError();
        }
    }
}
