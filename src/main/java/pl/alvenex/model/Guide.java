/*
 * Holds a text entry and whether it is currently selected.
 */
package pl.alvenex.model;

public class Guide {
	public String text;
	public boolean selected;
}
