// Stand-in for androidx.media3:media3-exoplayer-ima (not served): only the member the app calls.
// It loads no ads.
package androidx.media3.exoplayer.ima;

public final class ImaAdsLoader {
  /** Builds a loader; the context is not used by this stand-in. */
  public static final class Builder {
    public Builder(android.content.Context context) {}

    public ImaAdsLoader build() {
      return new ImaAdsLoader();
    }
  }

  /** Nothing is held, so there is nothing to free. */
  public void release() {}
}
