/*
 * Looks up each view of BrandInviteActivity by id, stores it in the matching field, and clears
 * those fields again on unbind. Utils.findRequiredView throws if an id is missing from the source
 * view and names the field in its message. A layout that drops one of these ids therefore fails at
 * bind time rather than later.
 */
package com.dorvonor.shop.brand;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvonor.shop.R;

public class BrandInviteActivity_ViewBinding implements Unbinder {
    private BrandInviteActivity target;

    public BrandInviteActivity_ViewBinding(BrandInviteActivity target) {
        // The activity form searches from the window's decor view, so every id in the content
        // layout can be reached.
        this(target, target.getWindow().getDecorView());
    }

    public BrandInviteActivity_ViewBinding(BrandInviteActivity target, View source) {
        this.target = target;

        target.imageLayout1 = Utils.findRequiredView(source, R.id.imageLayouy1, "field 'imageLayout1'");
        target.imageLayout2 = Utils.findRequiredView(source, R.id.imageLayout2, "field 'imageLayout2'");
        target.imageLayout3 = Utils.findRequiredView(source, R.id.imageLayout3, "field 'imageLayout3'");
        target.imageView1 = Utils.findRequiredViewAsType(source, R.id.imageView1, "field 'imageView1'", ImageView.class);
        target.imageView2 = Utils.findRequiredViewAsType(source, R.id.imageView2, "field 'imageView2'", ImageView.class);
        target.imageView3 = Utils.findRequiredViewAsType(source, R.id.imageView3, "field 'imageView3'", ImageView.class);
        target.brandHeadImg = Utils.findRequiredViewAsType(source, R.id.brandHeadImg, "field 'brandHeadImg'", ImageView.class);
        target.nameText = Utils.findRequiredViewAsType(source, R.id.nameText, "field 'nameText'", TextView.class);
    }

    @Override
    public void unbind() {
        BrandInviteActivity target = this.target;
        // unbind may run only once; a second call finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageLayout1 = null;
        target.imageLayout2 = null;
        target.imageLayout3 = null;
        target.imageView1 = null;
        target.imageView2 = null;
        target.imageView3 = null;
        target.brandHeadImg = null;
        target.nameText = null;
    }
}
