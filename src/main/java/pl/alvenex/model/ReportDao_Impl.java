/*
 * Stores vehicle reports, their photos and points packs in a Room-backed SQLite database and maps
 * table rows to and from the Report, ReportPhoto and PointsPack objects. Writes go through
 * reusable insert and delete statements, built once in the constructor and held in final fields,
 * and each write runs inside its own transaction. Reads map every column by name through a cursor
 * into a new object per row. Reading reports with photos takes two steps: first it collects the
 * report ids from the cursor, then loadPhotos fetches every photo for those ids in one or more IN
 * queries and attaches them to their reports.
 */
package pl.alvenex.model;

import android.database.Cursor;

import androidx.collection.LongSparseArray;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements the abstract queries of ReportDao against the shared RoomDatabase.
 * insertReportWithPhotos is the one override that runs the superclass's own logic, wrapped in a
 * transaction, instead of issuing SQL itself.
 */
@SuppressWarnings("unchecked")
public final class ReportDao_Impl extends ReportDao {
  /**
   * The database that every adapter, shared statement and query in this class runs against. It
   * supplies transactions, statement compilation and the query helper used by all read methods.
   */
  public final RoomDatabase __db;

  /**
   * Upsert statement for Report rows. The adapter keeps one compiled statement and reuses it
   * across calls, so each call only binds new values and executes.
   */
  public final EntityInsertionAdapter<Report> __insertionAdapterOfReport;

  /**
   * Upsert statement for ReportPhoto rows. insertPhotosReports uses it to write a whole list of
   * photos in one pass.
   */
  public final EntityInsertionAdapter<ReportPhoto> __insertionAdapterOfReportPhoto;

  /**
   * Upsert statement for PointsPack rows. It returns the row id of each insert so callers can
   * learn a newly assigned key.
   */
  public final EntityInsertionAdapter<PointsPack> __insertionAdapterOfPointsPack;

  /**
   * Deletes a Report by its id column only. Every other field of the passed object is ignored.
   */
  public final EntityDeletionOrUpdateAdapter<Report> __deletionAdapterOfReport;

  /**
   * Deletes a ReportPhoto by photoId only, so a photo object whose other fields are stale still
   * removes the right row.
   */
  public final EntityDeletionOrUpdateAdapter<ReportPhoto> __deletionAdapterOfReportPhoto;

