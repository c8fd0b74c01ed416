// Stand-in for the Android Image Cropper library's CropImageView, here only the holder of the
// crop result: i() is the cropped image's Uri, c() the error.
package com.theartofdev.edmodo.cropper;

import android.net.Uri;

public class CropImageView {

    public static class CropResult {

        private final Uri uri;
        private final Exception error;

        CropResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        public Uri i() {
            return uri;
        }

        public Exception c() {
            return error;
        }
    }
}
