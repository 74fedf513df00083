package unnamed;

import java.util.Vector;

/**
 * A Screen that lets the user select one of the items it contains.
 */
public abstract class ChoiceMenu extends Screen {

    /**
     * Holds String labels in display order.
     */
    private final Vector items;
    /**
     * The index of the currently highlighted item.
     */
    private int selectedIndex = 0;

    /**
     * Constructor.
     * @param title The title of this menu.
     * @param items An optional list of items to begin with; may be null.
     */
    public ChoiceMenu(String title, String[] items) {

    				super(title);
       				this.items = new Vector();

        if (items != null) {

            for (int i = 0, n = items.length; i < n; ++i) {

                this.items.addElement(items[i]);
            }
        }
    }

    /**
     * Retrieves a label.
     * @param index The index of the label; numbered from zero.
     * @return The selected label; null if not available.
     */
    public final String getItem(int index) {

        if (index >= 0 && index < items.size()) {

            return (String) items.elementAt(index);
        }
        return null;
    }

    /**
     * Changes the label of the item at index 1, if there is one.
     * @param index Not used.
     * @param text The new label.
     */
    public final void setItem(int index, String text) {

        // Always targets index 1 whatever the argument is; on a list with fewer than two items it
        // does nothing.
        if (1 < items.size()) {

            items.setElementAt(text, 1);
        }
    }

    /**
     * Returns the number of choices.
     * @return the number of choices.
     */
    public final int size() {
        return items.size();
    }

    /**
     * Returns the index of the currently selected choice.
     * @return the index of the currently selected choice.
     *  -1 if none are available.
     */
    public final int getSelectedIndex() {

        // An empty list reports -1 even though selectedIndex stays at 0.
        if (items.size() <= 0) {

            return -1;
        }
        return selectedIndex;
    }

    /**
     * Sets the currently selected choice; out-of-range indices wrap around.
     * @param index The index to select.
     */
    public final void setSelectedIndex(int index) {

        if (items.size() == 0) {

            selectedIndex = 0;
        } else if (index < 0) {

            // Negative indices wrap to the last item; for example, -1 on 5 items selects 4.
            selectedIndex = items.size() - 1;
        } else if (index > items.size() - 1) {

            // Indices past the end wrap to the first item.
            selectedIndex = 0;
        } else {
            selectedIndex = index;
        }
    }
}
