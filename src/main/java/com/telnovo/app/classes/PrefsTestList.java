/*
 * Wraps a list of TestSnapshot entries. The getter hands out the live list and the setter swaps in
 * the caller's list, so no copies are made.
 */
package com.telnovo.app.classes;

import java.util.concurrent.CopyOnWriteArrayList;

public class PrefsTestList
{
    /**
     * Copy-on-write, so iterating while another thread adds entries does not throw
     * ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<TestSnapshot> allTestFromSharedPrefence = new CopyOnWriteArrayList<>();

    public CopyOnWriteArrayList<TestSnapshot> getAllTestFromSharedPrefences()
    {
        return allTestFromSharedPrefence;
    }

    public void setAllTestFromSharedPrefences( CopyOnWriteArrayList<TestSnapshot> allTestFromSharedPrefence )
    {
        this.allTestFromSharedPrefence = allTestFromSharedPrefence;
    }
}
