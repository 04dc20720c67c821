/*
 * Base for bottom dialogs. onCreate removes the title. onCreateView inflates the subclass layout,
 * passes it to bindView and starts the roll_out animation. onStart, once the dialog window exists,
 * stretches it to full width at the bottom with a half dim behind.
 */
package com.dorvonor.shop.widget.bottom;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.dorvonor.shop.R;

/**
 * Dialog that sits at the bottom of the screen at full width, sliding its panel in from below.
 * A subclass names its layout in getLayoutRes and wires the inflated views in bindView. Being a
 * Fragment, it gets activity and permission results itself.
 */
public abstract class BaseBottomDialog extends DialogFragment {

    public abstract int getLayoutRes();

    public abstract void bindView(View v);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has effect only before the dialog is created, which is why it runs in onCreate;
        // theme 0 keeps the default theme.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getDialog is null when the fragment is added as a plain fragment instead of being shown
        // as a dialog.
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(true);
        }
        // attachToRoot is false because the fragment attaches the returned view itself.
        View v = inflater.inflate(getLayoutRes(), container, false);
        bindView(v);
        v.startAnimation(AnimationUtils.loadAnimation(inflater.getContext(), R.anim.roll_out));
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window attributes are set here, after super.onStart has shown the dialog, since its
        // window is ready by then.
        if (getDialog() == null) {
            return;
        }
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        // A plain transparent background drops the default dialog insets, so the panel can span
        // the whole width.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        // Darkens the screen behind by half; FLAG_DIM_BEHIND below turns the dimming on.
        params.dimAmount = 0.5f;
        window.setAttributes(params);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * Shows the dialog under its class name as tag.
     */
    public void show(FragmentManager fragmentManager) {
        show(fragmentManager, getClass().getSimpleName());
    }
}
