/*
 * Mirrors app preferences in public fields, loaded from and saved to a private SharedPreferences
 * file. loadSettings builds a fresh instance, filling each field from its key or from a default
 * when the key is absent. save writes the fields back under the same keys, so changes made to
 * fields in memory persist only after it is called. created tells whether the lang key exists, and
 * hasDefaultDevice checks the stored device name.
 */
package pl.alvenex.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.jetbrains.annotations.NotNull;

public class Settings {

	public int saplMode;
	public int activePlace = 0;
	public int measurementMode;
	public int measurementUnit;
	public boolean nightMode;
	public boolean soundsOn;
	public int deviceType;
	public String defaultDevice;
	public boolean ask;
	public boolean autoBluetoothOff;
	public boolean znEnabled;
	public boolean referencePointOn;
	public float referencePointValue;
	public float referenceSaplPointValueOutside;
	public float referenceSaplPointValueInside;
	public int lang;
	public String syncApi;
	public String syncLogin;
	public String syncPassword;
	public long syncTimestamp;
	public boolean widgetStatus;
	public boolean oneShotMode;
	public int saplModeInside;


	@NotNull
	public static Settings loadSettings( Context context ) {
		// Each method opens the same file, named after this class's full name, so load, save and
		// created share one store.
		SharedPreferences sp = context.getSharedPreferences( Settings.class.getName(), Context.MODE_PRIVATE );
		Settings settings = new Settings();
		settings.activePlace = sp.getInt("activePlace", 0);
		settings.saplMode = sp.getInt( "saplMode", 0 );
		// Defaults apply only when a key is absent, as on first launch, where measurementMode
		// starts at 1.
		settings.measurementMode = sp.getInt( "measurementMode", 1 );
		settings.measurementUnit = sp.getInt( "measurementUnit", 0 );
		settings.nightMode = sp.getBoolean( "nightMode", false );
		settings.soundsOn = sp.getBoolean( "soundsOn", true );
		settings.autoBluetoothOff = sp.getBoolean( "autoBluetoothOff", false );
		// deviceType is kept under the key mode, which save also writes.
		settings.deviceType = sp.getInt( "mode", 1 );
		settings.ask = sp.getBoolean( "ask", true );
		settings.znEnabled = sp.getBoolean( "znEnabled", true );
		settings.referencePointOn = sp.getBoolean( "referencePointOn", false );
		settings.defaultDevice = sp.getString( "defaultDevice", null ); //bt name
		settings.lang = sp.getInt( "lang", 0 );


		settings.referencePointValue = sp.getFloat("referencePointValue", 0f );

		settings.syncApi = sp.getString("syncApi", null );
		settings.syncLogin = sp.getString("syncLogin", null );
		settings.syncPassword = sp.getString("syncPassword", null );
		settings.syncTimestamp = sp.getLong("syncTimestamp", 0L );

		settings.widgetStatus = sp.getBoolean("widgetStatus", true );

		settings.saplModeInside = sp.getInt("saplModeInside", 0);

		settings.referenceSaplPointValueOutside = sp.getFloat("referenceSaplPointValueOutside", 105f );
		settings.referenceSaplPointValueInside = sp.getFloat("referenceSaplPointValueInside", 60f );

		settings.oneShotMode = sp.getBoolean("oneShotMode", false );

		return settings;
	}

	/**
	 * True once save has run at least once, because save always writes lang; the instance's own
	 * fields are not used.
	 */
	public boolean created(Context context) {
		SharedPreferences sp = context.getSharedPreferences( Settings.class.getName(), Context.MODE_PRIVATE );
		return sp.contains("lang");
	}

	@SuppressLint("CommitPrefEdits")
	public void save( Context context ) {
		SharedPreferences sp = context.getSharedPreferences( Settings.class.getName(), Context.MODE_PRIVATE );
		SharedPreferences.Editor editor = sp.edit();

		editor.putInt("activePlace", activePlace);
		editor.putInt( "saplMode", saplMode );
		editor.putInt( "measurementMode", measurementMode );
		editor.putInt( "measurementUnit", measurementUnit );
		editor.putBoolean( "nightMode", nightMode );
		editor.putBoolean( "soundsOn", soundsOn );
		editor.putBoolean( "autoBluetoothOff", autoBluetoothOff );
		editor.putInt( "mode", deviceType );
		editor.putBoolean( "ask", ask );
		editor.putBoolean( "znEnabled", znEnabled );
		editor.putString( "defaultDevice", defaultDevice );
		editor.putInt( "lang", lang );
		editor.putBoolean( "referencePointOn", referencePointOn );
		editor.putFloat("referencePointValue", referencePointValue );
		editor.putString("syncApi", syncApi );
		editor.putString("syncLogin", syncLogin );
		editor.putString("syncPassword", syncPassword );
		editor.putLong("syncTimestamp", syncTimestamp );
		editor.putBoolean("widgetStatus", widgetStatus );
		editor.putInt("saplModeInside", saplModeInside );
		// Only mode 1 keeps a custom reference value, each place's by its own place's mode. Other
		// modes remove it, so the next load falls back to 105 and 60.
		if (saplMode == 1) {
			editor.putFloat("referenceSaplPointValueOutside", referenceSaplPointValueOutside);
		} else {
			editor.remove("referenceSaplPointValueOutside");
		}
		if (saplModeInside == 1) {
			editor.putFloat("referenceSaplPointValueInside", referenceSaplPointValueInside);
		} else {
			editor.remove("referenceSaplPointValueInside");
		}
		editor.putBoolean("oneShotMode", oneShotMode );


		editor.apply();
	}

	/**
	 * False when the name is null or empty.
	 */
	public boolean hasDefaultDevice() {
		return !TextUtils.isEmpty( defaultDevice );
	}



}
