/*
 * Callbacks for dialog button presses and for the index of a chosen list item.
 */
package pl.alvenex.dialogs;

public interface DialogListener {
  abstract public void onPositiveClick();
  abstract public void onNegativeClick();
  abstract public void onNeutralClick();
  abstract public void onSelectedItem(int item);
}
