package app.core;

/**
 * Pairs a display label with a file; neither is checked.
 */
public class NamedFile {

	public String label;
	public StorageFile file;

	public NamedFile(String label, StorageFile file) {
		super();
		this.file = file;
		this.label = label;
	}

}
