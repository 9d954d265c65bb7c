/*
 * Holds the immutable outcome of a share attempt: a success flag, an error code and message, and a
 * session identifier, all four rendered by toString on one line.
 */
package app.share;

public final class ShareResult {
    public final int errorCode;
    public final String errorMessage;
    public final String sessionId;
    public final boolean success;

    public ShareResult(boolean success, int errorCode, String errorMessage, String sessionId) {
        this.success = success;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.sessionId = sessionId;
    }

    @Override
    public final String toString() {
        // Text fields are wrapped in single quotes, so a null shows as 'null' and an empty string
        // as ''.
        return "XhsShareResult{success=" + this.success + ", errorCode=" + this.errorCode + ", errorMessage='" + this.errorMessage + "', sessionId='" + this.sessionId + "'}";
    }
}
