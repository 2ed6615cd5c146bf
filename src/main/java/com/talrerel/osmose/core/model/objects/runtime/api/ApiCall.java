/*
 * Describes one server request. Type, mode, url, size, headers, body and URL parameters are final
 * references set once by the constructor; payload starts empty and is filled by callers, and
 * computedSteps is a plain mutable int.
 */
package com.talrerel.osmose.core.model.objects.runtime.api;

import com.talrerel.osmose.core.model.enums.api.APIHeader;
import com.talrerel.osmose.core.model.enums.api.ApiCallMode;
import com.talrerel.osmose.core.model.enums.api.ApiType;

import java.util.HashMap;
import java.util.Map;

/**
 * One call to a server API: its type, method and URL, the headers, the POST body and the URL
 * parameters. The payload carries caller data along with the call (for example the category a
 * search belongs to); computedSteps is the call's share of the download progress.
 */
public class ApiCall {
    public final ApiType type;
    public final ApiCallMode mode;
    public final String url;
    /**
     * Size of the file the call downloads, when known.
     */
    public final Long fileSize;
    public final Map<String, APIHeader> headers;
    public final String postParameters;
    public final Map<String, Object> urlParameters;
    /**
     * A new empty HashMap for every call; the constructor takes no payload, so callers add entries
     * afterwards.
     */
    public final Map<String, Object> payload = new HashMap<>();
    /**
     * Starts at 0; the constructor does not set it.
     */
    public int computedSteps;

    public ApiCall(
            final ApiType type,
            final ApiCallMode mode,
            final String url,
            final Long fileSize,
            final Map<String, APIHeader> headers,
            final String postParameters,
            final Map<String, Object> urlParameters) {
        this.type = type;
        this.mode = mode;
        this.url = url;
        this.fileSize = fileSize;
        this.headers = headers;
        this.postParameters = postParameters;
        this.urlParameters = urlParameters;
    }

    @Override
    public String toString() {
        // Leaves out headers, body and parameters, so logs show only type, mode and url.
        return "ApiCall(" + type + ", " + mode + ", " + url + ")";
    }
}
