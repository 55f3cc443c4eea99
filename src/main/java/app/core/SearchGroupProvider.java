package app.core;

/**
 * An activity whose search fragments keep their search history under one group id.
 */
public interface SearchGroupProvider {
    String getSearchGroupId();
}
