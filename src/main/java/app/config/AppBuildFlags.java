package app.config;

/**
 * Build switches. isTest selects the test SSO and shop hosts.
 */
public class AppBuildFlags {

    public static final boolean isTest = false;
}
