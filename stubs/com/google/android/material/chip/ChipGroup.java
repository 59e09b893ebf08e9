// Stand-in for the material library's chip group: a row of checkable chips.
package com.google.android.material.chip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/** A group of checkable chips (its CompoundButton children) that tracks the checked one. */
public class ChipGroup extends LinearLayout {
    /** True while the group itself changes a chip, so the change is not handled again. */
    public boolean E;
    /** One chip must stay checked. */
    public boolean A;
    /** At most one chip is checked. */
    public boolean z;
    /** Id of the checked chip, or -1. */
    public int D = -1;

    public ChipGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Records id as the checked chip. */
    public static void a(ChipGroup group, int id) {
        group.D = id;
    }

    /** Checks or unchecks the chip with id, without handling that change again. */
    public void c(int id, boolean checked) {
        View chip = findViewById(id);
        if (chip instanceof CompoundButton) {
            E = true;
            ((CompoundButton) chip).setChecked(checked);
            E = false;
        }
    }

    /** Ids of the checked chips, in order. */
    public List<Integer> getCheckedChipIds() {
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof CompoundButton && ((CompoundButton) child).isChecked()) ids.add(child.getId());
        }
        return ids;
    }
}
