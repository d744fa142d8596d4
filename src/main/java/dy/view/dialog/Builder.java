/*
 * Holds the settings a DefaultDialog reads: list items, title, two kinds of click callback and the
 * window height. Every setter returns the same Builder so calls can be chained. Unset fields keep
 * their defaults: an empty item list, the literal title "title", no callbacks and a wrap-content
 * height.
 */
package dy.view.dialog;

import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

public class Builder {

    private List<String> data = new ArrayList<>();
    private String title = "title";

    private DialogBottom.DialogListener<String> listener;

    private BuildListener buildListener;

    /**
     * DefaultDialog.dialogHeight returns this value, so the dialog's window wraps its content
     * unless a pixel or layout-param height is set here.
     */
    private int height = WindowManager.LayoutParams.WRAP_CONTENT;

    public int getHeight() {
        return height;
    }

    public Builder setHeight(int height) {
        this.height = height;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public Builder setTitle(String title) {
        this.title = title;
        return this;
    }

    public List<String> getData() {
        return data;
    }

    public Builder setData(List<String> data) {
        this.data = data;
        return this;
    }

    public DialogBottom.DialogListener<String> getListener() {
        return listener;
    }

    @Deprecated
    public Builder setListener(DialogBottom.DialogListener<String> listener) {
        this.listener = listener;
        return this;
    }

    public Builder setBuildListener(BuildListener buildListener) {
        this.buildListener = buildListener;
        return this;
    }

    public BuildListener getBuildListener() {
        return buildListener;
    }

    /**
     * DefaultDialog calls this for a tapped item. It passes the text before and after a "|" as
     * content and value, or the whole item as both when the item does not split into exactly two
     * parts.
     */
    public interface BuildListener {
        void onClick(String content, String value, int position);
    }
}
