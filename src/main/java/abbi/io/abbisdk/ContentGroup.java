package abbi.io.abbisdk;

import java.util.ArrayList;

public class ContentGroup extends ContentNode {

    private ContentOwner owner;
    private ArrayList items;

    public ContentGroup(ContentOwner owner) {
        this.owner = owner;
        this.items = new ArrayList();
    }

    public ContentOwner getOwner() {
        return owner;
    }

    public ArrayList getItems() {
        return items;
    }

    public int getItemCount() {
        return items.size();
    }

    /**
     * Empty gives false, a single "text" item gives false, and a single non-text item or more than
     * one item gives true. Items must be ContentElement instances.
     */
    public boolean isMultiContent() {
        final boolean moreThanOneItem = (getItemCount() > 1);
        final boolean nonTextItem = (getItemCount() == 1) &&  
        !((ContentElement) items.get(0)).getType().equals("text");
        return moreThanOneItem ||  (nonTextItem);
    }
}
