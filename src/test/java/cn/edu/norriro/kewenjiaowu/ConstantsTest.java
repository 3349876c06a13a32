/*
 * Checks that compareVersion is true only when the second version is newer, comparing
 * dot-separated parts as numbers.
 */
package cn.edu.norriro.kewenjiaowu;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import cn.edu.norriro.kewenjiaowu.other.Constants;

public class ConstantsTest {

    @Test
    public void aVersionIsNewerPartByPartAsNumbers() {
        // As text, 1.9 would sort after 1.10; as numbers, 9 < 10.
        assertTrue(Constants.compareVersion("1.9", "1.10"));
        assertFalse(Constants.compareVersion("1.10", "1.9"));
        assertTrue(Constants.compareVersion("1.0.0", "1.1.0"));
        assertFalse(Constants.compareVersion("1.0.0", "1.0.0"));
        assertTrue(Constants.compareVersion("1.0", "1.0.1"));
        // Trailing zero parts make no difference.
        assertFalse(Constants.compareVersion("1.0.0", "1"));
        assertFalse(Constants.compareVersion("2.0", "1.9.9"));
    }
}
