// Stand-in for the RxHttp library (not served): collects a form request against the app's default domain.
package rxhttp.wrapper.param;

import com.frank.ffmpeg.model.ApiConfig;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds the resolved url and form fields; a repeated key keeps only its last value.
 */
public class RxHttp {

    final String url;
    final Map<String, Object> fields = new LinkedHashMap<>();

    RxHttp(String url) {
        this.url = url;
    }

    /** A form POST; a relative url is resolved against ApiConfig.baseUrl. */
    public static RxHttpFormParam postForm(String url) {
        return new RxHttpFormParam(resolve(url));
    }

    /** Adds a form field. */
    public RxHttp add(String key, Object value) {
        fields.put(key, value);
        return this;
    }

    private static String resolve(String url) {
        return url.startsWith("http://") || url.startsWith("https://") ? url : ApiConfig.baseUrl + url;
    }
}
