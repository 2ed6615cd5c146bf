package app.api

/** The download of one API endpoint, under the name the sync flow uses. */
typealias ApiDownloadInfo = downloader.EndpointTask
