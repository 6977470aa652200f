/*
 * Checks ResponseParser's getters on a valid envelope and on inputs that lack the value. A numeric
 * code 200 comes back as the text "200". Non-JSON input, a null img, and a data field that is an
 * empty string each give an empty string.
 */
package com.syneren.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResponseParserTest {

    @Test
    public void readsTheEnvelopeAndGivesEmptyTextForWhatIsMissing() {
        assertEquals("200", ResponseParser.getCode("{\"code\":200,\"message\":\"ok\"}"));
        assertEquals("", ResponseParser.getCode("<html>not json</html>"));
        assertEquals("", ResponseParser.getGuideImage("{\"code\":\"200\",\"data\":{\"img\":null}}"));
        assertEquals("", ResponseParser.getGuideUrl("{\"code\":\"404\",\"data\":\"\"}"));
    }
}
