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
    public boolean protectFromCheckedChange;
    /** One chip must stay checked. */
    public boolean selectionRequired;
    /** At most one chip is checked. */
    public boolean singleSelection;
    /** Id of the checked chip, or -1. */
    public int checkedId = -1;

    /**
     * Nothing here reads singleSelection or selectionRequired, and chips lie in one unwrapped row,
     * unlike the material ChipGroup, which enforces both and wraps chips.
     */
    public ChipGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Records id as the checked chip. */
    public static void setCheckedId(ChipGroup group, int id) {
        group.checkedId = id;
    }

    /** Checks or unchecks the chip with id, without handling that change again. */
    public void setCheckedStateForView(int id, boolean checked) {
        View chip = findViewById(id);
        if (chip instanceof CompoundButton) {
            protectFromCheckedChange = true;
            ((CompoundButton) chip).setChecked(checked);
            protectFromCheckedChange = false;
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
