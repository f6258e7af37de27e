/*
 * Stand-in for the upload library the app was built with: only the listener interface of
 * FileUpLoadTask lives here. Written from the app's callers only.
 */
package com.yun.upload;

public class ProgressHttpEntity {

    /**
     * Upload outcome, called on the main thread: success() when the server answers status 1,
     * showMessage(msg) for any other status, error() when the upload or the answer fails.
     */
    public interface ProgressListenter {
        void progressChange(int progress);

        void success();

        void error();

        void showMessage(String msg);
    }
}
