/*
 * Keeps a video URL together with a lazily derived value, built by LocalFileCheck from this holder
 * the first time parsedUrl is read.
 */
package app.videoplayer;

import java.io.Serializable;

import checks.Checks;

import app.lazy2.LazyValue;

public final class VideoUrlHolder implements Serializable {
    public final String videoUrl;
    public final LazyValue parsedUrl;

    public VideoUrlHolder(String str) {
        Checks.checkNotNullParameter(str, "videoUrl");
        this.videoUrl = str;
        this.parsedUrl = Checks.lazy(new LocalFileCheck(VideoUrlHolder.this));
    }

    public static final String getVideoUrl(VideoUrlHolder videoUrlHolder) {
        return videoUrlHolder.videoUrl;
    }

    public final String videoUrl() {
        return videoUrl;
    }
}
