package dy.view;

/**
 * GIF动画接口
 */
public interface GifAction {
    /**
     * 解码结果回调
     */
    void parseOk(boolean parseStatus, int frameIndex);
}
