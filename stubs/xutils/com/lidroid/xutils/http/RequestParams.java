// Stand-in for com.lidroid.xutils.http.RequestParams of the xUtils library.
package com.lidroid.xutils.http;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Headers and file parts of a request; files make the body multipart.
 */
public class RequestParams {

    final List<String[]> headers = new ArrayList<String[]>();
    final Map<String, File> files = new LinkedHashMap<String, File>();

    public void addHeader(String name, String value) {
        headers.add(new String[]{name, value});
    }

    public void addBodyParameter(String key, File file) {
        files.put(key, file);
    }
}
