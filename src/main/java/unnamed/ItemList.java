package unnamed;

import java.util.Vector;

/**
 * Klasa zawiera listę pozycji oraz flagę zmiany
 * 
 */

public final class ItemList
{

    public final Vector items;

    public boolean dirty;


    public ItemList(final int n)
    {
        // The argument n is ignored; the Vector starts with its default capacity.
        this.items = new Vector();
        this.dirty = false;
    }
}
