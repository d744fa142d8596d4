/*
 * Turns an RxJava error into an HttpError and hands it to the supplied consumer. HTTP failures are
 * parsed from the error body when possible, and connection failures get a fixed network code. Any
 * other error reuses the exception message.
 */
package dy.api;

import com.alibaba.fastjson.JSON;
import com.peldavik.base.util.StringUtil;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.concurrent.ExecutionException;

import retrofit2.HttpException;

@SuppressWarnings("all")
public class NetErrorAction implements Consumer<Throwable> {

    private final Consumer<HttpError> errorHandler;

    public NetErrorAction(Consumer<HttpError> errorHandler) {
        this.errorHandler = errorHandler;
    }

    @Override
    public void accept(@NonNull Throwable throwable) throws Exception {
        // With a null handler, every error is silently dropped.
        if (errorHandler == null) return;
        if (throwable instanceof HttpException) {
            HttpException exception = (HttpException) throwable;
            HttpError error = new HttpError();
            error.setResponseCode(exception.code());
            // The reason phrase is stored first so the fallback path still has it if the body
            // cannot be read.
            error.setResponseContent(exception.response().message());
            try {
                String errorBody = exception.response().errorBody().string();
                if (StringUtil.isNotBlank(errorBody)) {
                    // The parsed object replaces the first one, so status and body are set again
                    // on it. Its code and message come from the body's JSON fields.
                    error = JSON.parseObject(errorBody, HttpError.class);
                    error.setResponseCode(exception.code());
                    error.setResponseContent(errorBody);
                }
                errorHandler.accept(error);
            } catch (Exception e) {
                error.setMessage(exception.response().message());
                error.setCode("io_exception");
                errorHandler.accept(error);
            }
        } else if (throwable instanceof ConnectException || throwable instanceof UnknownHostException) {
            HttpError error=new HttpError();
            // Both connection failures and unresolvable hosts get the same user-facing network
            // prompt and code.
            error.setMessage("请检查网络");
            error.setCode("net_connect_error");
            errorHandler.accept(error);
        } else {
            HttpError error=new HttpError();
            error.setMessage(throwable.getMessage());
            // Message and code both come from getMessage, which may be null.
            error.setCode(throwable.getMessage());
            errorHandler.accept(error);
        }
    }
}
