/*
 * Checks that each supported language index round-trips through its code, that "nb" maps to "no",
 * and that an unknown code falls back to "en".
 */
package pl.alvenex;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ConfigTest {

    @Test
    public void languageCodesMapToTheirIndexAndBack() {
        for (int i = 0; i < Config.supportedLanguages.length; i++) {
            assertEquals(i, Config.getLangIndex(Config.getLang(i)));
        }
        assertEquals("no", Config.getLang(Config.getLangIndex("nb")));
        assertEquals("en", Config.getLang(Config.getLangIndex("xx")));
    }
}
