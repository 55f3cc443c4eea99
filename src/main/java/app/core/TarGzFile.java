package app.core;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.zip.GZIPInputStream;

/**
 * A gzip-compressed file provider exposing a single entry
 */
public class TarGzFile implements FileProvider2, Comparable {
    // Our file path
    public String path;
    // The file name without its extension
    public String baseName;
    // Cached input stream
    public GZIPInputStream gzipStream;
    // The single entry
    public NamedEntry entry;
    
    /**
     * Constructor
     * @param path The path to the compressed file
     * @param needsHiding whether to create the single entry right away
     */
    public TarGzFile(String path, boolean needsHiding) {
        this.path = path;
        
        // Get the base name
        File srcFile = new File(path);
        baseName = srcFile.getName();
        // Only the last extension is stripped, so "backup.tar.gz" gives "backup.tar".
        int ext = baseName.lastIndexOf('.');
        if (ext != -1)
        	baseName = baseName.substring(0, ext);

        InputStream raw = null;
        try {
            // When opening fails, gzipStream stays null and isReady() returns false. Without
            // needsHiding, entry stays null until refresh(), and listFiles() then returns a list
            // holding null.
            raw = AndroidCompat.fileOf(this.path).openInputStream2();
            this.gzipStream = new GZIPInputStream(raw);
            if (needsHiding)
                this.entry = new NamedEntry(baseName);
        }
        catch (Exception e) {
            // GZIPInputStream can fail at instantiation, or at stream opening
            Log.e("3c.files", "Failed to read TAR file from " + path, e);
    		// The gzip stream is closed when it was created; otherwise the raw file stream is closed.
    		if (gzipStream != null) {
    			try {
    				gzipStream.close();
    			} catch (IOException e1) {
    			}
    		} else {
    			AndroidCompat.closeQuietly(raw);
    		}
        }
    }

    /**
     * Is this archive alive?
     * @return TRUE if alive (we can get an input stream)
     */
    @Override
    public boolean isReady() {
    	return this.gzipStream != null;
    }

	/**
	 * Get the archive name/path info
	 * @return The path to the archive
	 */
	@Override
	public String getName2() {
		return path;
	}

	@Override
	public ArrayList<ArchiveEntry> listFiles() {
		ArrayList<ArchiveEntry> res = new ArrayList<>();
		res.add(entry);
		return res;
	}

	@Override
	public int compareTo(Object o) {
		TarGzFile zipFile = (TarGzFile) o;
		if (zipFile == null)
			return 1;
		// Ordering is by path string, the same comparison equals() uses.
		return path.compareTo(zipFile.path);
	}

	@Override
	public void refresh() {
		// Only one here
		entry = new NamedEntry(baseName);
	}

	@Override
	public InputStream openStream(ArchiveEntry file) {
		// A mismatched entry is only logged; the single stream is returned anyway.
		if (!file.getName().equals(entry.name) || file != entry) {
			Log.e("3c.files","Different entry requested: " + file.getName() + " vs " + entry.name + " / " + file + " vs " + entry);
		}
		
		try {
			// available() throws on a closed stream. It is used here as a probe to decide whether
			// to reopen.
			gzipStream.available();
		}
		catch (Exception e) {
			// Stream is closed, reopen it
			try {
				gzipStream.close();
			} catch (IOException e1) {
			}
			
			try {
				gzipStream = new GZIPInputStream(AndroidCompat.fileOf(path).openInputStream2());
			} catch (IOException e1) {
	            Log.e("3c.files", "Failed to re-open closed single Input Stream for compressed file " + file.getName() + ": " + gzipStream, e1);
			}
		}
		
		// Every caller gets the same stream object and shares its read position. If reopening
		// failed, the old closed stream is returned.
		return gzipStream;
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof TarGzFile) {
			TarGzFile zipFile = (TarGzFile) o;	
			if (zipFile == null)
				return false;
			return path.compareTo(zipFile.path) == 0;
		}
		return false;
	}

	/**
	 * Get a file in the archive
	 * @param path the requested path
	 * @return the single entry
	 */
    @Override
    public ArchiveEntry findFile(String path) {
    	// we only have one entry
    	return new NamedEntry(baseName);
    }

	@Override
	public void finalize() throws Throwable {
		if (gzipStream != null) {
			try {
				gzipStream.close();
			} catch (IOException e) {
			}
			
			// The field is cleared so isReady() reports false after this point.
			gzipStream = null;
		}
		
		super.finalize();
	}


}
