/*
 * Reads a tar archive, gzipped or plain, through a single TarInputStream that is held open for the
 * life of the object. The constructor opens the stream and, with fullscan, calls refresh to list
 * the entries. refresh records where each entry's header starts, in offsets, parallel to entries.
 * openStream uses that offset to decide whether to reopen the file before scanning forward, so
 * listing and reading move the same stream. Equality and ordering go by path.
 */
package app.core;

import android.util.Log;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.zip.GZIPInputStream;

public class TarFile implements FileProvider2, Comparable<Object> 
{
	public boolean           gzipped  = false;
	public String            path;
	/**
	 * Shared cursor moved by refresh and openStream; a stream returned by openStream stays
	 * positioned only until the next call.
	 */
	public TarInputStream    tarInput = null;
	public ArrayList<ArchiveEntry> entries = new ArrayList<>();
	/**
	 * Stream position of each entry's header, at the same index as in entries. The two lists must
	 * stay the same length, or openStream skips rewinding.
	 */
	public ArrayList<Long>   offsets = new ArrayList<>();
	
    public TarFile(String path, boolean fullscan) 
    {
		this.path = path;
		gzipped = path.endsWith(".gz");
		gzipped = true;
		Exception error = null;
		InputStream raw = null;
		
    	try 
    	{
    		// Gzip is tried first. If opening throws, the file is reopened as plain tar and
    		// gzipped is set to false, so later reopens use the same mode.
    		if (gzipped)
    		{
    			raw = AndroidCompat.fileOf(this.path).openInputStream2();
    			this.tarInput = new TarInputStream(new GZIPInputStream(raw));
    		}
    		else
    			this.tarInput = new TarInputStream(AndroidCompat.fileOf(this.path).openInputStream2());
		} 
    	catch (Exception e1) 
    	{
    		// fall back to an uncompressed tar stream
    		AndroidCompat.closeQuietly(raw);
    		try 
    		{
    			gzipped = false;
    			this.tarInput = new TarInputStream(AndroidCompat.fileOf(this.path).openInputStream2());
    		}
    		catch (Exception e2)
    		{
    			error = e2;
    		}
		}

    	if (error == null)
    	{
	    	try 
	    	{
	    		if (fullscan)
	    		{
	    			// Without fullscan the entry list stays empty until refresh is called.
	    			refresh();
	    		}
			} 
	    	catch (Exception e)
			{
	    		error = e;
			}
    	}
    	
    	if (error != null)
    	{
    		Log.e("3c.files", "Failed to read TAR file from " + path, error);
    		if (this.tarInput != null)
    		{
    			try 
    			{
    				this.tarInput.closeArchive();
    			}
    			catch (IOException e)
    			{
    				// ignore
    			}
    		}
    	}
    }
    
	@Override
	public boolean isReady() {
		return this.tarInput != null;
	}

    @Override
	public String getName2()
    {
    	return path;
    }
    
    @Override
	public ArrayList<ArchiveEntry> listFiles()
    {
    	return this.entries;
    }

    @Override
	public int compareTo(Object obj) 
    {
    	TarFile f = (TarFile)obj;
		// A null argument sorts this file after it; an object that is not a TarFile throws
		// ClassCastException.
		return f == null ? 1 : this.path.compareTo(f.path);
	}

