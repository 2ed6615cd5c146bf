package app.videoplayer

/**
 * The screen that the video controls act on (the video player fragment).
 */
interface VideoFragmentListener
