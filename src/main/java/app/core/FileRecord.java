/*
 * Holds one file entry's connection and metadata fields and converts them to and from a single
 * pipe-separated string. toString writes 26 fields in a fixed order, and the String constructor
 * reads them back by the same indexes, so the two must change together. The type, tags and icon
 * fields are not part of that string and stay at their defaults after parsing.
 */
package app.core;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

public class FileRecord {

	public int type;
	public String name;
	public int sortIndex;
	public String path;
	public String host;
	public String user;
	public String password;
	public boolean hidden;
	public boolean readOnly;
	public String[] tags;
	public boolean isSymlink;
	public boolean isSystem;
	public long created;
	public int mode;
	public int owner, uid;
	public int group, gid;
	public long accessed, atime;
	public long modified;
	public int links;
	public long size;
	public long inode;
	public long changed, ctime;
	public long device;
	public long blocks;
	public Drawable icon;

	public FileRecord() {
	}

	@Override
	@NonNull
	public String toString() {
		// Base record
		StringBuilder str = new StringBuilder();
		// A null string is appended as the text null, which the parser maps back to null; for
		// example, a null host round-trips as the field null and back to null.
		str.append(name).append("|").append(sortIndex).append("|").append(path).append("|").append(host).append("|").append(user).append("|").append(password);

		// Extended info
		str.append("|").append(hidden ? "1" : "0").append("|").append(readOnly ? "1" : "0").append("|").append(created)
				.append("|").append(modified).append("|").append(accessed).append("|").append(changed)
				.append("|").append(mode).append("|").append(owner).append("|").append(group)
				.append("|").append(links).append("|").append(size).append("|").append(blocks)
				.append("|").append(inode).append("|").append(device)
				.append("|").append(atime).append("|").append(ctime).append("|").append(uid).append("|").append(gid)
				.append("|").append(isSymlink ? "1" : "0").append("|").append(isSystem ? "1" : "0");
		// Booleans are written as 1 or 0, so a hidden, writable record has 1|0 right after the
		// password field.
		return str.toString();
	}

	public FileRecord(String record) {
		String[] items = AndroidCompat.splitString(record, '|');
		// At least 26 fields (indexes 0 to 25) are needed; a shorter string leaves every field at
		// its default, with no error.
		if (items.length > 25) {
			// Record
			name = items[0];
			if (name.equals("null")) name = null;
			// 0 is passed as the default value for this and every numeric field below.
			sortIndex = AndroidCompat.parseIntOrDefault(items[1], 0);
			path = items[2];
			if (path.equals("null")) path = null;
			host = items[3];
			if (host.equals("null")) host = null;
			user = items[4];
			if (user.equals("null")) user = null;
			password = items[5];
			if (password.equals("null")) password = null;

			// Extra
			hidden = items[6].equals("1");
			readOnly = items[7].equals("1");

			created = AndroidCompat.parseLongOrDefault(items[8], 0);
			modified = AndroidCompat.parseLongOrDefault(items[9], 0);
			accessed = AndroidCompat.parseLongOrDefault(items[10], 0);
			changed = AndroidCompat.parseLongOrDefault(items[11], 0);
			mode = AndroidCompat.parseIntOrDefault(items[12], 0);
			owner = AndroidCompat.parseIntOrDefault(items[13], 0);
			group = AndroidCompat.parseIntOrDefault(items[14], 0);
			links = AndroidCompat.parseIntOrDefault(items[15], 0);
			size = AndroidCompat.parseLongOrDefault(items[16], 0);
			blocks = AndroidCompat.parseLongOrDefault(items[17], 0);
			inode = AndroidCompat.parseLongOrDefault(items[18], 0);
			device = AndroidCompat.parseLongOrDefault(items[19], 0);
			atime = AndroidCompat.parseLongOrDefault(items[20], 0);
			ctime = AndroidCompat.parseLongOrDefault(items[21], 0);
			uid = AndroidCompat.parseIntOrDefault(items[22], 0);
			gid = AndroidCompat.parseIntOrDefault(items[23], 0);
			isSymlink = items[24].equals("1");
			isSystem = items[25].equals("1");
		}
	}

	/**
	 * Builds a bare record with only path and host set; the other fields keep their Java defaults.
	 */
	public FileRecord(String path, String host) {
		this.path = path;
		this.host = host;
	}

}
