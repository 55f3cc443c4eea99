package app.core;

/**
 * Provides a help URL
 */
public interface HelpUrlProvider {
	/**
	 * Get the help URL for this fragment
	 * @return the URL as a string
	 */
	public String getHelpUrl();
}
