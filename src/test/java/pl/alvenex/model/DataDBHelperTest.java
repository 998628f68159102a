/*
 * Robolectric tests of DataDBHelper's measurement storage. A new database already holds a
 * "General" report. Readings are stored under their report id and read back newest first,
 * optionally only those after a given timestamp. Deleting a report removes only its own readings.
 * The oldest readings are trimmed to a cap that depends on the device type passed to
 * addMeasurement.
 */
package pl.alvenex.model;

import static org.junit.Assert.assertEquals;



import java.util.ArrayList;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)

public class DataDBHelperTest {

    /**
     * Builds a reading for a report and timestamp, with fixed date, material and place 1.
     */
    private static Measurement measurement(int reportId, long timestamp, float value) {
        Measurement m = new Measurement();
        m.reportId = reportId;
        m.timestamp = timestamp;
        m.date = "2021-11-19";
        m.materialTypeName = "Fe";
        m.value = value;
        m.place = 1;
        return m;
    }

    @Test
    public void measurementsAreStoredUnderTheirReportNewestFirst() {
        DataDBHelper db = new DataDBHelper(RuntimeEnvironment.getApplication());
        assertEquals("General", db.getLastReport().name);
        MeasurmentReport named = new MeasurmentReport();
        named.name = "Car 1";
        int id = (int) db.addReport(named);

        db.addMeasurement(measurement(id, 1000, 95.5f), 0);
        db.addMeasurement(measurement(id, 2000, 120f), 0);
        // This reading goes to report 1, so it must not show up under the new report.
        db.addMeasurement(measurement(1, 3000, 80f), 0);

        ArrayList<Measurement> rows = db.getData(id);
        assertEquals(2, rows.size());
        assertEquals(2000, rows.get(0).timestamp);
        assertEquals(120f, rows.get(0).value, 0.001f);
        assertEquals(1, rows.get(0).place);
        // Only the reading at 2000 is later than 1500.
        assertEquals(1, db.getData(id, 1500).size());
        db.deleteReport(id);
        assertEquals(0, db.getData(id).size());
        assertEquals(1, db.getData(1).size());
    }

    @Test
    public void oldRowsAreTrimmedByDeviceType() {
        DataDBHelper db = new DataDBHelper(RuntimeEnvironment.getApplication());
        // Device type 3 keeps 100 rows. Of timestamps 1 to 105, rows 6 to 105 remain, so the
        // oldest, at index 99, is 6.
        for (int i = 1; i <= 105; i++) db.addMeasurement(measurement(1, i, i), 3);
        assertEquals(100, db.getData(1).size());
        assertEquals(6, db.getData(1).get(99).timestamp);
        // Device type 1 raises the cap to 300: 305 rows are stored, and the five oldest are
        // dropped.
        for (int i = 106; i <= 310; i++) db.addMeasurement(measurement(1, i, i), 1);
        assertEquals(300, db.getData(1).size());
    }
}
