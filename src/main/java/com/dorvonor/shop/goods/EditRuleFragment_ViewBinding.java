/*
 * Connects EditRuleFragment's eleven view fields to views found by id under a source view, and
 * later clears them. Each lookup throws if its id is missing, or, for the typed fields, if the
 * view has the wrong class; the message names the field. unbind nulls the same fields and the
 * stored target, so calling unbind a second time throws IllegalStateException.
 */
package com.dorvonor.shop.goods;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvonor.shop.R;
import com.dorvonor.shop.widget.AutoChangeLayout;

public class EditRuleFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment from construction until unbind; null marks the bindings as cleared.
     */
    private EditRuleFragment target;

    public EditRuleFragment_ViewBinding(EditRuleFragment target, View source) {
        this.target = target;

        // Views found with findRequiredViewAsType are cast to the field's class; the three plain
        // View fields need no cast.
        target.autoChangeLayout = Utils.findRequiredViewAsType(source, R.id.autoChangeLayout, "field 'autoChangeLayout'", AutoChangeLayout.class);
        target.inputEdit = Utils.findRequiredViewAsType(source, R.id.inputEdit, "field 'inputEdit'", EditText.class);
        target.dialogPositiveButton = Utils.findRequiredView(source, R.id.dialogPositiveButton, "field 'dialogPositiveButton'");
        target.dialogNegativeButton = Utils.findRequiredView(source, R.id.dialogNegativeButton, "field 'dialogNegativeButton'");
        target.parentLayout = Utils.findRequiredView(source, R.id.parentLayout, "field 'parentLayout'");
        target.ruleValueTitleText = Utils.findRequiredViewAsType(source, R.id.ruleValueTitleText, "field 'ruleValueTitleText'", TextView.class);
        target.selectTitleText = Utils.findRequiredViewAsType(source, R.id.selectTitleText, "field 'selectTitleText'", TextView.class);
        target.addTitleText = Utils.findRequiredViewAsType(source, R.id.addTitleText, "field 'addTitleText'", TextView.class);
        target.addValueBtn = Utils.findRequiredViewAsType(source, R.id.addValueBtn, "field 'addValueBtn'", TextView.class);
        target.addTitleTipText = Utils.findRequiredViewAsType(source, R.id.addTitleTipText, "field 'addTitleTipText'", TextView.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    }

    @Override
    public void unbind() {
        EditRuleFragment target = this.target;
        // Rejects a second unbind, since target is set to null right after this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping the view references lets the views be released while the fragment object lives
        // on.
        target.autoChangeLayout = null;
        target.inputEdit = null;
        target.dialogPositiveButton = null;
        target.dialogNegativeButton = null;
        target.parentLayout = null;
        target.ruleValueTitleText = null;
        target.selectTitleText = null;
        target.addTitleText = null;
        target.addValueBtn = null;
        target.addTitleTipText = null;
        target.scrollView = null;
    }
}
