/*
 * Keeps measurements and the reports that group them in a local SQLite database, through Android's
 * open helper. onCreate builds both tables and seeds report 1 under the localized general name,
 * and onUpgrade brings older files to the same shape. Each writer opens the writable database per
 * call. Readers run raw queries and turn each row into a Measurement or MeasurmentReport through
 * the two cursor mappers, whose column positions must match the query's columns. Each new
 * measurement trims the data table to a newest-rows limit chosen by the caller's mode.
 */
package pl.alvenex.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import pl.alvenex.R;

public class DataDBHelper extends SQLiteOpenHelper {

	/**
	 * Raising this makes Android call onUpgrade on existing files with their old number, so each
	 * version step needs a matching branch there.
	 */
	public static final int DATABASE_VERSION = 3;
	public static final String DATABASE_NAME = "data.sqlite";

	public static final String SQL_ALTER_DATA = "ALTER TABLE 'data' ADD 'reportId' integer;";
	public static final String SQL_ALTER_DATA_PLACE = "ALTER TABLE 'data' ADD 'place' integer;";
	/**
	 * Column order here fixes the positions cursorToMeasurement reads from SELECT *, date at 0
	 * through place at 7, and timestamp doubles as the row key.
	 */
	public static final String SQL_CREATE_ENTRIES_DATA =
				"CREATE TABLE 'data' ('date' text, 'timestamp' integer PRIMARY KEY, 'materialType' integer, 'typeName' text, 'value' real, 'valueInterpretation' integer, 'reportId' integer, 'place' integer);";
	public static final String SQL_CREATE_ENTRIES_REPORT =
			"CREATE TABLE 'report' ('id' integer PRIMARY KEY AUTOINCREMENT, 'name' text, 'timestamp' integer);";
	/**
	 * Read by onCreate and onUpgrade for the general report's localized name.
	 */
	public Context context;

	public DataDBHelper( Context context ) {
		super( context, DATABASE_NAME, null, DATABASE_VERSION );
		this.context = context;
	}

	/**
	 * Because timestamp is the primary key, replace overwrites any row with the same timestamp
	 * instead of adding a second one.
	 */
	public void addMeasurement( Measurement measurement, int mode) {
		SQLiteDatabase db = getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put("reportId", measurement.reportId);
		values.put("date", measurement.date);
		values.put("timestamp", measurement.timestamp);
		values.put("materialType", measurement.materialType);
		values.put("typeName", measurement.materialTypeName);
		values.put("value", measurement.value);
		values.put("valueInterpretation", measurement.valueInterpretation);
		values.put("place", measurement.place);

		// Report 1 is the general report; moving its timestamp to this measurement's keeps it at
		// the top of the newest-first report queries.
		if (measurement.reportId == 1) {
			db.execSQL("UPDATE report SET timestamp = " + measurement.timestamp + " WHERE id = 1");
		}

		db.replace( "data", null, values );

		// keep only the newest rows, the limit depends on the mode
		if ((mode == 3 || mode == 4)) {
			// The trim counts rows of every report together, not per report, so a busy report can
			// push out another report's older rows.
			db.execSQL("DELETE FROM data WHERE timestamp NOT IN (SELECT timestamp from data ORDER BY timestamp DESC LIMIT 100)");
		} else if (mode == 1) {
			// Mode 1 keeps 300: with 301 rows after the insert, only the row with the oldest
			// timestamp is dropped.
			db.execSQL("DELETE FROM data WHERE timestamp NOT IN (SELECT timestamp from data ORDER BY timestamp DESC LIMIT 300)");
		} else if (mode == 0) {
			db.execSQL("DELETE FROM data WHERE timestamp NOT IN (SELECT timestamp from data ORDER BY timestamp DESC LIMIT 2000)");
		} else {
			// Any mode other than 0, 1, 3 or 4 keeps the largest window of 4000 rows.
			db.execSQL("DELETE FROM data WHERE timestamp NOT IN (SELECT timestamp from data ORDER BY timestamp DESC LIMIT 4000)");
		}
	}

	/**
	 * SQLite assigns the id, and the new row id is returned, or -1 if the insert fails; the stored
	 * timestamp is the current time, not report.timestamp.
	 */
	public long addReport( MeasurmentReport report ) {
		SQLiteDatabase db = getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put("name", report.name);
		values.put("timestamp", System.currentTimeMillis());

		return db.insert("report", null, values);
	}

	/**
	 * Inserts with the caller's id; since insert does not replace, an id already present makes the
	 * insert fail and leaves the existing row as it was.
	 */
	public void addReportId( MeasurmentReport report ) {
		SQLiteDatabase db = getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put("id", report.id);
		values.put("name", report.name);
		values.put("timestamp", System.currentTimeMillis());

		db.insert("report", null, values);
	}

	/**
	 * Takes the database as a parameter because onCreate and onUpgrade run while the helper is
	 * opening it, where getWritableDatabase cannot be called again.
	 */
	public final void insertReportRow(SQLiteDatabase db, MeasurmentReport report ) {
		ContentValues values = new ContentValues();
		values.put("id", report.id);
		values.put("name", report.name);
		values.put("timestamp", System.currentTimeMillis());

		db.insert("report", null, values);
	}

	@Override
	public synchronized void close() {
		super.close();
		this.context = null;
	}

