package app.core;

/**
 * Adds nothing to UiServiceStub; use it where a plain UiServiceStub instance is wanted.
 */
public class DefaultTask extends UiServiceStub {
}
