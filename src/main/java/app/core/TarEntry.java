/*
 * Parses one tar header block into an ArchiveHeader using fixed field offsets, with numeric fields
 * read as octal text. isDirectory answers from an attached File when one is set, and otherwise
 * from the header.
 */
package app.core;

import java.io.File;

public class TarEntry  {
    public File file = null;
    public ArchiveHeader header;

    public TarEntry(byte[] block)
    {
        header = new ArchiveHeader();
        // The offsets follow the ustar header layout: name takes up to 100 bytes from 0, then come
        // mode, uid, gid, size, mtime, checksum, type, link name, magic, user, group and device
        // numbers.
        header.name = ArchiveHeader.readCString(block, 0, 100);

        // Read numeric fields
        header.mode      = (int)AndroidCompat.parseOctal(block, 100, 8);
        header.uid       = (int)AndroidCompat.parseOctal(block, 108, 8);
        header.gid       = (int)AndroidCompat.parseOctal(block, 116, 8);
        // size and mtime stay long because their 12-byte octal fields can exceed int range.
        header.size      = AndroidCompat.parseOctal(block, 124, 12);
        header.mtime     = AndroidCompat.parseOctal(block, 136, 12); // Modification time
        header.checksum  = (int)AndroidCompat.parseOctal(block, 148, 8);

        // The type flag is kept as a single raw byte and compared as a character, for example '5'
        // for a directory.
        header.typeFlag = block[156];
        header.linkName = ArchiveHeader.readCString(block, 157, 100);

        header.magic    = ArchiveHeader.readCString(block, 257, 8);
        header.userName  = ArchiveHeader.readCString(block, 265, 32);
        header.groupName = ArchiveHeader.readCString(block, 297, 32);

        header.devMajor = (int)AndroidCompat.parseOctal(block, 329, 8);
        header.devMinor = (int)AndroidCompat.parseOctal(block, 337, 8);
    }

    public String getName() {
        return header.name.toString();
    }

    public boolean isDirectory() {
        if (file != null)
            return file.isDirectory();
        if (header != null) {
            if (header.typeFlag == '5')
                return true;
            if (header.name.toString().endsWith("/"))
                return true;
        }
        return false;
    }
}
