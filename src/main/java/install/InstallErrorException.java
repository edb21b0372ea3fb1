package install;

import codes.InstallErrorNames;
import tasks.TaskException;

/**
 * Exception for a failed install, described by its install error code.
 */
public final class InstallErrorException extends TaskException {

    /**
     * @param errorCode the install error code.
     * <p>
     * errorCode should not be 0.
     */
    public InstallErrorException(int errorCode) {
        // super() must run first, so the message is built even for errorCode 0, and the zero check
        // only throws afterwards.
        super(String.format("Install Error(%d): %s", errorCode, errorMessage(errorCode)));
        if (errorCode == 0) {
            throw new IllegalArgumentException("errorCode should not be 0.");
        }
    }

    // Error name with a link to its documentation, or "" for an unknown code.
    private static String errorMessage(int errorCode) {
        // The name appears only when both maps hold the code; if either lacks it, the message part
        // is empty.
        if (InstallErrorNames.names.containsKey(errorCode) && InstallErrorNames.anchors.containsKey(errorCode)) {
            String errorName = (String) InstallErrorNames.names.get(errorCode);
            String errorAnchor = (String) InstallErrorNames.anchors.get(errorCode);
            String url = "https://developer.android.com/reference/com/google/android/play/core/install/model/InstallErrorCode#";
            // Produces "name (url#anchor)". The capacity is only a sizing hint and does not limit
            // the length.
            return new StringBuilder(103 + String.valueOf(errorName).length() + String.valueOf(errorAnchor).length()).append(errorName).append(" (").append(url).append(errorAnchor).append(")").toString();
        }
        return "";
    }
}
