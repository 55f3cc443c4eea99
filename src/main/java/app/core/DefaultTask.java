package app.core;

/**
 * Adds nothing to BaseTask; use it where a plain BaseTask instance is wanted.
 */
public class DefaultTask extends BaseTask {
}
