/*
 * Collects CtaPojo items under an owning ElementConfig and decides whether the group should be
 * treated as multi-content.
 */
package abbi.io.abbisdk;

import java.util.ArrayList;

public class ContentGroup extends DesignLibraryClasses {

    private ElementConfig owner;
    private ArrayList items;

    public ContentGroup(ElementConfig owner) {
        this.owner = owner;
        this.items = new ArrayList();
    }

    public ElementConfig getOwner() {
        return owner;
    }

    @SuppressWarnings("unchecked")
    public ArrayList<CtaPojo> getItems() {
        return (ArrayList<CtaPojo>) items;
    }

    public int getItemCount() {
        return items.size();
    }

    /**
     * True when there are two or more items, or exactly one item whose subtitle is anything other
     * than "text". An empty group gives false.
     */
    public boolean isMultiContent() {
        final boolean moreThanOneItem = (getItemCount() > 1);
        final boolean nonTextItem = (getItemCount() == 1) &&  
        !((CtaPojo) items.get(0)).getSubtitle().equals("text");
        return moreThanOneItem ||  (nonTextItem);
    }
}
