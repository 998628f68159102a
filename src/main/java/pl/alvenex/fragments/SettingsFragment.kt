/*
 * Shows the app settings as radio groups, a checkbox, a language spinner and a reference point
 * field, all bound to the shared NexPTGApplication.app.appSettings object. applySettingsToViews
 * copies stored values into the views when the view is created and when the fragment is shown.
 * saveSettingsFromViews reads them back, persists them and asks MainActivity to reload whenever
 * the fragment is hidden or its view is destroyed. Both methods need binding, which exists only
 * between onCreateView and onDestroyView.
 */
package pl.alvenex.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.fragment.app.Fragment
import app.report.callbacks.DefaultDeviceClickListener
import app.report.callbacks.NightModeChangeListener
import app.report.callbacks.ReferencePointHintListener
import app.report.callbacks.ReferencePointToggleListener
import com.google.android.material.textfield.TextInputLayout
import pl.alvenex.Config
import pl.alvenex.NexPTGApplication
import pl.alvenex.R
import pl.alvenex.activities.MainActivity
import pl.alvenex.activities.SplashActivity
import pl.alvenex.databinding.FragmentSettingsBinding
import java.util.Locale

class SettingsFragment : Fragment() {
	/**
	 * Null outside the view's lifetime; applySettingsToViews asserts non-null children, so it
	 * throws if it runs while this is null.
	 */
	@JvmField
	var binding: FragmentSettingsBinding? = null

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		val appSettings = NexPTGApplication.app.appSettings
		// This listener is attached before applySettingsToViews, so checking the stored night-mode
		// button can fire it. The unit and reference point listeners are attached afterwards and
		// miss that initial apply.
		binding?.radioGroupNightMode?.setOnCheckedChangeListener(NightModeChangeListener(this, appSettings))
		applySettingsToViews()
		binding?.buttonAddDefault?.setOnClickListener(DefaultDeviceClickListener(this, appSettings))
		binding?.buttonRemoveDefault?.setOnClickListener(DefaultDeviceClickListener(appSettings, this))
		// Each name is shown in its own language, so "de" becomes "Deutsch". Spinner positions
		// match Config.supportedLanguages indices, which is what appSettings.lang stores.
		val langs = ArrayList<String>()
		for (s in Config.supportedLanguages) {
			val locale = Locale(s)
			langs.add(locale.getDisplayLanguage(locale))
		}
		binding?.spinnerLang?.setDataItems(langs)
		binding?.spinnerLang?.selectItem(appSettings.lang)
		binding?.spinnerLang?.addCallback { index, _ ->
			val lng = Config.supportedLanguages[index]
			NexPTGApplication.setLocale(requireActivity(), Locale(lng))
			appSettings.lang = index
			appSettings.save(requireActivity())
			// Clearing the task rebuilds every activity from SplashActivity, so the new locale is
			// used throughout.
			val refresh = Intent(activity, SplashActivity::class.java)
			refresh.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
			requireActivity().startActivity(refresh)
		}
		binding?.radioGroupUnit?.setOnCheckedChangeListener(ReferencePointHintListener(this))
		binding?.radioReferencePoint?.setOnCheckedChangeListener(ReferencePointToggleListener(this))
		// For deviceType 3 or 4, the mode and reference point groups are hidden.
		if (MainActivity.deviceType == 3 || MainActivity.deviceType == 4) {
			binding?.radioGroupMode?.visibility = View.GONE
			binding?.radioReferencePoint?.visibility = View.GONE
		}
	}

	override fun onCreateView(
		inflater: LayoutInflater, container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		binding = FragmentSettingsBinding.inflate(inflater, container, false)
		return binding!!.root
	}

	override fun onDestroyView() {
		super.onDestroyView()
		// Saving must come before binding is cleared, because the save reads the views.
		saveSettingsFromViews()
		binding = null
	}

	override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
		// deviceType is read again on every hide or show.
		if (MainActivity.deviceType != 3 && MainActivity.deviceType != 4) {
			binding?.radioGroupMode?.visibility = View.VISIBLE
			binding?.radioReferencePoint?.visibility = View.VISIBLE
		} else {
			binding?.radioGroupMode?.visibility = View.GONE
			binding?.radioReferencePoint?.visibility = View.GONE
		}
		// Hiding or showing does not destroy the view, so settings are synced here.
		if (hidden) {
			saveSettingsFromViews()
		} else {
			applySettingsToViews()
		}
	}

	/**
	 * Radio buttons start at child 1, so a stored value of 0 checks child 1. Boolean groups check
	 * child 1 for true and child 2 for false.
	 */
	fun applySettingsToViews() {
		val appSettings = NexPTGApplication.app.appSettings
		(binding?.radioGroupMode?.getChildAt(appSettings.measurementMode + 1) as RadioButton?)!!.isChecked = true
		(binding?.radioGroupUnit?.getChildAt(appSettings.measurementUnit + 1) as RadioButton?)!!.isChecked = true
		(binding?.radioGroupNightMode?.getChildAt(
			if (appSettings.nightMode) 1
			else 2
		) as RadioButton?)!!.isChecked = true
		(binding?.radioGroupSounds?.getChildAt(
			if (appSettings.soundsOn) 1
			else 2
		) as RadioButton?)!!.isChecked = true
		(binding?.radioGroupZn?.getChildAt(
			if (appSettings.znEnabled) 1
			else 2
		) as RadioButton?)!!.isChecked = true
		(binding?.radioReferencePoint?.getChildAt(
			if (appSettings.referencePointOn) 1
			else 2
		) as RadioButton?)!!.isChecked = true
		binding?.checkBoxBTAutoOff?.isChecked = appSettings.autoBluetoothOff
		(
			binding?.radioGroupGallery?.getChildAt(
				if (appSettings.oneShotMode) 1
				else 0
			) as RadioButton?
			)!!.isChecked = true
		// Exactly one of the add and remove default buttons is visible at a time.
		if (!appSettings.hasDefaultDevice()) {
			binding?.buttonAddDefault?.visibility = View.VISIBLE
			binding?.buttonRemoveDefault?.visibility = View.GONE
		} else {
			binding?.buttonAddDefault?.visibility = View.GONE
			binding?.buttonRemoveDefault?.visibility = View.VISIBLE
		}
		(binding?.editTextReferencePoint?.parent?.parent as TextInputLayout).hint = getString(R.string.reference_point) + " [" + (
			if (appSettings.measurementUnit == 0) "μm]"
			else "mils]"
			)
		// A value of 0f is shown as an empty field, and saving maps an empty field back to 0f.
		if (appSettings.referencePointValue == 0f) {
			binding?.editTextReferencePoint?.setText(null)
		} else {
			binding?.editTextReferencePoint?.setText(String.format("%s", appSettings.referencePointValue))
		}
		binding?.editTextReferencePoint?.isEnabled = appSettings.referencePointOn
	}

	fun saveSettingsFromViews() {
		val appSettings = NexPTGApplication.app.appSettings
		// The -1 reverses the child offset, so checked child 2 saves mode 1.
		appSettings.measurementMode = getCheckedIndex(binding?.radioGroupMode) - 1
		appSettings.measurementUnit = getCheckedIndex(binding?.radioGroupUnit) - 1
		appSettings.nightMode = getCheckedIndex(binding?.radioGroupNightMode) - 1 == 0
		appSettings.soundsOn = getCheckedIndex(binding?.radioGroupSounds) - 1 == 0
		appSettings.znEnabled = getCheckedIndex(binding?.radioGroupZn) - 1 == 0
		appSettings.referencePointOn = getCheckedIndex(binding?.radioReferencePoint) - 1 == 0
		appSettings.lang = binding?.spinnerLang?.selectedIndex ?: 0
		appSettings.autoBluetoothOff = binding?.checkBoxBTAutoOff?.isChecked == true
		appSettings.oneShotMode = getCheckedIndex(binding?.radioGroupGallery) == 1
		// An empty or non-numeric field makes toFloat throw, so the value falls back to 0f.
		try {
			appSettings.referencePointValue = binding?.editTextReferencePoint?.text?.toString()?.toFloat() ?: 0f
		} catch (e: Exception) {
			appSettings.referencePointValue = 0f
		}
		// Settings are persisted first, then MainActivity reapplies them.
		appSettings.save(requireActivity())
		(activity as? MainActivity)?.setModes()
		(activity as? MainActivity)?.loadSettings()
	}

	/**
	 * Returns the checked button's position among all children, non-button children included. For
	 * a null group it returns 0, which callers turn into -1 or false.
	 */
	fun getCheckedIndex(radioGroup: RadioGroup?): Int {
		if (radioGroup == null) return 0
		return radioGroup.indexOfChild(radioGroup.findViewById(radioGroup.checkedRadioButtonId))
	}

	companion object {
		fun newInstance(): SettingsFragment {
			return SettingsFragment()
		}
	}
}
