/*
 * Checks the input validators with one accepted and two rejected samples each: isMobile takes
 * eleven digits starting with 1, and isPassword takes letters and digits but not a space or
 * Chinese characters.
 */
package com.jalrator.lib;

import com.jalrator.lib.util.DataValidatorUtils;

import org.junit.Test;

import static org.junit.Assert.*;

/** The input rules of the login, register, nickname and company screens. */
public class DataValidatorUtilsTest {

    @Test
    public void mobileNumbers() {
        assertTrue(DataValidatorUtils.isMobile("13812345678"));
        assertFalse(DataValidatorUtils.isMobile("1381234567"));
        assertFalse(DataValidatorUtils.isMobile("23812345678"));
    }

    @Test
    public void passwords() {
        assertTrue(DataValidatorUtils.isPassword("abc123"));
        assertFalse(DataValidatorUtils.isPassword("abc 123"));
        assertFalse(DataValidatorUtils.isPassword("密码123"));
    }

    @Test
    public void nicknamesWithoutSpecialCharacters() {
        // isConSpeCharacters returns true when the text has no special characters, so Chinese
        // letters, Latin letters and digits pass, and a space or an exclamation mark makes it
        // false.
        assertTrue(DataValidatorUtils.isConSpeCharacters("小明abc1"));
        assertFalse(DataValidatorUtils.isConSpeCharacters("小 明"));
        assertFalse(DataValidatorUtils.isConSpeCharacters("小明!"));
    }
}