  /**
   * Reusable DELETE that removes all photos linked to one report id. It is acquired and released
   * around each use so the compiled statement can be shared.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteReportPhotos;

  /**
   * Reusable DELETE for reports flagged as temporary. It takes no arguments, so nothing is bound
   * before it runs.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteTempReports;

  /**
   * Reusable DELETE that removes one PointsPack by id.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeletePointsPack;

  /**
   * Only builds the statement holders here; no SQL runs. A statement is compiled from its
   * createQuery text when it is first acquired, so a typo in the SQL surfaces on first use, not at
   * construction.
   */
  public ReportDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfReport = new EntityInsertionAdapter<Report>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE makes this an upsert: a row whose id already exists is removed and
        // written anew. nullif(?, 0) turns an id of 0 into NULL, so an unsaved Report with id 0
        // gets a key from SQLite when id is the integer primary key. The 52 columns here must stay
        // in the same order as the bind indexes below.
        return "INSERT OR REPLACE INTO `Report` (`id`,`name`,`brand`,`model`,`type`,`capacity`,`power`,`vin`,`fuelType`,`year`,`createdAt`,`carType`,`unitOfMeasure`,`extraFields`,`allFields`,`comment`,`serialNumberName`,`typeId`,`tempReport`,`updatedAt`,`sapl`,`saplValue`,`saplPlace`,`measurementUnit`,`reportVersion`,`data`,`dataValues`,`interpretations`,`colors`,`timestamps`,`types`,`checked`,`dataInside`,`dataValuesInside`,`interpretationsInside`,`colorsInside`,`timestampsInside`,`typesInside`,`checkedInside`,`saplModeOutside`,`saplValueOutside`,`saplModeInside`,`saplValueInside`,`moduleInfo`,`modulePhotos`,`moduleOutside`,`moduleInside`,`moduleTires`,`moduleComment`,`pointsPack`,`pointsPackInside`,`tires`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Report value) {
        // Index 1 feeds the nullif above. An id of 0 means "insert as new" and any other value
        // targets that row for replacement.
        stmt.bindLong(1, value.id);
        // Each nullable string gets an explicit bindNull, because the Android statement rejects a
        // null passed to bindString. This null check repeats for every String column below.
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        if (value.brand == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.brand);
        }
        if (value.model == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.model);
        }
        if (value.type == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.type);
        }
        if (value.capacity == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.capacity);
        }
        if (value.power == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.power);
        }
        if (value.vin == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.vin);
        }
        if (value.fuelType == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.fuelType);
        }
        if (value.year == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.year);
        }
        // createdAt and carType are bound with no null check, so the fields cannot be null here.
        // createdAt is also the key that getReport and getReports(int) search by.
        stmt.bindLong(11, value.createdAt);
        stmt.bindLong(12, value.carType);
        if (value.unitOfMeasure == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.unitOfMeasure);
        }
        if (value.extraFields == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.extraFields);
        }
        if (value.allFields == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.allFields);
        }
        if (value.comment == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.comment);
        }
        if (value.serialNumberName == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.serialNumberName);
        }
        if (value.typeId == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.typeId);
        }
        // tempReport is stored as a plain number. deleteTempReports removes only the rows where
        // this value is exactly 1.
        stmt.bindLong(19, value.tempReport);
        stmt.bindLong(20, value.updatedAt);
        stmt.bindLong(21, value.sapl);
        // The sapl group mixes REAL and INTEGER columns. saplValue at index 22 goes through
        // bindDouble, while the mode, place, unit and version fields around it bind as longs.
        stmt.bindDouble(22, value.saplValue);
        stmt.bindLong(23, value.saplPlace);
        stmt.bindLong(24, value.measurementUnit);
        stmt.bindLong(25, value.reportVersion);
        if (value.data == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.data);
        }
        if (value.dataValues == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.dataValues);
        }
        if (value.interpretations == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.interpretations);
        }
        if (value.colors == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.colors);
        }
        if (value.timestamps == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.timestamps);
        }
        if (value.types == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.types);
        }
        if (value.checked == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.checked);
        }
        if (value.dataInside == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.dataInside);
        }
        if (value.dataValuesInside == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.dataValuesInside);
        }
        if (value.interpretationsInside == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.interpretationsInside);
        }
        if (value.colorsInside == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, value.colorsInside);
        }
        if (value.timestampsInside == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindString(37, value.timestampsInside);
        }
        if (value.typesInside == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindString(38, value.typesInside);
        }
        if (value.checkedInside == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindString(39, value.checkedInside);
        }
        // The outside and inside sapl settings are stored as separate mode and value pairs, each
        // mode bound as a long and each value as a double, at indexes 40 to 43.
        stmt.bindLong(40, value.saplModeOutside);
        stmt.bindDouble(41, value.saplValueOutside);
        stmt.bindLong(42, value.saplModeInside);
        stmt.bindDouble(43, value.saplValueInside);
        // SQLite has no boolean type, so each module flag is written as 1 for true and 0 for
        // false. The read methods turn any non-zero value back into true.
        final int _tmp;
        _tmp = value.moduleInfo ? 1 : 0;
        stmt.bindLong(44, _tmp);
        final int _tmp_1;
        _tmp_1 = value.modulePhotos ? 1 : 0;
        stmt.bindLong(45, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.moduleOutside ? 1 : 0;
        stmt.bindLong(46, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.moduleInside ? 1 : 0;
        stmt.bindLong(47, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.moduleTires ? 1 : 0;
        stmt.bindLong(48, _tmp_4);
        final int _tmp_5;
        _tmp_5 = value.moduleComment ? 1 : 0;
        stmt.bindLong(49, _tmp_5);
        // The last three columns, 50 to 52, are nullable strings. Index 52 must stay the highest
        // bind index, matching the 52 placeholders in the INSERT above.
        if (value.pointsPack == null) {
          stmt.bindNull(50);
        } else {
          stmt.bindString(50, value.pointsPack);
        }
        if (value.pointsPackInside == null) {
          stmt.bindNull(51);
        } else {
          stmt.bindString(51, value.pointsPackInside);
        }
        if (value.tires == null) {
          stmt.bindNull(52);
        } else {
          stmt.bindString(52, value.tires);
        }
      }
    };
    this.__insertionAdapterOfReportPhoto = new EntityInsertionAdapter<ReportPhoto>(__db) {
      @Override
      public String createQuery() {
        // Same upsert pattern as Report: a photoId of 0 becomes NULL so the photo gets a fresh
        // key. reportId is written as given, and deleteReportPhotos and loadPhotos both find
        // photos by that column.
        return "INSERT OR REPLACE INTO `ReportPhoto` (`photoId`,`reportId`,`fileName`,`comment`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ReportPhoto value) {
        // ReportPhoto is read through getters, unlike Report's public fields. The bind indexes
        // still follow the column order of the INSERT: photoId, reportId, fileName, comment.
        stmt.bindLong(1, value.getPhotoId());
        stmt.bindLong(2, value.getReportId());
        if (value.getFileName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFileName());
        }
        if (value.getComment() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getComment());
        }
      }
    };
    this.__insertionAdapterOfPointsPack = new EntityInsertionAdapter<PointsPack>(__db) {
      @Override
      public String createQuery() {
        // Upsert for PointsPack with the same nullif rule on id. carType is the column that
        // getPointsPack(int) filters on.
        return "INSERT OR REPLACE INTO `PointsPack` (`id`,`name`,`carType`,`data`,`type`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PointsPack value) {
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        // carType is a primitive int and is always bound. The three string columns next to it may
        // be null.
        stmt.bindLong(3, value.getCarType());
        if (value.getData() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getData());
        }
        if (value.getType() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getType());
        }
      }
    };
    this.__deletionAdapterOfReport = new EntityDeletionOrUpdateAdapter<Report>(__db) {
      @Override
      public String createQuery() {
        // Removing a report this way leaves its ReportPhoto rows alone. deleteReportPhotos removes
        // them separately.
        return "DELETE FROM `Report` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Report value) {
        // Only the primary key is bound, so the statement deletes at most one row per Report
        // passed in.
        stmt.bindLong(1, value.id);
      }
    };
    this.__deletionAdapterOfReportPhoto = new EntityDeletionOrUpdateAdapter<ReportPhoto>(__db) {
      @Override
      public String createQuery() {
        // Deletes at most one photo row per call. A photoId that matches no row changes nothing
        // and raises no error.
        return "DELETE FROM `ReportPhoto` WHERE `photoId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ReportPhoto value) {
        // photoId is the only value used. fileName and comment on the object play no part in which
        // row is removed.
        stmt.bindLong(1, value.getPhotoId());
      }
    };
    this.__preparedStmtOfDeleteReportPhotos = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every photo whose reportId matches, zero or more rows. The report row itself
        // stays in place.
        final String _query = "DELETE FROM ReportPhoto WHERE reportId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteTempReports = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The 1 is a literal in the SQL, so reports with tempReport set to 0 or any other value
        // survive this delete.
        final String _query = "DELETE FROM Report WHERE tempReport = 1";
        return _query;
      }
    };
    this.__preparedStmtOfDeletePointsPack = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes by primary key. An id with no matching row does nothing.
        final String _query = "DELETE FROM PointsPack WHERE id = ?";
        return _query;
      }
    };
  }

  /**
   * Returns the row id SQLite reports for the insert. Example: a Report with id 0 binds NULL,
   * SQLite assigns, say, 7, and 7 comes back. A caller needs that value to set reportId on photos
   * saved afterwards. With REPLACE the returned id is that of the row just written.
   */
  @Override
  public long insertReport(final Report report) {
    // Room's guard against calling this blocking method from inside a suspending transaction on
    // another thread. Every read and write method here except insertReportWithPhotos calls it
    // first.
    __db.assertNotSuspendingTransaction();
    // The insert runs in its own transaction. If insertAndReturnId throws,
    // setTransactionSuccessful is skipped and endTransaction in the finally block rolls the write
    // back.
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfReport.insertAndReturnId(report);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertPhotosReports(final List<ReportPhoto> photos) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each ReportPhoto in the list runs through the same compiled upsert. A photoId of 0
      // produces a new row and any other id replaces the existing row.
      __insertionAdapterOfReportPhoto.insert(photos);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertPointsPack(final PointsPack pointsPack) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfPointsPack.insertAndReturnId(pointsPack);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertReportWithPhotos(final ReportWithPhotos reportWithPhotos) {
    __db.beginTransaction();
    try {
      // The report, the removal of its old photos and the insert of the new ones commit together,
      // or none of them does.
      super.insertReportWithPhotos(reportWithPhotos);
      __db.setTransactionSuccessful();
    } finally {
      // If the superclass throws, setTransactionSuccessful was never reached, so ending the
      // transaction here discards the report and photo changes together.
      __db.endTransaction();
    }
  }

  @Override
  public void deleteReports(final Report... reports) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Binds and runs the delete once for each report, matching each by id only.
      __deletionAdapterOfReport.handleMultiple(reports);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deletePhoto(final ReportPhoto photo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfReportPhoto.handle(photo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deletePhotos(final List<ReportPhoto> photos) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfReportPhoto.handleMultiple(photos);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteReportPhotos(final long id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteReportPhotos.acquire();
    _stmt.bindLong(1, id);
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of rows removed, but the method drops it. A report
      // with no photos simply removes zero rows.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes after endTransaction and sits in the finally block, so the shared statement
      // goes back for reuse even when the delete throws.
      __preparedStmtOfDeleteReportPhotos.release(_stmt);
    }
  }

  @Override
  public void deleteTempReports() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTempReports.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteTempReports.release(_stmt);
    }
  }

  @Override
  public void deletePointsPack(final long id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePointsPack.acquire();
    _stmt.bindLong(1, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeletePointsPack.release(_stmt);
    }
  }

  @Override
  public List<Report> getReports() {
    final String _sql = "SELECT * FROM Report ORDER BY createdAt DESC";
    // Takes a pooled query object sized for zero arguments. It is returned to the pool by release
    // in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The false flag asks Room not to copy the cursor into memory, which is enough here because
    // the rows are read in one forward pass.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once per query, not once per row. Each lookup
      // throws if the column is missing from the result.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfBrand = CursorUtil.getColumnIndexOrThrow(_cursor, "brand");
      final int _cursorIndexOfModel = CursorUtil.getColumnIndexOrThrow(_cursor, "model");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfCapacity = CursorUtil.getColumnIndexOrThrow(_cursor, "capacity");
      final int _cursorIndexOfPower = CursorUtil.getColumnIndexOrThrow(_cursor, "power");
      final int _cursorIndexOfVin = CursorUtil.getColumnIndexOrThrow(_cursor, "vin");
      final int _cursorIndexOfFuelType = CursorUtil.getColumnIndexOrThrow(_cursor, "fuelType");
      final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      final int _cursorIndexOfCarType = CursorUtil.getColumnIndexOrThrow(_cursor, "carType");
      final int _cursorIndexOfUnitOfMeasure = CursorUtil.getColumnIndexOrThrow(_cursor, "unitOfMeasure");
      final int _cursorIndexOfExtraFields = CursorUtil.getColumnIndexOrThrow(_cursor, "extraFields");
      final int _cursorIndexOfAllFields = CursorUtil.getColumnIndexOrThrow(_cursor, "allFields");
      final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
      final int _cursorIndexOfSerialNumberName = CursorUtil.getColumnIndexOrThrow(_cursor, "serialNumberName");
      final int _cursorIndexOfTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "typeId");
      final int _cursorIndexOfTempReport = CursorUtil.getColumnIndexOrThrow(_cursor, "tempReport");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
      final int _cursorIndexOfSapl = CursorUtil.getColumnIndexOrThrow(_cursor, "sapl");
      final int _cursorIndexOfSaplValue = CursorUtil.getColumnIndexOrThrow(_cursor, "saplValue");
      final int _cursorIndexOfSaplPlace = CursorUtil.getColumnIndexOrThrow(_cursor, "saplPlace");
      final int _cursorIndexOfMeasurementUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "measurementUnit");
      final int _cursorIndexOfReportVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "reportVersion");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfDataValues = CursorUtil.getColumnIndexOrThrow(_cursor, "dataValues");
      final int _cursorIndexOfInterpretations = CursorUtil.getColumnIndexOrThrow(_cursor, "interpretations");
      final int _cursorIndexOfColors = CursorUtil.getColumnIndexOrThrow(_cursor, "colors");
      final int _cursorIndexOfTimestamps = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamps");
      final int _cursorIndexOfTypes = CursorUtil.getColumnIndexOrThrow(_cursor, "types");
      final int _cursorIndexOfChecked = CursorUtil.getColumnIndexOrThrow(_cursor, "checked");
      final int _cursorIndexOfDataInside = CursorUtil.getColumnIndexOrThrow(_cursor, "dataInside");
      final int _cursorIndexOfDataValuesInside = CursorUtil.getColumnIndexOrThrow(_cursor, "dataValuesInside");
      final int _cursorIndexOfInterpretationsInside = CursorUtil.getColumnIndexOrThrow(_cursor, "interpretationsInside");
      final int _cursorIndexOfColorsInside = CursorUtil.getColumnIndexOrThrow(_cursor, "colorsInside");
      final int _cursorIndexOfTimestampsInside = CursorUtil.getColumnIndexOrThrow(_cursor, "timestampsInside");
      final int _cursorIndexOfTypesInside = CursorUtil.getColumnIndexOrThrow(_cursor, "typesInside");
      final int _cursorIndexOfCheckedInside = CursorUtil.getColumnIndexOrThrow(_cursor, "checkedInside");
      final int _cursorIndexOfSaplModeOutside = CursorUtil.getColumnIndexOrThrow(_cursor, "saplModeOutside");
      final int _cursorIndexOfSaplValueOutside = CursorUtil.getColumnIndexOrThrow(_cursor, "saplValueOutside");
      final int _cursorIndexOfSaplModeInside = CursorUtil.getColumnIndexOrThrow(_cursor, "saplModeInside");
      final int _cursorIndexOfSaplValueInside = CursorUtil.getColumnIndexOrThrow(_cursor, "saplValueInside");
      final int _cursorIndexOfModuleInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "moduleInfo");
      final int _cursorIndexOfModulePhotos = CursorUtil.getColumnIndexOrThrow(_cursor, "modulePhotos");
      final int _cursorIndexOfModuleOutside = CursorUtil.getColumnIndexOrThrow(_cursor, "moduleOutside");
      final int _cursorIndexOfModuleInside = CursorUtil.getColumnIndexOrThrow(_cursor, "moduleInside");
      final int _cursorIndexOfModuleTires = CursorUtil.getColumnIndexOrThrow(_cursor, "moduleTires");
      final int _cursorIndexOfModuleComment = CursorUtil.getColumnIndexOrThrow(_cursor, "moduleComment");
      final int _cursorIndexOfPointsPack = CursorUtil.getColumnIndexOrThrow(_cursor, "pointsPack");
      final int _cursorIndexOfPointsPackInside = CursorUtil.getColumnIndexOrThrow(_cursor, "pointsPackInside");
      final int _cursorIndexOfTires = CursorUtil.getColumnIndexOrThrow(_cursor, "tires");
      // The list is presized to the cursor's row count. An empty table gives an empty list, never
      // null.
      final List<Report> _result = new ArrayList<Report>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Report _item;
        _item = new Report();
        // id is read back with getInt although it was bound with bindLong. The same pair of calls
        // is used for createdAt and updatedAt.
        _item.id = _cursor.getInt(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.name = null;
        } else {
          _item.name = _cursor.getString(_cursorIndexOfName);
        }
        if (_cursor.isNull(_cursorIndexOfBrand)) {
          _item.brand = null;
        } else {
          _item.brand = _cursor.getString(_cursorIndexOfBrand);
        }
        if (_cursor.isNull(_cursorIndexOfModel)) {
          _item.model = null;
        } else {
          _item.model = _cursor.getString(_cursorIndexOfModel);
        }
        if (_cursor.isNull(_cursorIndexOfType)) {
          _item.type = null;
        } else {
          _item.type = _cursor.getString(_cursorIndexOfType);
        }
        if (_cursor.isNull(_cursorIndexOfCapacity)) {
          _item.capacity = null;
        } else {
          _item.capacity = _cursor.getString(_cursorIndexOfCapacity);
        }
        if (_cursor.isNull(_cursorIndexOfPower)) {
          _item.power = null;
        } else {
          _item.power = _cursor.getString(_cursorIndexOfPower);
        }
        if (_cursor.isNull(_cursorIndexOfVin)) {
          _item.vin = null;
        } else {
          _item.vin = _cursor.getString(_cursorIndexOfVin);
        }
        if (_cursor.isNull(_cursorIndexOfFuelType)) {
          _item.fuelType = null;
        } else {
          _item.fuelType = _cursor.getString(_cursorIndexOfFuelType);
        }
        if (_cursor.isNull(_cursorIndexOfYear)) {
          _item.year = null;
        } else {
          _item.year = _cursor.getString(_cursorIndexOfYear);
        }
        _item.createdAt = _cursor.getInt(_cursorIndexOfCreatedAt);
        _item.carType = _cursor.getInt(_cursorIndexOfCarType);
        if (_cursor.isNull(_cursorIndexOfUnitOfMeasure)) {
          _item.unitOfMeasure = null;
        } else {
          _item.unitOfMeasure = _cursor.getString(_cursorIndexOfUnitOfMeasure);
        }
        if (_cursor.isNull(_cursorIndexOfExtraFields)) {
          _item.extraFields = null;
        } else {
          _item.extraFields = _cursor.getString(_cursorIndexOfExtraFields);
        }
        if (_cursor.isNull(_cursorIndexOfAllFields)) {
          _item.allFields = null;
        } else {
          _item.allFields = _cursor.getString(_cursorIndexOfAllFields);
        }
        if (_cursor.isNull(_cursorIndexOfComment)) {
          _item.comment = null;
        } else {
          _item.comment = _cursor.getString(_cursorIndexOfComment);
        }
        if (_cursor.isNull(_cursorIndexOfSerialNumberName)) {
          _item.serialNumberName = null;
        } else {
          _item.serialNumberName = _cursor.getString(_cursorIndexOfSerialNumberName);
        }
        if (_cursor.isNull(_cursorIndexOfTypeId)) {
          _item.typeId = null;
        } else {
          _item.typeId = _cursor.getString(_cursorIndexOfTypeId);
        }
        // tempReport comes back as the raw stored number, so a value written as 2 reads as 2, not
        // as a flag.
        _item.tempReport = _cursor.getInt(_cursorIndexOfTempReport);
        _item.updatedAt = _cursor.getInt(_cursorIndexOfUpdatedAt);
        _item.sapl = _cursor.getInt(_cursorIndexOfSapl);
        // The REAL columns are read back with getFloat, into the same fields that were bound with
        // bindDouble on insert.
        _item.saplValue = _cursor.getFloat(_cursorIndexOfSaplValue);
        _item.saplPlace = _cursor.getInt(_cursorIndexOfSaplPlace);
        _item.measurementUnit = _cursor.getInt(_cursorIndexOfMeasurementUnit);
        _item.reportVersion = _cursor.getInt(_cursorIndexOfReportVersion);
        if (_cursor.isNull(_cursorIndexOfData)) {
          _item.data = null;
        } else {
          _item.data = _cursor.getString(_cursorIndexOfData);
        }
        if (_cursor.isNull(_cursorIndexOfDataValues)) {
          _item.dataValues = null;
        } else {
          _item.dataValues = _cursor.getString(_cursorIndexOfDataValues);
        }
        if (_cursor.isNull(_cursorIndexOfInterpretations)) {
          _item.interpretations = null;
        } else {
          _item.interpretations = _cursor.getString(_cursorIndexOfInterpretations);
        }
        if (_cursor.isNull(_cursorIndexOfColors)) {
          _item.colors = null;
        } else {
          _item.colors = _cursor.getString(_cursorIndexOfColors);
        }
        if (_cursor.isNull(_cursorIndexOfTimestamps)) {
          _item.timestamps = null;
        } else {
          _item.timestamps = _cursor.getString(_cursorIndexOfTimestamps);
        }
        if (_cursor.isNull(_cursorIndexOfTypes)) {
          _item.types = null;
        } else {
          _item.types = _cursor.getString(_cursorIndexOfTypes);
        }
        if (_cursor.isNull(_cursorIndexOfChecked)) {
          _item.checked = null;
        } else {
          _item.checked = _cursor.getString(_cursorIndexOfChecked);
        }
        if (_cursor.isNull(_cursorIndexOfDataInside)) {
          _item.dataInside = null;
        } else {
          _item.dataInside = _cursor.getString(_cursorIndexOfDataInside);
        }
        if (_cursor.isNull(_cursorIndexOfDataValuesInside)) {
          _item.dataValuesInside = null;
        } else {
          _item.dataValuesInside = _cursor.getString(_cursorIndexOfDataValuesInside);
        }
        if (_cursor.isNull(_cursorIndexOfInterpretationsInside)) {
          _item.interpretationsInside = null;
        } else {
          _item.interpretationsInside = _cursor.getString(_cursorIndexOfInterpretationsInside);
        }
        if (_cursor.isNull(_cursorIndexOfColorsInside)) {
          _item.colorsInside = null;
        } else {
          _item.colorsInside = _cursor.getString(_cursorIndexOfColorsInside);
        }
        if (_cursor.isNull(_cursorIndexOfTimestampsInside)) {
          _item.timestampsInside = null;
        } else {
          _item.timestampsInside = _cursor.getString(_cursorIndexOfTimestampsInside);
        }
        if (_cursor.isNull(_cursorIndexOfTypesInside)) {
          _item.typesInside = null;
        } else {
          _item.typesInside = _cursor.getString(_cursorIndexOfTypesInside);
        }
        if (_cursor.isNull(_cursorIndexOfCheckedInside)) {
          _item.checkedInside = null;
        } else {
          _item.checkedInside = _cursor.getString(_cursorIndexOfCheckedInside);
        }
        _item.saplModeOutside = _cursor.getInt(_cursorIndexOfSaplModeOutside);
        _item.saplValueOutside = _cursor.getFloat(_cursorIndexOfSaplValueOutside);
        _item.saplModeInside = _cursor.getInt(_cursorIndexOfSaplModeInside);
        _item.saplValueInside = _cursor.getFloat(_cursorIndexOfSaplValueInside);
        // Each module flag is true for any non-zero stored value. For example 1 and 2 both read as
        // true, and only 0 reads as false.
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfModuleInfo);
        _item.moduleInfo = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfModulePhotos);
        _item.modulePhotos = _tmp_1 != 0;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfModuleOutside);
        _item.moduleOutside = _tmp_2 != 0;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfModuleInside);
        _item.moduleInside = _tmp_3 != 0;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfModuleTires);
        _item.moduleTires = _tmp_4 != 0;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfModuleComment);
        _item.moduleComment = _tmp_5 != 0;
        if (_cursor.isNull(_cursorIndexOfPointsPack)) {
          _item.pointsPack = null;
        } else {
          _item.pointsPack = _cursor.getString(_cursorIndexOfPointsPack);
        }
        if (_cursor.isNull(_cursorIndexOfPointsPackInside)) {
          _item.pointsPackInside = null;
        } else {
          _item.pointsPackInside = _cursor.getString(_cursorIndexOfPointsPackInside);
        }
        if (_cursor.isNull(_cursorIndexOfTires)) {
          _item.tires = null;
        } else {
          _item.tires = _cursor.getString(_cursorIndexOfTires);
        }
        _result.add(_item);
      }
      // Rows keep the createdAt DESC order from the query. For example, reports created at 300,
      // 100 and 200 come back as 300, 200, 100.
      return _result;
    } finally {
      // The cursor is closed before the query object goes back to the pool, and both steps run
      // even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Report getReport(final int timestamp) {
    final String _sql = "SELECT * FROM Report WHERE createdAt = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int argument is bound with bindLong to the single placeholder at index 1.
    _statement.bindLong(_argIndex, timestamp);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfBrand = CursorUtil.getColumnIndexOrThrow(_cursor, "brand");
      final int _cursorIndexOfModel = CursorUtil.getColumnIndexOrThrow(_cursor, "model");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfCapacity = CursorUtil.getColumnIndexOrThrow(_cursor, "capacity");
      final int _cursorIndexOfPower = CursorUtil.getColumnIndexOrThrow(_cursor, "power");
      final int _cursorIndexOfVin = CursorUtil.getColumnIndexOrThrow(_cursor, "vin");
      final int _cursorIndexOfFuelType = CursorUtil.getColumnIndexOrThrow(_cursor, "fuelType");
      final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      final int _cursorIndexOfCarType = CursorUtil.getColumnIndexOrThrow(_cursor, "carType");
      final int _cursorIndexOfUnitOfMeasure = CursorUtil.getColumnIndexOrThrow(_cursor, "unitOfMeasure");
      final int _cursorIndexOfExtraFields = CursorUtil.getColumnIndexOrThrow(_cursor, "extraFields");
      final int _cursorIndexOfAllFields = CursorUtil.getColumnIndexOrThrow(_cursor, "allFields");
      final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
      final int _cursorIndexOfSerialNumberName = CursorUtil.getColumnIndexOrThrow(_cursor, "serialNumberName");
      final int _cursorIndexOfTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "typeId");
      final int _cursorIndexOfTempReport = CursorUtil.getColumnIndexOrThrow(_cursor, "tempReport");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
      final int _cursorIndexOfSapl = CursorUtil.getColumnIndexOrThrow(_cursor, "sapl");
      final int _cursorIndexOfSaplValue = CursorUtil.getColumnIndexOrThrow(_cursor, "saplValue");
      final int _cursorIndexOfSaplPlace = CursorUtil.getColumnIndexOrThrow(_cursor, "saplPlace");
      final int _cursorIndexOfMeasurementUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "measurementUnit");
      final int _cursorIndexOfReportVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "reportVersion");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfDataValues = CursorUtil.getColumnIndexOrThrow(_cursor, "dataValues");
      final int _cursorIndexOfInterpretations = CursorUtil.getColumnIndexOrThrow(_cursor, "interpretations");
      final int _cursorIndexOfColors = CursorUtil.getColumnIndexOrThrow(_cursor, "colors");
      final int _cursorIndexOfTimestamps = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamps");
      final int _cursorIndexOfTypes = CursorUtil.getColumnIndexOrThrow(_cursor, "types");
      final int _cursorIndexOfChecked = CursorUtil.getColumnIndexOrThrow(_cursor, "checked");
      final int _cursorIndexOfDataInside = CursorUtil.getColumnIndexOrThrow(_cursor, "dataInside");
      final int _cursorIndexOfDataValuesInside = CursorUtil.getColumnIndexOrThrow(_cursor, "dataValuesInside");
      final int _cursorIndexOfInterpretationsInside = CursorUtil.getColumnIndexOrThrow(_cursor, "interpretationsInside");
      final int _cursorIndexOfColorsInside = CursorUtil.getColumnIndexOrThrow(_cursor, "colorsInside");
      final int _cursorIndexOfTimestampsInside = CursorUtil.getColumnIndexOrThrow(_cursor, "timestampsInside");
      final int _cursorIndexOfTypesInside = CursorUtil.getColumnIndexOrThrow(_cursor, "typesInside");
      final int _cursorIndexOfCheckedInside = CursorUtil.getColumnIndexOrThrow(_cursor, "checkedInside");
      final int _cursorIndexOfSaplModeOutside = CursorUtil.getColumnIndexOrThrow(_cursor, "saplModeOutside");
      final int _cursorIndexOfSaplValueOutside = CursorUtil.getColumnIndexOrThrow(_cursor, "saplValueOutside");
      final int _cursorIndexOfSaplModeInside = CursorUtil.getColumnIndexOrThrow(_cursor, "saplModeInside");
      final int _cursorIndexOfSaplValueInside = CursorUtil.getColumnIndexOrThrow(_cursor, "saplValueInside");
      final int _cursorIndexOfModuleInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "moduleInfo");
      final int _cursorIndexOfModulePhotos = CursorUtil.getColumnIndexOrThrow(_cursor, "modulePhotos");
      final int _cursorIndexOfModuleOutside = CursorUtil.getColumnIndexOrThrow(_cursor, "moduleOutside");
      final int _cursorIndexOfModuleInside = CursorUtil.getColumnIndexOrThrow(_cursor, "moduleInside");
      final int _cursorIndexOfModuleTires = CursorUtil.getColumnIndexOrThrow(_cursor, "moduleTires");
      final int _cursorIndexOfModuleComment = CursorUtil.getColumnIndexOrThrow(_cursor, "moduleComment");
      final int _cursorIndexOfPointsPack = CursorUtil.getColumnIndexOrThrow(_cursor, "pointsPack");
      final int _cursorIndexOfPointsPackInside = CursorUtil.getColumnIndexOrThrow(_cursor, "pointsPackInside");
      final int _cursorIndexOfTires = CursorUtil.getColumnIndexOrThrow(_cursor, "tires");
      final Report _result;
      // moveToFirst is false for an empty result, which leads to the null branch below. Any rows
      // after the first are never read.
      if (_cursor.moveToFirst()) {
        _result = new Report();
        _result.id = _cursor.getInt(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfName)) {
          _result.name = null;
        } else {
          _result.name = _cursor.getString(_cursorIndexOfName);
        }
        if (_cursor.isNull(_cursorIndexOfBrand)) {
          _result.brand = null;
        } else {
          _result.brand = _cursor.getString(_cursorIndexOfBrand);
        }
        if (_cursor.isNull(_cursorIndexOfModel)) {
          _result.model = null;
        } else {
          _result.model = _cursor.getString(_cursorIndexOfModel);
        }
        if (_cursor.isNull(_cursorIndexOfType)) {
          _result.type = null;
        } else {
          _result.type = _cursor.getString(_cursorIndexOfType);
        }
        if (_cursor.isNull(_cursorIndexOfCapacity)) {
          _result.capacity = null;
        } else {
          _result.capacity = _cursor.getString(_cursorIndexOfCapacity);
        }
        if (_cursor.isNull(_cursorIndexOfPower)) {
          _result.power = null;
        } else {
          _result.power = _cursor.getString(_cursorIndexOfPower);
        }
        if (_cursor.isNull(_cursorIndexOfVin)) {
          _result.vin = null;
        } else {
          _result.vin = _cursor.getString(_cursorIndexOfVin);
        }
        if (_cursor.isNull(_cursorIndexOfFuelType)) {
          _result.fuelType = null;
        } else {
          _result.fuelType = _cursor.getString(_cursorIndexOfFuelType);
        }
        if (_cursor.isNull(_cursorIndexOfYear)) {
          _result.year = null;
        } else {
          _result.year = _cursor.getString(_cursorIndexOfYear);
        }
        _result.createdAt = _cursor.getInt(_cursorIndexOfCreatedAt);
        _result.carType = _cursor.getInt(_cursorIndexOfCarType);
        if (_cursor.isNull(_cursorIndexOfUnitOfMeasure)) {
          _result.unitOfMeasure = null;
        } else {
          _result.unitOfMeasure = _cursor.getString(_cursorIndexOfUnitOfMeasure);
        }
        if (_cursor.isNull(_cursorIndexOfExtraFields)) {
          _result.extraFields = null;
        } else {
          _result.extraFields = _cursor.getString(_cursorIndexOfExtraFields);
        }
        if (_cursor.isNull(_cursorIndexOfAllFields)) {
          _result.allFields = null;
        } else {
          _result.allFields = _cursor.getString(_cursorIndexOfAllFields);
        }
        if (_cursor.isNull(_cursorIndexOfComment)) {
          _result.comment = null;
        } else {
          _result.comment = _cursor.getString(_cursorIndexOfComment);
        }
        if (_cursor.isNull(_cursorIndexOfSerialNumberName)) {
          _result.serialNumberName = null;
        } else {
          _result.serialNumberName = _cursor.getString(_cursorIndexOfSerialNumberName);
        }
        if (_cursor.isNull(_cursorIndexOfTypeId)) {
          _result.typeId = null;
        } else {
          _result.typeId = _cursor.getString(_cursorIndexOfTypeId);
        }
        _result.tempReport = _cursor.getInt(_cursorIndexOfTempReport);
        _result.updatedAt = _cursor.getInt(_cursorIndexOfUpdatedAt);
        _result.sapl = _cursor.getInt(_cursorIndexOfSapl);
        _result.saplValue = _cursor.getFloat(_cursorIndexOfSaplValue);
        _result.saplPlace = _cursor.getInt(_cursorIndexOfSaplPlace);
        _result.measurementUnit = _cursor.getInt(_cursorIndexOfMeasurementUnit);
        _result.reportVersion = _cursor.getInt(_cursorIndexOfReportVersion);
        if (_cursor.isNull(_cursorIndexOfData)) {
          _result.data = null;
        } else {
          _result.data = _cursor.getString(_cursorIndexOfData);
        }
        if (_cursor.isNull(_cursorIndexOfDataValues)) {
          _result.dataValues = null;
        } else {
          _result.dataValues = _cursor.getString(_cursorIndexOfDataValues);
        }
        if (_cursor.isNull(_cursorIndexOfInterpretations)) {
          _result.interpretations = null;
        } else {
          _result.interpretations = _cursor.getString(_cursorIndexOfInterpretations);
        }
        if (_cursor.isNull(_cursorIndexOfColors)) {
          _result.colors = null;
        } else {
          _result.colors = _cursor.getString(_cursorIndexOfColors);
        }
        if (_cursor.isNull(_cursorIndexOfTimestamps)) {
          _result.timestamps = null;
        } else {
          _result.timestamps = _cursor.getString(_cursorIndexOfTimestamps);
        }
        if (_cursor.isNull(_cursorIndexOfTypes)) {
          _result.types = null;
        } else {
          _result.types = _cursor.getString(_cursorIndexOfTypes);
        }
        if (_cursor.isNull(_cursorIndexOfChecked)) {
          _result.checked = null;
        } else {
          _result.checked = _cursor.getString(_cursorIndexOfChecked);
        }
        if (_cursor.isNull(_cursorIndexOfDataInside)) {
          _result.dataInside = null;
        } else {
          _result.dataInside = _cursor.getString(_cursorIndexOfDataInside);
        }
        if (_cursor.isNull(_cursorIndexOfDataValuesInside)) {
          _result.dataValuesInside = null;
        } else {
          _result.dataValuesInside = _cursor.getString(_cursorIndexOfDataValuesInside);
        }
        if (_cursor.isNull(_cursorIndexOfInterpretationsInside)) {
          _result.interpretationsInside = null;
        } else {
          _result.interpretationsInside = _cursor.getString(_cursorIndexOfInterpretationsInside);
        }
        if (_cursor.isNull(_cursorIndexOfColorsInside)) {
          _result.colorsInside = null;
        } else {
          _result.colorsInside = _cursor.getString(_cursorIndexOfColorsInside);
        }
        if (_cursor.isNull(_cursorIndexOfTimestampsInside)) {
          _result.timestampsInside = null;
        } else {
          _result.timestampsInside = _cursor.getString(_cursorIndexOfTimestampsInside);
        }
        if (_cursor.isNull(_cursorIndexOfTypesInside)) {
          _result.typesInside = null;
        } else {
          _result.typesInside = _cursor.getString(_cursorIndexOfTypesInside);
        }
        if (_cursor.isNull(_cursorIndexOfCheckedInside)) {
          _result.checkedInside = null;
        } else {
          _result.checkedInside = _cursor.getString(_cursorIndexOfCheckedInside);
        }
        _result.saplModeOutside = _cursor.getInt(_cursorIndexOfSaplModeOutside);
        _result.saplValueOutside = _cursor.getFloat(_cursorIndexOfSaplValueOutside);
        _result.saplModeInside = _cursor.getInt(_cursorIndexOfSaplModeInside);
        _result.saplValueInside = _cursor.getFloat(_cursorIndexOfSaplValueInside);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfModuleInfo);
        _result.moduleInfo = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfModulePhotos);
        _result.modulePhotos = _tmp_1 != 0;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfModuleOutside);
        _result.moduleOutside = _tmp_2 != 0;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfModuleInside);
        _result.moduleInside = _tmp_3 != 0;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfModuleTires);
        _result.moduleTires = _tmp_4 != 0;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfModuleComment);
        _result.moduleComment = _tmp_5 != 0;
        if (_cursor.isNull(_cursorIndexOfPointsPack)) {
          _result.pointsPack = null;
        } else {
          _result.pointsPack = _cursor.getString(_cursorIndexOfPointsPack);
        }
        if (_cursor.isNull(_cursorIndexOfPointsPackInside)) {
          _result.pointsPackInside = null;
        } else {
          _result.pointsPackInside = _cursor.getString(_cursorIndexOfPointsPackInside);
        }
        if (_cursor.isNull(_cursorIndexOfTires)) {
          _result.tires = null;
        } else {
          _result.tires = _cursor.getString(_cursorIndexOfTires);
        }
      } else {
        // No match is reported as null, not as an exception, so callers must check the result.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Report> getReports(final int timestamp) {
    final String _sql = "SELECT * FROM Report WHERE createdAt >= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The lower bound is bound as a long to the single placeholder.
    _statement.bindLong(_argIndex, timestamp);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfBrand = CursorUtil.getColumnIndexOrThrow(_cursor, "brand");
      final int _cursorIndexOfModel = CursorUtil.getColumnIndexOrThrow(_cursor, "model");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfCapacity = CursorUtil.getColumnIndexOrThrow(_cursor, "capacity");
      final int _cursorIndexOfPower = CursorUtil.getColumnIndexOrThrow(_cursor, "power");
      final int _cursorIndexOfVin = CursorUtil.getColumnIndexOrThrow(_cursor, "vin");
      final int _cursorIndexOfFuelType = CursorUtil.getColumnIndexOrThrow(_cursor, "fuelType");
      final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      final int _cursorIndexOfCarType = CursorUtil.getColumnIndexOrThrow(_cursor, "carType");
      final int _cursorIndexOfUnitOfMeasure = CursorUtil.getColumnIndexOrThrow(_cursor, "unitOfMeasure");
      final int _cursorIndexOfExtraFields = CursorUtil.getColumnIndexOrThrow(_cursor, "extraFields");
      final int _cursorIndexOfAllFields = CursorUtil.getColumnIndexOrThrow(_cursor, "allFields");
      final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
      final int _cursorIndexOfSerialNumberName = CursorUtil.getColumnIndexOrThrow(_cursor, "serialNumberName");
      final int _cursorIndexOfTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "typeId");
      final int _cursorIndexOfTempReport = CursorUtil.getColumnIndexOrThrow(_cursor, "tempReport");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
      final int _cursorIndexOfSapl = CursorUtil.getColumnIndexOrThrow(_cursor, "sapl");
      final int _cursorIndexOfSaplValue = CursorUtil.getColumnIndexOrThrow(_cursor, "saplValue");
      final int _cursorIndexOfSaplPlace = CursorUtil.getColumnIndexOrThrow(_cursor, "saplPlace");
      final int _cursorIndexOfMeasurementUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "measurementUnit");
      final int _cursorIndexOfReportVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "reportVersion");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfDataValues = CursorUtil.getColumnIndexOrThrow(_cursor, "dataValues");
      final int _cursorIndexOfInterpretations = CursorUtil.getColumnIndexOrThrow(_cursor, "interpretations");
      final int _cursorIndexOfColors = CursorUtil.getColumnIndexOrThrow(_cursor, "colors");
      final int _cursorIndexOfTimestamps = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamps");
      final int _cursorIndexOfTypes = CursorUtil.getColumnIndexOrThrow(_cursor, "types");
      final int _cursorIndexOfChecked = CursorUtil.getColumnIndexOrThrow(_cursor, "checked");
      final int _cursorIndexOfDataInside = CursorUtil.getColumnIndexOrThrow(_cursor, "dataInside");
      final int _cursorIndexOfDataValuesInside = CursorUtil.getColumnIndexOrThrow(_cursor, "dataValuesInside");
      final int _cursorIndexOfInterpretationsInside = CursorUtil.getColumnIndexOrThrow(_cursor, "interpretationsInside");
      final int _cursorIndexOfColorsInside = CursorUtil.getColumnIndexOrThrow(_cursor, "colorsInside");
      final int _cursorIndexOfTimestampsInside = CursorUtil.getColumnIndexOrThrow(_cursor, "timestampsInside");
      final int _cursorIndexOfTypesInside = CursorUtil.getColumnIndexOrThrow(_cursor, "typesInside");
      final int _cursorIndexOfCheckedInside = CursorUtil.getColumnIndexOrThrow(_cursor, "checkedInside");
      final int _cursorIndexOfSaplModeOutside = CursorUtil.getColumnIndexOrThrow(_cursor, "saplModeOutside");
      final int _cursorIndexOfSaplValueOutside = CursorUtil.getColumnIndexOrThrow(_cursor, "saplValueOutside");
      final int _cursorIndexOfSaplModeInside = CursorUtil.getColumnIndexOrThrow(_cursor, "saplModeInside");
      final int _cursorIndexOfSaplValueInside = CursorUtil.getColumnIndexOrThrow(_cursor, "saplValueInside");
      final int _cursorIndexOfModuleInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "moduleInfo");
      final int _cursorIndexOfModulePhotos = CursorUtil.getColumnIndexOrThrow(_cursor, "modulePhotos");
      final int _cursorIndexOfModuleOutside = CursorUtil.getColumnIndexOrThrow(_cursor, "moduleOutside");
      final int _cursorIndexOfModuleInside = CursorUtil.getColumnIndexOrThrow(_cursor, "moduleInside");
      final int _cursorIndexOfModuleTires = CursorUtil.getColumnIndexOrThrow(_cursor, "moduleTires");
      final int _cursorIndexOfModuleComment = CursorUtil.getColumnIndexOrThrow(_cursor, "moduleComment");
      final int _cursorIndexOfPointsPack = CursorUtil.getColumnIndexOrThrow(_cursor, "pointsPack");
      final int _cursorIndexOfPointsPackInside = CursorUtil.getColumnIndexOrThrow(_cursor, "pointsPackInside");
      final int _cursorIndexOfTires = CursorUtil.getColumnIndexOrThrow(_cursor, "tires");
      // The list is presized to the matching row count and is empty, not null, when no report
      // qualifies.
      final List<Report> _result = new ArrayList<Report>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Report _item;
        _item = new Report();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.name = null;
        } else {
          _item.name = _cursor.getString(_cursorIndexOfName);
        }
        if (_cursor.isNull(_cursorIndexOfBrand)) {
          _item.brand = null;
        } else {
          _item.brand = _cursor.getString(_cursorIndexOfBrand);
        }
        if (_cursor.isNull(_cursorIndexOfModel)) {
          _item.model = null;
        } else {
          _item.model = _cursor.getString(_cursorIndexOfModel);
        }
        if (_cursor.isNull(_cursorIndexOfType)) {
          _item.type = null;
        } else {
          _item.type = _cursor.getString(_cursorIndexOfType);
        }
        if (_cursor.isNull(_cursorIndexOfCapacity)) {
          _item.capacity = null;
        } else {
          _item.capacity = _cursor.getString(_cursorIndexOfCapacity);
        }
        if (_cursor.isNull(_cursorIndexOfPower)) {
          _item.power = null;
        } else {
          _item.power = _cursor.getString(_cursorIndexOfPower);
        }
        if (_cursor.isNull(_cursorIndexOfVin)) {
          _item.vin = null;
        } else {
          _item.vin = _cursor.getString(_cursorIndexOfVin);
        }
        if (_cursor.isNull(_cursorIndexOfFuelType)) {
          _item.fuelType = null;
        } else {
          _item.fuelType = _cursor.getString(_cursorIndexOfFuelType);
        }
        if (_cursor.isNull(_cursorIndexOfYear)) {
          _item.year = null;
        } else {
          _item.year = _cursor.getString(_cursorIndexOfYear);
        }
        _item.createdAt = _cursor.getInt(_cursorIndexOfCreatedAt);
        _item.carType = _cursor.getInt(_cursorIndexOfCarType);
        if (_cursor.isNull(_cursorIndexOfUnitOfMeasure)) {
          _item.unitOfMeasure = null;
        } else {
          _item.unitOfMeasure = _cursor.getString(_cursorIndexOfUnitOfMeasure);
        }
        if (_cursor.isNull(_cursorIndexOfExtraFields)) {
          _item.extraFields = null;
        } else {
          _item.extraFields = _cursor.getString(_cursorIndexOfExtraFields);
        }
        if (_cursor.isNull(_cursorIndexOfAllFields)) {
          _item.allFields = null;
        } else {
          _item.allFields = _cursor.getString(_cursorIndexOfAllFields);
        }
        if (_cursor.isNull(_cursorIndexOfComment)) {
          _item.comment = null;
        } else {
          _item.comment = _cursor.getString(_cursorIndexOfComment);
        }
        if (_cursor.isNull(_cursorIndexOfSerialNumberName)) {
          _item.serialNumberName = null;
        } else {
          _item.serialNumberName = _cursor.getString(_cursorIndexOfSerialNumberName);
        }
        if (_cursor.isNull(_cursorIndexOfTypeId)) {
          _item.typeId = null;
        } else {
          _item.typeId = _cursor.getString(_cursorIndexOfTypeId);
        }
        _item.tempReport = _cursor.getInt(_cursorIndexOfTempReport);
        _item.updatedAt = _cursor.getInt(_cursorIndexOfUpdatedAt);
        _item.sapl = _cursor.getInt(_cursorIndexOfSapl);
        _item.saplValue = _cursor.getFloat(_cursorIndexOfSaplValue);
        _item.saplPlace = _cursor.getInt(_cursorIndexOfSaplPlace);
        _item.measurementUnit = _cursor.getInt(_cursorIndexOfMeasurementUnit);
        _item.reportVersion = _cursor.getInt(_cursorIndexOfReportVersion);
        if (_cursor.isNull(_cursorIndexOfData)) {
          _item.data = null;
        } else {
          _item.data = _cursor.getString(_cursorIndexOfData);
        }
        if (_cursor.isNull(_cursorIndexOfDataValues)) {
          _item.dataValues = null;
        } else {
          _item.dataValues = _cursor.getString(_cursorIndexOfDataValues);
        }
        if (_cursor.isNull(_cursorIndexOfInterpretations)) {
          _item.interpretations = null;
        } else {
          _item.interpretations = _cursor.getString(_cursorIndexOfInterpretations);
        }
        if (_cursor.isNull(_cursorIndexOfColors)) {
          _item.colors = null;
        } else {
          _item.colors = _cursor.getString(_cursorIndexOfColors);
        }
        if (_cursor.isNull(_cursorIndexOfTimestamps)) {
          _item.timestamps = null;
        } else {
          _item.timestamps = _cursor.getString(_cursorIndexOfTimestamps);
        }
        if (_cursor.isNull(_cursorIndexOfTypes)) {
          _item.types = null;
        } else {
          _item.types = _cursor.getString(_cursorIndexOfTypes);
        }
        if (_cursor.isNull(_cursorIndexOfChecked)) {
          _item.checked = null;
        } else {
          _item.checked = _cursor.getString(_cursorIndexOfChecked);
        }
        if (_cursor.isNull(_cursorIndexOfDataInside)) {
          _item.dataInside = null;
        } else {
          _item.dataInside = _cursor.getString(_cursorIndexOfDataInside);
        }
        if (_cursor.isNull(_cursorIndexOfDataValuesInside)) {
          _item.dataValuesInside = null;
        } else {
          _item.dataValuesInside = _cursor.getString(_cursorIndexOfDataValuesInside);
        }
        if (_cursor.isNull(_cursorIndexOfInterpretationsInside)) {
          _item.interpretationsInside = null;
        } else {
          _item.interpretationsInside = _cursor.getString(_cursorIndexOfInterpretationsInside);
        }
        if (_cursor.isNull(_cursorIndexOfColorsInside)) {
          _item.colorsInside = null;
        } else {
          _item.colorsInside = _cursor.getString(_cursorIndexOfColorsInside);
        }
        if (_cursor.isNull(_cursorIndexOfTimestampsInside)) {
          _item.timestampsInside = null;
        } else {
          _item.timestampsInside = _cursor.getString(_cursorIndexOfTimestampsInside);
        }
        if (_cursor.isNull(_cursorIndexOfTypesInside)) {
          _item.typesInside = null;
        } else {
          _item.typesInside = _cursor.getString(_cursorIndexOfTypesInside);
        }
        if (_cursor.isNull(_cursorIndexOfCheckedInside)) {
          _item.checkedInside = null;
        } else {
          _item.checkedInside = _cursor.getString(_cursorIndexOfCheckedInside);
        }
        _item.saplModeOutside = _cursor.getInt(_cursorIndexOfSaplModeOutside);
        _item.saplValueOutside = _cursor.getFloat(_cursorIndexOfSaplValueOutside);
        _item.saplModeInside = _cursor.getInt(_cursorIndexOfSaplModeInside);
        _item.saplValueInside = _cursor.getFloat(_cursorIndexOfSaplValueInside);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfModuleInfo);
        _item.moduleInfo = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfModulePhotos);
        _item.modulePhotos = _tmp_1 != 0;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfModuleOutside);
        _item.moduleOutside = _tmp_2 != 0;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfModuleInside);
        _item.moduleInside = _tmp_3 != 0;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfModuleTires);
        _item.moduleTires = _tmp_4 != 0;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfModuleComment);
        _item.moduleComment = _tmp_5 != 0;
        if (_cursor.isNull(_cursorIndexOfPointsPack)) {
          _item.pointsPack = null;
        } else {
          _item.pointsPack = _cursor.getString(_cursorIndexOfPointsPack);
        }
        if (_cursor.isNull(_cursorIndexOfPointsPackInside)) {
          _item.pointsPackInside = null;
        } else {
          _item.pointsPackInside = _cursor.getString(_cursorIndexOfPointsPackInside);
        }
        if (_cursor.isNull(_cursorIndexOfTires)) {
          _item.tires = null;
        } else {
          _item.tires = _cursor.getString(_cursorIndexOfTires);
        }
        _result.add(_item);
      }
      // Each report has been built field by field the same way as in getReports().
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ReportWithPhotos> getReportsWithPhotos() {
    final String _sql = "SELECT * FROM Report ORDER BY createdAt DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Both the report query and the photo queries run in one transaction, so they read the same
    // state and a concurrent write cannot slip photos in between them. The transaction makes no
    // changes.
    __db.beginTransaction();
    try {
      // The true flag lets Room copy the result into memory when it does not fit one cursor
      // window. That keeps the rewind and second pass below working on the full set of rows.
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfBrand = CursorUtil.getColumnIndexOrThrow(_cursor, "brand");
        final int _cursorIndexOfModel = CursorUtil.getColumnIndexOrThrow(_cursor, "model");
        final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
        final int _cursorIndexOfCapacity = CursorUtil.getColumnIndexOrThrow(_cursor, "capacity");
        final int _cursorIndexOfPower = CursorUtil.getColumnIndexOrThrow(_cursor, "power");
        final int _cursorIndexOfVin = CursorUtil.getColumnIndexOrThrow(_cursor, "vin");
        final int _cursorIndexOfFuelType = CursorUtil.getColumnIndexOrThrow(_cursor, "fuelType");
        final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
        final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
        final int _cursorIndexOfCarType = CursorUtil.getColumnIndexOrThrow(_cursor, "carType");
        final int _cursorIndexOfUnitOfMeasure = CursorUtil.getColumnIndexOrThrow(_cursor, "unitOfMeasure");
        final int _cursorIndexOfExtraFields = CursorUtil.getColumnIndexOrThrow(_cursor, "extraFields");
        final int _cursorIndexOfAllFields = CursorUtil.getColumnIndexOrThrow(_cursor, "allFields");
        final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
        final int _cursorIndexOfSerialNumberName = CursorUtil.getColumnIndexOrThrow(_cursor, "serialNumberName");
        final int _cursorIndexOfTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "typeId");
        final int _cursorIndexOfTempReport = CursorUtil.getColumnIndexOrThrow(_cursor, "tempReport");
        final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
        final int _cursorIndexOfSapl = CursorUtil.getColumnIndexOrThrow(_cursor, "sapl");
        final int _cursorIndexOfSaplValue = CursorUtil.getColumnIndexOrThrow(_cursor, "saplValue");
        final int _cursorIndexOfSaplPlace = CursorUtil.getColumnIndexOrThrow(_cursor, "saplPlace");
        final int _cursorIndexOfMeasurementUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "measurementUnit");
        final int _cursorIndexOfReportVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "reportVersion");
        final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
        final int _cursorIndexOfDataValues = CursorUtil.getColumnIndexOrThrow(_cursor, "dataValues");
        final int _cursorIndexOfInterpretations = CursorUtil.getColumnIndexOrThrow(_cursor, "interpretations");
        final int _cursorIndexOfColors = CursorUtil.getColumnIndexOrThrow(_cursor, "colors");
        final int _cursorIndexOfTimestamps = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamps");
        final int _cursorIndexOfTypes = CursorUtil.getColumnIndexOrThrow(_cursor, "types");
        final int _cursorIndexOfChecked = CursorUtil.getColumnIndexOrThrow(_cursor, "checked");
        final int _cursorIndexOfDataInside = CursorUtil.getColumnIndexOrThrow(_cursor, "dataInside");
        final int _cursorIndexOfDataValuesInside = CursorUtil.getColumnIndexOrThrow(_cursor, "dataValuesInside");
        final int _cursorIndexOfInterpretationsInside = CursorUtil.getColumnIndexOrThrow(_cursor, "interpretationsInside");
        final int _cursorIndexOfColorsInside = CursorUtil.getColumnIndexOrThrow(_cursor, "colorsInside");
        final int _cursorIndexOfTimestampsInside = CursorUtil.getColumnIndexOrThrow(_cursor, "timestampsInside");
        final int _cursorIndexOfTypesInside = CursorUtil.getColumnIndexOrThrow(_cursor, "typesInside");
        final int _cursorIndexOfCheckedInside = CursorUtil.getColumnIndexOrThrow(_cursor, "checkedInside");
        final int _cursorIndexOfSaplModeOutside = CursorUtil.getColumnIndexOrThrow(_cursor, "saplModeOutside");
        final int _cursorIndexOfSaplValueOutside = CursorUtil.getColumnIndexOrThrow(_cursor, "saplValueOutside");
        final int _cursorIndexOfSaplModeInside = CursorUtil.getColumnIndexOrThrow(_cursor, "saplModeInside");
        final int _cursorIndexOfSaplValueInside = CursorUtil.getColumnIndexOrThrow(_cursor, "saplValueInside");
        final int _cursorIndexOfModuleInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "moduleInfo");
        final int _cursorIndexOfModulePhotos = CursorUtil.getColumnIndexOrThrow(_cursor, "modulePhotos");
        final int _cursorIndexOfModuleOutside = CursorUtil.getColumnIndexOrThrow(_cursor, "moduleOutside");
        final int _cursorIndexOfModuleInside = CursorUtil.getColumnIndexOrThrow(_cursor, "moduleInside");
        final int _cursorIndexOfModuleTires = CursorUtil.getColumnIndexOrThrow(_cursor, "moduleTires");
        final int _cursorIndexOfModuleComment = CursorUtil.getColumnIndexOrThrow(_cursor, "moduleComment");
        final int _cursorIndexOfPointsPack = CursorUtil.getColumnIndexOrThrow(_cursor, "pointsPack");
        final int _cursorIndexOfPointsPackInside = CursorUtil.getColumnIndexOrThrow(_cursor, "pointsPackInside");
        final int _cursorIndexOfTires = CursorUtil.getColumnIndexOrThrow(_cursor, "tires");
        // Maps each report id to the list that will collect its photos. loadPhotos fills these
        // same list objects.
        final LongSparseArray<ArrayList<ReportPhoto>> _collectionPhotos = new LongSparseArray<ArrayList<ReportPhoto>>();
        // The first pass reads only the id column. It creates one empty list for each distinct
        // report id.
        while (_cursor.moveToNext()) {
          final long _tmpKey;
          _tmpKey = _cursor.getLong(_cursorIndexOfId);
          // If an id shows up twice, the existing list is kept rather than replaced, so both rows
          // later share one photo list.
          ArrayList<ReportPhoto> _tmpPhotosCollection = _collectionPhotos.get(_tmpKey);
          if (_tmpPhotosCollection == null) {
            _tmpPhotosCollection = new ArrayList<ReportPhoto>();
            _collectionPhotos.put(_tmpKey, _tmpPhotosCollection);
          }
        }
        // Moves the cursor back before its first row so the second moveToNext loop starts at row
        // 0. Without this rewind the loop would find the cursor already at the end and return an
        // empty list.
        _cursor.moveToPosition(-1);
        // Runs before any Report is built so that every list in the map is already filled when
        // pass two pairs it with its report.
        loadPhotos(_collectionPhotos);
        // Presized to the report count, so the result has exactly one ReportWithPhotos per report
        // row.
        final List<ReportWithPhotos> _result = new ArrayList<ReportWithPhotos>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final ReportWithPhotos _item;
          final Report _tmpReport;
          // A Report is built unless every one of its columns is NULL in this row. Only that
          // all-null case yields a null report inside the ReportWithPhotos.
          if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfBrand) && _cursor.isNull(_cursorIndexOfModel) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfCapacity) && _cursor.isNull(_cursorIndexOfPower) && _cursor.isNull(_cursorIndexOfVin) && _cursor.isNull(_cursorIndexOfFuelType) && _cursor.isNull(_cursorIndexOfYear) && _cursor.isNull(_cursorIndexOfCreatedAt) && _cursor.isNull(_cursorIndexOfCarType) && _cursor.isNull(_cursorIndexOfUnitOfMeasure) && _cursor.isNull(_cursorIndexOfExtraFields) && _cursor.isNull(_cursorIndexOfAllFields) && _cursor.isNull(_cursorIndexOfComment) && _cursor.isNull(_cursorIndexOfSerialNumberName) && _cursor.isNull(_cursorIndexOfTypeId) && _cursor.isNull(_cursorIndexOfTempReport) && _cursor.isNull(_cursorIndexOfUpdatedAt) && _cursor.isNull(_cursorIndexOfSapl) && _cursor.isNull(_cursorIndexOfSaplValue) && _cursor.isNull(_cursorIndexOfSaplPlace) && _cursor.isNull(_cursorIndexOfMeasurementUnit) && _cursor.isNull(_cursorIndexOfReportVersion) && _cursor.isNull(_cursorIndexOfData) && _cursor.isNull(_cursorIndexOfDataValues) && _cursor.isNull(_cursorIndexOfInterpretations) && _cursor.isNull(_cursorIndexOfColors) && _cursor.isNull(_cursorIndexOfTimestamps) && _cursor.isNull(_cursorIndexOfTypes) && _cursor.isNull(_cursorIndexOfChecked) && _cursor.isNull(_cursorIndexOfDataInside) && _cursor.isNull(_cursorIndexOfDataValuesInside) && _cursor.isNull(_cursorIndexOfInterpretationsInside) && _cursor.isNull(_cursorIndexOfColorsInside) && _cursor.isNull(_cursorIndexOfTimestampsInside) && _cursor.isNull(_cursorIndexOfTypesInside) && _cursor.isNull(_cursorIndexOfCheckedInside) && _cursor.isNull(_cursorIndexOfSaplModeOutside) && _cursor.isNull(_cursorIndexOfSaplValueOutside) && _cursor.isNull(_cursorIndexOfSaplModeInside) && _cursor.isNull(_cursorIndexOfSaplValueInside) && _cursor.isNull(_cursorIndexOfModuleInfo) && _cursor.isNull(_cursorIndexOfModulePhotos) && _cursor.isNull(_cursorIndexOfModuleOutside) && _cursor.isNull(_cursorIndexOfModuleInside) && _cursor.isNull(_cursorIndexOfModuleTires) && _cursor.isNull(_cursorIndexOfModuleComment) && _cursor.isNull(_cursorIndexOfPointsPack) && _cursor.isNull(_cursorIndexOfPointsPackInside) && _cursor.isNull(_cursorIndexOfTires))) {
            _tmpReport = new Report();
            _tmpReport.id = _cursor.getInt(_cursorIndexOfId);
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpReport.name = null;
            } else {
              _tmpReport.name = _cursor.getString(_cursorIndexOfName);
            }
            if (_cursor.isNull(_cursorIndexOfBrand)) {
              _tmpReport.brand = null;
            } else {
              _tmpReport.brand = _cursor.getString(_cursorIndexOfBrand);
            }
            if (_cursor.isNull(_cursorIndexOfModel)) {
              _tmpReport.model = null;
            } else {
              _tmpReport.model = _cursor.getString(_cursorIndexOfModel);
            }
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpReport.type = null;
            } else {
              _tmpReport.type = _cursor.getString(_cursorIndexOfType);
            }
            if (_cursor.isNull(_cursorIndexOfCapacity)) {
              _tmpReport.capacity = null;
            } else {
              _tmpReport.capacity = _cursor.getString(_cursorIndexOfCapacity);
            }
            if (_cursor.isNull(_cursorIndexOfPower)) {
              _tmpReport.power = null;
            } else {
              _tmpReport.power = _cursor.getString(_cursorIndexOfPower);
            }
            if (_cursor.isNull(_cursorIndexOfVin)) {
              _tmpReport.vin = null;
            } else {
              _tmpReport.vin = _cursor.getString(_cursorIndexOfVin);
            }
            if (_cursor.isNull(_cursorIndexOfFuelType)) {
              _tmpReport.fuelType = null;
            } else {
              _tmpReport.fuelType = _cursor.getString(_cursorIndexOfFuelType);
            }
            if (_cursor.isNull(_cursorIndexOfYear)) {
              _tmpReport.year = null;
            } else {
              _tmpReport.year = _cursor.getString(_cursorIndexOfYear);
            }
            _tmpReport.createdAt = _cursor.getInt(_cursorIndexOfCreatedAt);
            _tmpReport.carType = _cursor.getInt(_cursorIndexOfCarType);
            if (_cursor.isNull(_cursorIndexOfUnitOfMeasure)) {
              _tmpReport.unitOfMeasure = null;
            } else {
              _tmpReport.unitOfMeasure = _cursor.getString(_cursorIndexOfUnitOfMeasure);
            }
            if (_cursor.isNull(_cursorIndexOfExtraFields)) {
              _tmpReport.extraFields = null;
            } else {
              _tmpReport.extraFields = _cursor.getString(_cursorIndexOfExtraFields);
            }
            if (_cursor.isNull(_cursorIndexOfAllFields)) {
              _tmpReport.allFields = null;
            } else {
              _tmpReport.allFields = _cursor.getString(_cursorIndexOfAllFields);
            }
            if (_cursor.isNull(_cursorIndexOfComment)) {
              _tmpReport.comment = null;
            } else {
              _tmpReport.comment = _cursor.getString(_cursorIndexOfComment);
            }
            if (_cursor.isNull(_cursorIndexOfSerialNumberName)) {
              _tmpReport.serialNumberName = null;
            } else {
              _tmpReport.serialNumberName = _cursor.getString(_cursorIndexOfSerialNumberName);
            }
            if (_cursor.isNull(_cursorIndexOfTypeId)) {
              _tmpReport.typeId = null;
            } else {
              _tmpReport.typeId = _cursor.getString(_cursorIndexOfTypeId);
            }
            _tmpReport.tempReport = _cursor.getInt(_cursorIndexOfTempReport);
            _tmpReport.updatedAt = _cursor.getInt(_cursorIndexOfUpdatedAt);
            _tmpReport.sapl = _cursor.getInt(_cursorIndexOfSapl);
            _tmpReport.saplValue = _cursor.getFloat(_cursorIndexOfSaplValue);
            _tmpReport.saplPlace = _cursor.getInt(_cursorIndexOfSaplPlace);
            _tmpReport.measurementUnit = _cursor.getInt(_cursorIndexOfMeasurementUnit);
            _tmpReport.reportVersion = _cursor.getInt(_cursorIndexOfReportVersion);
            if (_cursor.isNull(_cursorIndexOfData)) {
              _tmpReport.data = null;
            } else {
              _tmpReport.data = _cursor.getString(_cursorIndexOfData);
            }
            if (_cursor.isNull(_cursorIndexOfDataValues)) {
              _tmpReport.dataValues = null;
            } else {
              _tmpReport.dataValues = _cursor.getString(_cursorIndexOfDataValues);
            }
            if (_cursor.isNull(_cursorIndexOfInterpretations)) {
              _tmpReport.interpretations = null;
            } else {
              _tmpReport.interpretations = _cursor.getString(_cursorIndexOfInterpretations);
            }
            if (_cursor.isNull(_cursorIndexOfColors)) {
              _tmpReport.colors = null;
            } else {
              _tmpReport.colors = _cursor.getString(_cursorIndexOfColors);
            }
            if (_cursor.isNull(_cursorIndexOfTimestamps)) {
              _tmpReport.timestamps = null;
            } else {
              _tmpReport.timestamps = _cursor.getString(_cursorIndexOfTimestamps);
            }
            if (_cursor.isNull(_cursorIndexOfTypes)) {
              _tmpReport.types = null;
            } else {
              _tmpReport.types = _cursor.getString(_cursorIndexOfTypes);
            }
            if (_cursor.isNull(_cursorIndexOfChecked)) {
              _tmpReport.checked = null;
            } else {
              _tmpReport.checked = _cursor.getString(_cursorIndexOfChecked);
            }
            if (_cursor.isNull(_cursorIndexOfDataInside)) {
              _tmpReport.dataInside = null;
            } else {
              _tmpReport.dataInside = _cursor.getString(_cursorIndexOfDataInside);
            }
            if (_cursor.isNull(_cursorIndexOfDataValuesInside)) {
              _tmpReport.dataValuesInside = null;
            } else {
              _tmpReport.dataValuesInside = _cursor.getString(_cursorIndexOfDataValuesInside);
            }
            if (_cursor.isNull(_cursorIndexOfInterpretationsInside)) {
              _tmpReport.interpretationsInside = null;
            } else {
              _tmpReport.interpretationsInside = _cursor.getString(_cursorIndexOfInterpretationsInside);
            }
            if (_cursor.isNull(_cursorIndexOfColorsInside)) {
              _tmpReport.colorsInside = null;
            } else {
              _tmpReport.colorsInside = _cursor.getString(_cursorIndexOfColorsInside);
            }
            if (_cursor.isNull(_cursorIndexOfTimestampsInside)) {
              _tmpReport.timestampsInside = null;
            } else {
              _tmpReport.timestampsInside = _cursor.getString(_cursorIndexOfTimestampsInside);
            }
            if (_cursor.isNull(_cursorIndexOfTypesInside)) {
              _tmpReport.typesInside = null;
            } else {
              _tmpReport.typesInside = _cursor.getString(_cursorIndexOfTypesInside);
            }
            if (_cursor.isNull(_cursorIndexOfCheckedInside)) {
              _tmpReport.checkedInside = null;
            } else {
              _tmpReport.checkedInside = _cursor.getString(_cursorIndexOfCheckedInside);
            }
            _tmpReport.saplModeOutside = _cursor.getInt(_cursorIndexOfSaplModeOutside);
            _tmpReport.saplValueOutside = _cursor.getFloat(_cursorIndexOfSaplValueOutside);
            _tmpReport.saplModeInside = _cursor.getInt(_cursorIndexOfSaplModeInside);
            _tmpReport.saplValueInside = _cursor.getFloat(_cursorIndexOfSaplValueInside);
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfModuleInfo);
            _tmpReport.moduleInfo = _tmp != 0;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfModulePhotos);
            _tmpReport.modulePhotos = _tmp_1 != 0;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfModuleOutside);
            _tmpReport.moduleOutside = _tmp_2 != 0;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfModuleInside);
            _tmpReport.moduleInside = _tmp_3 != 0;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfModuleTires);
            _tmpReport.moduleTires = _tmp_4 != 0;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfModuleComment);
            _tmpReport.moduleComment = _tmp_5 != 0;
            if (_cursor.isNull(_cursorIndexOfPointsPack)) {
              _tmpReport.pointsPack = null;
            } else {
              _tmpReport.pointsPack = _cursor.getString(_cursorIndexOfPointsPack);
            }
            if (_cursor.isNull(_cursorIndexOfPointsPackInside)) {
              _tmpReport.pointsPackInside = null;
            } else {
              _tmpReport.pointsPackInside = _cursor.getString(_cursorIndexOfPointsPackInside);
            }
            if (_cursor.isNull(_cursorIndexOfTires)) {
              _tmpReport.tires = null;
            } else {
              _tmpReport.tires = _cursor.getString(_cursorIndexOfTires);
            }
          }  else  {
            _tmpReport = null;
          }
          // Looks up the photo list again by the row's id. An empty list is the fallback, so
          // ReportWithPhotos never receives a null list, and a report without photos gets an empty
          // one.
          ArrayList<ReportPhoto> _tmpPhotosCollection_1 = _collectionPhotos.get(_cursor.getLong(_cursorIndexOfId));
          if (_tmpPhotosCollection_1 == null) {
            _tmpPhotosCollection_1 = new ArrayList<ReportPhoto>();
          }
          _item = new ReportWithPhotos(_tmpReport,_tmpPhotosCollection_1);
          _result.add(_item);
        }
        // Marked successful only after every row has been mapped. An exception during mapping
        // skips this line, and the transaction ends without it.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      // The outer finally ends the transaction after the inner one has already closed the cursor
      // and released the query, so resources are freed before the transaction closes.
      __db.endTransaction();
    }
  }

  @Override
  public List<PointsPack> getPointsPack() {
    final String _sql = "SELECT * FROM PointsPack";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfCarType = CursorUtil.getColumnIndexOrThrow(_cursor, "carType");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final List<PointsPack> _result = new ArrayList<PointsPack>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final PointsPack _item;
        final long _tmpId;
        // Unlike Report's id, this id is read with getLong, matching the long passed to the
        // PointsPack constructor.
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final int _tmpCarType;
        _tmpCarType = _cursor.getInt(_cursorIndexOfCarType);
        final String _tmpData;
        if (_cursor.isNull(_cursorIndexOfData)) {
          _tmpData = null;
        } else {
          _tmpData = _cursor.getString(_cursorIndexOfData);
        }
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        // Arguments are passed in the order id, name, carType, data, type. Changing the PointsPack
        // constructor means changing this call and the one in getPointsPack(int).
        _item = new PointsPack(_tmpId,_tmpName,_tmpCarType,_tmpData,_tmpType);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<PointsPack> getPointsPack(final int carType) {
    final String _sql = "SELECT * FROM PointsPack WHERE carType = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int argument is bound to the single placeholder at index 1.
    _statement.bindLong(_argIndex, carType);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfCarType = CursorUtil.getColumnIndexOrThrow(_cursor, "carType");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final List<PointsPack> _result = new ArrayList<PointsPack>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final PointsPack _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final int _tmpCarType;
        _tmpCarType = _cursor.getInt(_cursorIndexOfCarType);
        final String _tmpData;
        if (_cursor.isNull(_cursorIndexOfData)) {
          _tmpData = null;
        } else {
          _tmpData = _cursor.getString(_cursorIndexOfData);
        }
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        _item = new PointsPack(_tmpId,_tmpName,_tmpCarType,_tmpData,_tmpType);
        _result.add(_item);
      }
      // Each matching row has been mapped through the PointsPack constructor. The list is empty,
      // not null, when nothing matches.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Fills the lists already stored in the map, keyed by report id, with the photos whose reportId
   * matches. It returns nothing because it works on the caller's lists in place. Keys with no
   * photos keep their empty list.
   */
  public final void loadPhotos(final LongSparseArray<ArrayList<ReportPhoto>> _map) {
    // With no keys there is nothing to match, so no query runs at all.
    if (_map.isEmpty()) {
      return;
    }
    // Large key sets are loaded in batches to stay within SQLite's bind parameter limit.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // An IN list larger than SQLite's bind-argument limit is split into batches. Each batch map
      // holds the same list objects as the caller's map, so filling a batch fills the caller's
      // lists. With a limit of 999, 2,003 keys are loaded as 999, 999, then 5.
      LongSparseArray<ArrayList<ReportPhoto>> _tmpInnerMap = new LongSparseArray<ArrayList<ReportPhoto>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      while (_mapIndex < _map.size()) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        // When a batch is full it is loaded through the small-map path, and a new map starts the
        // next batch.
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          loadPhotos(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<ReportPhoto>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Loads the leftover keys that did not fill a whole batch. When the key count is an exact
      // multiple of the limit, _tmpIndex is 0 here and no extra query runs.
      if (_tmpIndex > 0) {
        loadPhotos(_tmpInnerMap);
      }
      return;
    }
    // Builds one placeholder per key. For example, three report ids give "... WHERE `reportId` IN
    // (?,?,?)".
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `photoId`,`reportId`,`fileName`,`comment` FROM `ReportPhoto` WHERE `reportId` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The argument count equals the key count because the IN list is the only bound part of the
    // query.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds keys in the map's order, which for LongSparseArray is ascending by key, starting at
    // index 1.
    for (int i = 0; i < _map.size(); i++) {
        long _item = _map.keyAt(i);
        _stmt.bindLong(_argIndex, _item);
        _argIndex ++;
    }
    // No transaction is opened here. When called from getReportsWithPhotos, this query runs inside
    // that method's transaction.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // If the result somehow lacks a reportId column, the method returns and leaves every list as
      // it was.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "reportId");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfPhotoId = CursorUtil.getColumnIndexOrThrow(_cursor, "photoId");
      final int _cursorIndexOfReportId = CursorUtil.getColumnIndexOrThrow(_cursor, "reportId");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
      final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
      while(_cursor.moveToNext()) {
        final long _tmpKey;
        _tmpKey = _cursor.getLong(_itemKeyIndex);
        // The report id of each photo row finds its list. A row whose id is not a key in the map
        // is skipped rather than added.
        final ArrayList<ReportPhoto> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final ReportPhoto _item_1;
          final long _tmpPhotoId;
          _tmpPhotoId = _cursor.getLong(_cursorIndexOfPhotoId);
          final long _tmpReportId;
          _tmpReportId = _cursor.getLong(_cursorIndexOfReportId);
          final String _tmpFileName;
          if (_cursor.isNull(_cursorIndexOfFileName)) {
            _tmpFileName = null;
          } else {
            _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
          }
          final String _tmpComment;
          if (_cursor.isNull(_cursorIndexOfComment)) {
            _tmpComment = null;
          } else {
            _tmpComment = _cursor.getString(_cursorIndexOfComment);
          }
          // Photos are appended in the order the cursor returns them. The query has no ORDER BY,
          // so the order of photos within one report is not fixed.
          _item_1 = new ReportPhoto(_tmpPhotoId,_tmpReportId,_tmpFileName,_tmpComment);
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * These entities need no Room type converters, because every field maps directly to a SQLite
   * integer, real or text value.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
