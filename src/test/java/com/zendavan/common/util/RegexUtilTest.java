/*
 * Pins RegexUtil's user-name and link rules with passing cases and several that fail.
 */
package com.zendavan.common.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RegexUtilTest {

    @Test
    public void userNameRuleNeedsLettersAndDigitsWithinBounds() {
        assertTrue(RegexUtil.isAlphanumericMixed(3, 8, "ab_12"));
        // Underscores alone fail, and "abcdefg" fails for lacking a digit; "ab12ab12ab" has 10
        // characters, over the maximum of 8.
        assertFalse(RegexUtil.isAlphanumericMixed(3, 8, "______"));
        assertFalse(RegexUtil.isAlphanumericMixed(3, 8, "abcdefg"));
        assertFalse(RegexUtil.isAlphanumericMixed(3, 8, "ab12ab12ab"));
        assertFalse(RegexUtil.isAlphanumericLength(3, 10, ""));
    }

    @Test
    public void aLinkWithAPathCountsAsALink() {
        assertTrue(RegexUtil.isUrl("https://example.com/a/b?c=1"));
        assertTrue(RegexUtil.isUrl("http://example.com/a/b?c=1"));
    }
}
