// Stand-in for the real-name SDK (not served): makes the OCR and liveness steps.
package com.authreal.component;

public class AuthComponentFactory {
    public static AuthComponent.Ocr getOcrComponent() {
        return new AuthComponent.Ocr();
    }

    public static AuthComponent.Living getLivingComponent() {
        return new AuthComponent.Living();
    }
}
