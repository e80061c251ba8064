package obvivan.retigitti;

/**
 * Fields in an interface are implicitly public, static and final.
 */
public interface ApplicationConstants {
    /**
     * Google project id
     */
    static final String GOOGLE_PROJ_ID = "YOUR_GOOGLE_PROJECT_ID";

    /**
     * Message key for key value pair data
     */
    static final String MSG_KEY = "m";
}
