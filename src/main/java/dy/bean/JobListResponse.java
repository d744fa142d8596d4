package dy.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of the Api list calls: success is the text "1" when the call worked, error holds the
 * message otherwise, and the rows of type T come under "list".
 */
public class JobListResponse<T> implements Serializable {
    /**
     * Kept as text, unlike JobResponse's int, so compare with "1", not 1.
     */
    private String success;
    private String error;
    private List<T> list;

    public String getSuccess() {
        return success;
    }

    public String getError() {
        return error;
    }

    public List<T> getList() {
        return list;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setList(List<T> list) {
        this.list = list;
    }
}
