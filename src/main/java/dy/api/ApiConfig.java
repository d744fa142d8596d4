package dy.api;

/**
 * Api配置
 */
public class ApiConfig {

    /** 连接超时时间 */
    public static final long CONNECT_TIME_OUT = 20 * 1000L;

    /** 写数据超时时间 */
    public static final long WRITE_TIME_OUT = 20 * 1000L;

    /** 读取数据超时时间 */
    public static final long READ_TIME_OUT = 20 * 1000L;
}
