/*
 * Holds one suggestion string; setContent returns this so calls can be chained.
 */
package dy.util;

/**
 * 搜索联想的一条内容
 */
public class SearchAutoData {

	private String content;

	public String getContent() {
		return content;
	}

	public SearchAutoData setContent(String content) {
		this.content = content;
		return this;
	}
}
