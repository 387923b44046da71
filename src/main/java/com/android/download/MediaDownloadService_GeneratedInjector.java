/*
 * Declares the single hook that field-injects an existing MediaDownloadService.
 */
package com.android.download;

public interface MediaDownloadService_GeneratedInjector {
  void injectMediaDownloadService(MediaDownloadService mediaDownloadService);
}
