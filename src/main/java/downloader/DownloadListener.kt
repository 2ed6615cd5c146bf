package downloader

/**
 * Follows the content download (the CacheService): its errors come through onError.
 */
interface DownloadListener
