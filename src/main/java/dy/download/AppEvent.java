/*
 * Groups the event classes for the download and install flow as nested types, so subscribers
 * choose what they handle by event class. Six of them extend ItemEvent and carry the AppsItem
 * involved; the two package events carry only a package name string.
 */
package dy.download;

import dy.bean.AppsItem;

/**
 * 应用下载、安装的事件（经EventBus发送）
 */
public class AppEvent {

	/**
	 * 带一个下载项的事件
	 */
	static class ItemEvent {
		/**
		 * Holds the reference that was passed in, so a subscriber reads the item's fields as they
		 * are when it handles the event.
		 */
		private final AppsItem item;

		/**
		 * Package-private, so outside code builds only the public subclasses.
		 */
		ItemEvent(AppsItem item) {
			this.item = item;
		}

		public AppsItem getItem() {
			return item;
		}
	}

	/** 开始下载 */
	public static class OnDownloadStartEvent extends ItemEvent {
		public OnDownloadStartEvent(AppsItem item) {
			super(item);
		}
	}

	/** 下载中，item.progress为百分比 */
	public static class OnDownloadingEvent extends ItemEvent {
		public OnDownloadingEvent(AppsItem item) {
			super(item);
		}
	}

	/** 下载完成 */
	public static class OnDownloadFinishEvent extends ItemEvent {
		public OnDownloadFinishEvent(AppsItem item) {
			super(item);
		}
	}

	/** 取消下载 */
	public static class OnDownloadCancelEvent extends ItemEvent {
		public OnDownloadCancelEvent(AppsItem item) {
			super(item);
		}
	}

	/** 开始安装 */
	public static class OnApkInstallEvent extends ItemEvent {
		public OnApkInstallEvent(AppsItem item) {
			super(item);
		}
	}

	/** 打开已安装的应用 */
	public static class OnApkStartEvent extends ItemEvent {
		public OnApkStartEvent(AppsItem item) {
			super(item);
		}
	}

	/** 有应用安装完成 */
	public static class OnPkgAddedEvent {
		private final String pkg;

		public OnPkgAddedEvent(String pkg) {
			this.pkg = pkg;
		}

		public String getPkg() {
			return pkg;
		}
	}

	/** 有应用被卸载 */
	public static class OnPkgRemovedEvent {
		private final String pkg;

		public OnPkgRemovedEvent(String pkg) {
			this.pkg = pkg;
		}

		public String getPkg() {
			return pkg;
		}
	}
}