	@Override
	public void refresh() 
	{
    	if (this.tarInput == null)
    		return;
    	
    	// An entry list that is already filled is never scanned again.
    	if (this.entries.size() != 0)
    		return;
 		
    	long start = 0;
    	
		ArrayList<String> tmpList = new ArrayList<>();
		ArrayList<String> found = new ArrayList<>();
		try 
		{
			TarEntry tarEntry = null;
			FileEntry lastEntry = null;
			String lastName = null;
			while ((tarEntry = this.tarInput.getNextEntry()) != null) 
			{
				if (tarEntry.getName().equals(".") || tarEntry.getName().equals("./"))
					continue;
				
				// a repeated entry replaces the previous one
				if (lastName != null && lastName.equals(tarEntry.getName()))
				{
					// When an entry repeats the name just before it, the earlier entry and its
					// offset are dropped so the later copy wins; only back-to-back repeats are
					// caught.
					this.entries.remove(lastEntry);
					this.offsets.remove(this.offsets.size() - 1);
				}
				
				// treat directories
				if (tarEntry.isDirectory())
				{
					String dir = tarEntry.getName();
					if (!dir.endsWith("/")) dir += "/";
					// found holds every directory seen or inferred, and tmpList only those
					// inferred from file paths. An explicit entry for an inferred directory
					// removes it from tmpList, so it is not added twice.
					if (!found.contains(dir)) 
					{
						Log.d("3c.files", "Found existing directory " + dir);
						found.add(dir);
					}
					else
					{
						Log.d("3c.files", "Removing missing directory " + dir);
						tmpList.remove(dir);
					}
				}
				// find missing containing directories in deeper files and add them to found and tmpList if not in found
				String filename = tarEntry.getName();
				int pos = filename.lastIndexOf('/');
				// Walks the parent prefixes from deepest up. For "a/b/c.txt", pos 3 gives "a/b/",
				// pos 1 gives "a/", and then no slash remains, so both are added unless already
				// known.
				while (pos != -1)
				{
					filename = filename.substring(0,pos+1);
					if (!tmpList.contains(filename) && !found.contains(filename))
					{
						Log.d("3c.files", "Found missing directory " + filename);
						found.add(filename);
						tmpList.add(filename);
					}
					pos = filename.lastIndexOf('/', pos - 1);
				}

				// add entry to our list
				lastEntry = new FileEntry(tarEntry);
				entries.add(lastEntry);
				lastName = tarEntry.getName();

				// record offset of the entry so openStream can seek to it later
				offsets.add(start);

				// skip over data until the next entry
				try
				{
					this.tarInput.skipEntry();
				}
				catch (IOException e)
				{
					// ignore
				}
				// The position after the data is skipped is the next header's offset.
				start = this.tarInput.position;
			}
			int count = tmpList.size();
			// Directories that are never listed explicitly are appended as synthetic entries at
			// the end, all with the final stream position as their offset.
			for (int i = 0; i < count; i++) 
			{
				String filename = tmpList.get(i);
				entries.add(new FileEntry(filename));
				offsets.add(start);
			}
    	} 
		catch (IOException e) 
    	{
    		// On a read error both lists are emptied together, so they stay aligned.
    		this.entries.clear();
    		this.offsets.clear();
    		Log.e("3c.files", "Failed to parse tar file", e);
    	}
	}

	@Override
	public InputStream openStream(ArchiveEntry archiveEntry) 
	{
		try 
		{
			if (archiveEntry == null)
			{
				Log.w("3c.files", "No input stream for NULL tar entry " + this.path);
				// A null entry gets the stream wherever it now stands.
				return this.tarInput;
			}

			// rewind to the recorded offset of the entry when needed
			int count = this.entries.size();
			if (this.offsets.size() == count)
			{
				for (int i = 0; i < count; i++)
				{
					if (this.entries.get(i).equals(archiveEntry))
					{
						// The current entry is skipped first, so the position sits at a header.
						// Only a position already past the wanted offset causes a reopen and a
						// forward skip; for example, with offsets 0, 1024 and 3072 and the
						// position at 3072, asking for the second entry reopens the file and skips
						// 1024 bytes.
						try {this.tarInput.skipEntry();} 
						catch (IOException e) { /* ignore */ }
						if (this.tarInput.position > this.offsets.get(i)) 
						{
							// reopen file
							try {this.tarInput.closeArchive();}
							catch (IOException e) { /* ignore */ }
							if (gzipped)
							{
								// Reopens read the path through FileInputStream directly.
								this.tarInput = new TarInputStream(new GZIPInputStream(new FileInputStream(this.path)));
							}
							else
							{
								this.tarInput = new TarInputStream(new FileInputStream(this.path));
							}
							
							// seek to wanted file
							this.tarInput.skip(this.offsets.get(i));
						}
						break;
					}
				}
			}

			TarEntry tarEntry;
			// From the current point the scan matches on header name and size, and it returns the
			// stream positioned at that entry's data; with no match, null is returned below.
			while ((tarEntry = this.tarInput.getNextEntry()) != null) 
			{
				if (tarEntry.header.name.toString().equals(((FileEntry)archiveEntry).entry.header.name.toString()) && tarEntry.header.size == archiveEntry.getSize())
				{
					return this.tarInput;
				}
			}
		} 
		catch (IOException e)
		{
			Log.e("3c.files", "Failed to get input stream for tar entry " + archiveEntry.getName(), e);
		}
		Log.w("3c.files", "Could not find entry " + archiveEntry.getName() + " in " + this.path);
		return null;
	}

	@Override
	public boolean equals(Object other) 
	{
		if (other instanceof TarFile)
		{
			TarFile f = (TarFile) other;
			// Two archives are equal when their paths compare as equal.
			return (f == null ? 1 : this.path.compareTo(f.path)) == 0;
		}
		return false;
	}

	@Override
	public ArchiveEntry findFile(String name)
	{
		// Linear search: the first entry with exactly this name wins, and null is returned if none
		// matches.
		int count = this.entries.size();
		for (int i = 0; i < count; i++)
		{
			if (this.entries.get(i).getName().equals(name))
				return this.entries.get(i);
		}
		
		return null;
	}

	@Override
	public void finalize() throws Throwable
	{
		// Closes the archive when the object is finalized.
		if (this.tarInput != null)
		{
			try 
			{
				this.tarInput.closeArchive();
			}
			catch (IOException e)
			{
				// ignore
			}
			this.tarInput = null;
		}
		
		super.finalize();
	}
}
