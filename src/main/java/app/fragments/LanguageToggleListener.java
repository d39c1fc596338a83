/*
 * Saves the language switch from SettingsFragment into shared preferences under is_eng and
 * confirms the choice with a toast.
 */
package app.fragments;

import android.content.SharedPreferences;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import kotlin.jvm.internal.Ref;

public final class LanguageToggleListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * The holder's element is read on every change, so the listener uses whichever preferences
     * object the holder contains at that moment.
     */
    public final Ref.ObjectRef<SharedPreferences> sharedPref;

    public LanguageToggleListener(Ref.ObjectRef<SharedPreferences> objectRef, SettingsFragment settingsFragment) {
        this.sharedPref = objectRef;
        this.fragment = settingsFragment;
    }

    public final SettingsFragment fragment;

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        SharedPreferences.Editor editor = this.sharedPref.element.edit();
        FragmentActivity activity = this.fragment.getActivity();
        // Checked selects Hindi, unchecked selects English.
        if (isChecked) {
            Toast.makeText(activity, "Hindi Selected", Toast.LENGTH_SHORT).show();
            // is_eng stores the opposite of the switch: checked writes false and unchecked writes
            // true.
            editor.putBoolean("is_eng", false);
        } else {
            Toast.makeText(activity, "English Selected", Toast.LENGTH_SHORT).show();
            editor.putBoolean("is_eng", true);
        }
        // apply updates the in-memory preferences at once and writes them to disk in the
        // background.
        editor.apply();
    }
}
