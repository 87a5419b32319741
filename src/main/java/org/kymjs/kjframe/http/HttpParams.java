/*
 * Holds a request's fields as small arrays, {key, value} for text and {key, File} for files.
 * KJHttp reads both directly, and a non-empty fileParams switches the request to multipart.
 */
package org.kymjs.kjframe.http;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * Request parameters in the order they were put. A key may be put more than once; each put is
 * sent as its own field.
 */
public class HttpParams {
    public final List<String[]> urlParams;
    public final List<Object[]> fileParams = new ArrayList<Object[]>();

    public HttpParams(int capacity) {
        // A negative capacity would make ArrayList throw, so it is raised to 0.
        urlParams = new ArrayList<String[]>(Math.max(capacity, 0));
    }

    public void put(String key, String value) {
        urlParams.add(new String[]{key, value});
    }

    public void put(String key, File file) throws FileNotFoundException {
        // A missing path or a directory fails here, when put is called, rather than during
        // sending.
        if (!file.isFile()) {
            throw new FileNotFoundException(file.getAbsolutePath());
        }
        fileParams.add(new Object[]{key, file});
    }
}
