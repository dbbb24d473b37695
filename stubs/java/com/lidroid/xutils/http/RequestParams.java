// Stand-in for xUtils 2's RequestParams: the headers and the body fields of one request. A File
// field makes the body multipart/form-data; otherwise the fields go url-encoded.
package com.lidroid.xutils.http;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicHeader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {

    List<Header> headers = new ArrayList<Header>();
    final List<Part> bodyParams = new ArrayList<Part>();

    /** Replaces any header of that name. */
    public void setHeader(String name, String value) {
        for (int i = headers.size() - 1; i >= 0; i--) {
            if (headers.get(i).getName().equalsIgnoreCase(name)) headers.remove(i);
        }
        headers.add(new BasicHeader(name, value));
    }

    /** Replaces the whole header set. */
    public void setHeaders(List<Header> headers) {
        this.headers = new ArrayList<Header>(headers);
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new Part(name, value, null, null));
    }

    public void addBodyParameter(String name, File file) {
        addBodyParameter(name, file, "application/octet-stream");
    }

    public void addBodyParameter(String name, File file, String mimeType) {
        bodyParams.add(new Part(name, null, file, mimeType));
    }

    public void addBodyParameter(NameValuePair pair) {
        addBodyParameter(pair.getName(), pair.getValue());
    }

    public void addBodyParameter(List<NameValuePair> pairs) {
        for (NameValuePair pair : pairs) {
            addBodyParameter(pair);
        }
    }

    boolean hasFile() {
        for (Part part : bodyParams) {
            if (part.file != null) return true;
        }
        return false;
    }

    static class Part {
        final String name;
        final String value;
        final File file;
        final String mimeType;

        Part(String name, String value, File file, String mimeType) {
            this.name = name;
            this.value = value == null ? "" : value;
            this.file = file;
            this.mimeType = mimeType;
        }
    }
}
