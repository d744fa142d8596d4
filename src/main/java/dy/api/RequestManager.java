/*
 * Tracks request ids in a single eagerly created instance. setRequestInvalid moves every tracked
 * id into the invalid list in one step, and callers read that list back with
 * getInvalidRequestIdList.
 */
package dy.api;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide registry of in-flight request ids; its methods are synchronized.
 */
public class RequestManager {
    private static RequestManager instance = new RequestManager();
    private List<String> requestIds;
    private List<String> invalidRequestIds;
    public static RequestManager getInstance(){
        return instance;
    }
    private RequestManager(){
        requestIds=new ArrayList<>();
    }
    public synchronized void addRequestId(String requestId){
        requestIds.add(requestId);
    }
    public synchronized void removeRequestId(String requestId){
        // When an id was added twice, only the first match is removed.
        requestIds.remove(requestId);
    }
    public synchronized void setRequestInvalid(){
        invalidRequestIds=new ArrayList<>();
        invalidRequestIds.addAll(requestIds);
        requestIds.clear();
    }
    public synchronized List<String> getInvalidRequestIdList(){
        if(invalidRequestIds==null){
            return new ArrayList<>();
        }
        // Returns the stored list itself. The next setRequestInvalid replaces it with a new list
        // rather than changing this one.
        return invalidRequestIds;
    }
}
