package dy.bean;

import java.io.Serializable;

/**
 * Answer of the Api calls: success is 1 when the call worked, error holds the message otherwise,
 * and the payload of type T comes under "list".
 */
public class JobResponse<T> implements Serializable {
    /**
     * An int here; JobListResponse keeps success as text.
     */
    private int success;
    private String error;
    /**
     * Named list, but it holds any payload, including a single object.
     */
    private T list;

    public int getSuccess() {
        return success;
    }

    public String getError() {
        return error;
    }

    public T getList() {
        return list;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setList(T list) {
        this.list = list;
    }
}
