package app.net;

/**
 * Callback for registering a lifecycle-event listener and for reporting acceptance.
 */
public interface AgreementCallback {
    void setOnAgreementListener(BannerEvent.LifecycleEvent lifecycleEvent);
    void onAccepted();
}
