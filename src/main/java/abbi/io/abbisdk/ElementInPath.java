/*
 * Pairs an element name with a count of seconds. The name is fixed at construction, the seconds
 * can be updated later, and toString renders both for logging.
 */
package abbi.io.abbisdk;

public class ElementInPath {

    private final String elementName;
    private int secondsInElement;

    public ElementInPath(String elementName, int secondsInElement) {
        this.elementName = elementName;
        this.secondsInElement = secondsInElement;
    }

    public String getElementName() {
        return elementName;
    }

    public void setSecondsInElement(int secondsInElement) {
        this.secondsInElement = secondsInElement;
    }

    public int getSecondsInElement() {
        return secondsInElement;
    }

    @Override
    public String toString() {
        return "ElementInPath{" +
                "elementName='" + elementName + '\'' +
                ", secondsInElement=" + secondsInElement +
                '}';
    }
}
