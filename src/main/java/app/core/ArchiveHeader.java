/*
 * Holds the fields of one archive entry header as public, mutable values, plus a helper that reads
 * a zero-terminated byte field into text.
 */
package app.core;

public class ArchiveHeader {
    public byte typeFlag;
    public StringBuffer name;
    public StringBuffer groupName;
    public int mode;
    public int uid;
    public int gid;
    public long size;
    public long mtime;
    public int checksum;

    public StringBuffer userName;
    public StringBuffer magic;

    public int devMajor;
    public int devMinor;

    public StringBuffer linkName;

    public ArchiveHeader()
    {
        this.name = new StringBuffer();
        String userName = System.getProperty("user.name", "");
        if (userName.length() > 31) {
            userName = userName.substring(0, 31);
        }
        // The truncated name is not stored
        new StringBuffer(userName);
    }

    /**
     * Widens each byte to a char and appends it, stopping at the first zero byte or after length
     * bytes. For example, bytes 'a','b',0,'c' with length 4 yield "ab". offset + length must stay
     * within buffer.
     */
    public static StringBuffer readCString(byte[] buffer, int offset, int length) {
        StringBuffer result = new StringBuffer(length);
        int max = offset + length;
        for (int i = offset; i < max; i++) {
            if (buffer[i] != 0)
                result.append((char) buffer[i]);
            else
                break;
        }
        return result;
    }
}
