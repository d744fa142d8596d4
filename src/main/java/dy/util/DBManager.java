/*
 * Copies the bundled city database from the app's assets into its database directory on first
 * open, then opens that copy read-only. Call openDatabase before getDatabase and closeDatabase
 * when done; getDatabase returns null before opening and after closing.
 */
package dy.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 省市数据库：assets/china_city.db（表province、city，名称列为GBK编码的blob），第一次打开时复制到应用的数据库目录
 */
public class DBManager {

	public static final String DB_NAME = "china_city.db";

	private final Context context;
	private SQLiteDatabase database;

	public DBManager(Context context) {
		this.context = context;
	}

	public void openDatabase() {
		File dbFile = context.getDatabasePath(DB_NAME);
		// An existing copy is kept as is, so a changed asset only takes effect once the old file
		// is gone.
		if (!dbFile.exists()) {
			copyFromAssets(dbFile);
		}
		database = SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.OPEN_READONLY);
	}

	public SQLiteDatabase getDatabase() {
		return database;
	}

	public void closeDatabase() {
		if (database != null) {
			database.close();
			database = null;
		}
	}

	private void copyFromAssets(File dbFile) {
		// The database directory may not exist yet on a fresh install, and FileOutputStream cannot
		// create it.
		dbFile.getParentFile().mkdirs();
		InputStream in = null;
		OutputStream out = null;
		try {
			in = context.getAssets().open(DB_NAME);
			out = new FileOutputStream(dbFile);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
		} catch (IOException e) {
			e.printStackTrace();
			// Removing the partial file makes the next openDatabase call copy again rather than
			// open a truncated database.
			dbFile.delete();
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
			}
		}
	}
}
