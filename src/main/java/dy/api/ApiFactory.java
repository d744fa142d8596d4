/*
 * Builds Retrofit services and OkHttp clients that share the ApiConfig connect and read timeouts
 * and a request-header interceptor. createService and createServiceWithCache assemble a fresh
 * client and Retrofit instance on every call. Both wire RxJava2 calls onto the io scheduler and
 * use FastJson for body conversion. The cached variant adds the caller's OkHttp Cache and leaves
 * out the download-progress interceptor. getOkHttpClient instead keeps one lazily built client
 * with body logging and no response interceptor.
 */
package dy.api;

import dy.api.interceptor.DownloadProgressInterceptor;
import dy.api.interceptor.RequestHeaderInterceptor;
import dy.api.interceptor.ResponseInterceptor;

import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.fastjson.FastJsonConverterFactory;

/**
 * Api请求工厂
 */
public class ApiFactory {

    /**
     * Holds only the getOkHttpClient instance. createService and createServiceWithCache declare
     * their own local client and never touch this field.
     */
    private static OkHttpClient client;

    /**
     * 创建请求Service
     *
     * @param <S> service类型
     * @return service实例
     */
    public static <S> S createService(String server, Class<S> clazz) {
        //log拦截器
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // Level NONE keeps the logging interceptor in the chain but logs nothing.
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);
        DownloadProgressInterceptor downloadProgressInterceptor=new DownloadProgressInterceptor();
        // Interceptors run in the order added. The header interceptor sees each outgoing request
        // first, and the download-progress interceptor sits closest to the network call.
        OkHttpClient client = new OkHttpClient.Builder()
                //连接超时时间
                .connectTimeout(ApiConfig.CONNECT_TIME_OUT, TimeUnit.MILLISECONDS)
                //读取数据超时时间
                .readTimeout(ApiConfig.READ_TIME_OUT, TimeUnit.MILLISECONDS)
                .addInterceptor(new RequestHeaderInterceptor()) //请求头拦截器
                .addInterceptor(new ResponseInterceptor())  //返回拦截器
                .addInterceptor(logging)
                .addInterceptor(downloadProgressInterceptor)
                .build();
        // Retrofit's builder rejects a base URL whose path does not end in a slash, so server must
        // end in '/' whenever it has path segments.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(server) //设置服务器路径
                .client(client) //添加okhttp
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io())) //添加rxjava
                .addConverterFactory(FastJsonConverterFactory.create())  //使用fastJson
                .build();
        // Each call returns a new service proxy backed by the client built just above.
        return retrofit.create(clazz);
    }

   public static <S> S createServiceWithCache(String server, Cache cache, Class<S> clazz) {
        //log拦截器
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);
        // cache(cache) lets OkHttp store and reuse responses in the caller's Cache according to
        // their HTTP caching headers.
        OkHttpClient client = new OkHttpClient.Builder()
                //连接超时时间
                .connectTimeout(ApiConfig.CONNECT_TIME_OUT, TimeUnit.MILLISECONDS).cache(cache)
                //读取数据超时时间
                .readTimeout(ApiConfig.READ_TIME_OUT, TimeUnit.MILLISECONDS)
                .addInterceptor(new RequestHeaderInterceptor()) //请求头拦截器
                .addInterceptor(new ResponseInterceptor())  //返回拦截器
                .addInterceptor(logging)
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(server) //设置服务器路径
                .client(client) //添加okhttp
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io())) //添加rxjava
                .addConverterFactory(FastJsonConverterFactory.create())  //使用fastJson
                .build();
        return retrofit.create(clazz);
    }

    public static  OkHttpClient getOkHttpClient() {
        // The first call builds the client, and later calls return that same instance.
        if(client == null){
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);
             client = new OkHttpClient.Builder()
                    //连接超时时间
                    .connectTimeout(ApiConfig.CONNECT_TIME_OUT, TimeUnit.MILLISECONDS)
                    //读取数据超时时间
                    .readTimeout(ApiConfig.READ_TIME_OUT, TimeUnit.MILLISECONDS)
                    .addInterceptor(new RequestHeaderInterceptor()) //请求头拦截器
                     .addInterceptor(logging)
                    .build();
        }
        return client;
    }
}
