/*
 * Pairs an int id with a name; both are fixed by the constructor, since there are no setters.
 */
package com.telnovo.app.classes;

public class IdNamePair {

    private int id;
    private String name;

    public IdNamePair(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
