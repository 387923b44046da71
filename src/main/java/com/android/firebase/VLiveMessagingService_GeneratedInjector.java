/*
 * Declares the single hook that field-injects an existing VLiveMessagingService.
 */
package com.android.firebase;

public interface VLiveMessagingService_GeneratedInjector {
  void injectVLiveMessagingService(VLiveMessagingService vLiveMessagingService);
}
