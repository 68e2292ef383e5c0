/* Stand-in for OkGo 3.x (com.lzy.okgo), written for this project: only the members the app calls. */
package com.lzy.okgo.request.base;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/** A request with a body: form-encoded params, multipart (files or isMultipart(true)), or a JSON string. */
@SuppressWarnings("unchecked")
public abstract class BodyRequest<T, R extends BodyRequest> extends Request<T, R> {
    private static final MediaType JSON = MediaType.parse("application/json;charset=utf-8");

    private final LinkedHashMap<String, List<FilePart>> fileParams = new LinkedHashMap<>();
    private boolean multipart;
    private String json;

    protected BodyRequest(String url) {
        super(url);
    }

    public R isMultipart(boolean isMultipart) {
        multipart = isMultipart;
        return (R) this;
    }

    public R params(String key, File file) {
        return params(key, file, file.getName());
    }

    public R params(String key, File file, String fileName) {
        List<FilePart> files = fileParams.get(key);
        if (files == null) fileParams.put(key, files = new ArrayList<>());
        files.add(new FilePart(file, fileName));
        return (R) this;
    }

    public R addFileParams(String key, List<File> files) {
        if (files != null) for (File f : files) params(key, f);
        return (R) this;
    }

    public R upJson(String json) {
        this.json = json;
        return (R) this;
    }

    protected RequestBody generateBody() {
        if (json != null) return RequestBody.create(JSON, json);
        if (!multipart && fileParams.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, List<String>> e : urlParams.entrySet()) {
                for (String v : e.getValue()) form.add(e.getKey(), v);
            }
            return form.build();
        }
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, List<String>> e : urlParams.entrySet()) {
            for (String v : e.getValue()) body.addFormDataPart(e.getKey(), v);
        }
        for (Map.Entry<String, List<FilePart>> e : fileParams.entrySet()) {
            for (FilePart f : e.getValue()) {
                String type = f.name == null ? null : URLConnection.guessContentTypeFromName(f.name);
                MediaType mediaType = MediaType.parse(type == null ? "application/octet-stream" : type);
                body.addFormDataPart(e.getKey(), f.name, RequestBody.create(mediaType, f.file));
            }
        }
        if (urlParams.isEmpty() && fileParams.isEmpty()) return new FormBody.Builder().build();
        return body.build();
    }

    private static final class FilePart {
        final File file;
        final String name;

        FilePart(File file, String name) {
            this.file = file;
            this.name = name;
        }
    }
}
