/*
 * Report row holder whose toString yields just its name.
 */
package pl.alvenex.model;

public class MeasurmentReport {

	public int id;
	public long timestamp;
	public String name;

	@Override
	public String toString() {
		return name;
	}
}
