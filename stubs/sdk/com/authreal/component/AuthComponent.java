// Stand-in for the real-name SDK (not served): a step to follow (ID-card OCR or liveness) and its settings.
package com.authreal.component;

public class AuthComponent {
    public String notifyUrl;

    public AuthComponent setNotifyUrl(String url) {
        notifyUrl = url;
        return this;
    }

    public static class Ocr extends AuthComponent {
        public boolean showConfirm, mosaicIdName, mosaicIdNumber;

        public Ocr showConfirm(boolean b) { showConfirm = b; return this; }

        public Ocr mosaicIdName(boolean b) { mosaicIdName = b; return this; }

        public Ocr mosaicIdNumber(boolean b) { mosaicIdNumber = b; return this; }
    }

    public static class Living extends AuthComponent {}
}
