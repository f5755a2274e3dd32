/*
 * Builds an unmodifiable set from six elements or from an array, rejecting null entries and
 * throwing IllegalArgumentException that names the first repeated element.
 */
package com.altavan;

import java.util.Objects;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class UniqueSets
{

    public UniqueSets()
    {
    }

    public static Set uniqueSetOf(Object element1, Object element2, Object element3, Object element4, Object element5, Object element6)
    {
        return uniqueSetOfArray(new Object[] {
            element1, element2, element3, element4, element5, element6
        });
    }

    public static Set uniqueSetOfArray(Object elements[])
    {
        HashSet set = new HashSet(elements.length);
        int count = elements.length;
        for(int i = 0; i < count; i++)
        {
            // requireNonNull throws NullPointerException on a null entry; add returning false
            // marks a duplicate, e.g. (a, b, a) fails at the third element.
            Object element = Objects.requireNonNull(elements[i]);
            if(!set.add(element))
                throw new IllegalArgumentException((new StringBuilder()).append("duplicate element: ").append(element).toString());
        }

        return Collections.unmodifiableSet(set);
    }
}
