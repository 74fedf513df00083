package unnamed;

import java.util.Vector;

/**
 * Klasa zawiera listę pozycji oraz flagę paska przewijania
 * 
 */

public final class ItemList
{

    public final Vector items;

    public boolean scrollable;


    public ItemList(final int n)
    {
        // The argument n is ignored; the Vector starts with its default capacity.
        this.items = new Vector();
        this.scrollable = false;
    }
}
