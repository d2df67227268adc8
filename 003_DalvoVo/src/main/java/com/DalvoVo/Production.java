/*
 * Named production owned by a Widget, keeping one AssignmentWriter per distinct root token image;
 * a later entry with the same image replaces the earlier one.
 */
package com.DalvoVo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

final class Production
{

    Production(String name, Widget owner)
    {
        entries = null;
        this.name = name;
        this.owner = owner;
    }

    final void addEntry(Token entry)
    {
        if(entries == null)
            entries = new HashMap();
        entry = entry.getRoot();
        entries.put(entry.image, new AssignmentWriter(entry));
    }

    final Iterator entryIterator()
    {
        // Returns null, not an empty iterator, until an entry is added.
        if(entries == null)
            return null;
        else
            return entries.values().iterator();
    }

    private Map entries;
    String name;
    Widget owner;
    AstNode expansion;
}
