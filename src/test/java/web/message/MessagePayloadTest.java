/*
 * Checks that a message payload returns only the kind of data it was built with, text or bytes.
 * The other accessor throws IllegalStateException. The test also checks which strings Validator
 * accepts.
 */
package web.message;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MessagePayloadTest {

    @Test
    public void aPayloadGivesItsTextOrBytesOnlyWhenItHoldsThem() {
        MessagePayload text = new MessagePayload("hello", null);
        assertEquals("hello", text.getText());
        assertNull(text.getPorts());
        assertNull(new MessagePayload((String) null, null).getText());

        MessagePayload binary = new MessagePayload(new byte[] {1, 2}, new MessagePort[0]);
        IllegalStateException wrong = assertThrows(IllegalStateException.class, binary::getText);
        assertEquals("Wrong data accessor type detected. ArrayBuffer expected, but got String", wrong.getMessage());
        assertArrayEquals(new byte[] {1, 2}, binary.getArrayBuffer());
        assertThrows(IllegalStateException.class, text::getArrayBuffer);
        assertEquals(0, binary.getPorts().length);
        assertThrows(NullPointerException.class, () -> new MessagePayload((byte[]) null, null));
    }

    @Test
    public void onlyTextWithSomethingButSpacesIsValid() {
        assertTrue(Validator.isValid("a"));
        // Surrounding spaces are accepted as long as another character is present.
        assertTrue(Validator.isValid(" a "));
        assertFalse(Validator.isValid(""));
        // Tabs and newlines count as blank like spaces, so this string is invalid.
        assertFalse(Validator.isValid(" \t\n"));
    }
}
