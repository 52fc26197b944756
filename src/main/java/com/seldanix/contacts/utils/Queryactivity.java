/*
 * Wraps a local SQLite log table: an open method builds the helper and opens the database, the row
 * methods then insert, update, delete and query through that shared handle, and close releases it.
 * An open call must come first, since every other method uses the database field it sets. Cursors
 * returned by getone and queryAll stay open until the caller closes them.
 */
package com.seldanix.contacts.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class Queryactivity {

	public static final String MYDATABASE_NAME = "DATABASELOG";
	public static final String MYDATABASE_TABLE = "LOG";
	public static final int MYDATABASE_VERSION = 1;
	public static final String KEY_ID = "_id";
	public static final String OPERATION = "operation";
	public static final String STATE = "state";
	public static final String DAY = "day";
	public static final String MONTH = "month";
	public static final String YEAR = "year";
	public static final String HOUR = "hour";
	public static final String MINUTE = "mins";
	public static final String NUMBER = "number";
	/**
	 * Index 0 is empty so a month number maps straight to its name, e.g. months[3] is "Mar".
	 */
	public static final String[] months = { "", "Jan", "Feb", "Mar", "Apr",
			"May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };
	/**
	 * Every data column is declared VARCHAR, which gives text affinity in SQLite, so integers
	 * saved into them are stored as text.
	 */
	private static final String SCRIPT_CREATE_DATABASE = " create table "
			+ MYDATABASE_TABLE + "(" + KEY_ID
			+ " integer primary key autoincrement, " + OPERATION
			+ " VARCHAR, " + DAY + " VARCHAR, " + MONTH + " VARCHAR, " + YEAR
			+ " VARCHAR, " + HOUR + " VARCHAR, " + MINUTE + " VARCHAR, "
			+ NUMBER + " VARCHAR, " + STATE + " VARCHAR) ";

	private SQLiteHelper sqLiteHelper;
	private SQLiteDatabase sqLiteDatabase;
	private Context context;

	public Queryactivity(Context c) {
		context = c;
	}

	/**
	 * Each open call builds a new helper; SQLiteOpenHelper runs onCreate to make the table the
	 * first time the database file is opened.
	 */
	public Queryactivity openToRead() throws SQLException {
		sqLiteHelper = new SQLiteHelper(context, MYDATABASE_NAME, null,
				MYDATABASE_VERSION);
		sqLiteDatabase = sqLiteHelper.getReadableDatabase();
		return this;
	}

	public Queryactivity openToWrite() throws SQLException {
		sqLiteHelper = new SQLiteHelper(context, MYDATABASE_NAME, null,
				MYDATABASE_VERSION);
		sqLiteDatabase = sqLiteHelper.getWritableDatabase();
		return this;
	}

	public void close() {
		sqLiteHelper.close();
	}

	/**
	 * Sets STATE of the row with this id to state; no row changes if the id is absent.
	 */
	public void updateRow(int id, int state) {
		ContentValues args = new ContentValues();
		args.put(STATE, state);
		sqLiteDatabase.update(MYDATABASE_TABLE, args, KEY_ID + "=" + id, null);
	}

	/**
	 * Returns the new row id, or -1 if the insert fails; month, year and hour arrive as integers
	 * but land in text columns.
	 */
	public long insert(String operation, String day, int month, int year, int hour,
			String mins, String number, String state) {

		ContentValues contentValues = new ContentValues();
		contentValues.put(OPERATION, operation);
		contentValues.put(DAY, day);
		contentValues.put(MONTH, month);
		contentValues.put(YEAR, year);
		contentValues.put(HOUR, hour);
		contentValues.put(MINUTE, mins);
		contentValues.put(NUMBER, number);
		contentValues.put(STATE, state);

		return sqLiteDatabase.insert(MYDATABASE_TABLE, null, contentValues);
	}

	public void deleteRow(String id) {
		sqLiteDatabase.delete(MYDATABASE_TABLE, KEY_ID + "=?",
				new String[] { id });
	}

	/**
	 * A null where clause removes every row and returns how many were deleted.
	 */
	public int deleteAll() {
		return sqLiteDatabase.delete(MYDATABASE_TABLE, null, null);
	}

	/**
	 * The cursor holds only operation, day, month, year and state, not the id, time or number.
	 */
	public Cursor getone(String id) {
		String[] columns = new String[] { OPERATION, DAY, MONTH, YEAR, STATE };
		Cursor c = sqLiteDatabase.query(MYDATABASE_TABLE, columns, KEY_ID
				+ "=?", new String[] { id }, null, null, null);
		return c;
	}

	/**
	 * Closes its cursor itself and reports whether at least one row has exactly this operation.
	 */
	public boolean isAvailable(String operation) {
		String[] columns = new String[] { OPERATION, DAY, MONTH, YEAR, STATE };
		Cursor c = sqLiteDatabase.query(MYDATABASE_TABLE, columns, OPERATION + "=?",
				new String[] { operation }, null, null, null);
		boolean available = c.getCount() > 0;
		c.close();
		return available;
	}

	public Cursor queryAll() {
		// Autoincrement ids only grow, so ascending id order is insertion order.
		String orderBy = KEY_ID + " ASC";
		String[] columns = new String[] { KEY_ID, OPERATION, DAY, MONTH, YEAR,
				HOUR, MINUTE, NUMBER, STATE };
		Cursor c = sqLiteDatabase.query(MYDATABASE_TABLE, columns, null, null,
				null, null, orderBy);
		return c;
	}

	public class SQLiteHelper extends SQLiteOpenHelper {

		public SQLiteHelper(Context context, String name,
				SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(SCRIPT_CREATE_DATABASE);
		}

		/**
		 * Drops and recreates the table, so a version change discards every stored row.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL("DROP TABLE IF EXISTS " + MYDATABASE_TABLE);
			onCreate(db);
		}

	}

}
