/*
 * Shows the sound, vibration and language switches and restores each from the private "my_pref"
 * preferences, then attaches one listener per switch. The preferences are held in a Ref.ObjectRef
 * that this method fills. Each listener receives that holder along with the fragment.
 */
package app.fragments

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import com.pelrilix.gk.R
import androidx.appcompat.app.AppCompatActivity
import kotlin.jvm.internal.Ref

class SettingsFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_setting, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The cast throws unless the host is an AppCompatActivity, and the activity!! below throws
        // if the fragment is detached.
        val actionBar = (activity as AppCompatActivity).supportActionBar
        actionBar?.setTitle("Settings")

        // Shared with the switch listeners, which read and write the preferences
        val sharedPref = Ref.ObjectRef<SharedPreferences>()
        // Sound and vibration count as off while unset.
        sharedPref.element = activity!!.getSharedPreferences("my_pref", Context.MODE_PRIVATE)
        // Switches are only ever set to checked here, never unchecked, so a switch whose
        // preference is false keeps its layout default.
        if (sharedPref.element.getBoolean("is_sound", false)) {
            requireView().findViewById<SwitchCompat>(R.id.switch_sound).isChecked = true
        }
        if (sharedPref.element.getBoolean("is_vibration", false)) {
            requireView().findViewById<SwitchCompat>(R.id.switch_vibration).isChecked = true
        }
        // The language switch is inverted: it is checked when is_eng is false or missing, and
        // unchecked only when is_eng is true.
        if (!sharedPref.element.getBoolean("is_eng", false)) {
            requireView().findViewById<SwitchCompat>(R.id.switch_lang).isChecked = true
        }

        val soundSwitch = requireView().findViewById<SwitchCompat>(R.id.switch_sound)
        val vibrationSwitch =  requireView().findViewById<SwitchCompat>(R.id.switch_vibration)
        val langSwitch = requireView().findViewById<SwitchCompat>(R.id.switch_lang)

        // Listeners are attached after the initial isChecked values are set, so restoring the
        // saved state does not fire them.
        soundSwitch.setOnCheckedChangeListener(SoundToggleListener(sharedPref, this))
        vibrationSwitch.setOnCheckedChangeListener(VibrationToggleListener(sharedPref, this))
        langSwitch.setOnCheckedChangeListener(LanguageToggleListener(sharedPref, this))
    }

    companion object {
        const val DEFAULT_MODE = 0
    }
}
