/*
 * Reacts to a change in checked state in one of two ways, picked by index. For indices 0 to 5 the
 * target is a SettingsActivity: each one vibrates and stores the new state as a boolean preference
 * under its own one-letter key. Any other index, which the ChipGroup constructor sets to 6, treats
 * the target as a ChipGroup and keeps its recorded checked id in step with the chips, applying
 * single selection and required selection. The target is held as a KeyEvent.Callback and cast on
 * each call, so a target of the wrong type for its index throws ClassCastException at the first
 * change.
 */
package app.qrcode.ui;

import android.view.KeyEvent;
import android.widget.CompoundButton;

import com.google.android.material.chip.ChipGroup;

import altelix.app.tools.qrcodereader.SettingsActivity;

public final class ChipCheckListener implements CompoundButton.OnCheckedChangeListener {
    public int index;
    public final KeyEvent.Callback target;

    public ChipCheckListener(KeyEvent.Callback target, int index) {
        this.index = index;
        this.target = target;
    }

    /**
     * Binds the chip-group behaviour: 6 is not matched by any case, so it reaches the default
     * branch.
     */
    public ChipCheckListener(ChipGroup chipGroup) {
        this(chipGroup, 6);
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        KeyEvent.Callback callback;
        int i = this.index;
        switch (i) {
            case 0:
                // The vibration comes before the write. saveBoolean receives the activity's prefs,
                // the key and the new checked state.
                callback = this.target;
                ((SettingsActivity) callback).vibrate();
                callback = this.target;
                SettingsActivity.saveBoolean(((SettingsActivity) callback).prefs, "b", isChecked);
                return;
            // Cases 1 to 5 repeat case 0 with a different key each.
            case 1:
                callback = this.target;
                ((SettingsActivity) callback).vibrate();
                callback = this.target;
                SettingsActivity.saveBoolean(((SettingsActivity) callback).prefs, "v", isChecked);
                return;
            case 2:
                callback = this.target;
                ((SettingsActivity) callback).vibrate();
                callback = this.target;
                SettingsActivity.saveBoolean(((SettingsActivity) callback).prefs, "c", isChecked);
                return;
            case 3:
                callback = this.target;
                ((SettingsActivity) callback).vibrate();
                callback = this.target;
                SettingsActivity.saveBoolean(((SettingsActivity) callback).prefs, "f", isChecked);
                return;
            case 4:
                callback = this.target;
                ((SettingsActivity) callback).vibrate();
                callback = this.target;
                SettingsActivity.saveBoolean(((SettingsActivity) callback).prefs, "l", isChecked);
                return;
            case 5:
                callback = this.target;
                ((SettingsActivity) callback).vibrate();
                callback = this.target;
                SettingsActivity.saveBoolean(((SettingsActivity) callback).prefs, "s", isChecked);
                return;
            default: {
                ChipGroup group = (ChipGroup) this.target;
                // Nothing changes while protectFromCheckedChange is set. When the chip being
                // unchecked is the checked one, the checked id becomes -1.
                if (!group.protectFromCheckedChange) {
                    // For required selection: if the group reports no checked chip, this chip is
                    // checked again and becomes the recorded id, so the group is never left empty.
                    // Here checkedId is assigned directly, not through setCheckedId.
                    if (group.getCheckedChipIds().isEmpty() && group.selectionRequired) {
                        group.setCheckedStateForView(compoundButton.getId(), true);
                        group.checkedId = compoundButton.getId();
                    } else {
                        int checkedId = compoundButton.getId();
                        // Example: with singleSelection, chip 10 recorded and chip 20 now checked,
                        // chip 10 is unchecked and 20 becomes the recorded id. Without
                        // singleSelection only the id changes, and chip 10 stays checked.
                        if (isChecked) {
                            int checkedChipId = group.checkedId;
                            // The previous chip is unchecked only when one was recorded (not
                            // -1), it differs from this chip, and singleSelection is set.
                            if (checkedChipId != -1 && checkedChipId != checkedId && group.singleSelection) {
                                group.setCheckedStateForView(checkedChipId, false);
                            }
                            ChipGroup.setCheckedId(group, checkedId);
                        } else if (group.checkedId == checkedId) {
                            ChipGroup.setCheckedId(group, -1);
                        }
                    }
                }
                return;
            }
        }
    }
}
