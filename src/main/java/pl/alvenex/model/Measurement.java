/*
 * Plain holder for one data row that DataDBHelper writes and reads back.
 */
package pl.alvenex.model;

public class Measurement {

	public int id;
	public int reportId;
	public String date;
	public long timestamp;
	public int materialType;
	public String materialTypeName;
	public float value;
	public int valueInterpretation;
	public int place;

}
