/*
 * Finds the CreateBrandFragment form views by id inside the given source view, stores them in the
 * fragment's fields, and sets those fields back to null on unbind.
 */
package com.dorvonor.shop.brand;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvonor.shop.R;

public class CreateBrandFragment_ViewBinding implements Unbinder {
    private CreateBrandFragment target;

    /**
     * This binding has only the constructor that takes an explicit source view, and
     * CreateBrandFragment supplies fragmentView for it.
     */
    public CreateBrandFragment_ViewBinding(CreateBrandFragment target, View source) {
        this.target = target;

        target.inputName = Utils.findRequiredViewAsType(source, R.id.inputName, "field 'inputName'", EditText.class);
        target.logoImageView = Utils.findRequiredViewAsType(source, R.id.logoImageView, "field 'logoImageView'", ImageView.class);
        target.bgImageView = Utils.findRequiredViewAsType(source, R.id.bgImageView, "field 'bgImageView'", ImageView.class);
        target.inputRemark = Utils.findRequiredViewAsType(source, R.id.inputRemark, "field 'inputRemark'", EditText.class);
        target.nextBtn = Utils.findRequiredView(source, R.id.nextBtn, "field 'nextBtn'");
    }

    @Override
    public void unbind() {
        CreateBrandFragment target = this.target;
        // A second unbind throws, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.inputName = null;
        target.logoImageView = null;
        target.bgImageView = null;
        target.inputRemark = null;
        target.nextBtn = null;
    }
}
