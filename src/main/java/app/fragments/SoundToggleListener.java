/*
 * Saves the sound switch from SettingsFragment into shared preferences under is_sound and confirms
 * the new state with a toast.
 */
package app.fragments;

import android.content.SharedPreferences;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import kotlin.jvm.internal.Ref;

public final class SoundToggleListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * The preferences are read from this holder's element on each change, not captured at
     * construction.
     */
    public final Ref.ObjectRef<SharedPreferences> sharedPref;

    public SoundToggleListener(Ref.ObjectRef<SharedPreferences> objectRef, SettingsFragment settingsFragment) {
        this.sharedPref = objectRef;
        this.fragment = settingsFragment;
    }

    public final SettingsFragment fragment;

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        SharedPreferences.Editor editor = this.sharedPref.element.edit();
        FragmentActivity activity = this.fragment.getActivity();
        if (isChecked) {
            Toast.makeText(activity, "Sound On", Toast.LENGTH_SHORT).show();
            // Unlike is_eng, is_sound follows the switch directly: checked stores true.
            editor.putBoolean("is_sound", true);
        } else {
            Toast.makeText(activity, "Sound Off", Toast.LENGTH_SHORT).show();
            editor.putBoolean("is_sound", false);
        }
        // apply commits asynchronously, so the toast may appear before the value reaches disk.
        editor.apply();
    }
}
