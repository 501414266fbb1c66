/*
 * Thin subclass of loopj RequestParams, built from a map or from a single key and value.
 */
package unnamed;

import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Map;

/**
 * Request parameters: form fields, or a multipart body once a file is added.
 */
public class ApiParam extends RequestParams {

    public ApiParam(Map<String, String> source) {
        super(source);
    }

    public ApiParam(String key, String value) {
        super(key, value);
    }

    /**
     * loopj's put with a File throws FileNotFoundException when the file is missing, before any
     * request is sent.
     */
    public void addFile(String key, File file) throws FileNotFoundException {
        put(key, file);
    }
}
