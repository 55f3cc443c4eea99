/*
 * Pairs a display label with a file handle in two public fields.
 */
package app.core;

public class NamedFile {

	public String label;
	public FileHandle file;

	public NamedFile(String label, FileHandle file) {
		super();
		this.file = file;
		this.label = label;
	}

}
