/*
 * Checks that parseIatResult joins the first "w" candidate of each "ws" entry (你好 wins over 泥嚎).
 * It also checks that truncated JSON, an empty candidate list and non-JSON text all give empty
 * text.
 */
package com.dalderen.record2.words.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class JsonParserTest {

    @Test
    public void joinsFirstCandidatesAndGivesEmptyTextForMalformedJson() {
        assertEquals("你好世界", JsonParser.parseIatResult(
                "{\"sn\":1,\"ws\":[{\"cw\":[{\"w\":\"你好\"},{\"w\":\"泥嚎\"}]},{\"cw\":[{\"w\":\"世界\"}]}]}"));
        assertEquals("", JsonParser.parseIatResult("{\"sn\":1,\"ws\":[{\"cw\":[{\"w\":\"你好\"}"));
        assertEquals("", JsonParser.parseIatResult("{\"sn\":2,\"ws\":[{\"cw\":[]}]}"));
        assertEquals("", JsonParser.parseIatResult("听写失败"));
    }
}
