/*
 * Room entity for a stored report, one row per instance, holding vehicle info, measurement series
 * and module flags as columns. Fields marked Ignore live only in memory and are never written.
 * getReportName builds the PDF file name, using an id-based pattern for versions below 3 and the
 * cleaned name plus creation time otherwise.
 */
package pl.alvenex.model;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Locale;

@Entity
public class Report implements Serializable {

    /**
     * Room treats an id of 0 as unset and generates one on insert.
     */
    @PrimaryKey(autoGenerate = true)
    public int id;
    /**
     * Held in seconds, since getReportName multiplies it by 1000 to get milliseconds.
     */
    public int createdAt;
    public int updatedAt;

    /**
     * New instances default to 3; rows loaded from the database take the stored value, which
     * selects the file name pattern.
     */
    public int reportVersion = 3;

    // info

    public String brand;
    public String model;
    public String year;
    public String capacity;
    public String type;
    public String typeId;
    public String vin;
    public String power;

    public String fuelType;
    public String serialNumberName;
    public String unitOfMeasure;
    public String comment;
    public String extraFields;

    public int carType;
    public int sapl;
    public int saplPlace;
    public float saplValue;

    @Ignore
    public boolean editMode;
    @Ignore
    public int lastSelectedElement = 0;
    @Ignore
    public int lastSelectedInsideElement = 0;

    public String data;
    public String timestamps;
    public String dataInside;
    public String timestampsInside;
    public String checked; // state of checked checkbox
    public String checkedInside; // state of checked checkbox

    // points
    public String pointsPack;
    public String pointsPackInside;

    // tires
    public String tires; // wybrane opony
    public String types;
    public String dataValues;
    public String colors;
    public String interpretations;
    public int measurementUnit;
    public float saplValueOutside;
    public float saplValueInside;
    public int saplModeOutside;
    public int saplModeInside;


    // temporary report
    public int tempReport = 0;

    // modules
    public boolean moduleInfo;
    public boolean modulePhotos;
    public boolean moduleComment;
    public boolean moduleTires = false;
    public boolean moduleOutside;
    public boolean moduleInside = false;


    public String colorsInside;
    public String dataValuesInside;
    public String interpretationsInside;
    public String typesInside;

    public String name;
    public String allFields;

    public String getReportName() {
        if (reportVersion < 3) {
            return "acmegauge_" + id + ".pdf";
        } else {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH_mm_ss", Locale.getDefault());
            // Backslash, slash, colon, asterisk, question mark, quote, angle brackets and pipe
            // become underscores, so A/B:1 gives A_B_1; the 1000L makes the product a long, so
            // large second counts do not overflow int.
            return name.replaceAll("[\\\\/:*?\"<>|]", "_") + " " + format.format(createdAt * 1000L) + ".pdf";
        }
    }
}
