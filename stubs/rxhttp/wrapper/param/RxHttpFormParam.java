// Stand-in for the RxHttp library (not served): posts the form with OkHttp and parses the reply with Gson.
package rxhttp.wrapper.param;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Sends the form fields as one OkHttp POST on an io thread, then parses the body with Gson and
 * emits it once.
 */
public class RxHttpFormParam extends RxHttp {

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(5, TimeUnit.SECONDS)
            .readTimeout(5, TimeUnit.SECONDS)
            .build();

    RxHttpFormParam(String url) {
        super(url);
    }

    /** Emits the response body parsed into type; an I/O error or a non-2xx status is an onError. */
    public <T> Observable<T> asClass(Class<T> type) {
        return Observable.<T>create(emitter -> {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, Object> field : fields.entrySet()) {
                form.add(field.getKey(), String.valueOf(field.getValue()));
            }
            Call call = CLIENT.newCall(new Request.Builder().url(url).post(form.build()).build());
            emitter.setCancellable(call::cancel);
            try (Response response = call.execute()) {
                ResponseBody body = response.body();
                String text = body == null ? "" : body.string();
                if (!response.isSuccessful()) {
                    // A non-2xx status fails with a plain IOException in this stub, where RxHttp
                    // raises its own HttpStatusCodeException.
                    throw new IOException("HTTP " + response.code() + " for " + url);
                }
                T value = new Gson().fromJson(text, type);
                if (value == null) {
                    throw new IOException("empty response from " + url);
                }
                emitter.onNext(value);
                emitter.onComplete();
            } catch (Exception e) {
                emitter.tryOnError(e);
            }
        }).subscribeOn(Schedulers.io());
    }
}
