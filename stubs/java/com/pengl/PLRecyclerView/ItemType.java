// Stand-in for PLRecyclerView (not served): a list item that names its view type.
package com.pengl.PLRecyclerView;

public interface ItemType {
    int itemType();
}
