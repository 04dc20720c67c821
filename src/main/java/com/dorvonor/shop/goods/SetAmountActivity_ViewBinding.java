/*
 * Looks up the activity's views by id when it is constructed and stores them in the activity's
 * fields, then sets those fields back to null on unbind. Each lookup fails if its id is missing
 * from the layout, and the typed lookups also fail if the view is of the wrong class. The binding
 * holds its target only until the first unbind, so it can be used exactly once.
 */
package com.dorvonor.shop.goods;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvonor.shop.R;

public class SetAmountActivity_ViewBinding implements Unbinder {
    private SetAmountActivity target;

    @UiThread
    public SetAmountActivity_ViewBinding(SetAmountActivity target) {
        // The window's decor view is the search root, so the activity's content view must already
        // be set before this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SetAmountActivity_ViewBinding(SetAmountActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType both finds and casts the view, throwing with the quoted field
        // name if either step fails.
        target.desText = Utils.findRequiredViewAsType(source, R.id.desText, "field 'desText'", TextView.class);
        target.ghText = Utils.findRequiredViewAsType(source, R.id.ghText, "field 'ghText'", TextView.class);
        target.hyText = Utils.findRequiredViewAsType(source, R.id.hyText, "field 'hyText'", TextView.class);
        target.commission_firstText = Utils.findRequiredViewAsType(source, R.id.commission_firstText, "field 'commission_firstText'", TextView.class);
        target.commission_secondText = Utils.findRequiredViewAsType(source, R.id.commission_secondText, "field 'commission_secondText'", TextView.class);
        // Untyped lookups store a plain View, so only the presence of the id is checked.
        target.ghLayout = Utils.findRequiredView(source, R.id.ghLayout, "field 'ghLayout'");
        target.hyLayout = Utils.findRequiredView(source, R.id.hyLayout, "field 'hyLayout'");
        target.recommLayout1 = Utils.findRequiredView(source, R.id.recommLayout1, "field 'recommLayout1'");
        target.recommLayout2 = Utils.findRequiredView(source, R.id.recommLayout2, "field 'recommLayout2'");
        target.saveBtn = Utils.findRequiredView(source, R.id.saveBtn, "field 'saveBtn'");
        target.desLayout = Utils.findRequiredView(source, R.id.desLayout, "field 'desLayout'");
        // The only container binding; it is cast to ViewGroup rather than TextView.
        target.listLayout = Utils.findRequiredViewAsType(source, R.id.listLayout, "field 'listLayout'", ViewGroup.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SetAmountActivity target = this.target;
        // A null target marks bindings already cleared, so a second unbind throws instead of
        // silently passing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the fields are nulled, so the binding no longer holds on
        // to the activity.
        this.target = null;

        target.desText = null;
        target.ghText = null;
        target.hyText = null;
        target.commission_firstText = null;
        target.commission_secondText = null;
        target.ghLayout = null;
        target.hyLayout = null;
        target.recommLayout1 = null;
        target.recommLayout2 = null;
        target.saveBtn = null;
        target.desLayout = null;
        target.listLayout = null;
    }
}
