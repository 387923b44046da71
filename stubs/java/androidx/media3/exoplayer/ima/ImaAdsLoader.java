// Stand-in for androidx.media3:media3-exoplayer-ima (not served): the members the app and the player's
// ads media source call. It loads no ads: each ad request ends with an ad playback state without ad groups.
package androidx.media3.exoplayer.ima;

import androidx.media3.common.AdPlaybackState;
import androidx.media3.common.AdViewProvider;
import androidx.media3.common.Player;
import androidx.media3.datasource.DataSpec;
import androidx.media3.exoplayer.source.ads.AdsLoader;
import androidx.media3.exoplayer.source.ads.AdsMediaSource;
import java.io.IOException;

public final class ImaAdsLoader implements AdsLoader {
  /** Builds a loader; the context is not used by this stand-in. */
  public static final class Builder {
    public Builder(android.content.Context context) {}

    public ImaAdsLoader build() {
      return new ImaAdsLoader();
    }
  }

  @Override
  public void setPlayer(Player player) {}

  /** Nothing is held, so there is nothing to free. */
  @Override
  public void release() {}

  @Override
  public void setSupportedContentTypes(int... contentTypes) {}

  /** The ad tag yields no ads: the content plays with no ad groups (no cue points). */
  @Override
  public void start(AdsMediaSource adsMediaSource, DataSpec adTagDataSpec, Object adsId,
      AdViewProvider adViewProvider, EventListener eventListener) {
    eventListener.onAdPlaybackState(new AdPlaybackState(adsId));
  }

  @Override
  public void stop(AdsMediaSource adsMediaSource, EventListener eventListener) {}

  @Override
  public void handlePrepareComplete(AdsMediaSource adsMediaSource, int adGroupIndex, int adIndexInAdGroup) {}

  @Override
  public void handlePrepareError(AdsMediaSource adsMediaSource, int adGroupIndex, int adIndexInAdGroup,
      IOException exception) {}
}
