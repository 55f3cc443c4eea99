package app.core;

/**
 * A network folder as stored in the explorer_nets table.
 */
public class NetFolder {
    public enum Protocol { SMB, SMB2, FTP, WEB }

    public String name;
    public String domain;
    public String user;
    public String password;
    public String server;
    public String port;
    public String path;
    public Protocol protocol;
    public boolean secure;
}
