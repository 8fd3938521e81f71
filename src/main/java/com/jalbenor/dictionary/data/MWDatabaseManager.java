package com.jalbenor.dictionary.data;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Database manager: the user database (search history, favorites, word of the day) and the
 * read-only dictionary data, which is built on first use from the SQL text in the assets.
 */
public class MWDatabaseManager extends SQLiteOpenHelper {

  /** Logging tag. */
  private static final String TAG = "MWDatabaseManager";

  /** User database file name. */
  private static final String USER_DB_NAME = "user.db";

  /** User database version. */
  private static final int USER_DB_VERSION = 1;

  /** Dictionary data database file name. */
  private static final String DATA_DB_NAME = "dictionary.db";

  /** Dictionary data as SQL text, one statement a line. */
  private static final String DATA_ASSET = "data/dictionary.sql";

  /** The instance of this process. */
  private static MWDatabaseManager instance;

  /** Application context. */
  private final Context context;

  /** Dictionary data database, opened on first use. */
  private SQLiteDatabase dataDB;

  /**
   * @param context application context
   */
  private MWDatabaseManager(final Context context) {
    super(context, USER_DB_NAME, null, USER_DB_VERSION);
    this.context = context;
  }

  /**
   * @param context any context
   * @return the database manager of the context's application
   */
  public static synchronized MWDatabaseManager getHelper(final Context context) {
    Context appContext = context.getApplicationContext();
    if (appContext == null) {
      // an application asking for the manager while it is being created
      appContext = context;
    }
    if (instance == null || instance.context != appContext) {
      if (instance != null) {
        instance.close();
      }
      instance = new MWDatabaseManager(appContext);
    }
    return instance;
  }

  /** @return application context */
  public Context getContext() {
    return context;
  }

  @Override
  public void onCreate(final SQLiteDatabase db) {
    createWordsTable(db, "search_history");
    createWordsTable(db, "search_favorites");
    db.execSQL("CREATE TABLE wotd (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
        + "word_value TEXT, word_created INTEGER)");
  }

  /**
   * Creates a table of word records (see WordRecord.Contract).
   * @param db user database
   * @param table table name
   */
  private static void createWordsTable(final SQLiteDatabase db, final String table) {
    db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
        + "word_id INTEGER, word_value TEXT, word_created INTEGER, word_source INTEGER)");
  }

  @Override
  public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
    // the first version: nothing to upgrade from
  }

  /**
   * @return the dictionary data opened read-only, or null when it can't be built or opened
   */
  public synchronized SQLiteDatabase getDataDB() {
    if (dataDB == null || !dataDB.isOpen()) {
      dataDB = openDataDB();
    }
    return dataDB;
  }

  /**
   * Opens the dictionary data, building its file from the assets first when it does not exist.
   * @return the data database, or null
   */
  private SQLiteDatabase openDataDB() {
    final File file = context.getDatabasePath(DATA_DB_NAME);
    try {
      if (!file.exists()) {
        buildDataDB(file);
      }
      return SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
    } catch (final IOException e) {
      Log.e(TAG, "Cannot build the dictionary data", e);
    } catch (final SQLException e) {
      Log.e(TAG, "Cannot open the dictionary data", e);
    }
    return null;
  }

  /**
   * Builds the data database from the SQL text in the assets. The file gets its name only when
   * every statement has run, so a failed build leaves no data behind.
   * @param file data database file
   * @throws IOException when the SQL text can't be read
   */
  private void buildDataDB(final File file) throws IOException {
    final File dir = file.getParentFile();
    if (dir != null && !dir.exists()) {
      dir.mkdirs();
    }
    final File tmp = new File(file.getPath() + ".tmp");
    context.deleteDatabase(tmp.getName());
    final SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(tmp, null);
    // a rollback journal keeps the finished file whole, so it opens read-only on its own
    db.disableWriteAheadLogging();
    boolean built = false;
    try {
      final BufferedReader reader = new BufferedReader(
          new InputStreamReader(context.getAssets().open(DATA_ASSET), "UTF-8"));
      try {
        db.beginTransaction();
        try {
          String line;
          while ((line = reader.readLine()) != null) {
            line = line.trim();
            if (line.length() > 0 && !line.startsWith("--")) {
              db.execSQL(line);
            }
          }
          db.setTransactionSuccessful();
        } finally {
          db.endTransaction();
        }
      } finally {
        reader.close();
      }
      built = true;
    } finally {
      db.close();
      if (!built || !tmp.renameTo(file)) {
        context.deleteDatabase(tmp.getName());
      }
    }
  }

  @Override
  public synchronized void close() {
    if (dataDB != null) {
      dataDB.close();
      dataDB = null;
    }
    super.close();
  }

}
