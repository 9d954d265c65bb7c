/*
 * Fails every token request at once, on the caller's thread.
 */
package onetap;

/**
 * Stand-in for the unknown carrier one-tap login SDK that LocalLoginActivity asks for a login token
 * (not served by any registry; a token result has the shape of bean.login.TokenBean). There is no
 * carrier to ask here, so it always reports failure and the app falls back to the phone login.
 */
public final class OneTapLogin {
    public interface TokenListener {
        void onTokenSuccess(String json);

        void onTokenFailed();
    }

    public static void getLoginToken(TokenListener listener) {
        listener.onTokenFailed();
    }
}
