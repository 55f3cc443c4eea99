/*
 * A FileEntry2 backed by a storage-access-framework DocumentFile, built from an existing document,
 * a FileHandle or a content URI string. Most operations delegate to the document and give null,
 * false or 0 when it is missing. The string constructor and getCanonicalPath rebuild readable
 * paths from percent-encoded tree URIs; on API levels up to Q both walk the tree, by child names
 * or by parents, to resolve nested paths. displayName and the inherited name, path, size and type
 * fields are caches filled on first use.
 */
package app.core;

import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;

import lib3c.lib3c;

public class SafFile extends FileEntry2 {
    /**
     * Null when the document could not be resolved; methods below check it before use.
     */
    public DocumentFile document;
    /**
     * Set from the URI text when the provider reports no name, and then returned by getName in
     * preference to the document's own name.
     */
    public String displayName;

    public SafFile(DocumentFile doc) {
        document = doc;
        displayName = doc.getName();
    }

    /**
     * displayName stays unset here; getName fills it lazily from the document.
     */
    public SafFile(FileHandle file) {
        document = FileUtils.getDocumentFile(lib3c.getAppContext(), file);
    }

    public SafFile(String path) {
        // encode the document name part of the path
        int pos = Math.max(path.lastIndexOf('%') + 1, path.indexOf("/document/") + 10);
        if (pos > 10) {
            String temp = path.substring(pos);
            try {
                temp = URLEncoder.encode(temp,"UTF-8").replace("+", "%20");
            }
            catch (UnsupportedEncodingException e) {
                // nothing
            }
            path = path.substring(0, pos) + temp;
        }

        // Tree URIs are opened from Lollipop, single-document URIs on KitKat and plain files
        // before that; a null document ends the constructor here.
        try {
            // open the document file
            if (AndroidCompat.isApiAtLeast(Build.VERSION_CODES.LOLLIPOP))
                document = DocumentFile.fromTreeUri(lib3c.getAppContext(), Uri.parse(path));
            else if (AndroidCompat.isApiAtLeast(Build.VERSION_CODES.KITKAT))
                document = DocumentFile.fromSingleUri(lib3c.getAppContext(), Uri.parse(path));
            else
                document = DocumentFile.fromFile(new File(path));
            if (document == null) {
                return;
            }
            // if we don't have a name, look for the %2F or %3A pos for safeguess
            if (document.getName() == null) {
                // Takes the text after the last %2F, or else the last %3A, as displayName:
                // "...%3Adir%2Fa.txt" gives "a.txt". pos keeps this value for the check below;
                // otherwise it keeps the encoding position.
                pos = path.lastIndexOf("%2F");
                if (pos == -1)
                    pos = path.lastIndexOf("%3A");
                if (pos != -1) {
                    displayName = path.substring(pos + 3);
                }
            }

            // if prior API 30, reopen / query stuff manually
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
            && Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q
            && !path.substring(0, pos - 10).contains("%3A")
            && path.substring(pos).contains("%2F")) {
                // Reached on API 21 to 29 when no %3A occurs before pos minus 10 and the tail from
                // pos still holds %2F. The inherited name, which getCanonicalPath returns once
                // set, becomes the prefix plus the decoded tail.
                name = path.substring(0, pos) + decodePath(path.substring(pos));

                // handle strings there
                int subPath = path.indexOf("%2F");
                // Splits at the first %2F: the prefix is opened as the tree, and the decoded
                // suffix is split on '/' into names looked up one level at a time with findFile.
                String prefix = path.substring(0, subPath);
                String suffix = path.substring(subPath + 3);
                DocumentFile newDoc = DocumentFile.fromTreeUri(lib3c.getAppContext(), Uri.parse(prefix));
                String[] parts = decodePath(suffix).split("/");
                for (int i = 0, f = parts.length; i < f; i++) {
                    String part = parts[i];
                    if (newDoc != null) {
                        DocumentFile search = newDoc.findFile(part);
                        if (search != null) {
                            newDoc = search;
                            continue;
                        }
                    }
                    // we still support unique names (and the last one)
                    if (f == 1 || i != f - 1) {
                        // Reached when a part is not found: a single-part path or any part but the
                        // last gives up with newDoc null, keeping the document opened above. The
                        // last of several parts is forced instead by appending %2F and the name to
                        // its parent's URI, e.g. for "a/b" with only a present, b is forced.
                        newDoc = null;
                        break;
                    }
                    // try single forced name
                    newDoc = DocumentFile.fromTreeUri(lib3c.getAppContext(), Uri.parse(newDoc.getUri() +"%2F"+ part));
                    displayName = part;
                    break;
                }
                // document is replaced only when the walk produced a document; the fallback below
                // mirrors the one above but skips past the three marker characters.
                if (newDoc != null) {
                    // no name? search after the %2F or %3A
                    if (newDoc.getName() == null) {
                        pos = path.lastIndexOf("%2F");
                        if (pos == -1)
                            pos = path.lastIndexOf("%3A");
                        if (pos != -1) {
                            // use right part of doc
                            pos = pos + 3;
                            displayName = path.substring(pos);
                        }
                    }

                    document = newDoc;
                }
            }
        } catch (Exception e) {
            // Any exception leaves document as set so far, possibly null, and only logs the path.
            Log.e("3c.files", "Cannot create document " + path);
        }
    }

    @Override
    public String getExtension() {
        return super.getExtension();
    }

    /**
     * Empty or null mime defaults to text/plain, and the name is URL-decoded first, so "a%20b.txt"
     * is created as "a b.txt"; null comes back without a document or when the provider creates
     * nothing.
     */
    public SafFile createChild(String name, String mime) {
        if (document != null) {
            if (mime == null || mime.length() == 0)
                mime = "text/plain";
            DocumentFile file = document.createFile(mime, decodePath(name));
            if (file != null)
                return new SafFile(file);
        }
        return null;
    }

    /**
     * URLDecoder also turns '+' into a space, so "a+b" becomes "a b"; the fallback only turns %2F
     * into '/'.
     */
    public final String decodePath(String path) {
        // decode the URL encoded path
        try {
            return URLDecoder.decode(path, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return path.replace("%2F", "/");
        }
    }

    @Override
    public boolean isVirtual() {
        return true;
    }

    @Override
    public boolean canRead() {
        return document != null;
    }

    @Override
    public String getAbsolutePath() {
        return getCanonicalPath();
    }

    /**
     * A document that does not exist yet (exists is false) is first created in the parent, with
     * the extension as its mime type. Any failure, including a missing parent, gives null.
     */
    @Override
    public OutputStream openOutputStream2() {
        try {
            // check child within parent
            if (!exists()) {
                SafFile parent = (SafFile) getParentFile();
                SafFile file = parent.createChild(getName(), super.getExtension());
                // If creation fails the current document is kept, and a stream is still attempted
                // on it when it is non-null.
                if (file != null && file.document != null) {
                    document = file.document;
                    displayName = file.displayName;
                }
            }
            // create within newly created parent
            if (document != null) {
                return lib3c.getAppContext().getContentResolver().openOutputStream(document.getUri());
            }
        } catch (Exception e) {
            // nothing
        }
        return null;
    }

    @Override
    public InputStream openInputStream2() {
        try {
            if (document != null) {
                return lib3c.getAppContext().getContentResolver().openInputStream(document.getUri());
            }
        } catch (Exception e) {
            // nothing
        }
        return null;
    }

    @Override
    public boolean isWritableStore() {
        return true;
    }

    @Override
    public FileHandle getParentFile() {
        // Asks the provider first. Otherwise the URI is cut before the last %2F, e.g.
        // "...document/x%3Ad%2Ff" gives "...document/x%3Ad", or just after the last %3A when there
        // is no %2F; with neither marker pos is 2 and null is returned.
        if (document != null) {
            DocumentFile parent = document.getParentFile();
            if (parent != null) {
                SafFile sparent = new SafFile(parent);
                return sparent;
            }
            // try to derive the parent from the uri
            String path = document.getUri().toString();
            int pos = path.indexOf("/document/");
            if (pos != -1 && path.length() > pos + 10) {
                // cut to "%2F"
                pos = path.lastIndexOf("%2F");
                if (pos == -1)
                    pos = path.lastIndexOf("%3A") + 3; // don't cut top level
                if (pos > 2 && pos < path.length()) {
                    path = path.substring(0, pos);
                    SafFile sparent = new SafFile(path);
                    // A cut ending in %3A is returned only if it exists; deeper cuts are returned
                    // without checking.
                    if (sparent.exists() || !path.endsWith("%3A"))
                        return sparent;
                }
            }
        }
        Log.w("3c.files", "Document has no parent: " + (document != null ? document.getUri().toString() : "null"));
        return null;
    }

    @Override
    public String getName() {
        // Caches the document's name on first success; stays null while neither source has a name.
        if (displayName != null)
            return displayName;
        if (document != null && document.getName() != null)
            displayName = document.getName();
        return displayName;
    }

    /**
     * Sets the inherited type field instead of returning it, and leaves it unchanged without a
     * document.
     */
    @Override
    public void getType() {
        if (document != null) {
            if (document.isDirectory()) {
                type = lib3c.FileType.Directory;
            } else if (document.isFile()) {
                type = lib3c.FileType.File;
            } else {
                type = lib3c.FileType.Undefined;
            }
        }
    }

    @Override
    public Uri getUri() {
        if (document != null)
            return document.getUri();
        return null;
    }

    /**
     * Cached in name: the URI up to "/document/" plus the decoded tail. Without a document the
     * cache becomes "" and later calls keep returning it.
     */
    @Override
    public String getCanonicalPath() {
        if (name == null) {
            if (document != null) {
                String path = document.getUri().toString();
                int pos = path.indexOf("/document/") + 10;
                if (pos > 10) {
                    path = path.substring(0, pos) + decodePath(path.substring(pos));
                }

                // add sub path / subfile
                if (AndroidCompat.isApiAtMost(Build.VERSION_CODES.Q) && !path.substring(0, pos - 10).contains("%3A")) {
                    ArrayList<String> subfiles = new ArrayList<>();
                    SafFile parent = this;
                    String root = null;
                    while ((parent = (SafFile) parent.getParentFile()) != null) {
                        subfiles.add(0, parent.getName());
                        root = parent.getUri().toString();
                    }
                    if (subfiles.size() != 0 && !path.substring(pos).contains("/")) {
                        subfiles.remove(0);

                        StringBuilder sb = new StringBuilder(Strings.concat(root, "/"));
                        for (String subname : subfiles)
                            sb.append(subname).append("/");
                        sb.append(getName());
                        path = sb.toString();
                    }
                }
                name = path;
            } else {
                name = "";
            }
        }
        return name;
    }

    @Override
    public boolean exists() {
        if (document != null) {
            return document.exists();
        }
        return false;
    }

    /**
     * Returns the canonical path after "/document/", or all of it when that marker is absent; a
     * decoded path ending "/document/x:d/f" gives "x:d/f".
     */
    @Override
    public String getDisplayPath() {
        int pos;
        String mime = getCanonicalPath();
        pos = mime.indexOf("/document/") + 10;
        if (pos > 10)
            mime = mime.substring(pos);
        return mime;
    }

    @Override
    public boolean moveTo(FileHandle target) {
        // Renames in place only: the target supplies just its decoded name, and an equal name
        // returns false without asking the provider.
        if (document != null && !getName().equals(target.getName())) {
            return document.renameTo(decodePath(target.getName()));
        }
        return false;
    }

    @Override
    public long length() {
        // size of -1 means not yet known; without a document 0 is returned and nothing is cached.
        if (size != -1L) {
            // use cached size
            return size;
        }
        if (document != null) {
            size = document.length();
            return size;
        }
        return 0;
    }

    @Override
    public FileHandle[] listFilesFiltered(EntryFilter filter) {
        // Children without a name are skipped. Each child gets its name, its type and, for files,
        // its size before filtering, so getName and, for files, length use these values; anything
        // that is not a file is typed Directory.
        if (document != null) {
            ArrayList<FileHandle> files = new ArrayList<>();
            for (DocumentFile file : document.listFiles()) {
                String name = file.getName();
                if (name != null) {
                    SafFile sfile = new SafFile(file);
                    file.lastModified();
                    if (file.isFile())
                        sfile.size = file.length();
                    sfile.displayName = name;
                    sfile.type = file.isFile() ? lib3c.FileType.File : lib3c.FileType.Directory;
                    if (filter == null || filter.accept(sfile, null))
                        files.add(sfile);
                }
            }
            return files.toArray(new FileHandle[0]);
        }
        return new FileHandle[0];
    }

    @Override
    public boolean mkdirs(boolean rootMode) {
        // this is used to create directory only
        if (document != null) {
            SafFile parent = (SafFile) getParentFile();
            DocumentFile doc = null;
            if (parent != null && parent.document != null) {
                String name = decodePath(getName());

                doc = parent.document.createDirectory(name);
                if (doc != null)
                    document = doc;

                // create the parent first, then retry
                if (doc == null && parent.mkdirs(false)) {
                    doc = parent.document.createDirectory(name);
                    if (doc != null)
                        document = doc;
                }

                // rename if the created directory got another name
                if (doc != null && !name.equals(doc.getName()))
                    doc.renameTo(name);
            }
            return doc != null;
        }
        return false;
    }

    @Override
    public String getRealPath() {
        // Cached in the inherited path field, filled from getCanonicalPath on the first call.
        if (path == null)
            path = getCanonicalPath();
        return path;
    }

    @Override
    public boolean delete() {
        if (document != null) {
            return document.delete();
        }
        return false;
    }
}
