// Stand-in for the Android Image Cropper library's CropImageView, here only the holder of the
// crop result: the cropped image's Uri or the error.
package com.theartofdev.edmodo.cropper;

import android.net.Uri;

public class CropImageView {

    /**
     * Only uri and error; the library's result also has isSuccessful.
     */
    public static class CropResult {

        private final Uri uri;
        private final Exception error;

        CropResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }
    }
}
