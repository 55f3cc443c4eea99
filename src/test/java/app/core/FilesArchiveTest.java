package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.After;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Browsing inside zip, tar and tar.gz archives through fileOf paths, and reading entries. */
@RunWith(RobolectricTestRunner.class)
public class FilesArchiveTest {
    @After
    public void reset() throws InterruptedException {
        FilesTestEnv.settleAndReset();
    }

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Builds one entry in the POSIX tar layout. The 512-byte header holds the ASCII name at offset
     * 0, the size as 11 octal digits plus NUL at offset 124, and the type flag at 156: '5' for a
     * name ending in '/', else '0'. The data follows, zero-padded to a multiple of 512. For 700
     * bytes, (700+511)/512*512 = 1024, so the entry is 1536 bytes, while the 5-byte "hello"
     * becomes 512 + 512.
     */
    static byte[] tarEntry(String name, byte[] data) {
        byte[] h = new byte[512];
        byte[] n = name.getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(n, 0, h, 0, n.length);
        byte[] size = String.format("%011o\0", data.length).getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(size, 0, h, 124, 12);
        h[156] = (byte) (name.endsWith("/") ? '5' : '0');
        int padded = (data.length + 511) / 512 * 512;
        byte[] out = new byte[512 + padded];
        System.arraycopy(h, 0, out, 0, 512);
        System.arraycopy(data, 0, out, 512, data.length);
        return out;
    }

    /**
     * Writes top.txt, dir/a.txt of 700 zero bytes and dir/b.txt, then 1024 zero bytes, the two
     * empty blocks that end a tar archive. With gzip the same bytes go through a GZIPOutputStream,
     * and try-with-resources closes it so the gzip trailer is written.
     */
    File makeTar(String name, boolean gzip) throws Exception {
        File f = new File(tmp.getRoot(), name);
        try (OutputStream out = gzip ? new GZIPOutputStream(new FileOutputStream(f)) : new FileOutputStream(f)) {
            out.write(tarEntry("top.txt", "first".getBytes(StandardCharsets.UTF_8)));
            out.write(tarEntry("dir/a.txt", new byte[700]));
            out.write(tarEntry("dir/b.txt", "hello".getBytes(StandardCharsets.UTF_8)));
            out.write(new byte[1024]);
        }
        return f;
    }

    /**
     * Reads an entry to its end in 100-byte chunks. A null stream fails with the entry's canonical
     * path as the message.
     */
    static String read(FileHandle f) throws Exception {
        InputStream in = f.openInputStream2();
        assertNotNull(f.getCanonicalPath(), in);
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[100];
        int n;
        while ((n = in.read(buf)) != -1) bo.write(buf, 0, n);
        in.close();
        return bo.toString("UTF-8");
    }

    /**
     * Finds a listed entry by exact name, and fails with the folder's canonical path when no entry
     * has that name.
     */
    static FileHandle child(FileHandle dir, String name) {
        for (FileHandle f : dir.listFiles())
            if (name.equals(f.getName())) return f;
        throw new AssertionError(name + " not listed in " + dir.getCanonicalPath());
    }

    /** Enters "dir" the way the browser does (again through fileOf of the canonical path), reads b.txt, then top.txt. */
    void browse(String scheme, File archive) throws Exception {
        // The archive root is addressed as the scheme, "://", then the archive file's path.
        FileHandle root = AndroidCompat.fileOf(scheme + "://" + archive.getPath());
        assertTrue(root instanceof ArchiveFile);
        assertTrue(root.canRead());
        FileHandle dir = child(root, "dir");
        assertTrue(dir.isDirectory());
        // The canonical path of dir is fed back to fileOf, so a path to a folder inside an archive
        // must resolve to the same two entries.
        FileHandle again = AndroidCompat.fileOf(dir.getCanonicalPath());
        assertEquals(2, again.listFiles().length);
        FileHandle b = child(again, "b.txt");
        assertEquals(5, b.length());
        assertEquals("hello", read(b));
        assertEquals("first", read(child(root, "top.txt")));
        // The archive root's parent is the real folder that holds the archive.
        assertEquals(archive.getParent(), root.getParentFile().getAbsolutePath());
    }

    @Test
    public void browsesZip() throws Exception {
        File f = new File(tmp.getRoot(), "a.zip");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(f))) {
            zip.putNextEntry(new ZipEntry("top.txt"));
            zip.write("first".getBytes(StandardCharsets.UTF_8));
            // dir/a.txt gets no data, so it is an empty entry, and dir exists only through the
            // entry names.
            zip.putNextEntry(new ZipEntry("dir/a.txt"));
            zip.putNextEntry(new ZipEntry("dir/b.txt"));
            zip.write("hello".getBytes(StandardCharsets.UTF_8));
        }
        browse("zip", f);
    }

    @Test
    public void browsesTar() throws Exception {
        browse("tar", makeTar("a.tar", false));
    }

    @Test
    public void browsesTarGz() throws Exception {
        browse("tar", makeTar("a.tar.gz", true));
    }

    @Test
    public void missingEntryIsNotReadable() throws Exception {
        File f = makeTar("b.tar", false);
        // An entry path inside the archive is readable only if that entry exists.
        assertTrue(AndroidCompat.fileOf("tar://" + f.getPath() + "/dir/b.txt").canRead());
        assertFalse(AndroidCompat.fileOf("tar://" + f.getPath() + "/dir/c.txt").canRead());
    }

    @Test
    public void listingsKeepWhatTheFilterAcceptsAndEntriesSortByName() throws Exception {
        File f = makeTar("c.tar", false);
        // The filter keeps names ending in .txt. In the tar root only top.txt passes and dir is
        // dropped, and in the temporary folder only d.txt passes and c.tar is dropped.
        FileEntry2.EntryFilter texts = (file, names) -> file.getName().endsWith(".txt");
        FileHandle[] inTar = AndroidCompat.fileOf("tar://" + f.getPath()).listFilesFiltered(texts);
        assertEquals(1, inTar.length);
        assertEquals("top.txt", inTar[0].getName());
        assertTrue(new File(tmp.getRoot(), "d.txt").createNewFile());
        FileHandle[] inFolder = AndroidCompat.fileOf(tmp.getRoot().getPath()).listFilesFiltered(texts);
        assertEquals(1, inFolder.length);
        assertEquals("d.txt", inFolder[0].getName());
        // FileEntry instances compare by name, so dir/ sorts before top/.
        assertTrue(new FileEntry("dir/").compareTo(new FileEntry("top/")) < 0);
    }
}
