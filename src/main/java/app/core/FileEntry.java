/*
 * Adapts either a tar entry or a bare name to ArchiveEntry, so archive contents can be listed and
 * sorted by name. Size and modification time come from the tar header, and both are 0 when the
 * entry was built from a name alone. Directory status comes from the tar entry if there is one,
 * otherwise from a trailing "/" on the name. Ordering compares names only.
 */
package app.core;

import java.util.Date;

public class FileEntry implements ArchiveEntry, Comparable {
	public TarEntry entry;
	public String name;
	
	
	public FileEntry(TarEntry entry) {
		this.entry = entry;
		this.name = entry.getName();
	}
	
	public FileEntry(String name2) {
		name = name2;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public long getSize() {
		return entry==null?0:entry.header.size;
	}

	@Override
	public long getTime() {
		// modification time is stored in seconds
		return entry==null?0:new Date(entry.header.mtime * 1000L).getTime();
	}

	@Override
	public int compareTo(Object another) {
		FileEntry that = (FileEntry)another;
		if (that == null) return -1; // null is after
		return this.getName().compareTo(that.getName());
	}

	@Override
	public boolean isDirectory() {
		if (entry != null)
			return entry.isDirectory();
		else if (name != null)
			return name.endsWith("/");
		else
			return false;
	}
}