	/**
	 * The cursor must come from SELECT * on data: 0 date, 1 timestamp, 2 materialType, 3 typeName,
	 * 4 value, 5 valueInterpretation, 7 place; position 6, reportId, is not copied.
	 */
	public final Measurement cursorToMeasurement( Cursor cursor ) {
		Measurement measurement = new Measurement();

		measurement.id = cursor.getColumnIndex("_id");
		measurement.date = cursor.getString( 0 );
		measurement.timestamp = cursor.getLong( 1 );
		measurement.materialType = cursor.getInt( 2 );
		measurement.materialTypeName = cursor.getString( 3 );
		measurement.value = cursor.getFloat( 4 );
		measurement.valueInterpretation = cursor.getInt( 5 );
		measurement.place = cursor.getInt( 7 );

		return measurement;
	}

	/**
	 * Removes the report row and each measurement tagged with its id.
	 */
	public void deleteReport(int reportId ) {
		SQLiteDatabase db = getWritableDatabase();

		db.delete("report", "id = ?", new String[]{String.valueOf(reportId)});
		db.delete("data", "reportId = ?", new String[]{String.valueOf(reportId)});
	}

	/**
	 * Positions follow the SELECT lists in getLastReport and getReports (id, timestamp, name), not
	 * the table's own order of id, name, timestamp.
	 */
	public final MeasurmentReport cursorToReport( Cursor cursor ) {
		MeasurmentReport report = new MeasurmentReport();

		report.id = cursor.getInt( 0 );
		report.timestamp = cursor.getLong( 1 );
		report.name = cursor.getString( 2 );

		return report;
	}


	/**
	 * Returns the report's measurements newest first. On an empty result the cursor is already
	 * past the end, so the loop never runs and the list is empty.
	 */
	public ArrayList<Measurement> getData(int reportId) {
		ArrayList<Measurement> measurements = new ArrayList<>();

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery( "SELECT * FROM data WHERE reportId = ? ORDER BY timestamp DESC", new String[]{String.valueOf(reportId)} );

		cursor.moveToFirst();
		while( !cursor.isAfterLast() ) {
			Measurement measurement = cursorToMeasurement( cursor );
			measurements.add( measurement );
			cursor.moveToNext();
		}

		cursor.close();

		return measurements;
	}

	/**
	 * Returns the report with the latest timestamp, or null when the table has no rows; LIMIT 1
	 * means the loop runs at most once.
	 */
	public MeasurmentReport getLastReport() {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery( "SELECT id, timestamp, name FROM report ORDER BY timestamp DESC LIMIT 1", null );

		MeasurmentReport report = null;
		cursor.moveToFirst();
		while( !cursor.isAfterLast() ) {
			report = cursorToReport( cursor );
			cursor.moveToNext();
		}
		cursor.close();

		return report;
	}

	/**
	 * Lists every report newest first by its timestamp, which addReport, updateReport and
	 * measurements for report 1 set.
	 */
	public ArrayList<MeasurmentReport> getReports() {
		ArrayList<MeasurmentReport> reports = new ArrayList<>();

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery( "SELECT id, timestamp, name FROM report ORDER BY timestamp DESC", null );

		cursor.moveToFirst();
		while( !cursor.isAfterLast() ) {
			MeasurmentReport report = cursorToReport( cursor );
			reports.add( report );
			cursor.moveToNext();
		}
		cursor.close();

		return reports;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL( SQL_CREATE_ENTRIES_DATA );
		db.execSQL( SQL_CREATE_ENTRIES_REPORT );
		MeasurmentReport generalReport = new MeasurmentReport();
		generalReport.name = context.getString(R.string.general);
		generalReport.id = 1;
		insertReportRow(db, generalReport);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (oldVersion < 2) {
			db.execSQL( SQL_CREATE_ENTRIES_REPORT );
			db.execSQL( SQL_ALTER_DATA );
			MeasurmentReport generalReport = new MeasurmentReport();
			generalReport.name = context.getString(R.string.general);
			generalReport.id = 1;
			insertReportRow(db, generalReport);
			db.execSQL("UPDATE data SET reportId = 1");
		}

		if (oldVersion < 3) {
			db.execSQL( SQL_ALTER_DATA_PLACE );
		}
	}

	/**
	 * Sets the report's timestamp to now, moving it to the front of getReports and making it the
	 * result of getLastReport.
	 */
	public void updateReport( int id ) {
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL("UPDATE report SET timestamp = " + System.currentTimeMillis() + " WHERE id = " + id);
	}

	/**
	 * Like getData above but keeps only rows whose timestamp is at or after time, compared in the
	 * same unit as the stored timestamps.
	 */
	public ArrayList<Measurement> getData(int reportId, long time) {
		ArrayList<Measurement> measurements = new ArrayList<>();

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery( "SELECT * FROM data WHERE reportId = ? AND timestamp >= ? ORDER BY timestamp DESC", new String[]{String.valueOf(reportId), String.valueOf(time)} );

		cursor.moveToFirst();
		while( !cursor.isAfterLast() ) {
			Measurement measurement = cursorToMeasurement( cursor );
			measurements.add( measurement );
			cursor.moveToNext();
		}

		cursor.close();

		return measurements;
	}

	/**
	 * Same mapping as getReports, limited to reports whose timestamp is at or after time.
	 */
	public ArrayList<MeasurmentReport> getReports(long time) {
		ArrayList<MeasurmentReport> reports = new ArrayList<>();

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery( "SELECT id, timestamp, name FROM report WHERE timestamp >= ? ORDER BY timestamp DESC ", new String[]{time + ""} );

		cursor.moveToFirst();
		while( !cursor.isAfterLast() ) {
			MeasurmentReport report = cursorToReport( cursor );
			reports.add( report );
			cursor.moveToNext();
		}
		cursor.close();

		return reports;
	}

}
