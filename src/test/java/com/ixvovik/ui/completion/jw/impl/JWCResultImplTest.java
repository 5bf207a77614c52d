/*
 * Checks JWCResultImpl's order when an item is inserted at an index, its paging, and its
 * out-of-range reads.
 */
package com.ixvovik.ui.completion.jw.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ixvovik.ui.completion.jw.IJWCResultItem;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class JWCResultImplTest {
    @Test
    public void pagesStopAtTheSizeAndOutOfRangeGivesNothing() {
        IJWCResultItem a = new IJWCResultItem() {}, b = new IJWCResultItem() {}, c = new IJWCResultItem() {};
        JWCResultImpl<IJWCResultItem> result = new JWCResultImpl<IJWCResultItem>();
        result.addItem(a);
        result.addItem(c);
        result.addItem(1, b);
        assertEquals(Arrays.asList(a, b, c), result.getValues());
        // A page of 20 asked from index 1 stops at the size and gives only b and c; from index 3,
        // which equals the size, it is empty.
        assertEquals(Arrays.asList(b, c), result.getValues(1, 20));
        assertEquals(Collections.emptyList(), result.getValues(3, 20));
        // Single reads below 0 or at the size give null.
        assertNull(result.getValue(-1));
        assertNull(result.getValue(3));
    }
}
