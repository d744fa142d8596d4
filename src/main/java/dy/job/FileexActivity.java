/*
 * Lists the .apk files in the download directory given by ApkUtils, showing each file's name and
 * formatted size. Tapping a row installs that file; tapping its delete label removes it. The list
 * is rebuilt in onResume and after each delete, so changes made while the screen was away appear
 * on return. The adapter wraps the same files list that loadFiles clears and refills, so
 * notifyDataSetChanged is enough to redraw.
 */
package dy.job;

import android.content.Context;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenroro.xiaomei.R;

import dy.download.ApkUtils;
import dy.util.MentionUtil;
import dy.util.ViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 应用推荐的"管理"：列出已下载的安装包，点击安装，点"删除"删除安装包。
 */
public class FileexActivity extends BaseActivity {
	private ListView listView;
	private TextView emptyText;
	/**
	 * Shared with the adapter and only ever changed in place. Assigning a new list would leave the
	 * adapter showing the old one.
	 */
	private List<File> files = new ArrayList<File>();
	private FileAdapter adapter;

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_fileex);
	}

	@Override
	public void init() {
		((TextView) findViewById(R.id.tvTop)).setText("安装包管理");
		ImageView backButton = (ImageView) findViewById(R.id.ivBack);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listView = (ListView) findViewById(R.id.lv);
		emptyText = (TextView) findViewById(R.id.tvDefaultMention);
		emptyText.setText("暂无安装包");
		listView.setEmptyView(emptyText);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// listView is used right after super.onCreate returns, so it must already be assigned by
		// then.
		super.onCreate(savedInstanceState);
		adapter = new FileAdapter(this, R.layout.fileex_list_item, files);
		listView.setAdapter(adapter);
	}

	@Override
	public void onResume() {
		super.onResume();
		loadFiles();
	}

	private void loadFiles() {
		files.clear();
		// listFiles returns null when the directory is missing or cannot be read; the list then
		// stays empty and the empty text shows.
		File[] apks = ApkUtils.getDownloadDir().listFiles();
		if (apks != null) {
			for (File file : apks) {
				// Plain files only, with a case-sensitive ".apk" suffix; directories and files
				// named "X.APK" are skipped.
				if (file.isFile() && file.getName().endsWith(".apk")) {
					files.add(file);
				}
			}
		}
		adapter.notifyDataSetChanged();
	}

	class FileAdapter extends ArrayAdapter<File> {
		int layoutRes;
		LayoutInflater inflater;

		public FileAdapter(Context context, int resource, List<File> objects) {
			super(context, resource, objects);
			layoutRes = resource;
			inflater = getLayoutInflater();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Final so the click listeners capture this row's file. Recycled views get fresh
			// listeners on every bind, so a reused row never acts on the file it showed before.
			final File file = getItem(position);
			if (convertView == null) {
				convertView = inflater.inflate(layoutRes, parent, false);
			}
			TextView nameText = ViewHolder.get(convertView, R.id.tvName);
			TextView sizeText = ViewHolder.get(convertView, R.id.tvSize);
			TextView deleteText = ViewHolder.get(convertView, R.id.tvDelete);
			nameText.setText(file.getName());
			sizeText.setText(Formatter.formatFileSize(FileexActivity.this, file.length()));
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ApkUtils.install(getApplicationContext(), file);
				}
			});
			deleteText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The list is reloaded even if the delete fails, so the rows always match what
					// is on disk.
					if (file.delete()) {
						MentionUtil.showToast(FileexActivity.this, "已删除");
					}
					loadFiles();
				}
			});
			return convertView;
		}
	}
}
