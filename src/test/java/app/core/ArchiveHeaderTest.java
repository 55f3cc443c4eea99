/*
 * Checks that ArchiveHeader.readCString stops at the first NUL or at the field length, whichever
 * comes first.
 */
package app.core;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;
import org.junit.Test;

public class ArchiveHeaderTest {
    @Test
    public void readCStringStopsAtNulAndField() {
        byte[] block = "xxname\0junk".getBytes(StandardCharsets.ISO_8859_1);
        // From offset 2, "name" ends at the NUL before the 9-byte field limit, so "junk" is not
        // read.
        assertEquals("name", ArchiveHeader.readCString(block, 2, 9).toString());
        // A 2-byte field ends before the NUL, cutting the result to "na".
        assertEquals("na", ArchiveHeader.readCString(block, 2, 2).toString());
    }
}
