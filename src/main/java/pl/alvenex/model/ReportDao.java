/*
 * Room data access for reports, their photos and points packs. Most methods are generated from
 * their annotations; the two concrete ones combine generated calls so a report and its photos are
 * written or removed together. Photos link to a report through their reportId, which
 * insertReportWithPhotos sets from the id returned for the report.
 */
package pl.alvenex.model;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

import java.util.List;

@Dao
public abstract class ReportDao {

    /**
     * REPLACE deletes and rewrites a row whose primary key clashes; the returned row id is the
     * report's integer id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract long insertReport(Report report);

    /**
     * In one transaction the report is saved first, its old photos deleted by id, then each given
     * photo retagged with that id and inserted, so the stored photos become exactly the given
     * list.
     */
    @Transaction
    public void insertReportWithPhotos(ReportWithPhotos reportWithPhotos) {
        long id = insertReport(reportWithPhotos.getReport());
        deleteReportPhotos(id);
        for (int i = 0; i < reportWithPhotos.getPhotos().size(); i++) {
            reportWithPhotos.getPhotos().get(i).setReportId(id);
        }
        insertPhotosReports(reportWithPhotos.getPhotos());
    }


    @Delete
    public abstract void deleteReports(Report... reports);

    /**
     * Photos go first, then the report row, each matched by primary key.
     */
    public void deleteReportAndPhotos(ReportWithPhotos reportWithPhotos) {
        deletePhotos(reportWithPhotos.getPhotos());
        deleteReports(reportWithPhotos.getReport());
    }

    @Query("SELECT * FROM Report ORDER BY createdAt DESC")
    public abstract List<Report> getReports();

    /**
     * Transaction keeps report rows and their related photos read from one consistent state, since
     * Room fetches the relation with a second query.
     */
    @Query("SELECT * FROM Report ORDER BY createdAt DESC")
    @Transaction
    public abstract List<ReportWithPhotos> getReportsWithPhotos();

    @Delete
    public abstract void deletePhotos(List<ReportPhoto> photos);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertPhotosReports(List<ReportPhoto> photos);

    @Query("DELETE FROM ReportPhoto WHERE reportId = :reportId")
    public abstract void deleteReportPhotos(long reportId);

    @Delete
    public abstract void deletePhoto(ReportPhoto reportPhoto);

    @Query("SELECT * FROM PointsPack WHERE carType = :carType")
    public abstract List<PointsPack> getPointsPack(int carType);

    @Query("SELECT * FROM Report WHERE createdAt >= :createdAt")
    public abstract List<Report> getReports(int createdAt);

    @Query("DELETE FROM PointsPack WHERE id = :id")
    public abstract void deletePointsPack(long id);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract long insertPointsPack(PointsPack pointsPack);

    @Query("SELECT * FROM PointsPack")
    public abstract List<PointsPack> getPointsPack();

    /**
     * createdAt serves as the lookup key; null comes back when no row matches.
     */
    @Query("SELECT * FROM Report WHERE createdAt = :createdAt")
    public abstract Report getReport(int createdAt);

    /**
     * Removes every row flagged with tempReport 1.
     */
    @Query("DELETE FROM Report WHERE tempReport = 1")
    public abstract void deleteTempReports();
}
